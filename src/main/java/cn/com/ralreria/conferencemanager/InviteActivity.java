/*
 * Sends email invitations, to workmates or to friends depending on a boolean intent extra read
 * once in onCreate. submit rejects empty input, rejects the text if EmailUtil reports an invalid
 * address, and otherwise builds the matching InviteRequest and sends it. Workmate invites go
 * through NetWork with CommWithErrInfoResponse, so a failure can carry error details shown in an
 * alert dialog. Friend invites use SimpleRespWork, and their failures end in a toast that includes
 * the result code text when the response is a CodeResponse.
 */
package cn.com.ralreria.conferencemanager;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.ralreria.conferencemanager.helper.EmailUtil;
import cn.com.ralreria.conferencemanager.json.req.InviteFriendRequest;
import cn.com.ralreria.conferencemanager.json.req.InviteRequest;
import cn.com.ralreria.conferencemanager.json.req.InviteWorkmateRequest;
import cn.com.ralreria.conferencemanager.json.resp.CodeResponse;
import cn.com.ralreria.conferencemanager.json.resp.CommWithErrInfoResponse;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.other.ResultCallback;
import cn.com.ralreria.conferencemanager.work.NetWork;
import cn.com.ralreria.conferencemanager.work.SimpleRespWork;

public class InviteActivity extends BaseActivity implements ResultCallback {

	private EditText mailsInput;
	/**
	 * Kept so that a dialog still shown from an earlier failure is dismissed before the next one
	 * opens.
	 */
	AlertDialogFragment alertDialog;
	private boolean workmateMode = false;// 默认是邀请好友

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite);
		this.workmateMode = this.getIntent().getBooleanExtra("INVITE_WORKMATE_MODEL", false);// 参数不存在，返回false
		this.mailsInput = (EditText) this.findViewById(R.id.mails);
		setTitleText(this.getString(this.workmateMode ? R.string.invite_workmate : R.string.invite_friend));
		this.setBackButton();
		this.mailsInput.setHint(this.workmateMode ? R.string.hint_invite_workmate : R.string.hint_invite_friend);
	}

	public void submit(View view) {
		String mails = this.mailsInput.getText().toString().trim();
		if (mails.equals("")) {
			this.mailsInput.setError(this.getString(this.workmateMode ? R.string.hint_invite_workmate : R.string.hint_invite_friend));
			return;
		} else {
			String check = EmailUtil.findInvalidEmail(mails);
			if (check != null) {
				// findInvalidEmail returns an offending address, shown in the toast, or null when
				// all pass; in the first case no request is sent.
				Toast.makeText(this, this.getString(R.string.has_err_mail) + "(" + check + ")", Toast.LENGTH_LONG).show();
			} else {
				mails = mails.replaceAll("，", ",");
				InviteRequest request;
				if (this.workmateMode) {
					request = new InviteWorkmateRequest();
					request.setEmails(mails);
				} else {
					request = new InviteFriendRequest();
					request.setEmails(mails);
				}
				(this.workmateMode ? new NetWork(this.getApp(),
						CommWithErrInfoResponse.class, this) : new SimpleRespWork(
						this.getApp(), this)).execute(request);
			}
		}
	}


	@Override
	public void onResult(boolean success, IResponse repsonse, String msg) {
		this.dismissProgressDialog();
		// Success finishes the screen; the check uses the response rather than the success flag.
		if (repsonse.isSuccess()) {
			Toast.makeText(this, this.getString(R.string.opt_success), Toast.LENGTH_SHORT).show();
			this.finish();
		} else if (repsonse instanceof CommWithErrInfoResponse) {
			String info = ((CommWithErrInfoResponse) repsonse).getErrInfo();
			if (this.alertDialog != null && this.alertDialog.isAdded()) {
				this.alertDialog.dismiss();
			}
			this.alertDialog = AlertDialogFragment.newInstance(this.getString(R.string.opt_failed), info);
			this.alertDialog.show(this.getSupportFragmentManager(), "alert dialog");
		} else {
			String codeText = "";
			if (repsonse instanceof CodeResponse) {
				codeText += "," + this.getString(((CodeResponse) repsonse).getCode().getStringResId());
			}
			Toast.makeText(this, this.getString(R.string.opt_failed) + codeText,Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onFinished() {
		this.showProgressDialog("正在提交请求...");
	}
}
