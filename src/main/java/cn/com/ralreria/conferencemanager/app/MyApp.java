/*
 * Application subclass that holds state shared across screens: one pooled HttpClient, the current
 * LoginResponse, a request sequence counter, cached room statuses and one ContactsHolder used as
 * both settings and cache. onCreate must run first. It installs the crash handler, creates
 * AppPreferences, restores serverUrl and the company type from it, and builds the HTTP client, and
 * the getters depend on all of this. applyServerConfig writes a server response into AppConfig and
 * into preferences, and loadSettings reads those values back on the next start. When no
 * LoginResponse is in memory, getLoginResponse rebuilds one from preferences and the local
 * database.
 */
package cn.com.ralreria.conferencemanager.app;

import android.os.Handler;
import android.util.Log;

import cn.com.ralreria.conferencemanager.database.CompanyDao;
import cn.com.ralreria.conferencemanager.database.DatabaseHelper;
import cn.com.ralreria.conferencemanager.database.UserDao;
import cn.com.ralreria.conferencemanager.entity.Company;
import cn.com.ralreria.conferencemanager.entity.User;
import cn.com.ralreria.conferencemanager.json.entity.RoomStatus;
import cn.com.ralreria.conferencemanager.json.resp.ADAuthUserResponse;
import cn.com.ralreria.conferencemanager.json.resp.LoginResponse;
import cn.com.ralreria.conferencemanager.other.AppPreferences;
import cn.com.ralreria.conferencemanager.other.ContactsHolder;
import cn.com.ralreria.conferencemanager.other.CrashHandler;

import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.FrontiaApplication;

