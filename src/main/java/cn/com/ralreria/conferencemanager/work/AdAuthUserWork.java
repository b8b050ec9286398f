/*
 * Checks the network, asks the AD server to authenticate, applies the returned server
 * configuration to the app, and only then hands control to the base NetWork request. Each failure
 * stops the chain: no network or a non-success code comes back as a CodeResponse, a bad reply as
 * PARSER_EXCE, and a connection failure as a RuntimeException.
 */
package cn.com.ralreria.conferencemanager.work;

import cn.com.ralreria.conferencemanager.app.AppConfig;
import cn.com.ralreria.conferencemanager.app.MyApp;
import cn.com.ralreria.conferencemanager.helper.CommonUtil;
import cn.com.ralreria.conferencemanager.json.req.ADAuthUserRequest;
import cn.com.ralreria.conferencemanager.json.resp.ADAuthUserResponse;
import cn.com.ralreria.conferencemanager.json.resp.CodeResponse;
import cn.com.ralreria.conferencemanager.json.resp.RegiNewResponse;
import cn.com.ralreria.conferencemanager.json.resp.ResponseGetter;
import cn.com.ralreria.conferencemanager.other.ResultCallback;

public class AdAuthUserWork extends NetWork
{
	public AdAuthUserWork(MyApp app, ResultCallback callback)
	{
		super(app, RegiNewResponse.class, callback);
	}

	@Override
	protected Object doNetwork(Object arg)
	{
		if (!CommonUtil.isNetworkAvailable(app))
		{
			// Returns a result instead of throwing, so the caller gets NO_NET and no request is
			// sent.
			return new CodeResponse(ResultCode.NO_NET);
		}

		ADAuthUserRequest req = new ADAuthUserRequest();
		req.setUsername("");
		// If the request gives a null prefix, the connector falls back to AppConfig.serverUrl.
		AdServerConnector conn = new AdServerConnector(req.getSpecifiedUrlPreFix());

		String resp;
		try
		{
			String reqStr = req.getReqAsJson().toString();
			if (AppConfig.loggingEnabled)
			{
				System.out.println("客户端请求AD服务器的命令：" + reqStr);
			}
			resp = conn.post(app.getHttpClient(), req.getUrlSuffix(), reqStr);
			if (AppConfig.loggingEnabled)
			{
				System.out.println(" AD服务器返回结果：" + resp);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Connection failures are not turned into a CodeResponse; they reach the caller as
			// unchecked exceptions.
			throw new RuntimeException("conn AD Server exception = " + e.toString());
		}

		CodeResponse cr = parseJsonCode(resp);
		if (cr.isSuccess())
		{
			Object o = new ResponseGetter().parser(resp, ADAuthUserResponse.class);
			try
			{
				// A response of the wrong type makes handleAuthResponse throw, which becomes
				// PARSER_EXCE here.
				handleAuthResponse(o);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return new CodeResponse(ResultCode.PARSER_EXCE);
			}

			// Reached only after applyServerConfig has run; the original arg goes to the base
			// request unchanged.
			return super.doNetwork(arg);
		}

		return cr;
	}

	private void handleAuthResponse(Object o)
	{
		if (o instanceof ADAuthUserResponse)
		{
			ADAuthUserResponse authResp = (ADAuthUserResponse) o;
			app.applyServerConfig(authResp);
		} else
		{
			throw new RuntimeException(" ADAuthUserResponse Parser Failed.");
		}
	}
}
