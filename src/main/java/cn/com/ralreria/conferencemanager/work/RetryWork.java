/*
 * Runs a NetWork request and, whenever the result is not a successful IResponse, executes the same
 * request again from onPostExecute. The listener gets the final result with the constructor's tag
 * instead of the url suffix.
 */
package cn.com.ralreria.conferencemanager.work;

import cn.com.ralreria.conferencemanager.app.MyApp;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.other.ResultCallback;

/**
 * 重尝试，不管什么错误尝试2次，2次之后仍失败则返回错误
 */
public class RetryWork extends NetWork
{

    public RetryWork(MyApp app, Class clazz, ResultCallback listener, String tag)
    {
        super(app, clazz, listener);
        this.tag = tag;
    }

    private String tag;
    private Object savedRequest;
    private int retryCount = 0;

    @Override
    public void execute(Object request)
    {
        savedRequest = request;
        super.execute(request);
    }

    @Override
    protected void onPostExecute(boolean isCancelled, Object obj)
    {
        if (listener != null)
        {
            IResponse resp = null;
            if (obj instanceof IResponse)
                resp = (IResponse) obj;
            // Failures re-run at retryCount 0 and 1, so the third result is delivered whatever it
            // is, for at most three runs. The count is never reset, so a reused instance retries
            // less.
            if ((resp != null && resp.isSuccess()) || retryCount > 1)
                listener.onResult(isCancelled, resp, tag);
            else
            {
                retryCount++;
                this.execute(savedRequest);
            }
        }
    }

}
