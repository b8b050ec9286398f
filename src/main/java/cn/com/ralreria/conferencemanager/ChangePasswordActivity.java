/*
 * Collects the old password and a new password typed twice, checks them locally, and sends a
 * ModifyPWRequest through SimpleRespWork with this activity as the callback. validateInput builds
 * modifyRequest only when every check passes. onResult later reads the new password back from that
 * same field and saves it with the stored login username before closing the screen. A failed
 * response instead shows the failure text plus the description of the server's result code.
 */
package cn.com.ralreria.conferencemanager;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.ralreria.conferencemanager.entity.User;
import cn.com.ralreria.conferencemanager.json.req.LoginRequest;
import cn.com.ralreria.conferencemanager.json.req.ModifyPWRequest;
import cn.com.ralreria.conferencemanager.json.resp.CodeResponse;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.other.AppPreferences;
import cn.com.ralreria.conferencemanager.other.ResultCallback;
import cn.com.ralreria.conferencemanager.work.ResultCode;
import cn.com.ralreria.conferencemanager.work.SimpleRespWork;

public class ChangePasswordActivity extends BaseActivity implements ResultCallback {
	private ModifyPWRequest modifyRequest;
	
	private EditText oldPwEdit;
	private EditText newPwEdit;
	private EditText confirmPwEdit;

	/**
	 * Checks the fields in a fixed order and reports only the first problem: empty old password,
	 * empty new password, new password under six characters, empty confirmation, then mismatch.
	 * Values are trimmed first, so " abc123 " counts as six characters. Returns true only after
	 * modifyRequest has been rebuilt from the trimmed values.
	 */
	private boolean validateInput() {
		boolean ret = false;
		String oldPw = oldPwEdit.getText().toString().trim();
		String newPw = newPwEdit.getText().toString().trim();
		String confirmPw = confirmPwEdit.getText().toString().trim();

		if (oldPw.equals("")) {
			oldPwEdit.setError(getString(R.string.old_pw));
		} else if (newPw.equals("")) {
			newPwEdit.setError(getString(R.string.new_pw));
		}
		else if (newPw.length() < 6){
			showFieldErrorRes(newPwEdit, R.string.tip_password_short);
		}
		else if (confirmPw.equals("")) {
			confirmPwEdit.setError(getString(R.string.new_pw2));
		} else if (!newPw.equals(confirmPw)) {
			Toast.makeText(this, R.string.tip_2_dif_pw, Toast.LENGTH_SHORT)
					.show();
		} else {
			modifyRequest = new ModifyPWRequest();
			modifyRequest.setOldPw(oldPw);
			modifyRequest.setNewPw(newPw);
			
			ret = true;
		}

		return ret;
	}

	@Override
	public void onResult(boolean success, IResponse resp, String errorMsg) {
		dismissProgressDialog();
		if (resp.isSuccess()) { // 操作成功
			Toast.makeText(this, R.string.opt_success, Toast.LENGTH_SHORT)
					.show();
			
			// Rewrites the stored user with the username from the saved login request and the new
			// password, so the saved credentials match the changed password.
			AppPreferences appPref = new AppPreferences(this);
			LoginRequest lq=appPref.getLoginRequest();
			User user = new User();
			user.setUsername(lq.getUsername());
			user.setPassword(modifyRequest.getNewPw());
			appPref.saveUser(user);
			
			// 修改成功
			finish();
		} else {// 操作失败
			String displayResult = getString(R.string.opt_failed);
			// The failure branch casts the response to CodeResponse to get its ResultCode; if
			// getDisplayText returns an empty string the toast shows the failure text alone,
			// otherwise it shows the failure text, a dash and the description.
			ResultCode respDesc = ((CodeResponse) resp).getCode();
			String codeDesc = ResultCode.getDisplayText(this, respDesc);
			displayResult += codeDesc.equals("") ? "" : ("-" + codeDesc);
			Toast.makeText(this, displayResult,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFinished() {
		// Shows the "requesting" progress dialog; onResult dismisses it.
		showProgressDialog(getString(R.string.requesting));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pw);
		setBackButton();
		setTitleText(getString(R.string.change_pw));

		oldPwEdit = (EditText) findViewById(R.id.old_pw);
		newPwEdit = (EditText) findViewById(R.id.new_pw);
		confirmPwEdit = (EditText) findViewById(R.id.new_pw2);
	}

	/**
	 * Nothing is sent when validation fails, because the error is already shown on the field or as
	 * a toast.
	 */
	public void submit(View view) {
		if (validateInput()) {
			new SimpleRespWork(getApp(), this).execute(modifyRequest);
		}
	}

}
