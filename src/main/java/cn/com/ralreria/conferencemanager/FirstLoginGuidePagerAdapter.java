/*
 * Pager adapter that serves the prebuilt views in FirstLoginGuideActivity.loginPages instead of
 * creating new ones. It adds the stored view for a position to the pager and removes the same view
 * on destroy. The count is read live from the list, so every page must be in the list before the
 * pager asks for it.
 */
package cn.com.ralreria.conferencemanager;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

class FirstLoginGuidePagerAdapter
		extends
		android.support.v4.view.PagerAdapter {

	final FirstLoginGuideActivity	activity;

	FirstLoginGuidePagerAdapter(FirstLoginGuideActivity activity) {
		this.activity = activity;
	}

	// 添加页面
	@Override
	public Object instantiateItem(ViewGroup container,
			int position){
		((ViewPager) container).addView(activity.loginPages.get(position));
		// Returns the page view itself, so the identity check below matches each page to its view.
		return activity.loginPages.get(position);
	}

	// 移除页面
	@Override
	public void destroyItem(ViewGroup container,
			int position,
			Object object){
		((ViewPager) container).removeView(activity.loginPages
				.get(position));
	}

	@Override
	public boolean isViewFromObject(View arg0,
			Object arg1){
		// Pages are their own keys, so reference identity is enough.
		return arg0 == arg1;
	}

	// 页面个数
	@Override
	public int getCount(){
		return activity.loginPages.size();
	}
}
