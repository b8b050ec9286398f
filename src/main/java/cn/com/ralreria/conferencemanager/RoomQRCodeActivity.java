/*
 * Fetches a room's QR code URL from the server and asks the server to build one when none exists.
 * The image at that URL is then downloaded so it can be saved to the app directory or attached to
 * an email. loadQrCode and buildQrCode both expect a GetRoomQRCodeResponse in onResult. A blank
 * URL from the first query triggers a build, and a blank URL with any other tag is reported as a
 * failure. The loading and body views are switched around each request, and saveQrImage writes
 * whatever bitmap qrBitmap holds.
 */
package cn.com.ralreria.conferencemanager;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ralreria.conferencemanager.app.AppConfig;
import cn.com.ralreria.conferencemanager.json.req.BuildRoomQRCodeRequest;
import cn.com.ralreria.conferencemanager.json.req.GetRoomQRCodeRequest;
import cn.com.ralreria.conferencemanager.json.resp.CodeResponse;
import cn.com.ralreria.conferencemanager.json.resp.GetRoomQRCodeResponse;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.other.ResultCallback;
import cn.com.ralreria.conferencemanager.work.NetWork;
import cn.com.ralreria.conferencemanager.work.ResultCode;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class RoomQRCodeActivity extends BaseActivity implements FormActionListener, ResultCallback {

	private long roomId;
	private View loadingView;
	private View bodyView;

	TextView tipText;

	ImageView qrImage;

	String roomName;
	/**
	 * saveQrImage writes nothing while this is null.
	 */
	Bitmap qrBitmap;

	private void saveQrImage(String name, boolean showResult) throws IOException {

		if (qrBitmap != null)
		{

			File outFile = getQrFile(name);

			// An existing file with the same name is deleted and recreated, so a save replaces the
			// previous image.
			if (outFile.exists())
			{
				outFile.delete();
			}
			outFile.createNewFile();

			BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(outFile));

			try {
				// Written as JPEG at quality 80. The finally block closes the stream even if
				// compress or flush throws.
				qrBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
				stream.flush();
			} finally {
				stream.close();
			}

			if (showResult)
			{
				Toast.makeText(this, "图片已保存至 meetapp 文件夹!", Toast.LENGTH_LONG).show();
			}
		}

	}

	private void downloadQrImage(String url) {
		new RoomQRLoadThread(this, url).start();

	}

	// 下载二维码图片
	static Bitmap fetchBitmap(String url) {

		URL fetchUrl = null;
		try {
			// The server returns a path, so the configured root URL is put in front of it.
			fetchUrl = new URL(AppConfig.getRootUrl() + url);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		Bitmap mbitmap = null;
		try {
			// 获得连接
			HttpURLConnection conn = (HttpURLConnection) fetchUrl.openConnection();
			// A timeout of zero means the connect waits with no time limit.
			conn.setConnectTimeout(0);
			conn.setDoInput(true);
			// 连接
			conn.connect();
			InputStream is = conn.getInputStream();
			mbitmap = BitmapFactory.decodeStream(is);

			is.close();
		} catch (IOException e) {

			e.printStackTrace();
		}

		// Null when the connection fails or the stream can't be decoded into a bitmap.
		return mbitmap;
	}

	private boolean isBlank(String qrUrl) {
		if (qrUrl == null) {
			return true;
		}
		// Blank means null or whitespace only, so "  " counts as blank.
		return qrUrl.trim().equals("");
	}

	private File getQrFile(String name) {

		String dir = AppConfig.getAppDirectory();
		String qrFileName = sanitizeFileName(name);

		File outFile = new File(dir, qrFileName);
		return outFile;
	}

	private String sanitizeFileName(String roomName) {
		// Slashes and backslashes become underscores so the room name stays a single file name:
		// "A/B\C.jpg" turns into "A_B_C.jpg". The second pattern is a regex that matches one
		// backslash.
		roomName = roomName.replaceAll("/", "_");
		roomName = roomName.replaceAll("\\\\", "_");
		return roomName;
	}

	final void saveQrToAlbum(String name) throws IOException {

		saveQrImage(name, true);
	}

	private void loadQrCode() {
		loadingView.setVisibility(View.VISIBLE);
		bodyView.setVisibility(View.GONE);

		GetRoomQRCodeRequest request = new GetRoomQRCodeRequest();
		request.setRoomID(roomId);

		// The query answers with the same response class as the build request, so onResult tells
		// the two apart by tag.
		new NetWork(getApp(), GetRoomQRCodeResponse.class, this).execute(request);
	}

	private void buildQrCode() {
		loadingView.setVisibility(View.VISIBLE);
		bodyView.setVisibility(View.GONE);

		BuildRoomQRCodeRequest request = new BuildRoomQRCodeRequest();
		request.setRoomID(roomId);

		// The build request also answers with GetRoomQRCodeResponse, so onResult handles both
		// requests in one branch.
		new NetWork(getApp(), GetRoomQRCodeResponse.class, this).execute(request);
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onResult(boolean result, IResponse response, String tag) {
		if (response instanceof GetRoomQRCodeResponse) {
			GetRoomQRCodeResponse qrResp = (GetRoomQRCodeResponse) response;

			String qrUrl = qrResp.getUrl();

			System.out.println(" TAG = " + tag + "  # url = " + qrUrl);

			// A blank URL from the getRoomQRCode query asks the server to build a code. A blank
			// URL with any other tag ends with a failure toast.
			if (isBlank(qrUrl)) {
				if (tag.equals("getRoomQRCode")) {
					buildQrCode();
				} else {

					loadingView.setVisibility(View.GONE);
					bodyView.setVisibility(View.GONE);
					Toast.makeText(this, "获取签到二维码失败", Toast.LENGTH_SHORT).show();
				}

			} else {
				// The body is shown as soon as the download starts, before the image has arrived.
				downloadQrImage(qrUrl);
				loadingView.setVisibility(View.GONE);
				bodyView.setVisibility(View.VISIBLE);
			}
		} else if (response instanceof CodeResponse) {
			CodeResponse cresp = (CodeResponse) response;
			ResultCode rcode = cresp.getCode();
			String msg = getString(rcode.getStringResId());
			
			loadingView.setVisibility(View.GONE);
			bodyView.setVisibility(View.GONE);

			// A non-blank code message is wrapped in the failure text, and a blank one is shown
			// unchanged.
			if (!msg.trim().equals(""))
				msg = "获取签到二维码失败" + "[" + msg + "]";

			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void submit() {
		// Regenerates the code. regetQr hands this activity to the confirm dialog.
		buildQrCode();
	}

	@Override
	public void onFinished() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_room_qrcode);

		setTitleText("会议室二维码");
		setBackButton();
		tipText = (TextView) findViewById(R.id.tip_result_str);
		qrImage = (ImageView) findViewById(R.id.qr_shower);
		loadingView = findViewById(R.id.loading_view);
		bodyView = findViewById(R.id.body_view);

		// Defaults to -1 if the extra is missing, and the value is sent unchanged in both
		// requests.
		roomId = this.getIntent().getLongExtra("ROOM_ID_4_QRCODE", -1);
		roomName = this.getIntent().getStringExtra("ROOM_NAME_4_QRCODE");

		System.out.println(" 当前会议室 ："+roomName);
		
		// Starts the query-then-build chain that onResult handles.
		loadQrCode();

		setButton(false, R.drawable.title_btn_save, new SaveRoomQRClickListener(this));

	}

	public void regetQr(View view) {

		ConfirmDialogFragment df = ConfirmDialogFragment.newInstance(getString(R.string.reget_qrcode), getString(R.string.reget_qrcode)
				+ "会让旧的二维码失效，确定要重新生成吗？", this);

		df.show(getSupportFragmentManager(), "affirm dialog");

	}

	public void sendQrAsEmail(View view) {

		try {
			// Saved without a toast under the room name. A failure is only printed, and the file
			// is still attached below.
			saveQrImage(roomName + ".jpg", false);
		} catch (Exception e1) {

			e1.printStackTrace();
		}
		File file = getQrFile(roomName + ".jpg");

		try {
			Intent mEmailIntent = new Intent(Intent.ACTION_SEND);
			mEmailIntent.setType("plain/text");
			mEmailIntent.putExtra(Intent.EXTRA_SUBJECT, "会议室二维码-" + roomName);
			mEmailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));// 添加附件
			// The chooser lets the user pick a mail app. If there is none,
			// ActivityNotFoundException brings up a toast instead.
			startActivityForResult(Intent.createChooser(mEmailIntent, "请选择邮件客户端"), 1001);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "你的手机未找到邮件客户端", Toast.LENGTH_LONG).show();
		}
	}
}
