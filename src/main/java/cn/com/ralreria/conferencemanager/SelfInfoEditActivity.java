/*
 * Form where the logged-in user edits their own sex, phones and email. onCreate fills the form
 * from the local UserDao record. submit checks the email, builds a UserModifByUserRequest that it
 * keeps in a field, and runs it through SimpleRespWork with this activity as ResultCallback. On
 * success, onResult copies the same values from that kept request into the local user table, then
 * broadcasts a user refresh and closes the screen.
 */
package cn.com.ralreria.conferencemanager;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ralreria.conferencemanager.database.UserDao;
import cn.com.ralreria.conferencemanager.entity.User;
import cn.com.ralreria.conferencemanager.helper.EmailUtil;
import cn.com.ralreria.conferencemanager.json.req.UserModifByUserRequest;
import cn.com.ralreria.conferencemanager.json.resp.CodeResponse;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.other.ResultCallback;
import cn.com.ralreria.conferencemanager.work.ResultCode;
import cn.com.ralreria.conferencemanager.work.SimpleRespWork;

/**
 * 个人信息：当前用户修改自己的性别、电话和邮箱
 */
public class SelfInfoEditActivity extends BaseActivity implements ResultCallback {
	private RadioButton maleButton;
	private RadioButton femaleButton;
	private EditText officePhoneInput;
	private EditText mobilePhoneInput;
	private EditText emailInput;
	/**
	 * Kept after submit so onResult can copy the sent values into the local record; a second
	 * submit replaces it.
	 */
	private UserModifByUserRequest request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_info_edit);
		setTitleText("个人信息");
		setBackButton();
		maleButton = (RadioButton) findViewById(R.id.male);
		femaleButton = (RadioButton) findViewById(R.id.female);
		officePhoneInput = (EditText) findViewById(R.id.office_phone);
		mobilePhoneInput = (EditText) findViewById(R.id.mobile_phone);
		emailInput = (EditText) findViewById(R.id.email);

		UserDao dao = new UserDao(this);
		User user = dao.getUser(extractUserId(getLoginResponse()));
		// The DAO is closed right after the single read. If no record is found, the form stays
		// empty.
		dao.close();
		if (user != null) {
			((TextView) findViewById(R.id.show_name)).setText(user.getShowName());
			// Sex 1 checks male and 0 checks female; any other value leaves both buttons
			// unchecked.
			maleButton.setChecked(user.getSex() == 1);
			femaleButton.setChecked(user.getSex() == 0);
			officePhoneInput.setText(user.getOfficePhone());
			mobilePhoneInput.setText(user.getMobilePhone());
			emailInput.setText(user.getEmail());
		}
	}

	public void submit(View view) {
		String email = emailInput.getText().toString().trim();
		// The email is optional: an empty value skips the format check and is sent as empty.
		if (!email.equals("") && !EmailUtil.isEmail(email)) {
			showFieldErrorRes(emailInput, R.string.tip_right_mail);
			return;
		}
		request = new UserModifByUserRequest();
		request.setUserID(extractUserId(getLoginResponse()));
		// Sends 1 for male, 0 for female, and -1 when neither button is checked, for example when
		// the stored sex was neither 0 nor 1 and the user made no choice.
		request.setSex(maleButton.isChecked() ? 1 : (femaleButton.isChecked() ? 0 : -1));
		request.setOfficePhone(officePhoneInput.getText().toString().trim());
		request.setMobilePhone(mobilePhoneInput.getText().toString().trim());
		request.setEmail(email);
		new SimpleRespWork(getApp(), this).execute(request);
	}

	@Override
	public void onResult(boolean success, IResponse resp, String action) {
		// Dismissed before branching so the dialog closes on both success and failure.
		dismissProgressDialog();
		if (resp.isSuccess()) {
			// 同步修改本地记录
			User info = new User();
			info.setId(request.getUserID());
			info.setSex(request.getSex());
			info.setOfficePhone(request.getOfficePhone());
			info.setMobilePhone(request.getMobilePhone());
			info.setEmail(request.getEmail());
			UserDao dao = new UserDao(this);
			// Only the id, sex and contact fields are set on info, matching what the request
			// changed.
			dao.updateUserContact(info);
			dao.close();
			// Sent after the local write, so anything reacting to this action reads the new
			// values.
			sendBroadcastAction("cn.com.ralreria.conferencemanager.REFRESH.USER");
			Toast.makeText(this, R.string.opt_success, Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// Only a CodeResponse has a code to explain. For example, a known code gives the
			// failed text plus "-" plus the code's text, and any other response gives just the
			// failed text.
			String codeDesc = resp instanceof CodeResponse ? ResultCode.getDisplayText(this, ((CodeResponse) resp).getCode()) : "";
			Toast.makeText(this, getString(R.string.opt_failed) + (codeDesc.equals("") ? "" : "-" + codeDesc), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFinished() {
		// Shows the requesting dialog, which onResult dismisses.
		showProgressDialog(getString(R.string.requesting));
	}
}
