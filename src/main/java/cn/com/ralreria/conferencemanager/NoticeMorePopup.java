/*
 * Drop-down menu on the notice detail screen offering edit and delete. onInit inflates the menu
 * layout and makes this popup the click handler for each direct Button child. Edit opens the
 * notice editor with the current id, title and body. Delete shows a confirmation dialog whose
 * submitter is DelNoticeSubmitter. Every click dismisses the popup.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.com.ralreria.conferencemanager.other.widget.PopDownMenu;

/**
 * 公告详情页面，更多的按钮（编辑、删除）点击事件
 *
 */
class NoticeMorePopup extends PopDownMenu implements View.OnClickListener {

	final NewsDetailActivity activity;
	
	public NoticeMorePopup(NewsDetailActivity activity, Context context, View anchor) {
		super(anchor);
		this.activity = activity;
	}

	private ViewGroup menuView;

	@Override
	protected void fillContent(View contentView) {

	}

	@Override
	protected void onInit() {
		super.onInit();

		LayoutInflater li = (LayoutInflater) anchor.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		menuView = (ViewGroup) li.inflate(
				R.layout.part_more_notice_action, null);

		// Only direct children are wired, so a Button nested inside another layout in the menu
		// would get no listener.
		int count = menuView.getChildCount();
		View mayButton;
		for (int i = 0; i < count; i++) {
			mayButton = menuView.getChildAt(i);
			if (mayButton instanceof Button) {
				((Button) mayButton).setOnClickListener(this);
			}
		}

		setContentView(menuView);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.modify:

			Intent intent = new Intent(activity,
					NoticeEditActivity.class);
			intent.putExtra("notice_key_4_modify",
					activity.newsId);
			// Title and body are taken from the views on screen and trimmed, so the editor starts
			// from the text the user sees.
			intent.putExtra("notice_key_4_title", activity.titleView
					.getText().toString().trim());
			intent.putExtra("notice_key_4_content",
					activity.noticeContentView.getText().toString()
							.trim());
			activity.startActivity(intent);

			break;
		case R.id.del:

			// 弹出删除公告的提示框
			ConfirmDialogFragment.newInstance("删除公告", "确定删除当前公告？",
					new DelNoticeSubmitter(activity)).show(
					activity.getSupportFragmentManager(),
					"affirm dialog 4 del notice");

			break;
		default:
			break;
		}

		// Dismissing after the switch closes the menu whichever view was clicked, including
		// unknown ids.
		dismiss();
	}

}
