/*
 * Expands or collapses the extra-joiners list on the detail screen. The first time it opens, the
 * list is filled via bindRemainingJoiners. The indicator icon is then swapped to match the new
 * state.
 */
package cn.com.ralreria.conferencemanager;

import android.view.View;

/**
 * 隐藏和显示其他选项
 */
class JoinerToggleListener implements View.OnClickListener
{
    final ScheDetailActivity scheDetailActivity;

	JoinerToggleListener(ScheDetailActivity scheDetailActivity)
	{
		super();
		this.scheDetailActivity = scheDetailActivity;
	}

	@Override
	public void onClick(View v)
	{
		// Locking on the clicked view serialises toggles made through that same view.
		synchronized (v)
		{
			// 如果有没有绑定的视图,绑定之
			if (scheDetailActivity.otherJoinersLayout.getChildCount() == 0)
			{
				scheDetailActivity.bindRemainingJoiners();
			}
			scheDetailActivity.joinersExpanded = !scheDetailActivity.joinersExpanded; //转换状态
			scheDetailActivity.otherJoinersLayout.setVisibility(scheDetailActivity.joinersExpanded ? View.VISIBLE : View.GONE);
			scheDetailActivity.joinerIndicator.setImageResource(scheDetailActivity.joinersExpanded ? R.drawable.more_joiner_hide
					: R.drawable.more_joiner_show);
		}
	}
}
