/*
 * Scans sign-in QR codes with the camera and turns each accepted code into an attendance request.
 * onQRCodeRead parses the text as QRCode4Scanner. Type 1 with a positive schedule id signs in to
 * that conference. Type 2 with a positive room id signs in to the room for scheduleId. The handled
 * flag lets only one code through at a time; every rejected path calls resumeScanning, and
 * onResult either finishes or resumes. The progress dialog opened in onFinished is dismissed at
 * the start of onResult.
 */
package cn.com.ralreria.conferencemanager;

import android.graphics.PointF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.ralreria.conferencemanager.json.JSONParser;
import cn.com.ralreria.conferencemanager.json.req.ConferAttendRequest;
import cn.com.ralreria.conferencemanager.json.req.RoomAttendRequest;
import cn.com.ralreria.conferencemanager.json.resp.CodeResponse;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.json.resp.QRCode4Scanner;
import cn.com.ralreria.conferencemanager.other.ResultCallback;
import cn.com.ralreria.conferencemanager.work.ResultCode;
import cn.com.ralreria.conferencemanager.work.SimpleRespWork;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

import java.io.UnsupportedEncodingException;

public class QRScannerActivity extends BaseActivity
        implements QRCodeReaderView.OnQRCodeReadListener, ResultCallback
{

    private QRCodeReaderView readerView;
    RelativeLayout borderView;
    /**
     * Sent as the conference id of room sign-ins; 0 when the intent gives none.
     */
    private long scheduleId;
    /**
     * True once a code has been accepted; within this class it is only cleared in onCreate.
     */
    boolean handled = false;

    private void attendConfer(long conferID)
    {
        ConferAttendRequest attendReq = new ConferAttendRequest();
        attendReq.setConferID(conferID);
        // The work reports back through this activity's onResult.
        new SimpleRespWork(getApp(), this).execute(attendReq);
    }

    private void attendRoom(QRCode4Scanner json)
    {
        RoomAttendRequest attendReq = new RoomAttendRequest();
        attendReq.setRoomID(json.getRoomID());
        // The build time from the scanned code is passed along unchanged with the room id.
        attendReq.setTime(json.getQrBuildTime());
        attendReq.setConferID(scheduleId);
        new SimpleRespWork(getApp(), this).execute(attendReq);
    }

    public void cameraNotFound()
    {
        Toast.makeText(this, R.string.no_camera, Toast.LENGTH_LONG).show();
        // Without a camera there is nothing to scan, so the screen closes.
        finish();
    }

    public void QRCodeNotFoundOnCamImage()
    {

    }

    private int computeScanSize()
    {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int displayWidth = displayMetrics.widthPixels;
        int displayHeight = displayMetrics.heightPixels;

        int smallerDimension = displayWidth < displayHeight ? displayWidth : displayHeight;

        // 70% of the shorter screen side, truncated by the cast; e.g. 1080x1920 gives 1080 * 0.7 =
        // 756 px.
        smallerDimension = (int) (smallerDimension * 0.7);
        return smallerDimension;
    }

    private void resumeScanning()
    {
        // Each call starts a new ScannerDelayThread for this activity.
        new ScannerDelayThread(this).start();
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points)
    {
        try
        {
            // Re-decodes the text as UTF-8 from its platform-default bytes; on failure the
            // original text is kept.
            text = new String(text.getBytes(), "utf-8");
        }
        catch (UnsupportedEncodingException e1)
        {
            e1.printStackTrace();
        }
        System.out.println(" 二维码 " + System.currentTimeMillis() + " - " + text);

        // only one code is handled at a time until scanning is resumed
        if (!handled)
        {
            handled = true;
        }
        else
        {
            return;
        }

        QRCode4Scanner json = null;
        try
        {
            // Any parse or cast failure lands in the catch below, shows the raw text, and resumes
            // scanning.
            json = (QRCode4Scanner) new JSONParser().parse(text, QRCode4Scanner.class);
        }
        catch (Exception e)
        {
            System.out.println(" == json 解析 异常  == ");
            e.printStackTrace();
            Toast.makeText(this, "不符合签到格式的二维码:\n" + text, Toast.LENGTH_LONG).show();
            resumeScanning();
            return;
        }

        if (json.getType() == 1 && json.getScheID() > 0)
        {
            attendConfer(json.getScheID());
        }
        else if (json.getType() == 2 && json.getRoomID() > 0 && scheduleId == 0)
        {
            Toast.makeText(this, "无会议信息，签到模块自动关闭", Toast.LENGTH_LONG).show();
            resumeScanning();
        }
        else if (json.getType() == 2 && json.getRoomID() > 0)
        {
            attendRoom(json);
        }
        else
        {
            Toast.makeText(this, "不符合签到格式的二维码:\n" + text, Toast.LENGTH_LONG).show();
            resumeScanning();
        }

    }

    @Override
    public void onResult(boolean isCanceled, IResponse resp, String key)
    {
        // Dismissed first so the dialog closes on both the success and failure paths.
        dismissProgressDialog();

        boolean success = resp.isSuccess();
        if (success)
        {
            Toast.makeText(this, getString(R.string.confer_sign_in) + getString(R.string.success),
                    Toast.LENGTH_LONG).show();
            finish();
        }
        else
        {
            // 签到失败
            CodeResponse errorJson = (CodeResponse) resp;
            String errorCodeText = ResultCode.getDisplayText(this, errorJson.getCode());
            System.out.println("签到失败 - " + errorJson.getCode());

            // Uses the code's display text, or the generic "sign-in" + "failed" strings when that
            // text is blank.
            Toast.makeText(this,
                    errorCodeText.trim().equals("") ? getString(R.string.confer_sign_in) + getString(R.string.failed)
                            : errorCodeText,
                    Toast.LENGTH_SHORT).show();

            // An already-signed-in code ends the screen rather than being treated as a retryable
            // failure.
            if (ResultCode.ALREADY_SIGN == errorJson.getCode())
            {
                finish();
            }
            resumeScanning();
        }
    }

    @Override
    public void onFinished()
    {
        showProgressDialog(getString(R.string.atending));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scanner);

        setTitleText(getString(R.string.confer_sign_in));
        // 0 is the missing-extra default (the More tab's scan): only a schedule's own code signs in.
        scheduleId = getIntent().getLongExtra("SCHE_ID_4_ATTEND_BASE_ROOM", 0);

        setBackButton();

        handled = false;
        readerView = (QRCodeReaderView) findViewById(R.id.qrdecoderview);
        readerView.setOnQRCodeReadListener(this);
        borderView = (RelativeLayout) findViewById(R.id.border_view);

        int border_size = computeScanSize();
        // The scan-area size is computed now from display metrics and handed to the layout
        // listener, which runs once the border view is laid out.
        borderView.getViewTreeObserver().addOnGlobalLayoutListener(new QRScannerLayoutListener(this, border_size));

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The camera is held only while the activity is in the foreground; onResume reopens it.
        readerView.stopCamera();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        readerView.startCamera();
    }

}
