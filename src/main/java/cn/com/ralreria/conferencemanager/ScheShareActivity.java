/*
 * Share screen that prefills an editable box with schedule text from the intent. It sends whatever
 * text the user leaves there either through ShareUtil's WeChat intent or through a system chooser
 * over plain-text send targets.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.ralreria.conferencemanager.helper.ShareUtil;

/**
 * 会议分享
 */
public class ScheShareActivity extends BaseActivity {
	private EditText contentInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sche_share);
		setTitleText("会议分享");
		setBackButton();
		contentInput = (EditText) findViewById(R.id.share_content);
		contentInput.setText(getIntent().getStringExtra("key_of_schedule_content_for_share"));
	}

	/**
	 * 微信按钮直接分享到微信，其他按钮由用户选择分享途径
	 */
	public void share(View view) {
		String text = contentInput.getText().toString();
		Intent intent;
		if (view.getId() == R.id.wechat) {
			intent = ShareUtil.createWeChatShareIntent(this, text);
			// A null intent from ShareUtil ends the tap with only a toast, and nothing is started.
			if (intent == null) {
				Toast.makeText(this, "未安装微信", Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, text);
			// Wrapping the intent in a chooser makes the system ask the user every time instead of
			// using a default app.
			intent = Intent.createChooser(intent, "请选择分享途径");
		}
		startActivity(intent);
	}
}
