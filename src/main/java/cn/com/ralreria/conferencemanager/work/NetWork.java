/*
 * Sends a BaseRequest to the server and turns the reply into a response object, as the background
 * steps driven by WorkTask. doNetwork posts the JSON and returns the raw string or a CodeResponse.
 * parseResponse reads the result code and, on TOKEN_ERR, calls refreshToken to log in again with
 * the saved login request and resend. processResponse parses the string into the class given to
 * the constructor, and onPostExecute hands any IResponse to the listener with the url suffix;
 * fixingToken switches code parsing and blocks a nested refresh.
 */
package cn.com.ralreria.conferencemanager.work;

import cn.com.ralreria.conferencemanager.app.AppConfig;
import cn.com.ralreria.conferencemanager.app.MyApp;
import cn.com.ralreria.conferencemanager.database.CompanyDao;
import cn.com.ralreria.conferencemanager.database.UserDao;
import cn.com.ralreria.conferencemanager.entity.Company;
import cn.com.ralreria.conferencemanager.entity.User;
import cn.com.ralreria.conferencemanager.helper.CommonUtil;
import cn.com.ralreria.conferencemanager.json.req.BaseRequest;
import cn.com.ralreria.conferencemanager.json.req.CommRequest;
import cn.com.ralreria.conferencemanager.json.resp.CodeResponse;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.json.resp.LoginResponse;
import cn.com.ralreria.conferencemanager.json.resp.ResponseGetter;
import cn.com.ralreria.conferencemanager.other.AppPreferences;
import cn.com.ralreria.conferencemanager.other.ResultCallback;

import org.json.JSONObject;

public class NetWork extends BaseWorker
{

	protected String urlSuffix;
	protected BaseRequest request;

	public NetWork(MyApp app, Class classType, ResultCallback listener)
	{
		super(app);
		this.app = app;
		this.clazz = classType;
		this.listener = listener;
		this.fixingToken = false;
	}

	protected MyApp app;

	private Class clazz;
	protected ResultCallback listener;

	protected boolean fixingToken;

	/**
	 * Strings are read as a bare integer code for SimpleRespWork outside a refresh, and as JSON
	 * otherwise; any other type yields null.
	 */
	protected CodeResponse toCodeResponse(Object obj)
	{
		CodeResponse codeResp = null;
		if (obj instanceof CodeResponse)
			codeResp = (CodeResponse) obj;
		else if (obj instanceof String)
		{
			if (!fixingToken && this instanceof SimpleRespWork)
				codeResp = parseIntCode(obj.toString());
			else
				codeResp = parseJsonCode(obj.toString());
		}
		return codeResp;
	}

