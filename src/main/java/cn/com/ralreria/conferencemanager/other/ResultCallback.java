/*
 * Callback pair: onResult delivers a success flag, an IResponse and the optFlag string, and
 * onFinished signals completion.
 */
package cn.com.ralreria.conferencemanager.other;

import cn.com.ralreria.conferencemanager.json.resp.IResponse;

/**
 * 简单实现回调函数
 */
public interface ResultCallback
{
	public abstract void onResult(boolean result, IResponse response, String optFlag);

	public abstract void onFinished();
}
