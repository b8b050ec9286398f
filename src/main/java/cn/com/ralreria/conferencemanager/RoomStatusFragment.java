/*
 * Home-screen list of room statuses, loaded over HTTP through a support Loader. onActivityCreated
 * starts loader 2001, whose HttpTaskLoader sends a RoomStatusRequest. onLoadFinished ends any pull
 * refresh, then either reports an error or sorts, caches and shows the rooms. Pull-to-refresh and
 * broadcasts to onReceive both call forceLoad on the stored loader, so that field must be set
 * before either can fire. Tapping a row opens that room's schedules, and the title buttons open
 * room search or, for company admins only, the room editor.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.ralreria.conferencemanager.json.entity.RoomStatus;
import cn.com.ralreria.conferencemanager.json.req.RoomStatusRequest;
import cn.com.ralreria.conferencemanager.json.resp.CodeResponse;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.json.resp.RoomStatusResponse;
import cn.com.ralreria.conferencemanager.other.HttpTaskLoader;
import cn.com.ralreria.conferencemanager.other.widget.RoomStatusAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Collections;
import java.util.List;

/**
 * 首页会议室情况列表
 */
public class RoomStatusFragment extends BaseListFragment implements LoaderManager.LoaderCallbacks<IResponse> {

    /**
     * Looked up in onViewCreated, which runs before onActivityCreated starts the loader, so it is
     * set by the time onLoadFinished uses it.
     */
    private PullToRefreshListView pullToRefreshList;
    /**
     * Both title-button listeners are created with the fragment and attached in onViewCreated.
     */
    private View.OnClickListener addClickListener = new AddRoomClickListener(this);
    private View.OnClickListener queryClickListener = new QueryRoomClickListener(this);
    /**
     * Package-visible so that RoomStatusRefreshListener can force a reload. It is assigned from
     * initLoader in onActivityCreated.
     */
    Loader<IResponse> loader;

    @Override
    public Loader<IResponse> onCreateLoader(int id, Bundle args) {
        System.out.println(" room status loader on create ... ");
        // The response is parsed as RoomStatusResponse, although onLoadFinished also handles a
        // CodeResponse coming back from this loader.
        return new HttpTaskLoader(getApp(), new RoomStatusRequest(), RoomStatusResponse.class);
    }

    @Override
    public void onLoaderReset(Loader<IResponse> loader) {
        // Removes the adapter so the list no longer shows data from the reset loader.
        this.setListAdapter(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.unregisterActionReceiver();
        return inflater.inflate(R.layout.fragment_refresh_list, container, false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any broadcast delivered to this fragment restarts the HTTP request on the existing
        // loader, even when it already holds data.
        loader.forceLoad();
    }

    @Override
    public void onLoadFinished(Loader<IResponse> loader, IResponse data) {
        System.out.println(" room status loader finished ... ");
        // The refresh spinner is stopped for every result, success or not, so the list never stays
        // stuck in the refreshing state.
        this.pullToRefreshList.onRefreshComplete();
        this.setListShown(true);

        // A CodeResponse means the query failed. The empty text becomes "query error" and a toast
        // says the room schedule query failed, while any adapter already set is left in place.
        if (data instanceof CodeResponse) {
            this.setEmptyText("查询出错");
            Toast.makeText(getBaseActivity(), "会议室日程查询失败", Toast.LENGTH_SHORT).show();
            this.setListShown(true);
        } else if (data instanceof RoomStatusResponse) {
            // 无会议地点
            StringBuilder emptyTip = new StringBuilder();
            // The empty text is now_no followed by room. It shows only if the list built below has
            // no rows.
            emptyTip.append(this.getString(R.string.now_no)).append(this.getString(R.string.room));
            setEmptyText(emptyTip.toString());

            // 会议室列表
            List<RoomStatus> roomList = ((RoomStatusResponse) data).getRoomStatus();

            // Sorts the response's own list in place by RoomStatus's natural ordering. The same
            // sorted list is then cached in the app and displayed.
            Collections.sort(roomList);
            this.getApp().cacheRoomStatus(roomList);

            ListAdapter adapter = new RoomStatusAdapter(getBaseActivity(), roomList);
            this.setListAdapter(adapter);
        } else {
            // Any other response type is only logged, and the list keeps its previous content.
            System.out.println("异常的返回结果- RoomFragment.onLoadFinished()");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.setTitleText(this.getString(R.string.room));

        // The query button is set for every user. The add button is set only when the login
        // response marks the user as company admin.
        this.setButton(true, R.drawable.title_btn_query, queryClickListener);
        if (this.getLoginResponse().isCompAdmin()) {
            this.setButton(false, R.drawable.title_btn_add, addClickListener);
        }

        this.pullToRefreshList = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh_list);

        // A pull calls forceLoad through RoomStatusRefreshListener, and the result comes back
        // through onLoadFinished.
        this.pullToRefreshList.setOnRefreshListener(new RoomStatusRefreshListener(this));

        this.getListView().setDivider(null);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        ListAdapter adapter = l.getAdapter();
        // The cast relies on the adapter's items being RoomStatus objects, as in the
        // RoomStatusAdapter that onLoadFinished installs.
        RoomStatus room = (RoomStatus) adapter.getItem(position);

        System.out.println("点击的 room : id=" + room.getRoomID() + "  - name=" + room.getRoomName());

        // Opens the tapped room's schedules by id and name, with the QYERY_BY_TIME flag off.
        android.content.Intent intent = new android.content.Intent(getBaseActivity(), RoomScheActivity.class);
        intent.putExtra("ROOM_ID", room.getRoomID());
        intent.putExtra("ROOM_NAME", room.getRoomName());
        intent.putExtra("QYERY_BY_TIME", false);

        this.startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With id 2001, initLoader reuses an existing loader after recreation instead of building
        // a new one, and redelivers any result it already has to onLoadFinished.
        this.loader = this.getLoaderManager().initLoader(2001, null, this);
    }

    @Override
    public void onClick(View v) {

    }
}