import java.util.List;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class MyApp extends FrontiaApplication {
	
	private static final String TAG = MyApp.class.getSimpleName();
	public static boolean isSessionActive = false;
	public static boolean isManualLogin = false;
	
	private HttpClient httpClient;
	private LoginResponse loginResponse;
	/**
	 * Per-login counter: setLoginResponse resets it to 0, and nextSequence pre-increments it, so
	 * the first number given out after a login is 1.
	 */
	private int sequence;
	private boolean busy;
	private Handler handler;
	private boolean isVmcs;
	private List<RoomStatus> roomStatuses;
	private AppPreferences prefsManager;
	private boolean scheduleChanged;
	private boolean backgroundSync;
	private boolean companyJoined;

	public List<RoomStatus> getRoomStatusList() {
		return roomStatuses;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	public void applyServerConfig(ADAuthUserResponse response) {
		AppConfig.setServerAddress(response.getServerIp(), response.getPort(), response.getWebAppName());
		// isVmcs is true only when the company type equals PCMS_COMPANY_VAL. The flag and the new
		// URL are saved so that loadSettings can restore them on the next start.
		isVmcs = (response.getCompanyType() == ADAuthUserResponse.PCMS_COMPANY_VAL);
		prefsManager.saveServerUrlPrefix(AppConfig.serverUrl);
		prefsManager.setPcmsComp(isVmcs);
	}

	public void setLoginResponse(LoginResponse loginResponse) {
		this.loginResponse = loginResponse;
		// A new login restarts numbering, so nextSequence then returns 1, 2, 3 and so on.
		setSequence(0);
	}

	public void cacheRoomStatus(List<RoomStatus> roomStatuses) {
		this.roomStatuses = roomStatuses;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	public void setScheduleChanged(boolean scheduleChanged) {
		this.scheduleChanged = scheduleChanged;
	}

	public void setBackgroundSync(boolean backgroundSync) {
		this.backgroundSync = backgroundSync;
	}

	public void setCompanyJoined(boolean companyJoined) {
		this.companyJoined = companyJoined;
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}

	public LoginResponse getLoginResponse() {
		if (loginResponse == null) {
			// The in-memory response can be missing, for example after the process is recreated,
			// so it is rebuilt from preferences. If that also gives null, null is returned and the
			// next call tries again.
			loginResponse = loadLoginResponse();
		}
		return loginResponse;
	}
	
	public int nextSequence() {
		return ++sequence;
	}
	
	public ContactsHolder getSettings() {
		// Created on demand if still null; onCreate normally assigns one already.
		if (settings == null) {
			settings = new ContactsHolder();
		}
		return settings;
	}
	
	// 数据缓存(错误码列表)与选择项存于同一对象
	public ContactsHolder getCache() {
		// Returns the very same object as getSettings, so a change made through either one shows
		// through the other.
		return getSettings();
	}

	public Handler getHandler() {
		return handler;
	}

	public boolean isLoading() {
		return busy;
	}

	public boolean isVmcs() {
		return isVmcs;
	}

	private ContactsHolder settings = null;

	// 加载登录响应
	private LoginResponse loadLoginResponse() {
		LoginResponse response = null;
		try {
			response = prefsManager.getLoginResponse();
			if (response != null) {
				// Each DAO is closed right after its single lookup. The company and the user with
				// groups are attached so the restored response matches a fresh login. If an
				// exception occurs after the preferences read, a partly filled response is
				// returned.
				CompanyDao compDao = new CompanyDao(MyApp.this);
				Company company = compDao.findCompany(response.getCompanyID());
				compDao.close();

				response.setComp(company);
				response.setVmcsComp(prefsManager.isVmcsComp() ? 1 : 0);

				UserDao userDao = new UserDao(MyApp.this);
				User user = userDao.getUserWithGroups(response.getUserID());
				userDao.close();
				response.setUser(user);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}

	// 创建Http客户端
	private HttpClient createHttpClient() {
		// Builds an HTTP/1.1 client on a thread-safe pooled connection manager, so one instance
		// can be shared by concurrent request threads. Plain http uses port 80 and https uses port
		// 443, both with the default socket factories.
		HttpParams params = new BasicHttpParams();

		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.ISO_8859_1);
		HttpProtocolParams.setUseExpectContinue(params, true); // 是否允许Http请求的状态为"expect-continue"

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);

		// These are set after the manager is built, but on the same params object that
		// DefaultHttpClient receives, so they still apply. The read timeout is 25000 ms, which is
		// 25 seconds.
		params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);  //连接服务器超时时间设置为10秒
		params.setParameter(CoreConnectionPNames.SO_TIMEOUT, 25000);		  //通信超时时间

		return new DefaultHttpClient(cm, params);
	}

	// 关闭Http客户端
	private void shutdownHttpClient() {
		if (httpClient != null && httpClient.getConnectionManager() != null) {
			// Shutting the manager down closes every pooled connection, and the client cannot be
			// used afterwards.
			httpClient.getConnectionManager().shutdown();
		}
	}

	// 加载配置参数
	private void loadSettings() {
		// Restores the values saved by applyServerConfig, replacing the default serverUrl compiled
		// into AppConfig.
		AppConfig.setServerUrl(prefsManager.getServerUrlPrefix());
		isVmcs = prefsManager.isPcmsComp();
	}

	@Override
	public void onCreate() {
		// 设置未捕获异常处理器
		CrashHandler crashHandler = new CrashHandler(this);//首先捕获错误
		// Installed before super.onCreate, so exceptions thrown during the rest of startup also
		// reach the handler.
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		super.onCreate();
		prefsManager = new AppPreferences(this);

		// 读取需要的配置信息
		loadSettings();

		// Built only for the effects of its constructor; the reference is not kept.
		new DatabaseHelper(this);

		// 创建一个Http客户端
		httpClient = createHttpClient();

		settings = new ContactsHolder();
		// 打印日志,不影响正常的App运行
		Log.w(TAG, " alex MyApp onCreate()...");
		// 关闭推送服务的LBS功能
		PushManager.disableLbs(getApplicationContext());
	}

	@Override
	public void onTerminate() {
		super.onTerminate();

		// 关闭Http客户端
		shutdownHttpClient();

		// 销毁数据
		loginResponse = null;

		Log.e(TAG, " alex MyApp onTerminate()...");
	}

	
}
