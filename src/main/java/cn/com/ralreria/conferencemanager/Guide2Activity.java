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
public class Guide2Activity extends GuideActivity {
    private ViewPager pager2;
    private LayoutInflater inflater2;
    TextView pageIndex2;
    int pageCount2;
    List<View> pages2 = new ArrayList<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        this.pager2 = (ViewPager) this.findViewById(R.id.pager);
        this.pageIndex2 = (TextView) this.findViewById(R.id.page_index);
        this.initPages();
    }

    private void initPages() {
        this.inflater2 = LayoutInflater.from(this);
        View rt1 = inflater2.inflate(R.layout.part_guide_sche, null);
        View startBtn = rt1.findViewById(R.id.start);
        startBtn.setOnClickListener(new Guide2ButtonListener(this));
        // Company admins get two extra image pages before the final page. That makes 3 pages for
        // admins and 1 for everyone else.
        if (getApp().getLoginResponse().isCompAdmin()) {
            this.pages2.add(this.createPageView(R.drawable.guider_4admin1));
            this.pages2.add(this.createPageView(R.drawable.guider_4admin2));
        }
        this.pages2.add(rt1);
        this.pager2.setAdapter(new Guide2PagerAdapter(this));
        // The count is taken after all pages are added. With a single page the index label is
        // hidden.
        this.pageCount2 = this.pages2.size();
        this.pageIndex2.setText("1/" + this.pageCount2);
        this.pageIndex2.setVisibility(this.pageCount2 > 1 ? View.VISIBLE : View.GONE);
        this.pager2.setOnPageChangeListener(new Guide2PageListener(this));
    }

    /**
     * Unlike the parent, this only closes the screen. It saves no preference and starts no sync
     * screen.
     */
    final void startSync() {
        this.finish();
    }
}
