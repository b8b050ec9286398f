/*
 * Downloads a new APK in the foreground and offers it for install. onStartCommand accepts the
 * APK_DOWNLOAD action with a URL only while no download has started, sets downloadStarted and
 * launches a DownloadThread with this service and the URL; otherwise the service stops itself.
 * showForegroundNotification builds the shared notification with id 131, which updateProgress
 * later refreshes, so it must be called first. Toast texts are posted as message 102010 to a
 * DownloadToastHandler that holds this service.
 */
package cn.com.ralreria.conferencemanager.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import cn.com.ralreria.conferencemanager.R;

import java.io.File;

/**
 * 程序自升级服务类
 */
public class DownloadService extends WifiNotifyService
{
    private String action;

    /**
     * Once set, further start requests to this instance are ignored, so only one download runs per
     * service instance.
     */
    boolean downloadStarted = false;
    boolean downloadCancelled = false;
    
    int progress = 0;
    NotificationCompat.Builder notifBuilder = null;
    String notifTitle = null;
    
    @SuppressLint("HandlerLeak")
    private Handler handler = new DownloadToastHandler(this);
    
    PendingIntent contentIntent;
    File apkFile;
    
    void installApk(File apkFile)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The file URI with the package-archive type asks the system installer to open the APK.
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    void updateProgress(String content, int progress)
    {
        notifBuilder.setContentText(content);
        // Progress is a percentage out of 100; a value of 0 or less leaves the bar as it was.
        if ( progress > 0 )
        {
            notifBuilder.setProgress(100, progress, false);
        }
        Notification notification = notifBuilder.build();
        notification.contentIntent = contentIntent;
        if ( notificationManager == null )
        {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Using id 131 updates the foreground notification in place instead of posting a new one.
        notificationManager.notify(131, notification);
    }

    /**
     * 下载完成handler toast提示消息
     * 
     * @param longToast
     * @param text
     */
    void sendHandlerMessage(boolean longToast, String text)
    {
        Message handlerMessage = handler.obtainMessage(102010);
        handlerMessage.obj = text;
        // arg1 carries the toast length, 1 for long and 0 for short.
        handlerMessage.arg1 = longToast ? 1 : 0;
        handler.sendMessage(handlerMessage);
    }

   

    private void startDownload(final String url)
    {
        new DownloadThread(this, url).start();
    }

    /**
     * 以前台模式启动服务<br>
     * 让系统尽量不要回收
     * @param content
     */
    final void showForegroundNotification(String content)
    {
        // The builder is kept in a field because updateProgress reuses it for later progress
        // updates.
        notifBuilder = new NotificationCompat.Builder(this).setTicker(notifTitle).setContentTitle(notifTitle).setContentText(content)
                        .setSmallIcon(R.drawable.ic_stat_normal);
        Notification note = notifBuilder.build();
        note.contentIntent = contentIntent;
        // 启动前台模式，让系统尽量不要回收
        startForeground(131, note);
    }
    
    @Override
    public void onCreate()
    {
        super.onCreate();
        
        notifTitle = "正在下载新版" + getString(R.string.app_name);
        // The click target is an empty Intent, so tapping the download notification opens no
        // particular screen.
        contentIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        action = intent.getAction();
        String url = intent.getStringExtra("url_4_apk_download");
        System.out.println("DownloadService[新版本地址]="+url);
        // All conditions must hold: correct action, a URL and no download already running;
        // anything else stops the service.
        if ( action != null && "cn.com.ralreria.himeeting.action.APK_DOWNLOAD".equals(action) && url != null && !downloadStarted )
        {
            downloadStarted = true;
            startDownload(url);
        }else
        {
            this.stopSelf();
        }
        return START_NOT_STICKY;
    }

}
