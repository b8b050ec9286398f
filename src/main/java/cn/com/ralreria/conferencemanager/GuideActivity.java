/*
 * Runs a swipeable guide. initPages builds three full-screen image pages plus an inflated closing
 * page holding a start button, hands them to a ViewPager through GuidePagerAdapter, and shows a
 * page counter. The page listener and the button listener are both given this activity. startSync
 * records the guide number in preferences, opens SyncWaitingActivity and closes the guide.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.com.ralreria.conferencemanager.other.AppPreferences;

public class GuideActivity extends BaseActivity {
	protected ViewPager pager;
	protected LayoutInflater inflater;
	TextView pageIndex;
	int pageCount;
	/**
	 * The order of pages in this list is the order they are shown, with the end page last.
	 */
	protected List<View> pages = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		this.pager = (ViewPager) this.findViewById(R.id.pager);
		this.pageIndex = (TextView) this.findViewById(R.id.page_index);
		this.initPages();
	}

	private void initPages() {
		this.inflater = LayoutInflater.from(this);
		View endPage = inflater.inflate(R.layout.part_end_guide, null);
		View startBtn = endPage.findViewById(R.id.start);
		startBtn.setOnClickListener(new GuideButtonListener(this));
		this.pages.add(this.createPageView(R.drawable.guider_01));
		this.pages.add(this.createPageView(R.drawable.guider_02));
		this.pages.add(this.createPageView(R.drawable.guider_03));
		this.pages.add(endPage);
		this.pager.setAdapter(new GuidePagerAdapter(this));
		// pageCount is read after all four pages are added, so the counter starts as "1/4" and is
		// made visible because the count is over one.
		this.pageCount = this.pages.size();
		this.pageIndex.setText("1/" + this.pageCount);
		this.pageIndex.setVisibility(this.pageCount > 1 ? View.VISIBLE : View.GONE);
		this.pager.setOnPageChangeListener(new GuidePageListener(this));
	}
	
	void startSync() {
		AppPreferences pre = new AppPreferences(this);
		pre.saveGuideNumber(49);
		this.startActivity(new Intent(this, SyncWaitingActivity.class));
		this.finish();
	}

	protected View createPageView(int resID) {
		LinearLayout ll = new LinearLayout(this);
		ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ImageView iv = new ImageView(this);
		ll.addView(iv);
		iv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		iv.setImageResource(resID);
		// FIT_XY stretches each guide image to fill the page without keeping its aspect ratio.
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		return ll;
	}
}
