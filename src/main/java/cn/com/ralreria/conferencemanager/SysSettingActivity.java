/*
 * Settings screen. The alarm switch starts from the stored isScheduleAlarm value and writes
 * changes back through AlarmSwitchListener, which uses this activity's preferences field.
 * changePassword is a view click handler that opens ChangePasswordActivity.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import cn.com.ralreria.conferencemanager.other.AppPreferences;

/**
 * 系统设置：会议提醒开关、修改密码
 */
public class SysSettingActivity extends BaseActivity {
	AppPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sys_setting);
		setTitleText("系统设置");
		setBackButton();
		preferences = new AppPreferences(this);
		CompoundButton alarmSwitch = (CompoundButton) findViewById(R.id.alarm_switch);
		// setChecked runs before the listener is attached, so loading the stored value does not
		// write it straight back.
		alarmSwitch.setChecked(preferences.isScheduleAlarm());
		alarmSwitch.setOnCheckedChangeListener(new AlarmSwitchListener(this));
	}

	public void changePassword(View view) {
		startActivity(new Intent(this, ChangePasswordActivity.class));
	}
}
