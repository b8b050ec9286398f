package cn.com.ralreria.conferencemanager;

import android.view.View;
import android.widget.Toast;

/**
 * Starts a QR scan for the shown schedule, using the conferId given at construction.
 */
class ScheActionClickListener implements View.OnClickListener
{
    private final String conferId;

    final ScheDetailActivity scheDetailActivity;

	ScheActionClickListener(ScheDetailActivity scheDetailActivity, String conferId)
	{
		super();
		this.scheDetailActivity = scheDetailActivity;
		this.conferId = conferId;
	}

	@Override
	public void onClick(View v)
	{
		// An ended meeting only gets a toast, so a scan starts only while the meeting has not
		// ended.
		if (scheDetailActivity.isEnded())
		{
			Toast.makeText(scheDetailActivity, "该会议已经结束", Toast.LENGTH_SHORT).show()  ;
			return ;
		}
		scheDetailActivity.startQrScan(scheDetailActivity.scheduleId, conferId);
	}
}
