/*
 * Backs a list view of pending approval requests, one row per entry, each showing the user ID, the
 * display name with the account in brackets, and the month and day of the request time. getCount,
 * getItem and getItemId guard against a null list and against positions past the end, returning 0,
 * null and -1. getView reads the list directly. The item ID is the entry's user ID, not its
 * position.
 */
package cn.com.ralreria.conferencemanager.other.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.ralreria.conferencemanager.R;
import cn.com.ralreria.conferencemanager.helper.DateUtil;
import cn.com.ralreria.conferencemanager.json.entity.Acc4Approval;

import java.util.HashMap;
import java.util.List;

public class ApprovalAdapter extends BaseAdapter {
	private List<Acc4Approval> approvals;
	private LayoutInflater inflater;

	private HashMap<Long, Boolean> checkedMap;

	public ApprovalAdapter(Context context, List<Acc4Approval> approvals) {
		this.approvals = approvals;
		inflater = LayoutInflater.from(context);

		checkedMap = new HashMap<Long, Boolean>();
		for (int i = 0; i < approvals.size(); i++) {
			checkedMap.put(approvals.get(i).getUserID(), false);
		}
	}

	@Override
	public int getCount() {
		return approvals == null ? 0 : approvals.size();
	}

	@Override
	public Object getItem(int position) {
		return (approvals == null || position >= approvals.size()) ? null : approvals
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return (approvals == null || position >= approvals.size()) ? -1 : approvals.get(position)
				.getUserID();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows have no holder, so the three text views are looked up again on every bind,
			// including bind on a recycled view.
			convertView = inflater.inflate(R.layout.item_u4approval, null);
		}
		TextView userId = (TextView) convertView.findViewById(R.id.user_id);
		TextView userInfo = (TextView) convertView.findViewById(R.id.user_info);
		TextView reqTime = (TextView) convertView.findViewById(R.id.req_time);

		Acc4Approval acc = approvals.get(position);
		// Concatenating with an empty string turns the long ID into text; passing a number to
		// setText would instead be read as a string resource ID.
		userId.setText(acc.getUserID() + "");
		userInfo.setText(acc.getShowName() + " [" + acc.getAccount() + "]");
		reqTime.setText(DateUtil.extractMonthDay(acc.getReqTime()));

		// Fake bold is applied through the view's paint on every bind, so recycled rows keep the
		// bold style.
		userInfo.getPaint().setFakeBoldText(true);
		return convertView;
	}
}
