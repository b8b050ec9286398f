package cn.com.ralreria.conferencemanager;

import android.widget.RadioGroup;
import android.widget.Toast;

class ConfTypeChangeListener implements RadioGroup.OnCheckedChangeListener {

	ConfTypeChangeListener(NewScheActivity activity) {
		this.activity = activity;
	}

	final NewScheActivity activity;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 先判断当前用户是否为会管服务器用户，
		// 否则不能进行选择，且默认选择为本地
		if (activity.getLoginResponse().getVmcsComp() != 1) {
			Toast.makeText(activity.getApplicationContext(),
					R.string.tip_not_vmcs, Toast.LENGTH_SHORT).show();
			// When VmcsComp is not 1, the radios are forced back to local and setEditable is
			// not called.
			activity.localConfRadio.setChecked(true);
			activity.pcmsConfRadio.setChecked(false);
			return;
		}

		// true means the local conference option is checked.
		activity.setEditable(checkedId == R.id.local_conf);
	}

}
