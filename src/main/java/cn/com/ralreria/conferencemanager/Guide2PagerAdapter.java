package cn.com.ralreria.conferencemanager;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

class Guide2PagerAdapter
		extends
		android.support.v4.view.PagerAdapter {

	final Guide2Activity	activity;

	Guide2PagerAdapter(Guide2Activity activity) {
		this.activity = activity;
	}

	// 添加页面
	@Override
	public Object instantiateItem(ViewGroup container,
			int position){
		((ViewPager) container).addView((View) activity.pages2.get(position));
		// Returns the page view itself, so the identity check below matches each page to its view.
		return activity.pages2.get(position);
	}

	// 移除页面
	@Override
	public void destroyItem(ViewGroup container,
			int position,
			Object object){
		((ViewPager) container).removeView((View) activity.pages2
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
		return activity.pages2.size();
	}
}
