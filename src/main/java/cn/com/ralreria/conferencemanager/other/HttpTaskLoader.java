/*
 * Sends one BaseRequest over HTTP on the loader's background thread and turns the reply into an
 * IResponse. executeRequest checks the network, optionally sleeps delayMillis, then sendRequest
 * fills the token and message ID of any CommRequest from MyApp's login session and posts the JSON
 * through AdServerConnector. checkResponse reads the "result" code; on TOKEN_ERR it logs in once
 * more with the credentials saved in AppPreferences, refreshes session, company and user in MyApp,
 * and resends the original request, with fixingToken keeping that repair from starting again while
 * it runs. parseResponse maps raw replies to responseClass via ResponseGetter, and each failure
 * along the way becomes a CodeResponse holding a ResultCode.
 */
package cn.com.ralreria.conferencemanager.other;

import android.support.v4.content.AsyncTaskLoader;

import cn.com.ralreria.conferencemanager.app.AppConfig;
import cn.com.ralreria.conferencemanager.app.MyApp;
import cn.com.ralreria.conferencemanager.database.CompanyDao;
import cn.com.ralreria.conferencemanager.database.UserDao;
import cn.com.ralreria.conferencemanager.entity.Company;
import cn.com.ralreria.conferencemanager.entity.User;
import cn.com.ralreria.conferencemanager.helper.CommonUtil;
import cn.com.ralreria.conferencemanager.json.req.BaseRequest;
import cn.com.ralreria.conferencemanager.json.req.CommRequest;
import cn.com.ralreria.conferencemanager.json.req.LoginRequest;
import cn.com.ralreria.conferencemanager.json.resp.CodeResponse;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.json.resp.LoginResponse;
import cn.com.ralreria.conferencemanager.json.resp.ResponseGetter;
import cn.com.ralreria.conferencemanager.work.AdServerConnector;
import cn.com.ralreria.conferencemanager.work.ResultCode;
import cn.com.ralreria.conferencemanager.work.SimpleRespWork;

import org.json.JSONObject;

/**
 * 进行http任务加载器
 */
public class HttpTaskLoader extends AsyncTaskLoader {
	private static final String TAG = HttpTaskLoader.class.getSimpleName();

	/**
	 * Replaced by setRequest; retryAfterTokenFix resends this field, not the login request, after
	 * logging in again.
	 */
	private BaseRequest request;
	/**
	 * Class handed to ResponseGetter.parser for raw replies that pass the check.
	 */
	@SuppressWarnings("rawtypes")
	private Class responseClass;

	private MyApp app;
	/**
	 * true only while retryAfterTokenFix runs and reset in its finally block; checkResponse skips
	 * token repair while it is set.
	 */
	protected boolean fixingToken;
	/**
	 * 0 from the three-argument constructor; a positive value makes executeRequest sleep that many
	 * milliseconds before sending.
	 */
	private long delayMillis;

	@SuppressWarnings("rawtypes")
	public HttpTaskLoader(MyApp app, BaseRequest request, Class clas) {
		this(app, request, clas, 0L);
	}

	@SuppressWarnings("rawtypes")
	public HttpTaskLoader(MyApp app, BaseRequest request, Class clas, long delayMillis) {
		super(app);
		this.app = app;
		this.request = request;
		responseClass = clas;
		fixingToken = false;
		this.delayMillis = delayMillis;
	}

	/**
	 * Reads only the integer "result" member; text that is not JSON or lacks that member yields
	 * PARSER_EXCE. Example: {"result":5} gives new CodeResponse(5).
	 */
	private CodeResponse parseCodeResponse(String result) {
		try {
			JSONObject object = new JSONObject(result);
			int code = object.getInt("result");
			return new CodeResponse(code);
		} catch (Exception e) {
		}
		return new CodeResponse(ResultCode.PARSER_EXCE);
	}

