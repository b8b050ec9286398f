/*
 * Base for background jobs run by WorkTask. execute starts a task that calls onPreExecute, then
 * doNetwork, parseResponse and processResponse off the UI thread, then onPostExecute with the last
 * step's result.
 */
package cn.com.ralreria.conferencemanager.work;

import android.content.Context;

public abstract class BaseWorker
{
	protected Context context;
	private WorkTask task;
	protected boolean cancelled = false;

	/**
	 * WorkTask holds this lock while doNetwork runs, so the network steps of one worker never
	 * overlap.
	 */
	final Object lock = new Object();

	public BaseWorker(Context context)
	{
		this.context = context;
	}

	/**
	 * 后台任务执行之前，在UI线程中执行。
	 */
	protected abstract void onPreExecute();

	/**
	 * 后台任务执行完毕后，在UI线程中执行。
	 * 
	 * @param result
	 *            后台任务的结果，取消时为 null
	 */
	protected abstract void onPostExecute(boolean isCancelled, Object result);

	/**
	 * 执行请求，在后台线程中执行。
	 * 
	 * @param request
	 *            请求对象
	 * @return 服务器返回的原始响应
	 */
	protected abstract Object doNetwork(Object request);

	/**
	 * 解析服务器返回的原始响应（预解析）。
	 */
	protected abstract Object parseResponse(Object response);

	/**
	 * 将预解析结果转换为最终的响应对象。
	 */
	protected abstract Object processResponse(Object response);

	/**
	 * 在后台任务中执行请求。
	 * 
	 * @param request
	 *            请求对象
	 */
	public void execute(Object request)
	{
		// A new WorkTask is built on each call because an AsyncTask can run only once; the simple
		// class name becomes its log tag.
		String tag = getClass().getSimpleName();
		this.task = new WorkTask(this, tag);
		this.task.execute(request);
	}
}
