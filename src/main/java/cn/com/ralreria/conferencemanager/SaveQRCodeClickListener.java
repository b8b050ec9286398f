package cn.com.ralreria.conferencemanager;

import android.view.View;
import android.widget.Toast;

import java.io.IOException;

class SaveQRCodeClickListener implements View.OnClickListener {
    final QRCodeShowActivity activity;

    SaveQRCodeClickListener(QRCodeShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 保存二维码到手机 fileName = conferenceName + ".jpg"
        try {
            // The file name is the schedule name plus ".jpg", e.g. "Weekly.jpg". On IOException
            // the user is told the save failed.
            activity.saveQrImage(activity.scheduleName + ".jpg");
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, R.string.opt_failed, Toast.LENGTH_LONG).show();
        }
    }
}
