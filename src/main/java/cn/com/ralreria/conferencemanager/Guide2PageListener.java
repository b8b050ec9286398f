package cn.com.ralreria.conferencemanager;

class Guide2PageListener
		implements
		android.support.v4.view.ViewPager.OnPageChangeListener {

	final Guide2Activity	activity;

	Guide2PageListener(Guide2Activity activity) {
		this.activity = activity;
	}

	// 选中页面时更新页码
	@Override
	public void onPageSelected(int arg0){

		// Position is zero-based but shown one-based, e.g. position 0 of 3 shows "1/3".
		activity.pageIndex2.setText((arg0 + 1) + "/"
				+ activity.pageCount2);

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
