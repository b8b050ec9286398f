/*
 * Runs a BaseWorker's steps on an AsyncTask. doNetwork, parseResponse and processResponse run in
 * the background, and the worker's onPreExecute and onPostExecute run on the UI thread.
 * Cancellation of either the task or the worker is checked before and after the network step.
 */
package cn.com.ralreria.conferencemanager.work;

import android.os.AsyncTask;
import android.util.Log;

import cn.com.ralreria.conferencemanager.json.resp.CodeResponse;

class WorkTask extends AsyncTask<Object, Void, Object>
{
	private String tag;
	final BaseWorker owner;
	private Object request;

	public WorkTask(BaseWorker base, String tag)
	{
		owner = base;
		this.tag = tag;
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		Object response = null;
		Object result = null;
		boolean isCancelled = isCancelled();
		if (!isCancelled && !owner.cancelled)
		{
			request = params[0];
			synchronized (owner.lock)
			{
				// IOException(SocketException, UnknownHostException),
				// ClientProtocolException HttpException etc.
				try
				{
					// Any exception from doNetwork returns HTTP_EXCE at once, skipping both parse
					// steps.
					Log.d(tag, "before network cmd - ");
					response = owner.doNetwork(request);
					Log.d(tag, "after network cmd - ");
				}
				catch (Exception e)
				{
					// 友好提示
					return new CodeResponse(ResultCode.HTTP_EXCE);
				}
			}
			// [解析]
			isCancelled = isCancelled();
			// If cancellation happened during the network step, the result stays null.
			if (!isCancelled && !owner.cancelled)
			{
				try
				{
					// A failing parseResponse is ignored and the unparsed response goes on to
					// processResponse; only processResponse failures become PARSER_EXCE.
					response = owner.parseResponse(response);
				}
				catch (Exception e)
				{
				}
				try
				{
					result = owner.processResponse(response);
				}
				catch (Exception e)
				{
					result = new CodeResponse(ResultCode.PARSER_EXCE);
				}
			}
		}
		return result;
	}

	/**
	 * 在UI线程中执行：task执行结束.<br>
	 * 默认情况下, 该方法将在 {@link #cancel(boolean)} 调用后不会被触发, 而onCancelled(Object)
	 * 方法将会被执行.<br>
	 * 
	 * @param result
	 *            The result of the operation computed by doInBackground(Object...).
	 * @see #onPreExecute()
	 */
	@Override
	protected void onPostExecute(Object result)
	{
		super.onPostExecute(result);
		// The worker's own cancelled flag is merged in, since AsyncTask only knows about cancel
		// calls made on the task itself.
		boolean isCancelled = isCancelled() || owner.cancelled;
		owner.onPostExecute(isCancelled, result);
	}

	/**
	 * 在UI线程中执行：任务执行之前，请求的UI部分比如显示对话框.<br>
	 * 
	 * @see #onPostExecute
	 */
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		owner.onPreExecute();
	}
}