	/**
	 * Returns a CodeResponse for local failures or whatever connection.post returns for the raw
	 * reply.
	 */
	private Object sendRequest(BaseRequest request) {
		AdServerConnector connection = new AdServerConnector();
		Object retVal = null;
		try {
			// 先填充请求所需的字段
			if (request instanceof CommRequest) {
				CommRequest comReq = (CommRequest) request;
				LoginResponse loginResponse = app.getLoginResponse();
				// Without a token nothing is posted and TOKEN_ERR is returned, which sends
				// checkResponse into the re-login path.
				if (loginResponse != null && loginResponse.getToken() != null) {
					comReq.setToken(app.getLoginResponse().getToken());
					// A fresh sequence number is taken on every send, so a request resent after
					// re-login carries both the new token and a new message ID.
					comReq.setMsgID(app.nextSequence());
				} else {
					// 如果还没有token
					return new CodeResponse(ResultCode.TOKEN_ERR);
				}
			}

			String strToPost = request.getReqAsJson().toString();
			// 登录请求含有密码，登录返回含有token，不输出到日志
			if (AppConfig.loggingEnabled && !(request instanceof LoginRequest)) {
				System.out.println(this.TAG + " 客户端请求命令：" + strToPost);
			}

			retVal = connection.post(app.getHttpClient(), request.getUrlSuffix(), strToPost);
			if (AppConfig.loggingEnabled && !(request instanceof LoginRequest)) {
				System.out.println(this.TAG + " 服务器端返回：" + retVal);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return new CodeResponse(ResultCode.HTTP_EXCE);
		}
		return retVal;
	}

	/**
	 * A CodeResponse passes through, a String is parsed, and any other object, including null,
	 * gives null.
	 */
	private CodeResponse toCodeResponse(Object obj) {
		CodeResponse response = null;
		if (obj instanceof CodeResponse) {
			response = (CodeResponse) obj;
		} else if (obj instanceof String) {
			response = parseCodeResponse(obj.toString());
		}
		return response;
	}

	/**
	 * With no saved credentials getLoginRequest returns null, sendRequest then fails with
	 * HTTP_EXCE, the success check below throws, and the method ends with UNKNOW.
	 */
	private Object retryAfterTokenFix() {
		System.out.println(" wormdebug fixTokenAndRetry in HttpTaskLoader ... ");
		try {
			fixingToken = true;
			AppPreferences appC = new AppPreferences(app);
			LoginRequest request = appC.getLoginRequest();
			// 执行登录请求
			Object loginObj = this.sendRequest(request);
			CodeResponse response = this.toCodeResponse(loginObj);
			// A failed login is thrown so the catch turns it into UNKNOW instead of passing the
			// login code on.
			if (!response.isSuccess()) {
				throw new RuntimeException(" wormdebug fix login failed " + response.getCode().getCode());
			}
			ResponseGetter getter = new ResponseGetter();
			// The parsed login response must be installed in MyApp before updateCompany and
			// updateUser, which write into app.getLoginResponse(), and before the resend, which
			// reads its token.
			LoginResponse resp = (LoginResponse) getter.parser(loginObj, LoginResponse.class);
			// 填充登录信息
			this.app.setLoginResponse(resp);
			// 从本地数据库读取公司和用户信息
			this.updateCompany(resp.getCompanyID());
			this.updateUser(resp.getUserID());

			// The local variable named request shadows the field, so this.request is written out
			// to resend the loader's own request.
			return this.sendRequest(this.request);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			this.fixingToken = false;
		}

		// Reached after any exception in the repair.
		return new CodeResponse(ResultCode.UNKNOW);
	}

	// ~ methods override
	@Override
	protected void onForceLoad() {
		super.onForceLoad();
	}

	/**
	 * Reads the company from the local database rather than the server and attaches it to the
	 * current session, so setLoginResponse must have run first.
	 */
	protected void updateCompany(long companyId) {
		CompanyDao companyDao = new CompanyDao(this.app);
		Company company = companyDao.findCompany(companyId);
		companyDao.close();
		this.app.getLoginResponse().setComp(company);
	}

	public void setRequest(BaseRequest request) {
		this.request = request;
	}

	protected void updateUser(long userId) {
		UserDao userDao = new UserDao(this.app);
		User user = userDao.getUserWithGroups(userId);
		userDao.close();
		this.app.getLoginResponse().setUser(user);
	}

	// ~ methods implement
	@Override
	public Object loadInBackground() {
		return executeRequest();
	}

	/**
	 * Objects that already implement IResponse, such as the CodeResponse values built earlier,
	 * pass through unparsed; only raw replies go to ResponseGetter.
	 */
	protected Object parseResponse(Object responseObj) {
		if (responseObj instanceof IResponse) {
			return responseObj;
		}
		Object finalResponse = new ResponseGetter().parser(responseObj, responseClass);
		if (AppConfig.loggingEnabled) {
			System.out.println("3、 返回解析结果：" + finalResponse);
		}
		return finalResponse;
	}

	/**
	 * Failed codes other than a repairable TOKEN_ERR come back as the CodeResponse itself. On
	 * success the raw reply is returned for parsing, except when this loader's runtime class has
	 * the same simple name as SimpleRespWork, which gets the CodeResponse instead.
	 */
	protected Object checkResponse(Object responseObj) {
		// If responseObj is neither a CodeResponse nor a String, response is null and the next
		// line throws; executeRequest catches that and parses the unchecked object.
		CodeResponse response = this.toCodeResponse(responseObj);
		// 如果返回token异常，则尝试一次token重新获取
		if (!response.isSuccess()) {
			// 如果是token错误，且没有在修复token过程中，则尝试重新获取token
			if (!this.fixingToken && response.getCode() == ResultCode.TOKEN_ERR) {
				System.out.println(" wormdebug do token fix ... ");
				responseObj = retryAfterTokenFix();
				response = this.toCodeResponse(responseObj);
				// After repair a success returns the resent request's raw reply for parsing, while
				// a failure returns its CodeResponse.
				if (response.isSuccess()) {
					return responseObj;
				}
				else{
					return response;
				}
			}
			// 其余异常情况直接返回异常
			return response;
		} else if (this.getClass().getSimpleName().equals(SimpleRespWork.class.getSimpleName())) {
			// 如果是简单的任务类型，则直接返回错误码对象
			return response;
		}
		// 如果没有异常，则返回真实返回值
		return responseObj;
	}

	/**
	 * A loader built with a null request does nothing when started.
	 */
	@Override
	protected void onStartLoading() {
		super.onStartLoading();

		// 如果配置了请求，则请求
		if (this.request != null) {
			this.forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		// onReset calls this after super.onReset(), so a reset also cancels a load in progress.
		cancelLoad();
	}

	@Override
	protected void onReset() {
		super.onReset();
		onStopLoading();
	}

	// ~ other methods
	public IResponse executeRequest() {
		// Steps run in a fixed order: network check, optional delay, send, code check, parse.
		System.out.println(" starting http task loader ....... ");
		// ~ 检测网络
		if (!CommonUtil.isNetworkAvailable(app)) {
			// No request is sent without a network; the caller gets NO_NET.
			return new CodeResponse(ResultCode.NO_NET);
		}

		Object responseObj;
		try {
			// The sleep happens on the loader thread; an interruption ends in the catch below as
			// HTTP_EXCE.
			if (this.delayMillis > 0) {
				Thread.sleep(this.delayMillis);
			}
			responseObj = sendRequest(this.request);
		} catch (Exception ex) {
			return new CodeResponse(ResultCode.HTTP_EXCE);
		}

		// 检查返回结果
		try {
			// Exceptions from the check are swallowed, so parsing continues with the object as it
			// was before the check.
			responseObj = this.checkResponse(responseObj);
		} catch (Exception ex) {
		}

		// 解析返回结果
		IResponse finalResponse = null;
		try {
			// A parse failure or a result that is not an IResponse becomes PARSER_EXCE.
			finalResponse = (IResponse) this.parseResponse(responseObj);
		} catch (Exception exc) {
			return new CodeResponse(ResultCode.PARSER_EXCE);
		}

		return finalResponse;
	}

	public BaseRequest getRequest() {
		return request;
	}
}
