/*
 * Updates the GuideActivity page counter when a page is selected; the scroll callbacks are empty.
 */
package cn.com.ralreria.conferencemanager;

class GuidePageListener
		implements
		android.support.v4.view.ViewPager.OnPageChangeListener {

	final GuideActivity	activity;

	GuidePageListener(GuideActivity activity) {
		this.activity = activity;
	}

	// 选中页面时更新页码
	@Override
	public void onPageSelected(int arg0){

		// Positions are zero-based, so selecting position 0 of 4 pages shows "1/4".
		activity.pageIndex.setText((arg0 + 1) + "/" + activity.pageCount);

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
