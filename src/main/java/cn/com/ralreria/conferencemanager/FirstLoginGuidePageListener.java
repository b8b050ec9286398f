/*
 * Keeps the guide's page label in step with the pager, reading loginPageCount from the activity on
 * each selection. The scroll callbacks do nothing.
 */
package cn.com.ralreria.conferencemanager;

class FirstLoginGuidePageListener
		implements
		android.support.v4.view.ViewPager.OnPageChangeListener {

	final FirstLoginGuideActivity	activity;

	FirstLoginGuidePageListener(FirstLoginGuideActivity activity) {
		this.activity = activity;
	}

	// 选中页面时更新页码
	@Override
	public void onPageSelected(int arg0){

		// Position is zero-based but shown one-based, e.g. position 0 of 3 shows "1/3".
		activity.loginPageIndex.setText((arg0 + 1) + "/"
				+ activity.loginPageCount);

	}

	@Override
	public void onPageScrolled(int arg0,
			float arg1,
			int arg2){

	}

	@Override
	public void onPageScrollStateChanged(int arg0){

	}
}
