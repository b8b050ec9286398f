/*
 * Builds a sign-in QR code for one schedule and lets the user save it as a JPEG. onCreate reads
 * the schedule id and name from the intent, shows the name, and calls loadQrCode. On success,
 * loadQrCode keeps the bitmap in qrBitmap and puts a save button in the title bar. saveQrImage
 * writes whatever qrBitmap holds, so it has nothing to write until loadQrCode has succeeded.
 */
package cn.com.ralreria.conferencemanager;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ralreria.conferencemanager.app.AppConfig;
import cn.com.ralreria.conferencemanager.helper.QrCodeUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class QRCodeShowActivity extends BaseActivity
{

    private ImageView qrImageView;
    /**
     * Set only by loadQrCode; saveQrImage compresses this bitmap, so it must be non-null before a
     * save is attempted.
     */
    private Bitmap qrBitmap;
    private TextView titleView;
    /**
     * Taken from the intent in onCreate and may be null, in which case the title view is given
     * empty text.
     */
    String scheduleName;

    private String sanitizeFileName(String rawName)
    {
        // The regex "\\\\" matches one backslash, so both separators become underscores and the
        // name cannot reach into a subdirectory; e.g. "A/B\C" becomes "A_B_C".
        return rawName.replaceAll("/", "_").replaceAll("\\\\", "_");
    }

    public void loadQrCode(long scheduleID)
    {
        // -1 is the default onCreate uses when the id extra is absent.
        if (scheduleID == -1)
        {
            Toast.makeText(this, "数据获取失败!", Toast.LENGTH_LONG).show();
        }
        else
        {
            // The payload is the sign-in JSON QRScannerActivity reads, e.g. {"type":1,"conferId":42}.
            // A null result means generation failed.
            qrBitmap = QrCodeUtil.createQrBitmap("{\"type\":1,\"conferId\":" + scheduleID + "}");
            if (qrBitmap == null)
            {
                Toast.makeText(this, "二维码生成失败!", Toast.LENGTH_LONG).show();
            }
            else
            {
                qrImageView.setImageBitmap(qrBitmap);
                // The save button is installed only here, after a bitmap exists.
                setButton(false, R.drawable.title_btn_save, new SaveQRCodeClickListener(this));
            }
        }
    }

    public void saveQrImage(String fileName) throws IOException
    {
        String picDir = AppConfig.getAppDirectory();

        String savedFileName = sanitizeFileName(fileName);

        File mediaFile = new File(picDir, savedFileName);
        // An existing file of the same name is replaced, not appended to or renamed.
        if (mediaFile.exists())
        {
            mediaFile.delete();
        }
        mediaFile.createNewFile();

        BufferedOutputStream writer = new BufferedOutputStream(new FileOutputStream(mediaFile));
        try {
            // JPEG at quality 80, written through the buffered stream.
            qrBitmap.compress(Bitmap.CompressFormat.JPEG, 80, writer);
            writer.flush();
        } finally {
            // Closed in finally so the stream is released even if compress or flush throws; the
            // IOException then reaches the caller and the toast is skipped.
            writer.close();
        }
        Toast.makeText(this, "图片已保存至 kaihuilo 文件夹!", Toast.LENGTH_LONG).show();
    }

    public void marqueeShowTitle(View showView)
    {
        TextView textView = (TextView) showView;
        textView.requestFocus();
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of 1 scrolls an overlong title once; requesting focus first lets the
        // marquee start.
        textView.setMarqueeRepeatLimit(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_show);
        setTitleText("签到二维码");
        setBackButton();
        qrImageView = (ImageView) findViewById(R.id.qr_shower);
        titleView = (TextView) findViewById(R.id.sche_title);

        // A missing extra yields -1, which loadQrCode reports as a failure.
        long id = getIntent().getLongExtra("SCHEDULE_ID_4_QRCODE", -1);

        scheduleName = getIntent().getStringExtra("SCHEDULE_NAME_4_QRCODE");
        titleView.setText(scheduleName == null ? "" : scheduleName);

        loadQrCode(id);
    }

}
