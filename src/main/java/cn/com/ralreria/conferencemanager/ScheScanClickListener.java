/*
 * Guards the detail screen's scan button with ScheDetailActivity.isEnded, then passes the
 * activity's scheduleId and the stored name to startQrScan.
 */
package cn.com.ralreria.conferencemanager;

import android.view.View;
import android.widget.Toast;

/**
 * Starts a QR scan for the shown schedule, using the scheduleName given at construction.
 */
class ScheScanClickListener implements View.OnClickListener
{
    /**
     * Fixed when the listener is built, while scheduleId is read from the activity at the time of
     * the click.
     */
    private final String scheduleName;

    final ScheDetailActivity scheDetailActivity;

	ScheScanClickListener(ScheDetailActivity scheDetailActivity, String scheduleName)
	{
		super();
		this.scheDetailActivity = scheDetailActivity;
		this.scheduleName = scheduleName;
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
		scheDetailActivity.startQrScan(scheDetailActivity.scheduleId, scheduleName);
	}
}
