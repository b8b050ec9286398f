/*
 * Gate shown before a full sync. It may send the user to login or to the guide and finish itself.
 * Otherwise it installs a SyncHandler on the app and starts the sync-all service by its action.
 * statusView is looked up before the handler is built, because the handler writes the sync state
 * into it.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.com.ralreria.conferencemanager.other.AppPreferences;

/**
 * 数据同步等待界面。未看过引导页的用户先进入引导页，引导页结束后回到这里。
 * SyncHandler 显示同步状态，同步完成后打开主界面。
 */
public class SyncWaitingActivity extends BaseLoginActivity {
	TextView statusView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加入企业后会话已清除，需重新登录
		if (!getIntent().getBooleanExtra("syncall", true)) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}
		// 49 由引导页写入
		if (new AppPreferences(this).getGuideNumber() != 49) {
			startActivity(new Intent(this, GuideActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.activity_sync_waiting);
		setTitleText("数据同步");
		statusView = (TextView) findViewById(R.id.sync_status);

		getApp().setHandler(new SyncHandler(this));
		startService(new Intent("cn.com.ralreria.himeeting.action.SYNC_ALL"));
	}

	/**
	 * Left empty, so this screen ignores these base class callbacks.
	 */
	@Override
	protected void onUpdateLater() {
	}

	@Override
	public void onFinished() {
	}
}
