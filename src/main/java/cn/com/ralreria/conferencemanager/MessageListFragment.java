/*
 * Lists the user's stored push messages from a cursor loader and opens a screen for the tapped
 * message, chosen by its type. The loader starts once the activity exists and is kept in a field.
 * When the view is created, the fragment registers for the REFRESH.MSG broadcast, and that
 * broadcast forces a reload. Each finished cursor is wrapped in a new adapter. Opening a notice
 * message marks it read and sends that same broadcast, so the list reloads itself.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ralreria.conferencemanager.database.MessageDao;
import cn.com.ralreria.conferencemanager.entity.News;
import cn.com.ralreria.conferencemanager.other.MessageCursorLoader;
import cn.com.ralreria.conferencemanager.other.PushMessageType;
import cn.com.ralreria.conferencemanager.other.widget.MessageCursorAdapter;

/**
 * 
 * 消息Tab标签界面
 *
 */
public class MessageListFragment extends BaseListFragment implements
		LoaderCallbacks<Cursor> {

	private Loader<Cursor> loader;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Loader id 1001 identifies this fragment's loader. initLoader returns the existing loader
		// with that id if there is one. The handle is stored so onReceive can force reloads.
		loader = getLoaderManager().initLoader(1001, null, this);

	}

	@Override
	public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {

		// The empty text is set while the loader is first built, before any cursor arrives.
		setEmptyText(getString(R.string.now_no)
				+ getString(R.string.message));

		// Messages are loaded for the logged-in user's id, so the login response must be available
		// when the loader is created.
		return new MessageCursorLoader(getBaseActivity(), getLoginResponse().getUserID());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// 标识需要显示动作按钮组
		setHasOptionsMenu(true);

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> arg0, Cursor cursor) {
		// Every finished load gets a fresh adapter over the new cursor rather than swapping the
		// cursor into the old adapter.
		setListAdapter(new MessageCursorAdapter(getBaseActivity(), cursor, true));
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
		setListAdapter(null);
	}

	@Override
	public void onReceive(Context context, Intent broadcastIntent) {
		// Any broadcast for the registered action triggers a full reload, including the one sent
		// after a message is marked read.
		loader.forceLoad();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		registerActionReceiver("cn.com.ralreria.conferencemanager.REFRESH.MSG");

		// 设置标题文本
		setTitleText(getString(R.string.message));

	}

	@Override
	public void onListItemClick(ListView l, View arg1, int position, long id) {
		super.onListItemClick(l, arg1, position, id);

		Intent intent = null;
		TextView msgIdTxt = (TextView) arg1.findViewById(R.id.msg_id);
		// Message id, type and related id travel as text in the row's hidden views. These parse
		// calls throw NumberFormatException if the text is not a number.
		long msgId = Long.valueOf(msgIdTxt.getText().toString());

		TextView msgTitleText = (TextView) arg1.findViewById(R.id.msg_title);
		TextView msgTypeText = (TextView) arg1.findViewById(R.id.msg_type);
		int msgType = Integer.valueOf(msgTypeText.getText().toString());

		// 日程相关消息，需要特别处理
		TextView scheIdText = (TextView) arg1.findViewById(R.id.msg_sche_id);
		// For new or updated schedule messages, msg_sche_id holds the schedule id. The notice
		// branch reads the notice id from the same view.
		if (msgType == PushMessageType.NEW_SCHE.getCode()
				|| msgType == PushMessageType.UPDATE_SCHE.getCode()) {

			long scheId = Long.valueOf(scheIdText.getText().toString());

			intent = new Intent(getBaseActivity(), ScheDetailActivity.class);
			// 传递日程id
			intent.putExtra("SCHEDULE_ID", scheId);
			// 传递消息id
			intent.putExtra("SIGN4_ACTION_FROM_MSG_ID", msgId);

		} else if (msgType == PushMessageType.NEW_USER_JOINER_MSG.getCode()) {
			intent = new Intent(getBaseActivity(), User4ApprovalActivity.class);
			intent.putExtra("key_4_user_approval_message_ID", msgId);

		} else if (msgType == PushMessageType.COMP_NOTICE_NEW.getCode()) {

			// 公告消息，打开公告详情，并标识消息已读

			long newsId = Long.valueOf(scheIdText.getText().toString());

			intent = new Intent(getActivity(), NewsDetailActivity.class);
			intent.putExtra("NEWS_FK_ID", newsId);
			intent.putExtra("NEWS_TYPE_VAL",
					News.NewsType.NOTICE_NEWS.value());

			// Only the notice branch marks the message read here.
			markMessageRead(msgId);

		}
		// 其它消息，照常显示
		else {
			// Every other type goes to the generic detail screen, including cancelled schedules,
			// which get a fixed text instead of the row summary.
			intent = new Intent(getBaseActivity(), MsgDetailActivity.class);
			TextView msgDetailText = (TextView) arg1
					.findViewById(R.id.msg_summary);

			intent.putExtra("MESSAGE_ID", msgId);

			intent.putExtra("MESSAGE_TITLE", msgTitleText
					.getText().toString());

			// 取消日程消息，详情使用固定的提示文本
			if (msgType == PushMessageType.CANCEL_SCHE.getCode()) {
				intent.putExtra("MESSAGE_DETAIL",
						getString(R.string.tip_sche_cancel));

			} else {
				intent.putExtra("MESSAGE_DETAIL",
						msgDetailText.getText().toString());

			}
		}

		startActivity(intent);

	}

	// 标识消息已经读取
	private void markMessageRead(long msgId) {

		// An id of -1 means there is no message to mark, so the database is not opened.
		if (msgId != -1) {

			MessageDao dao = null;

			try {

				dao = new MessageDao(getBaseActivity());
				boolean res = dao.markMessageRead(msgId);
				System.out.println(" 标识消息已读的结果：" + res);

				// 标识消息已读后，发广播刷新消息
				if (res) {
					// The refresh broadcast is sent only when the update reports success.
					sendBroadcastAction("cn.com.ralreria.conferencemanager.REFRESH.MSG");
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// If the MessageDao constructor threw, dao is still null. The exception from
				// close, or any failure while closing, is swallowed here.
				try {
					dao.close();
				} catch (Exception e2) {
				}
			}
		}
	}

}
