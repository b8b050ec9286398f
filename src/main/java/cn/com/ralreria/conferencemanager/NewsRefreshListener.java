/*
 * Handles a pull-to-refresh on the news list by resetting the fragment to page 1 and forcing a
 * fresh load. It stops the loader, clears the end-of-data flag and hands the loader a first-page
 * request. It also puts the footer back into its loading state, since the last page may have
 * switched it to the end text.
 */
package cn.com.ralreria.conferencemanager;

import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.com.ralreria.conferencemanager.other.NewsLoader;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

class NewsRefreshListener implements OnRefreshListener<ListView> {

	final NewsListFragment fragment;
	
	NewsRefreshListener(NewsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {

		Log.w("news", " PullToRefreshBase action .. ");
		fragment.loader.stopLoading();
		fragment.noMoreData = false;

		// 更新数据集并加载
		((NewsLoader) fragment.loader).applyRequest(fragment.firstPageRequest());
		fragment.footerTip.setText(R.string.loading);
		fragment.footerProgress.setVisibility(View.VISIBLE);
		fragment.loader.forceLoad();
	}
}
