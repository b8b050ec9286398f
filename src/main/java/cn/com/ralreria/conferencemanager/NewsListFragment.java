/*
 * Shows the company news feed in a pull-to-refresh list and pages it through a NewsLoader. The
 * fragment owns the paging state: page index, the server's last refresh time and a no-more-data
 * flag. It drives the loader by changing its request and forcing loads. Page 1 is requested on
 * creation, on refresh and on return to the screen. The next page is requested when an idle scroll
 * reaches the end. A finished page 1 replaces the adapter, later pages append to it, and a page
 * under 25 items ends paging.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ralreria.conferencemanager.json.req.GetNewsRequest;
import cn.com.ralreria.conferencemanager.json.resp.CodeResponse;
import cn.com.ralreria.conferencemanager.json.resp.GetNewsResponse;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.other.NewsLoader;
import cn.com.ralreria.conferencemanager.other.widget.NewsAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 
 * 动态Tab标签界面
 *
 */
public class NewsListFragment extends BaseListFragment implements
		LoaderCallbacks<IResponse>, AbsListView.OnScrollListener {

	/**
	 * Package-visible so NewsRefreshListener can stop, re-point and force it.
	 */
	Loader<IResponse> loader;

	private PullToRefreshListView pullToRefreshList;

	/**
	 * Footer views, created in onViewCreated. They show either the loading state or the
	 * end-of-data text.
	 */
	TextView footerTip;
	ProgressBar footerProgress;
	
	/**
	 * Resets paging for a fresh load: empty last time and page 1. Used on loader creation, on
	 * pull-to-refresh and when the screen comes back.
	 */
	final GetNewsRequest firstPageRequest(){
		
		GetNewsRequest request = new GetNewsRequest();
		// 首次打开此页面时，传空
		lastRefreshTime = "";
		request.setLastTime(lastRefreshTime);
		// Resetting to 1 matters because onLoadFinished replaces the adapter only when pageIndex
		// is 1. Without this reset, a refresh would append to the old list.
		pageIndex = 1;
		request.setPageIndex(pageIndex);
		
		return request;
	}
	
	@Override
	public Loader<IResponse> onCreateLoader(int loaderId, Bundle arg1) {
		
		Log.w("news", " onCreateLoader .. ");
		System.out.println(" news status loader on create ... ");
		
		GetNewsRequest request = firstPageRequest();

		// The company id is read from the login response, which must be available when the loader
		// is first created.
		return new NewsLoader(getApp(),
				request,
				getLoginResponse().getCompanyID());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// 标识需要显示动作按钮组
		setHasOptionsMenu(true);

		return inflater.inflate(
				R.layout.fragment_refresh_list, container, false);
	}

	@Override
	public void onReceive(Context context, Intent broadcastIntent) {

		Log.w("news", " refresh .. ");
	}

	@Override
	public void onLoaderReset(Loader<IResponse> arg0) {
		Log.w("news", " onLoaderReset .. ");

		loader.forceLoad();
	}

	@Override
	public void onLoadFinished(Loader<IResponse> arg0, IResponse response) {

		Log.w("news", " onLoadFinished .. ");
		// The refresh spinner is ended before the response type is checked, so an error response
		// does not leave it spinning.
		if (pullToRefreshList.isRefreshing()) {
			pullToRefreshList.onRefreshComplete();
		}

		if (response instanceof GetNewsResponse) {

			setEmptyText(getString(R.string.now_no)
					+ getString(R.string.news));

			GetNewsResponse newsResponse = (GetNewsResponse) response;
			System.out.println(" 加载完毕的 页面索引值=" + pageIndex + "  刷新时间："
					+ newsResponse.getRefreshTime());

			// The server's refresh time is stored and sent as lastTime with the next page request.
			lastRefreshTime = newsResponse.getRefreshTime();

			if (pageIndex == 1) {
				// a fresh page 1 turns paging on again, as a refresh does
				noMoreData = false;
				footerTip.setText(R.string.loading);
				footerProgress.setVisibility(View.VISIBLE);
				// A page-1 result builds a new adapter, discarding any earlier pages. The vmcs
				// flag from login is passed to the adapter.
				setListAdapter(new NewsAdapter(getApp(),
						newsResponse.getNewsList(), 
						getLoginResponse().isVmcsComp()));
			} else {
				((NewsAdapter) getListAdapter()).addNews(newsResponse
						.getNewsList());
			}

			// For example, a page of 25 items keeps paging on, while 24 or fewer, including an
			// empty page, sets noMoreData and shows the end text.
			if(newsResponse.getNewsList().size() < 25){
				noMoreData = true;
				footerTip.setText("已无更多数据");
				footerProgress.setVisibility(View.GONE);
			}
			
		} else if (response instanceof CodeResponse) {

			// On an error response, the list is shown with the error as its empty text and a toast
			// repeats it.
			setEmptyText("动态加载出错");
			Toast.makeText(getBaseActivity(), "动态加载出错",
					Toast.LENGTH_SHORT).show();

			setListShown(true);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		registerActionReceiver("cn.com.ralreria.conferencemanager.REFRESH.NEWS");

		pullToRefreshList = (PullToRefreshListView) view
				.findViewById(R.id.pull_to_refresh_list);

		// 设置标题文本
		setTitleText(getString(R.string.news));

		// Only company admins get the add button in the title bar.
		if (getLoginResponse().isCompAdmin()) {
			setButton(false, R.drawable.title_btn_add,
					new NewsAddClickListener(this));
		}

		getListView().setOnScrollListener(this);
		
		// The inflater is cached in a field, so only the first view creation looks it up.
		if(inflater == null)
			inflater = (LayoutInflater)getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View loadMoreView = inflater.inflate(R.layout.part_load_more, null, false);
		footerTip = (TextView) loadMoreView.findViewById(R.id.tip_info);
		footerProgress = (ProgressBar) loadMoreView.findViewById(R.id.pb);
        // The scroll check in onScrollStateChanged allows for two list rows beyond the adapter's
        // data.
        getListView().addFooterView(loadMoreView);
        
		// Set a listener to be invoked when the list should be refreshed.
		pullToRefreshList.setOnRefreshListener(new NewsRefreshListener(this));
        
	}

	@Override
	public void onListItemClick(ListView l, View arg1, int position, long id) {
		super.onListItemClick(l, arg1, position, id);

		TextView newsType = (TextView) arg1
				.findViewById(R.id.news_type_val);
		TextView newsFkId = (TextView) arg1.findViewById(R.id.news_fk_id_val);

		// 类型和关联id，传到详情界面
		if (newsType != null && newsFkId != null) {
			int typeVal = Integer.valueOf(newsType
					.getText().toString());
			// The id is parsed with Integer.valueOf and then widened to long, so an id outside int
			// range throws NumberFormatException.
			long fkId = Integer.valueOf(newsFkId.getText()
					.toString());

			Intent intent = new Intent(getBaseActivity(),
					NewsDetailActivity.class);
			intent.putExtra("NEWS_TYPE_VAL", typeVal);
			intent.putExtra("NEWS_FK_ID", fkId);

			startActivity(intent);
		}
	}

	/**
	 * onActivityCreated runs before onStart, so loader is already set here.
	 */
	@Override
	public void onStart() {
		super.onStart();
		// coming back, the loader sends page 1 again rather than the page already shown
		((NewsLoader) loader).applyRequest(firstPageRequest());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Loader id 1020 identifies this fragment's loader. The handle is stored because refresh,
		// onStart and paging all act on it directly.
		loader = getLoaderManager().initLoader(1020,
				null, this);
	}
	
	private int visibleItemCount;
	private int visibleLastIndex = 0;   //最后的可视项索引  
	private String lastRefreshTime = "";
	
	/**
	 * Starts at 0, but firstPageRequest sets it to 1 when the loader is created. loadNextPage
	 * pre-increments it, so the second request asks for page 2.
	 */
	private int pageIndex = 0;  //当前页面索引
	boolean noMoreData = false;
    @Override    
    public void onScroll(AbsListView view, int firstVisibleItem,    
            int visibleItemCount, int totalItemCount) {    
        this.visibleItemCount = visibleItemCount;    
        // The minus two offsets the two extra rows. For example, first visible 10 with 8 visible
        // gives 16.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 2; 
    }
    
    private LayoutInflater inflater;
    @Override    
    public void onScrollStateChanged(AbsListView view, int scrollState) {    
        
        ListAdapter adapter = getListAdapter();
        int itemsLastIndex = adapter.getCount() - 1;  //数据集最后一项的索引
        // Example: with 25 data items, itemsLastIndex is 24 and lastIndex is 26. A next page loads
        // when the list comes to rest with firstVisibleItem plus visibleItemCount equal to 28.
        int lastIndex = itemsLastIndex + 2;  //加上列表额外的两项
        Log.w("news", " visibleLastIndex =" + visibleLastIndex + "   ---   lastIndex =" + lastIndex);
        // Only a scroll that comes to rest at the end triggers paging, not each scroll movement
        // passing it.
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE    
                && visibleLastIndex == lastIndex){  
        	Log.w("news", " loading more news .. ");
            loadNextPage(); 
        }     
    }   
    
    private void loadNextPage(){
    	
    	// After a short page, scrolling only restates the footer. A page-1 load clears
    	// noMoreData.
    	if(noMoreData){
    		footerTip.setText("已无更多数据");
    		footerProgress.setVisibility(View.GONE);
    	}
    	else{
	    	//load more page data ...
    		((NewsLoader)loader).setPageIndex(++pageIndex);
	    	((NewsLoader)loader).setLastTime(lastRefreshTime);
	    	loader.forceLoad();
    	}
    }
    
}
