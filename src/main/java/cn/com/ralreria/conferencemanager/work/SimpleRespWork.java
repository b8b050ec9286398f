/*
 * Runs a NetWork with no response class. After the base completion handling, it logs whether the
 * task was cancelled and the result's code name.
 */
package cn.com.ralreria.conferencemanager.work;

import cn.com.ralreria.conferencemanager.app.MyApp;
import cn.com.ralreria.conferencemanager.json.resp.CodeResponse;
import cn.com.ralreria.conferencemanager.other.ResultCallback;

public class SimpleRespWork extends NetWork
{
	public SimpleRespWork(MyApp app,
                          ResultCallback callback)
	{
		super(app, null, callback);
	}

	@Override
	protected void onPostExecute(boolean isCancel, Object result)
	{
		super.onPostExecute(isCancel, result);
        String debug = null;
        if(result instanceof  CodeResponse)
        {
            // Results that are not a CodeResponse, including null, are logged as "null".
            debug = ((CodeResponse)result).getCode().name();
        }

        System.out.println( " [SimpleRespWork.doPostRequest] cancel:" + isCancel + " resp:" + debug);
	}
}
