/*
 * Shows the accounts waiting for approval by running one HTTP loader and binding its result to the
 * list. onCreate starts the loader. onCreateLoader sets the empty-list text and builds an
 * HttpTaskLoader for an Accounts4ApprovalRequest. onLoadFinished either puts an ApprovalAdapter
 * over the returned list or, on a CodeResponse, replaces the empty text with a failure message.
 * onLoaderReset drops the adapter so the list no longer refers to loader data.
 */
package cn.com.ralreria.conferencemanager;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import cn.com.ralreria.conferencemanager.json.entity.Acc4Approval;
import cn.com.ralreria.conferencemanager.json.req.Accounts4ApprovalRequest;
import cn.com.ralreria.conferencemanager.json.resp.Accounts4ApprovalResponse;
import cn.com.ralreria.conferencemanager.json.resp.CodeResponse;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.other.HttpTaskLoader;
import cn.com.ralreria.conferencemanager.other.widget.ApprovalAdapter;
import cn.com.ralreria.conferencemanager.work.ResultCode;

import java.util.List;

/***
 * <p>
 * 待审核用户列表Activity
 * </p>
 */
public class UList4ApprovalActivity extends BaseListActivity implements LoaderManager.LoaderCallbacks<IResponse>
{
    @Override
    public Loader<IResponse> onCreateLoader( int id, Bundle args )
    {
        // The empty text is set before the request runs, so an empty result shows the now_no text
        // followed by the new_user text rather than a blank list.
        this.setEmptyText( getString( R.string.now_no ) + getString( R.string.new_user ) );
        Accounts4ApprovalRequest request = new Accounts4ApprovalRequest();
        return new HttpTaskLoader( getApp(), request, Accounts4ApprovalResponse.class );
    }

    @Override
    public void onLoaderReset( Loader<IResponse> loader )
    {
        this.setListAdapter( null );
    }

    @Override
    public void onLoadFinished( Loader<IResponse> loader, IResponse data )
    {
        // A CodeResponse means the query failed; the failure message is shown as the list's empty
        // text instead of binding an adapter.
        if (data instanceof CodeResponse)
        {
            String text = this.getString( R.string.query_failed );
            CodeResponse result = (CodeResponse) data;
            String codeText = ResultCode.getDisplayText( this, result.getCode() );
            // ResultCode.getDisplayText can return an empty string; only non-empty code text is
            // appended after a comma, so the message never ends with a bare comma.
            if (!codeText.equals( "" ))
            {
                text += "," + codeText;
            }
            this.setEmptyText( text );
        } else if (data instanceof Accounts4ApprovalResponse)
        {
            Accounts4ApprovalResponse resp = (Accounts4ApprovalResponse) data;
            List<Acc4Approval> a4aList = resp.getA4aList();

            // The adapter is built over whatever list the response carries, so the list view shows
            // exactly those entries.
            ApprovalAdapter adapter = new ApprovalAdapter( this, a4aList );

            this.setListAdapter( adapter );
        } else
        { // 异常的返回结果
            System.out.println( "异常的返回结果- RoomScheActivity.onLoadFinished()" );
        }
    }

    @Override
    public void onListItemClick( ListView l, View v, int position, long id )
    {
        super.onListItemClick( l, v, position, id );
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_ulist4approval );
        // Id 2004 names this loader within the activity's LoaderManager; initLoader reuses an
        // existing loader with that id, for example after a configuration change, instead of
        // creating a new one.
        getSupportLoaderManager().initLoader( 2004, null, this ); // 启动上下文关联的Loader
    }
}
