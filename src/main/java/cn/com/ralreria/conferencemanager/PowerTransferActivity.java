/*
 * Lets the current admin hand admin rights to another employee of the same company. initViews
 * fills a spinner from the local user table, leaving out the logged-in user. submit sends a
 * PowerTransferRequest for the selected user. On success, onResult downgrades the stored login to
 * a common user, saves it, broadcasts a schedule refresh and closes.
 */
package cn.com.ralreria.conferencemanager;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import cn.com.ralreria.conferencemanager.database.UserDao;
import cn.com.ralreria.conferencemanager.entity.User;
import cn.com.ralreria.conferencemanager.json.req.PowerTransferRequest;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.json.resp.LoginResponse;
import cn.com.ralreria.conferencemanager.other.AppPreferences;
import cn.com.ralreria.conferencemanager.other.ResultCallback;
import cn.com.ralreria.conferencemanager.other.widget.ObjectSpinnerAdapter;
import cn.com.ralreria.conferencemanager.work.SimpleRespWork;

import java.util.ArrayList;
import java.util.List;

public class PowerTransferActivity extends BaseActivity implements ResultCallback {

	private Spinner userSpinner;
	private Button submitButton;
	private List<User> users;

	/**
	 * Reads the company's users, skipping the logged-in user, into the users field and also
	 * returns the list. Any exception returns null. If no other employee is found, submit is
	 * disabled with an explanatory label, so submitButton must already be bound.
	 */
	private List<User> loadUsers() {
		users = new ArrayList<User>();
		UserDao userDB = new UserDao(this);
		try {
			LoginResponse login = this.getLoginResponse();

			Cursor cur = userDB.queryUsersInCompany(login.getCompanyID());
			if (cur != null) {
				cur.moveToFirst();
				while (!cur.isAfterLast()) {
					User user = new User();
					long uid = cur.getLong(cur.getColumnIndex("_id"));
					// The cursor is advanced before continue; without that step the loop would
					// revisit the same row forever.
					if (login.getUserID() == uid) {
						cur.moveToNext();
						continue;
					}
					user.setId(uid);
					user.setShowName(cur.getString(cur.getColumnIndex("show_name")));

					users.add(user);
					cur.moveToNext();

				}

			}
			cur.close();

		} catch (Exception e) {
			return null;
		} finally {
			userDB.close();
		}

		if (users.isEmpty()) {
			this.submitButton.setEnabled(false);
			this.submitButton.setText("无法移交(无其他员工)");
		}

		return users;
	}

	@Override
	public void onResult(boolean flag, IResponse resp, String workTag) {
		this.dismissProgressDialog();

		Toast.makeText(this, this.getString(resp.isSuccess() ? R.string.opt_success : R.string.opt_failed),
				Toast.LENGTH_SHORT).show();

		// Downgrades the cached login so admin-only behavior stops, and persists it. The broadcast
		// asks listeners of the schedule refresh action to reload.
		if (resp.isSuccess()) {
			LoginResponse sp = this.getLoginResponse();
			sp.setUserType(LoginResponse.COMM_USER_VAL);
			AppPreferences appPreferences = new AppPreferences(this);
			appPreferences.saveLoginResponse(sp);
			this.sendBroadcastAction("cn.com.ralreria.conferencemanager.REFRESH.SCHE");
			this.finish();
		}
	}

	@Override
	public void onFinished() {
		this.showProgressDialog("正在发送个请求...");

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_power_transfer);
		this.initViews();
	}

	public void initViews() {
		this.setTitleText(this.getString(R.string.change_admin));
		this.setBackButton();
		this.userSpinner = (Spinner) this.findViewById(R.id.userlist);
		this.submitButton = (Button) this.findViewById(R.id.submit);
		List<User> users = this.loadUsers();

		ObjectSpinnerAdapter typeAdapter = new ObjectSpinnerAdapter(this, users);
		this.userSpinner.setAdapter(typeAdapter);

	}

	/**
	 * Guards on the users field, then sends the spinner selection cast to User, because the
	 * adapter holds that same list.
	 */
	public void submit(View v) {
		if (this.users == null || this.users.isEmpty())
			Toast.makeText(this, "请选择新的管理员", Toast.LENGTH_SHORT).show();
		else {
			User target = (User) this.userSpinner.getSelectedItem();

			PowerTransferRequest request = new PowerTransferRequest();
			request.setTargetUserID(target.getId());
			SimpleRespWork work = new SimpleRespWork(this.getApp(), this);
			work.execute(request);
		}

	}
}
