/*
 * Meeting reminder screen. onCreate reads the meeting id, name and end time from the intent, shows
 * the name, and starts an AlertTimeoutThread that is given this activity. finishAlarm is the
 * single exit and can open the meeting's detail first. onDestroy interrupts the thread so it stops
 * together with the screen.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.ralreria.conferencemanager.helper.DateUtil;

/**
 * 全屏会议提醒。参数与提醒广播相同；会议结束后由 AlertTimeoutThread 关闭。
 */
public class ScheAlarmActivity extends BaseActivity {
	/**
	 * Package-visible end time in milliseconds, parsed once in onCreate before the timeout thread
	 * starts.
	 */
	long endTimeMillis;
	private long scheId;
	private Thread timeoutThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sche_alarm);
		setTitleText(getString(R.string.alarm_sche_soon));
		// -1 when the intent has no id, and that -1 is what the detail screen would then receive.
		scheId = getIntent().getLongExtra("sche_id_4_alarm_mng", -1L);
		((TextView) findViewById(R.id.sche_name)).setText(getIntent().getStringExtra("sche_name_4_alarm_mng"));
		endTimeMillis = DateUtil.parseMillis(getIntent().getStringExtra("sche_alarm_time_4_end_mng"));
		timeoutThread = new AlertTimeoutThread(this);
		timeoutThread.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timeoutThread.interrupt();
	}

	/**
	 * 查看按钮打开会议详情，其他按钮只关闭提醒
	 */
	public void close(View view) {
		finishAlarm(view.getId() == R.id.detail);
	}

	final void finishAlarm(boolean showDetail) {
		if (showDetail) {
			Intent intent = new Intent(this, ScheDetailActivity.class);
			intent.putExtra("SCHEDULE_ID", scheId);
			startActivity(intent);
		}
		finish();
	}
}
