/*
 * Sends free-text feedback plus optional contact details to the server. submit rejects blank
 * content and otherwise sends a FeedbackRequest through SimpleRespWork. onFinished shows the
 * progress dialog, and onResult dismisses it. Success shows a thank-you toast and closes the
 * screen; failure shows a toast and keeps the input so the user can retry.
 */
package cn.com.ralreria.conferencemanager;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.ralreria.conferencemanager.json.req.FeedbackRequest;
import cn.com.ralreria.conferencemanager.json.resp.CodeResponse;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.other.ResultCallback;
import cn.com.ralreria.conferencemanager.work.ResultCode;
import cn.com.ralreria.conferencemanager.work.SimpleRespWork;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements ResultCallback {
	private EditText contentInput;
	private EditText contactInput;

	@Override
	public void onResult(boolean success, IResponse resp, String act) {
		dismissProgressDialog();

		if (resp.isSuccess()) {
			Toast.makeText(this, "提交成功，再次感谢您的支持！", Toast.LENGTH_SHORT).show();
			this.finish();
		} else {
			// The FAILED code gets a fixed apology; any other code uses that code's own string
			// resource.
			String failInfo = null;
			if (resp instanceof CodeResponse) {
				CodeResponse cr = (CodeResponse) resp;
				if (cr.getCode() == ResultCode.FAILED) {
					failInfo = "抱歉，您的反馈内容未能成功提交！";
				} else {
					failInfo = getString(cr.getCode().getStringResId());
				}
			}
			Toast.makeText(this, failInfo, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFinished() {
		showProgressDialog(getString(R.string.requesting));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setTitleText(getString(R.string.suggestion));
		setBackButton();
		contentInput = (EditText) findViewById(R.id.feedback_content);
		contentInput.setHint(getString(R.string.tip_feedback, getString(R.string.app_name)));
		contactInput = (EditText) findViewById(R.id.contact_way);
		contactInput.setHint(R.string.contact_way_hint);

	}

	public void submit(View view) {
		String content = contentInput.getText().toString().trim();

		// The error repeats the hint text, which names the app through the tip_feedback format.
		if (content.equals("")) {
			contentInput.setError(getString(R.string.tip_feedback, getString(R.string.app_name)));
		} else {
			// The contact field is optional and is sent trimmed, possibly empty.
			String contact = contactInput.getText().toString().trim();
			FeedbackRequest param = new FeedbackRequest();
			param.setSuggestion(content);
			param.setContactWay(contact);
			new SimpleRespWork(getApp(), this).execute(param);
		}
	}
}
