/*
 * Two sources feed one list. onCreate starts a cursor loader over the local partner-company table
 * for the logged-in user and also fetches the server's list through NetWork. When the fetch
 * succeeds, onResult writes the list into the database and forces the loader to reload, so the
 * rows shown first may be older local data. Tapping a row reads the company's id, account and name
 * back out of the row's views and opens FriendCompViewActivity with them as extras.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ralreria.conferencemanager.database.FriendCompDao;
import cn.com.ralreria.conferencemanager.json.req.FriendCompListRequest;
import cn.com.ralreria.conferencemanager.json.resp.FriendCompListResponse;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.other.ResultCallback;
import cn.com.ralreria.conferencemanager.other.FriendCompCursorLoader;
import cn.com.ralreria.conferencemanager.other.widget.CompanyCursorAdapter;
import cn.com.ralreria.conferencemanager.work.NetWork;

/**
 * Lists the current user's partner companies from the local database, which takes the server's
 * list when the screen opens. It reloads whenever an add or a delete broadcasts a refresh.
 */
public class FriendCompListActivity extends BaseListActivity implements LoaderManager.LoaderCallbacks<Cursor>, ResultCallback {
    /**
     * Kept from initLoader so that onResult and onReceive can call forceLoad on the same loader.
     */
    private Loader<Cursor> loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setupListLayout();
        this.initViews();

        // Both the room and partner-company refresh actions are registered, and onReceive reloads
        // on any received broadcast without checking its action.
        this.registerActionReceiver("cn.com.ralreria.conferencemanager.REFRESH.ROOM");
        loader = this.getSupportLoaderManager().initLoader(1016, null, this);

        this.registerActionReceiver("cn.com.ralreria.conferencemanager.REFRESH.FRIEND_COMP");
        new NetWork(getApp(), FriendCompListResponse.class, this).execute(new FriendCompListRequest());
    }

    @Override
    public void onResult(boolean success, IResponse response, String tag) {
        this.dismissProgressDialog();
        if (response.isSuccess()) {
            FriendCompDao dao = new FriendCompDao(this);
            dao.saveFriendComps(((FriendCompListResponse) response).getFcList(), getLoginResponse().getUserID());
            dao.close();
            this.loader.forceLoad();
        }
    }

    @Override
    public void onFinished() {
        this.showProgressDialog(this.getString(R.string.requesting));
    }

    private void initViews() {
        this.setTitleText(this.getString(R.string.friend_comp_mng));
        this.setButton(false, R.drawable.title_btn_add, new FriendCompAddListener(this));

        this.setBackButton();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The empty-list text is set here, before the first load, from two string resources joined
        // without a separator.
        String txt = new StringBuilder(this.getString(R.string.now_no)).append(this.getString(R.string.friend_comp)).toString();
        this.setEmptyText(txt);

        return new FriendCompCursorLoader(this, this.getLoginResponse().getUserID());
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        this.setListAdapter(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Each finished load replaces the adapter with a new one wrapping the fresh cursor.
        this.setListAdapter(new CompanyCursorAdapter(this, data, true));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.loader.forceLoad();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        TextView tvFCID = (TextView) v.findViewById(R.id.fc_id);
        TextView tvFCAcc = (TextView) v.findViewById(R.id.fc_account);
        TextView tvFCName = (TextView) v.findViewById(R.id.name);

        // The id comes from the text of the row's fc_id view, so that view must hold a plain
        // number or Long.valueOf throws NumberFormatException.
        long compId = Long.valueOf(tvFCID.getText().toString());
        String compAccount = tvFCAcc.getText().toString();
        String compName = tvFCName.getText().toString();

        Intent i = new Intent(this, FriendCompViewActivity.class);
        // These extra keys must match the ones FriendCompViewActivity reads in initViews.
        i.putExtra("KEY_FOR_FRIEND_COMP_ID", compId);
        i.putExtra("KEY_FOR_FRIEND_COMP_ACCOUNT", compAccount);
        i.putExtra("KEY_FOR_FRIEND_COMP_NAME", compName);
        System.out.println(" id = " + compId + "  account = " + compAccount);
        this.startActivity(i);
    }
}
