/*
 * Common login flow for subclass screens: submit(LoginRequest) starts an ADLoginWork and blocks
 * repeat submits until onResult clears submitting. After a login, handleLoginResponse aligns the
 * clock offset and stores the response in the app and in preferences, while saveCompany,
 * loadCompany and loadUser fill the company and user of the current login response from the local
 * database. Both update dialogs set apkUrl and pass a FormActionListener whose submit() starts the
 * download.
 */
package cn.com.ralreria.conferencemanager;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.com.ralreria.conferencemanager.app.AppConfig;
import cn.com.ralreria.conferencemanager.database.CompanyDao;
import cn.com.ralreria.conferencemanager.database.UserDao;
import cn.com.ralreria.conferencemanager.entity.Company;
import cn.com.ralreria.conferencemanager.entity.User;
import cn.com.ralreria.conferencemanager.json.req.LoginRequest;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.json.resp.LoginResponse;
import cn.com.ralreria.conferencemanager.other.AppPreferences;
import cn.com.ralreria.conferencemanager.other.ResultCallback;
import cn.com.ralreria.conferencemanager.helper.DateUtil;
import cn.com.ralreria.conferencemanager.work.ADLoginWork;

public abstract class BaseLoginActivity extends SimpleBaseActivity implements FormActionListener, ResultCallback {
	/**
	 * True from submit(LoginRequest) until onResult runs; a subclass override of onResult that
	 * skips super leaves it true and blocks every later login.
	 */
	protected boolean submitting;
	protected AppPreferences loginPreferences;
	/**
	 * Download address of the newer version; it stays null until an update dialog is shown, and
	 * submit() does nothing while it is null.
	 */
	protected String apkUrl = null;

	/**
	 * 同步服务器时间<br/>
	 * 
	 * @param serverTime
	 *            服务器时间
	 */
	private void syncServerTime(String serverTime) {
		long serverTimestamp = DateUtil.parseMillis(serverTime);

		// Only a positive parse result changes the offset. Example: local 1,000,000,000 ms and
		// server 999,990,000 ms give 1,000,000,000 - 999,990,000 - 1000 = 9,000 ms.
		if (serverTimestamp > 0) {
			AppConfig.serverTimeOffset = System.currentTimeMillis() - serverTimestamp - 1000;
		}
	}

	@Override
	public void onCancel() {
		finish();
	}

	/**
	 * <b>取得企业的信息</b><br/>
	 * 
	 * @param companyId
	 */
	protected void loadCompany(long companyId) {
		CompanyDao dao = new CompanyDao(this);
		Company comp = dao.findCompany(companyId);
		dao.close();
		// Writes into the object returned by getLoginResponse(), which must not be null here.
		getLoginResponse().setComp(comp);
	}

	/**
	 * 登陆 保存账号密码
	 * 
	 * @param username
	 * @param password
	 */
	protected void saveCredentials(String username, String password) {
		AppPreferences preferences = new AppPreferences(getApp());
		User user = new User();
		user.setUsername(username);
		user.setPassword(password);
		preferences.saveUser(user);
	}

	@Override
	public void onResult(boolean result, IResponse response, String errorMsg) {
		submitting = false;
	}

	protected void loadUser(long userId) {
		UserDao dao = new UserDao(this);
		User curUser = dao.getUserWithGroups(userId);
		System.out.println(" curr user = " + curUser + "   uid = " + userId);

		dao.close();
		getLoginResponse().setUser(curUser);
	}

	/**
	 * <b>登陆成功后处理</b><br/>
	 */
	protected void handleLoginResponse(LoginResponse resp) {
		// 同步服务器时间
		syncServerTime(resp.getServerTime());
		// The clock offset is set first, then the response is kept in the app and persisted; the
		// VMCS flag becomes true only when getVmcsComp() equals 1.
		getApp().setLoginResponse(resp);

		// 登陆成功后 保存用户的登陆信息
		AppPreferences preferences = new AppPreferences(getApp());
		preferences.saveLoginResponse(resp);

		System.out.println(" 保存的 是否  VMCS 公司？ " + resp.getVmcsComp());
		// 是否 VMCS 公司
		preferences.setVmcsComp(resp.getVmcsComp() == 1);
	}

	/**
	 * 显示强制升级的提示对话框
	 * 
	 * @param downloadUrl
	 *            新版本下载地址
	 * @param description
	 */
	protected void showForceUpdateDialog(String downloadUrl, String description) {
		apkUrl = downloadUrl;

		// This activity is the listener here, so its own onCancel, which finishes the screen,
		// handles the dialog instead of onUpdateLater.
		ConfirmDialogFragment.newInstance(getString(R.string.find_new_version),
				"您当前的" + getString(R.string.app_name) + "程序版本过低，为了保证您能够继续正常使用程序，请更新至新的版本。", R.string.update_now,
				R.string.exit_app, this).show(this.getSupportFragmentManager(), "tipnewversion");
	}

	/**
	 * 保存企业信息
	 * 
	 * @param resp
	 */
	protected void saveCompany(LoginResponse resp) {
		CompanyDao dao = new CompanyDao(this);

		long compId = resp.getCompanyID();
		// A stored row is loaded first so its sync and clear times survive; name, account and type
		// are then overwritten, and the result of saveCompany is ignored.
		Company comp = dao.findCompany(compId);
		if (comp == null) {
			comp = new Company();
			comp.setId(compId);
		}

		comp.setName(resp.getCompanyName());
		comp.setCompAccount(resp.getCompanyAccount());
		comp.setCompType(resp.getVmcsComp());

		getLoginResponse().setComp(comp);

		dao.saveCompany(comp);
		dao.close();
	}

	/**
	 * 显示升级的对话框提示
	 * 
	 * @param downloadUrl
	 *            新版本下载地址
	 * @param description
	 *            新版本描述
	 */
	protected void showUpdateDialog(String downloadUrl, String description) {
		apkUrl = downloadUrl;

		ConfirmDialogFragment.newInstance(getString(R.string.find_new_version), description, R.string.update_now,
				R.string.update_later, new UpdateDialogCallback(this)).show(this.getSupportFragmentManager(), "tipnewversion");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		submitting = false;

		loginPreferences = new AppPreferences(getApp());
	}

	protected abstract void onUpdateLater();

	@Override
	public void submit() {
		if (apkUrl != null) {
			Toast.makeText(this, "正在下载新版本...", Toast.LENGTH_LONG).show();
			// The action name and the url_4_apk_download extra are what the download service
			// receives; the screen finishes once the service is started.
			Intent intent = new Intent("cn.com.ralreria.himeeting.action.APK_DOWNLOAD");
			intent.putExtra("url_4_apk_download", apkUrl);
			startService(intent);

			finish();
		}
	}

	protected void submit(LoginRequest req) {
		if (submitting)
			return;
		submitting = true;
		new ADLoginWork(getApp(), this).execute(req);
	}
}
