/*
 * Saves the alarm switch state of SysSettingActivity to that activity's shared AppPreferences each
 * time the switch is toggled.
 */
package cn.com.ralreria.conferencemanager;

import android.widget.CompoundButton;

import cn.com.ralreria.conferencemanager.other.AppPreferences;

class AlarmSwitchListener implements CompoundButton.OnCheckedChangeListener
{
	/**
	 * Owning activity. Its preferences field is read here and may also be assigned here.
	 */
	final SysSettingActivity activity;

	AlarmSwitchListener(SysSettingActivity a)
	{
		activity = a;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Created on the first toggle if the activity has not set it yet.
		if (activity.preferences == null)
		{
			activity.preferences = new AppPreferences(activity);
		}

		System.out.println(" 提醒开关:" + isChecked);

		// Stores the alarm switch state on every change.
		activity.preferences.setScheduleAlarm(isChecked);
	}
}
