/*
 * Builds a guide pager shown after the first login. Company admins see two image pages and then a
 * final page with a start button; everyone else sees only the final page. The activity owns the
 * page list and the index label. FirstLoginGuidePagerAdapter serves pages from loginPages,
 * FirstLoginGuidePageListener rewrites loginPageIndex from loginPageCount, and
 * FirstLoginGuideButtonListener ends the guide through startSync.
 */
package cn.com.ralreria.conferencemanager;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Guide variant with its own fields. super.onCreate runs the parent's setup first, and this
 * content view then replaces it.
 */
public class FirstLoginGuideActivity extends GuideActivity {
    private ViewPager loginPager;
    private LayoutInflater loginInflater;
    /**
     * Package-visible so FirstLoginGuidePageListener can rewrite the label whenever the selected
     * page changes.
     */
    TextView loginPageIndex;
    /**
     * Total number of pages, set once in initPages and used for the "n/total" label.
     */
    int loginPageCount;
    /**
     * Page views in display order, read by position by FirstLoginGuidePagerAdapter.
     */
    List<View> loginPages = new ArrayList<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        this.loginPager = (ViewPager) this.findViewById(R.id.pager);
        this.loginPageIndex = (TextView) this.findViewById(R.id.page_index);
        // Runs after the views are looked up, because initPages uses both loginPager and
        // loginPageIndex.
        this.initPages();
    }

    private void initPages() {
        this.loginInflater = LayoutInflater.from(this);
        // The final page is inflated first so its start button can be wired, but it is added to
        // the list last, after any admin pages.
        View endPage = loginInflater.inflate(R.layout.part_guide_sche, null);
        View startBtn = endPage.findViewById(R.id.start);
        startBtn.setOnClickListener(new FirstLoginGuideButtonListener(this));
        // Company admins get two extra image pages before the final page. That makes 3 pages for
        // admins and 1 for everyone else.
        if (getApp().getLoginResponse().isCompAdmin()) {
            this.loginPages.add(this.createPageView(R.drawable.guider_4admin1));
            this.loginPages.add(this.createPageView(R.drawable.guider_4admin2));
        }
        this.loginPages.add(endPage);
        this.loginPager.setAdapter(new FirstLoginGuidePagerAdapter(this));
        // The count is taken after all pages are added. With a single page the index label is
        // hidden.
        this.loginPageCount = this.loginPages.size();
        this.loginPageIndex.setText("1/" + this.loginPageCount);
        this.loginPageIndex.setVisibility(this.loginPageCount > 1 ? View.VISIBLE : View.GONE);
        // The listener is attached after loginPageCount is set, and the label it writes depends on
        // that value.
        this.loginPager.setOnPageChangeListener(new FirstLoginGuidePageListener(this));
    }

    /**
     * Unlike the parent, this only closes the screen. It saves no preference and starts no sync
     * screen.
     */
    final void startSync() {
        this.finish();
    }
}
