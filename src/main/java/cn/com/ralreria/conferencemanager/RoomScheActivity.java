/*
 * Lists one room's schedules, fetched over HTTP through a loader and optionally limited to a start
 * and end time passed in the intent. Room details from the same response go to one of two places:
 * a list header when schedules exist, or the separate room info view when the list is empty. That
 * room info view is hidden whenever there are schedules. Error responses become the list's empty
 * text.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.ralreria.conferencemanager.entity.Schedule;
import cn.com.ralreria.conferencemanager.json.req.RoomScheQueryRequest;
import cn.com.ralreria.conferencemanager.json.resp.CodeResponse;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.json.resp.SchesByRoomResponse;
import cn.com.ralreria.conferencemanager.other.HttpTaskLoader;
import cn.com.ralreria.conferencemanager.other.widget.ScheduleAdapter;
import cn.com.ralreria.conferencemanager.work.ResultCode;

import java.util.List;

/**
 * 会议室日程活动
 */
public class RoomScheActivity extends BaseListActivity implements LoaderManager.LoaderCallbacks<IResponse> {

	private String startTime;
	private String endTime;

	/**
	 * When true, the query sends START_TIME and END_TIME. Otherwise it asks for all times.
	 */
	private boolean queryByTime;

	long roomId;
	private LayoutInflater inflater;
	private View roomInfoView;
	private View detailView;

	/**
	 * With schedules, the details fill the header added in onCreate. With none, they fill
	 * roomInfoView, which onLoadFinished makes visible.
	 */
	private void bindRoomInfo(boolean detail, SchesByRoomResponse srr) {
		if (detail) {
			bindRoomInfo(detailView, srr);
		} else {
			bindRoomInfo(roomInfoView, srr);
		}

	}

	private void bindRoomInfo(View infoPart, SchesByRoomResponse srr) {

		TextView cityText = (TextView) infoPart.findViewById(R.id.city);
		cityText.setText(srr.getCity());

		TextView phone = (TextView) infoPart.findViewById(R.id.phone);
		String phoneStr = srr.getPhone();
		// A null phone number leaves just the label prefix.
		if (phoneStr == null) phoneStr = "";
		phone.setText(getString(R.string.room_phone_) + phoneStr);

		View equiProj = infoPart.findViewById(R.id.equi_proj);
		// Each equipment icon is shown only when its flag equals 1, and any other value hides it.
		equiProj.setVisibility(srr.getProjectors() == 1 ? View.VISIBLE : View.GONE);

		View equiWifi = infoPart.findViewById(R.id.equi_wifi);
		equiWifi.setVisibility(srr.getWifi() == 1 ? View.VISIBLE : View.GONE);

		View equiBoard = infoPart.findViewById(R.id.equi_board);
		equiBoard.setVisibility(srr.getWhiteBoard() == 1 ? View.VISIBLE : View.GONE);

		View equiVideo = infoPart.findViewById(R.id.equi_video);
		equiVideo.setVisibility(srr.getVideoEquipment() == 1 ? View.VISIBLE : View.GONE);

		View equiAudio = infoPart.findViewById(R.id.equi_audio);
		equiAudio.setVisibility(srr.getAudioEquipment() == 1 ? View.VISIBLE : View.GONE);

		TextView addr = (TextView) infoPart.findViewById(R.id.addr);
		addr.setText(srr.getAddress());

		TextView capacity = (TextView) infoPart.findViewById(R.id.capacity);
		int cap = srr.getCapacity();
		// Capacity 0 shows an empty field rather than "0".
		capacity.setText(cap == 0 ? "" : cap + "");
		
		
		TextView desc = (TextView) infoPart.findViewById(R.id.desc);
		String descStr = srr.getDesc();
		// A null or whitespace-only description shows "无".
		desc.setText(descStr != null && !descStr.trim().equals("") ? descStr: "无");
	}

	@Override
	public Loader<IResponse> onCreateLoader(int arg0, Bundle arg1) {

		setEmptyText(this.getString(R.string.now_no) + this.getString(R.string.schedule));

		RoomScheQueryRequest request = new RoomScheQueryRequest();
		request.setRoomID(roomId);
		// queryAllTime is 0 for a time-limited query and 1 for all times.
		request.setQueryAllTime(queryByTime ? 0 : 1);

		if (queryByTime) {
			request.setStartTime(startTime);
			request.setEndTime(endTime);
		}

		return new HttpTaskLoader(getApp(), request, SchesByRoomResponse.class);
	}

	@Override
	public void onReceive(Context context, Intent intent) {

	}

	@Override
	public void onLoaderReset(Loader<IResponse> arg0) {
		setListAdapter(null);
	}

	@Override
	public void onLoadFinished(Loader<IResponse> loader, IResponse response) {
		if (response instanceof CodeResponse) {
			String hint = this.getString(R.string.query_failed);
			ResultCode rcode = ((CodeResponse) response).getCode();
			String msg = ResultCode.getDisplayText(this, rcode);
			// Example: a blank display text leaves just the query_failed string. Otherwise the
			// text becomes query_failed, a comma, and then the code's text.
			if (!msg.equals("")) {
				msg = hint + "," + msg;
			} else {
				msg = hint;
			}

			setEmptyText(msg);

		} else if (response instanceof SchesByRoomResponse) {
			SchesByRoomResponse srr = (SchesByRoomResponse) response;

			List<Schedule> ss = srr.getScheList();
			ScheduleAdapter adapter = new ScheduleAdapter(this, ss, this.shouldCheckCompany());
			roomInfoView.setVisibility(ss.size() > 0 ? View.GONE : View.VISIBLE);

			setListAdapter(adapter);

			// A non-zero schedule count picks the header view, and zero picks roomInfoView.
			bindRoomInfo(ss.size() != 0, srr);
		} else {
			System.out.println("异常的返回结果- RoomScheActivity.onLoadFinished()");
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_room_sches);
		roomInfoView = findViewById(R.id.room_infos);
		ensureListView();

		inflater = LayoutInflater.from(this);

		// Defaults to -1 when missing, and the value is sent unchanged in the request.
		roomId = this.getIntent().getLongExtra("ROOM_ID", -1);
		setTitleText(this.getIntent().getStringExtra("ROOM_NAME"));

		setBackButton();
		setButton(false, R.drawable.title_btn_add_sche, new NewScheduleClickListener(this));

		// The key is spelled "QYERY_BY_TIME", and RoomScheSearchActivity sends it with the same
		// spelling.
		queryByTime = this.getIntent().getBooleanExtra("QYERY_BY_TIME", false);

		// Read before initLoader, since onCreateLoader builds the request from these fields.
		if (queryByTime) {
			startTime = this.getIntent().getStringExtra("START_TIME");
			endTime = this.getIntent().getStringExtra("END_TIME");
		}

		// 使用扩展过的Loader进行查询
		getSupportLoaderManager().initLoader(2002, null, this);
		// Inflated without a parent and added as a list header, so the details scroll along with
		// the schedules.
		detailView = inflater.inflate(R.layout.part_room_detail_infos, null);
		getListView().addHeaderView(detailView);

	}

}
