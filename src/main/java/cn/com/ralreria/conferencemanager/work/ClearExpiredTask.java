/*
 * Deletes stored messages and schedules older than the date string passed to execute, off the UI
 * thread. Both callbacks call the listener without a null check, so it must not be null.
 */
package cn.com.ralreria.conferencemanager.work;

import android.content.Context;
import android.util.Log;

import cn.com.ralreria.conferencemanager.database.MessageDao;
import cn.com.ralreria.conferencemanager.database.ScheduleDao;
import cn.com.ralreria.conferencemanager.other.ResultCallback;

public class ClearExpiredTask extends BaseWorker
{
    public final static String TAG = ClearExpiredTask.class.getSimpleName();

    public ClearExpiredTask(Context context, ResultCallback listener)
    {
        super(context);
        this.listener = listener;
    }

    private ResultCallback listener;

    @Override
    protected void onPreExecute()
    {
        // onFinished is called here, before the background work starts.
        listener.onFinished();
    }

    @Override
    protected void onPostExecute(boolean isCancelled, Object result)
    {
        // The response is always null: parseResponse below returns null, so the deletion result
        // never reaches the listener. TAG is passed where NetWork passes the url suffix.
        listener.onResult(isCancelled, null, TAG);
    }

    @Override
    protected Object doNetwork(Object request)
    {
        String endDate = (String) request;
        // 消息箱
        System.out.println(" here do clear post message info ... ");
        MessageDao dao = new MessageDao(context);
        dao.deleteMessagesBefore(endDate);
        dao.close();
        System.out.println(" here do clear post schedule info ... ");
        ScheduleDao scheduleDao = new ScheduleDao(context);
        // Only the schedule deletion result is logged and returned; the message deletion result is
        // not kept.
        boolean result = scheduleDao.deleteExpiredSchedules(endDate);
        scheduleDao.close();

        Log.e(TAG, endDate + "  清理过期 日程的结果：" + result);
        return result;
    }

    @Override
    protected Object parseResponse(Object response)
    {
        return null;
    }

    @Override
    protected Object processResponse(Object response)
    {
        return null;
    }

}