	/**
	 * token失效时用已保存的登录请求重新登录，成功后重发之前的请求。<br>
	 * 用户不存在时返回 {@link ResultCode#DELECTED_USER}，其他失败返回 {@link ResultCode#UNKNOW}。
	 */
	private Object refreshToken()
	{
		Object result;
		try
		{
			fixingToken = true; // 开始修复登录
			System.out.println(" 设置 修复token标记 ... ");
			// Saved first because doNetwork overwrites request with the login request; without
			// this the resend would repeat the login.
			BaseRequest r = request;
			Object resp = doNetwork(new AppPreferences(app).getLoginRequest());
			CodeResponse codeResp = toCodeResponse(resp);
			if (codeResp.isSuccess())
			{
				LoginResponse loginResp = (LoginResponse) new ResponseGetter().parser(resp, LoginResponse.class);
				app.setLoginResponse(loginResp);
				// 加载映射关系的实体
				loadCompany(loginResp.getCompanyID());
				loadUser(loginResp.getUserID());
				fixingToken = false; // 关闭修复token标记
				System.out.println(" 关闭 修复token标记 ... ");
				// The resend runs with fixingToken false, so its string reply is later parsed with
				// the worker's normal code parser.
				result = doNetwork(r);
			}
			else // [登录失败]
			{
				ResultCode code = codeResp.getCode();
				// NO_USER during a refresh becomes DELECTED_USER; any other failed code is thrown
				// and ends as UNKNOW.
				if (code == ResultCode.NO_USER)
				{
					result = new CodeResponse(ResultCode.DELECTED_USER);
				}
				else
				{
					throw new RuntimeException(" fix login failed " + code.getCode());
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			result = new CodeResponse(ResultCode.UNKNOW);
		}
		fixingToken = false; // a failed refresh ends here too, so a later TOKEN_ERR is refreshed again
		return result;
	}

	protected CodeResponse parseJsonCode(String body)
	{
		int code;
		CodeResponse result;
		try
		{
			JSONObject j = new JSONObject(body);
			// A missing result field or invalid JSON throws, which gives PARSER_EXCE.
			code = j.getInt("result");
			result = new CodeResponse(code);
		}
		catch (Exception e)
		{
			result = new CodeResponse(ResultCode.PARSER_EXCE);
		}
		return result;
	}

	protected void onPreExecute()
	{
		if (this.listener != null)
			listener.onFinished();
	}

	protected void loadCompany(long companyId)
	{
		CompanyDao dao = new CompanyDao(app);
		Company comp = dao.findCompany(companyId);
		dao.close();
		app.getLoginResponse().setComp(comp);
	}

	protected void onPostExecute(boolean isCancelled, Object result)
	{
		if (listener != null)
		{
			IResponse resp = null;
			if (result instanceof IResponse)
			{
				resp = (IResponse) result;
			}
			listener.onResult(isCancelled, resp, urlSuffix);
		}
	}

	protected CodeResponse parseIntCode(String responseStr)
	{
		// A body that is not a plain integer throws NumberFormatException to the caller.
		return new CodeResponse(Integer.valueOf(responseStr));
	}

	@Override
	protected Object doNetwork(Object request)
	{
		Object result;
		this.request = (BaseRequest) request;
		boolean isNet = CommonUtil.isNetworkAvailable(app);
		if (isNet)
		{
			AdServerConnector conn = new AdServerConnector(this.request.getSpecifiedUrlPreFix());
			try
			{
				// [身份验证]
				if (this.request instanceof CommRequest)
				{
					LoginResponse loginResp = app.getLoginResponse();
					// A CommRequest without a stored token is not sent; the TOKEN_ERR returned
					// here makes parseResponse log in again first.
					if (loginResp != null && loginResp.getToken() != null)
					{
						CommRequest info = (CommRequest) this.request;
						// 绑定Token
						info.setToken(loginResp.getToken());
						// Each send gets a fresh message ID, including the resend after a refresh.
						info.setMsgID(app.nextSequence());
					}
					else
					{
						return new CodeResponse(ResultCode.TOKEN_ERR);
					}
				}
				// [发送网络请求]
				this.urlSuffix = this.request.getUrlSuffix();
				String reqStr = this.request.getReqAsJson().toString();
				if (AppConfig.loggingEnabled)
				{
					System.out.println("客户端请求命令：" + reqStr);
				}
				String respStr = conn.post(app.getHttpClient(), this.request.getUrlSuffix(), reqStr);
				result = respStr;
				if (AppConfig.loggingEnabled)
				{
					System.out.println(" 服务器返回结果：" + respStr);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Wrapped unchecked; WorkTask reports it as HTTP_EXCE, and inside refreshToken the
				// catch turns it into UNKNOW.
				throw new RuntimeException("conn exception = " + e.toString());
			}
		}
		else
		{
			result = new CodeResponse(ResultCode.NO_NET);
		}
		return result;
	}

	protected void loadUser(long userId)
	{
		UserDao dao = new UserDao(app);
		User u = dao.getUserWithGroups(userId);
		dao.close();
		app.getLoginResponse().setUser(u);
	}

	@Override
	protected Object parseResponse(Object response)
	{
		 System.out.println(" initialParser " + response.toString());

		CodeResponse codeResp = toCodeResponse(response);

		Object result;
		if (!codeResp.isSuccess())
		{
			// The fixingToken check stops a refresh from starting inside another refresh.
			if (!fixingToken && codeResp.getCode() == ResultCode.TOKEN_ERR)
			{
				Object resp = refreshToken();
				// 修复token, 这种情况需要重发修复之前的请求，否则直接返回失败信息
				CodeResponse respCode = toCodeResponse(resp);
				// After a successful resend, the raw reply goes on to processResponse for full
				// parsing; SimpleRespWork and any failure get only the code.
				if (respCode.isSuccess() && !(this instanceof SimpleRespWork))
					result = resp;
				else
					result = respCode;
			}
			else
			{
				return codeResp;
			}
		}
		else
		{
			if (this instanceof SimpleRespWork)
			{
				System.out.println(" 简单任务，返回预解析结果");
				result = codeResp;
			}
			else
			{
				System.out.println(" unknow Work obj - " + getClass().getName());
				// Successful replies for other workers stay raw, so processResponse can parse them
				// into clazz.
				result = response;
			}
		}

		return result;
	}

	@Override
	protected Object processResponse(Object response)
	{
		 System.out.println(" --- parserResponse ---");
		if (AppConfig.loggingEnabled)
		{
			System.out.println("1、 服务器返回结果：" + response.toString());
		}
		// CodeResponse results, such as NO_NET or a failed code, pass through unparsed.
		if (response instanceof IResponse)
			return response;
		Object result = new ResponseGetter().parser(response, clazz);
		if (AppConfig.loggingEnabled)
		{
			System.out.println("3、 返回解析结果：" + result);
		}
		return result;
	}

}
