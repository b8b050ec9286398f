/*
 * Logs in in two steps. It first posts the username to the AD server, and only when that reply's
 * code is a success and the company check passes does it send the real login request through the
 * inherited NetWork path. A failing AD step returns a CodeResponse, which the later parse steps
 * pass through unchanged unless its code is TOKEN_ERR. A successful login reply is parsed into
 * LoginResponse.
 */
package cn.com.ralreria.conferencemanager.work;

import cn.com.ralreria.conferencemanager.app.AppConfig;
import cn.com.ralreria.conferencemanager.app.MyApp;
import cn.com.ralreria.conferencemanager.helper.CommonUtil;
import cn.com.ralreria.conferencemanager.json.req.ADAuthUserRequest;
import cn.com.ralreria.conferencemanager.json.req.LoginRequest;
import cn.com.ralreria.conferencemanager.json.resp.ADAuthUserResponse;
import cn.com.ralreria.conferencemanager.json.resp.CodeResponse;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.json.resp.LoginResponse;
import cn.com.ralreria.conferencemanager.json.resp.ResponseGetter;
import cn.com.ralreria.conferencemanager.other.ResultCallback;
import cn.com.ralreria.conferencemanager.other.UnmatchedUserException;

public class ADLoginWork extends NetWork
{

    public ADLoginWork(MyApp app, ResultCallback inform)
    {
        super(app, LoginResponse.class, inform);
    }

    /**
     * Anything that is not an IResponse reaches the listener as null. urlSuffix is only set inside
     * NetWork.doNetwork, so when the AD step fails it still holds its earlier value, which is null
     * on a first run.
     */
    @Override
    protected void onPostExecute(boolean isCancelled, Object result)
    {
        if (listener != null)
        {
            IResponse resp = null;
            if (result instanceof IResponse)
                resp = (IResponse) result;
            listener.onResult(isCancelled, resp, urlSuffix);
        }
    }

    @Override
    protected Object doNetwork(Object request)
    {
        LoginRequest lr = (LoginRequest) request;
        Object result;
        // Without a network the NO_NET code is returned without contacting either server.
        boolean isNet = CommonUtil.isNetworkAvailable(app);
        if (isNet)
        {
            // 首先向ad服务器请求验证该用户
            ADAuthUserRequest authRequest = new ADAuthUserRequest();
            authRequest.setUsername(lr.getUsername());
            AdServerConnector conn = new AdServerConnector(authRequest.getSpecifiedUrlPreFix());
            String respStr;
            try
            {
                String reqStr = authRequest.getReqAsJson().toString();
                if (AppConfig.loggingEnabled)
                {
                    System.out.println("客户端请求AD服务器的命令：" + reqStr);
                }
                respStr = conn.post(app.getHttpClient(), authRequest.getUrlSuffix(), reqStr);
                if (AppConfig.loggingEnabled)
                {
                    System.out.println(" AD服务器返回结果：" + respStr);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Rethrown unchecked so that WorkTask's catch turns it into HTTP_EXCE.
                throw new RuntimeException("conn AD Server exception = " + e.toString());
            }
            // 先解析是否登录成功
            CodeResponse cr = parseJsonCode(respStr);
            // A failed AD code becomes the result as is, and the login request is not sent.
            result = cr;
            if (cr.isSuccess())
            {
                // 解析是哪个公司的
                Object authResp = new ResponseGetter().parser(respStr, ADAuthUserResponse.class);
                try
                {
                    checkAdUser(authResp);
                }
                catch (UnmatchedUserException e)
                {
                    e.printStackTrace();
                    return new CodeResponse(ResultCode.UNMATCHE_USER_4HIMEETING);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    return new CodeResponse(ResultCode.PARSER_EXCE);
                }
                // Runs only after checkAdUser passed; the LoginRequest must also be a BaseRequest,
                // since NetWork.doNetwork casts it.
                result = super.doNetwork(lr);
            }
        }
        else
        {
            result = new CodeResponse(ResultCode.NO_NET);
        }
        return result;
    }

    /**
     * A reply that did not parse into ADAuthUserResponse throws a RuntimeException, which
     * doNetwork reports as PARSER_EXCE. A company type of 1 throws UnmatchedUserException,
     * reported as UNMATCHE_USER_4HIMEETING. Otherwise the reply is applied to the app's server
     * settings before the login is sent.
     */
    private void checkAdUser(Object obj)
    {
        if (!(obj instanceof ADAuthUserResponse))
        {
            throw new RuntimeException(" ADAuthUserResponse Parser Failed.");
        }
        ADAuthUserResponse authResp = (ADAuthUserResponse) obj;
        if (authResp.getCompanyType() == 1)
        {
            throw new UnmatchedUserException();
        }
        app.applyServerConfig(authResp);
    }

}
