/*
 * Turns a pushed cloud message into local data and a status-bar notification. onStartCommand
 * parses the JSON extra into a CloudMsg, and handleCloudMsg drops it when no user is logged in,
 * when it is a notice from another company, or when its key is already pending or stored. Schedule
 * cancellations, join requests and APK updates are finished at once. New or updated schedules and
 * company, platform and notice messages fetch their details through RetryWork, which calls back
 * onResult with the same key. The static pendingMsgs map, guarded by a lock on LOG_TAG, tracks
 * each key from registration until its handling ends, and loginUser set in handleCloudMsg is read
 * again in onResult.
 */
package cn.com.ralreria.conferencemanager.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.com.ralreria.conferencemanager.MsgDetailActivity;
import cn.com.ralreria.conferencemanager.NewsDetailActivity;
import cn.com.ralreria.conferencemanager.R;
import cn.com.ralreria.conferencemanager.ScheDetailActivity;
import cn.com.ralreria.conferencemanager.User4ApprovalActivity;
import cn.com.ralreria.conferencemanager.app.AppConfig;
import cn.com.ralreria.conferencemanager.database.FriendCompDao;
import cn.com.ralreria.conferencemanager.database.MessageDao;
import cn.com.ralreria.conferencemanager.database.ScheduleDao;
import cn.com.ralreria.conferencemanager.entity.CloudMsg;
import cn.com.ralreria.conferencemanager.entity.Message;
import cn.com.ralreria.conferencemanager.entity.News;
import cn.com.ralreria.conferencemanager.entity.ScheDetail;
import cn.com.ralreria.conferencemanager.entity.Schedule;
import cn.com.ralreria.conferencemanager.json.entity.A4AMsgBody;
import cn.com.ralreria.conferencemanager.json.entity.ScheJoiner;
import cn.com.ralreria.conferencemanager.json.req.MyScheDetailRequest;
import cn.com.ralreria.conferencemanager.json.req.NotifMsgDetailRequest;
import cn.com.ralreria.conferencemanager.json.resp.IResponse;
import cn.com.ralreria.conferencemanager.json.resp.LoginResponse;
import cn.com.ralreria.conferencemanager.json.resp.NotifMsgDetailResponse;
import cn.com.ralreria.conferencemanager.json.resp.ResponseGetter;
import cn.com.ralreria.conferencemanager.other.AppPreferences;
import cn.com.ralreria.conferencemanager.other.PushMessageType;
import cn.com.ralreria.conferencemanager.other.ResultCallback;
import cn.com.ralreria.conferencemanager.other.ShareScope;
import cn.com.ralreria.conferencemanager.work.RetryWork;

import java.util.HashMap;
import java.util.List;

/**
 * 处理从云端接收到的消息, 根据消息类型作下面几种处理 1、 APP 升级通知  --可直接处理 2、 日程新增，修改 --需要获取详细内容，然后直接处理 3、 日程取消 --通知内容完备，可直接处理 4、 申请加入用户  --通知内容完备，可直接处理
 * 5、 公司通告、公告 --需要获取详细内容  然后直接处理
 */
public class CloudMsgHandlerService extends WifiNotifyService implements ResultCallback
{
    /** 正在处理的消息  以此记录，防止重复请求*/
    public static HashMap<String, CloudMsg> pendingMsgs = new HashMap<String, CloudMsg>();
    /**
     * Besides tagging logs, this static String is the monitor every instance locks, so all access
     * to pendingMsgs is serialized on one object.
     */
    private static final String LOG_TAG = CloudMsgHandlerService.class.getSimpleName();
    /**
     * Reloaded from preferences for each incoming message; onResult, saveMessage and
     * resolveScheRole all read it, so they depend on handleCloudMsg having set it first on this
     * instance.
     */
    private LoginResponse loginUser;
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        
        Log.w(LOG_TAG, " Cloud message handler service - " + this.toString());
        String action = intent.getAction();
        // Only the cloud-message action is processed; any other action goes straight to the stop
        // request below.
        if ( action.equalsIgnoreCase("cn.com.ralreria.himeeting.action.CLOUD_MSG") )
        {
            String msgJSON = intent.getStringExtra("CLOUD_MESSAGE_JSON_STRING");
            // The parser returns a plain Object, and anything that is not a CloudMsg counts as a
            // parse failure.
            Object obj = new ResponseGetter().parser(msgJSON, CloudMsg.class);
            if ( obj instanceof CloudMsg )
            {//解析成功
                handleCloudMsg((CloudMsg) obj);
            }else
            {
                //解析失败
                Log.e(LOG_TAG, "接受到消息解析失败"+msgJSON);
            }
        }
        // Request a stop of the service.
        this.stopSelf(startId);
        // Not sticky, so a message lost when the process is killed is not redelivered by the
        // system.
        return START_NOT_STICKY;
    }
    
    /**
     * 处理从云端接收到的推送消息
     * @param cloudMsg
     */
    private void handleCloudMsg(CloudMsg cloudMsg)
    {
        this.loginUser = new AppPreferences(this).getLoginResponse();
        if ( loginUser == null )
        {
            System.out.println(" 无登录用户，忽略消息"+cloudMsg.toString());
            return;
        }
        // Tagging the message with the current user lets the stored copy and the duplicate check
        // be per user.
        cloudMsg.setUserID(loginUser.getUserID());
        synchronized (LOG_TAG)
        {
            // Company notices from a company other than the user's are dropped before a key is
            // registered, so they leave nothing in pendingMsgs.
            if ( cloudMsg.getMsgType() == PushMessageType.COMP_NOTICE_NEW && (cloudMsg.getCompID() != loginUser.getCompanyID()))
            {
                // 新的公告消息， 公告发布公司与当前用户公司不一致
                return;
            }
            String key = buildMsgKey(cloudMsg);
            Log.i(LOG_TAG, " cloud message operate key = "+key);
            if (pendingMsgs.containsKey(key))
            {// 已经处理
                Log.i(LOG_TAG, " 已经在处理的消息 "+key);
                return;
            }
            // The key is registered before the database check, so a second copy arriving meanwhile
            // is rejected by the containsKey test above; when the message turns out to be stored
            // already, the key is removed again.
            pendingMsgs.put(key, cloudMsg);
            if (this.isMsgStored(cloudMsg))
            {// 已经处理
                Log.i(LOG_TAG, " 已存储过的消息 "+key);
                pendingMsgs.remove(key);
                return;
            }
        }
        // Cases that finish here remove their key right away, while the two fetch paths leave it
        // registered until onResult removes it.
        switch (cloudMsg.getMsgType())
        {
            // 新版本升级消息
            case UPDATE_APK:
                handleApkUpdate(cloudMsg);
                pendingMsgs.remove(buildMsgKey(cloudMsg));
                break;
            
            // 新建日程消息
            case NEW_SCHE:
            // 修改日程消息
            case UPDATE_SCHE:
                fetchScheDetail(cloudMsg);
                break;
                
            // 取消日程消息
            case CANCEL_SCHE:
                handleScheMsg(cloudMsg);
                pendingMsgs.remove(buildMsgKey(cloudMsg));
                break;
            
            // 新申请加入用户通知
            case NEW_USER_JOINER_MSG:
                handleApprovalMsg(cloudMsg);
                pendingMsgs.remove(buildMsgKey(cloudMsg));
                break;
            
            // 联系人公司 消息通知
            case COMP_MSG:
            //联系人公司 新的公告通知
            case COMP_NOTICE_NEW:
            // 平台消息通知
            case PLATFORM_MSG: 
                fetchMsgDetail(cloudMsg);
                break;
            
        }
    }
    
    /**
     * 添加日程提醒
     * @param schedule
     * @param userID
     */
    private void addScheAlarm(Schedule schedule, long userID)
    {
        // Schedule alarms go to another service through this action; the extras carry user id,
        // schedule id, title and warn time.
        Intent intent = new Intent("cn.com.ralreria.himeeting.action.ADD_SCHE_ALARM");
        intent.putExtra("sche_user_4_alarm_mng", userID);
        intent.putExtra("sche_id_4_alarm_mng", schedule.getId());
        intent.putExtra("sche_name_4_alarm_mng", schedule.getTitle());
        intent.putExtra("sche_alarm_time_4_alarm_mng", schedule.getWarnTime());
        this.startService(intent);
    }
    
    /**
     * 显示状态栏Notification图标提示讯息
     */
    private void showNotification(String title, String content, PendingIntent contentIntent)
    {
        // All ordinary notifications share id 122, so each new one replaces the previous one; APK
        // updates use 121 and company notices 123 so they stay separate.
        showNotificationWithId(title, content, contentIntent, 122);
    }
    
    /**
     * 显示状态栏Notification图标提示讯息
     */
    private void showNotificationWithId(String title, String content, PendingIntent contentIntent, int notifID)
    {
        NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(this);
        notifBuilder.setSmallIcon(R.drawable.ic_stat_normal).setContentTitle(title).setContentText(content);
        notifBuilder.setContentIntent(contentIntent);
        
        Notification notifInfo = notifBuilder.build();
        // Assigning with = replaces whatever flags the builder set, leaving auto-cancel on tap,
        // and FLAG_SHOW_LIGHTS is added further down.
        notifInfo.flags = Notification.FLAG_AUTO_CANCEL;
        notifInfo.defaults |= Notification.DEFAULT_SOUND;
        
        // 判断是振动还是响铃
        AudioManager mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Vibration is added only in vibrate ringer mode; the pattern waits 0 ms, vibrates 100 ms,
        // pauses 300 ms and vibrates 200 ms.
        if ( mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE )
        {
            notifInfo.defaults |= Notification.DEFAULT_VIBRATE;
            notifInfo.vibrate = new long[] { 0, 100, 300, 200 };
        }
        notifInfo.defaults |= Notification.DEFAULT_LIGHTS;
        // The green LED blinks 300 ms on and 1000 ms off.
        notifInfo.ledARGB = Color.GREEN;
        notifInfo.ledOnMS = 300;
        notifInfo.ledOffMS = 1000;
        notifInfo.flags |= Notification.FLAG_SHOW_LIGHTS;
        
        // notificationManager is inherited from WifiNotifyService; it is not declared in this
        // class.
        this.notificationManager.notify(notifID, notifInfo);
        
    }
    
    /**
     * 保存消息对象
     * @param message
     */
    private long saveMessage(Message message)
    {
        // A fresh DAO is opened and closed per insert; the returned row id becomes the Message id
        // that the notification's click intent carries.
        MessageDao messageDao = new MessageDao(this);
        System.out.println(" kai message content 3 = "+ message.getContent());
        long id = messageDao.insertMessage(message, loginUser.getUserID());
        messageDao.close();
        return id;
    }
    
    private boolean isMsgStored(CloudMsg cloudMsg)
    {
        MessageDao messageDao = new MessageDao(this);
        // hasMessage receives the whole CloudMsg, including the user id set in handleCloudMsg, to
        // decide whether this push was stored before.
        boolean b = messageDao.hasMessage(cloudMsg);
        messageDao.close();
        return b;
    }
    
    
    /**
     * 获取消息类型对应的标题
     * @param type
     * @return
     */
    private String getMsgTypeTitle(int type)
    {
        // A type with no label gives 0, which falls back to the generic new-message string.
        int titleRes = PushMessageType.labelResOf(type);
        if ( titleRes == 0 )
        {
            titleRes = R.string.msg_new_message;
        }
        return getString(titleRes);
    }
    
    
    /**
     * 保存日程详细信息(包括所有参加者的信息)
     * @param scheDetail
     */
    private void saveScheDetail(ScheDetail scheDetail)
    {
        // 参加人员信息保存到本地数据库
        ScheduleDao scheduleDao = new ScheduleDao(this);
        try
        {
            // Failures are only printed; the finally block still closes the DAO and broadcasts the
            // schedule refresh, so the screens reload even when saving fails.
            boolean b = scheduleDao.saveSchedule(scheDetail, userIdFrom(loginUser));
            System.out.println(" 存储日程详细 结果："+b);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            scheduleDao.close();
            broadcastAction("cn.com.ralreria.conferencemanager.REFRESH.SCHE");
        }
    }
    
    
    /**
     * 删除终端上的日程信息
     * @param sheduleID
     */
    private void removeSchedule(long sheduleID)
    {
        ScheduleDao scheduleDao = new ScheduleDao(this);
        scheduleDao.deleteSchedule(sheduleID);
        scheduleDao.close();
    }
    
    /**
     * 获取日程详细信息
     * 
     * @param cloudMsg
     */
    private void fetchScheDetail(CloudMsg cloudMsg)
    {
        // The key is handed to RetryWork so that onResult can find the pending CloudMsg; the cloud
        // message id doubles as the schedule id.
        String key = buildMsgKey(cloudMsg);
        // 新建或者修改日程消息，获取详细内容，以便写入数据库
        MyScheDetailRequest request = new MyScheDetailRequest();
        request.setScheID(cloudMsg.getCloudMsgId());
        RetryWork work = new RetryWork(this.getMyApp(), ScheDetail.class, this, key);
        work.execute(request);
    }
    
    /**
     * 日程取消通知
     */
    private void handleScheMsg(CloudMsg cloudMsg)
    {
        // 1)保存消息
        Message message = toMessage(cloudMsg);
        synchronized (LOG_TAG)
        {
            // The insert runs under the same lock as the pending-map checks, so it cannot
            // interleave with the duplicate test in handleCloudMsg.
            long id = saveMessage(message);
            message.setId(id);
        }
        // 同步日程信息
        this.removeSchedule(message.getScheID());
        {
            this.showNotification(getString(cloudMsg.getMsgType().getLabelRes()), message.getTitle(),
                this.buildPendingIntent(message));
        }
        
        // 3)在消息界面里立即显示， 4）在日程界面里立即显示
        broadcastAction("cn.com.ralreria.conferencemanager.REFRESH.MSG");
        
        // Cancelling changes both lists, so both the message and schedule screens are told to
        // refresh.
        broadcastAction("cn.com.ralreria.conferencemanager.REFRESH.SCHE");
    }
    
    private void fetchMsgDetail(CloudMsg cloudMsg)
    {
        String key = buildMsgKey(cloudMsg);
        // 发送
        NotifMsgDetailRequest request = new NotifMsgDetailRequest();
        request.setCloudMsgID(cloudMsg.getCloudMsgId());
        // The server gets both the id and the numeric type, since company and platform messages
        // share this request; the reply is parsed as NotifMsgDetailResponse.
        request.setMsgType(cloudMsg.getMsgTypeVal());
        RetryWork work = new RetryWork(this.getMyApp(), NotifMsgDetailResponse.class, this, key);
        work.execute(request);
    }
    
    /**
     * 处理apk 更新消息
     * 
     * @param cloudMsg
     */
    private void handleApkUpdate(CloudMsg cloudMsg)
    {
        // For this type the fields are reused: msgTime must equal "net_release", cloudMsgId
        // carries the new version code and msgTitle the download URL.
        if ( cloudMsg.getMsgTime().equals("net_release"))
        {
            int version = AppConfig.getVersionCode(this);
            // For example, local version 5 and pushed id 6 show the notice, while a pushed 5 or
            // lower is ignored.
            if ( version < cloudMsg.getCloudMsgId() )
            {//云端消息中的版本号比本地新
                String title = "新版本升级";
                String content = this.getString(R.string.app_name) + "有新的版本咯！";
                Intent intent = new Intent("cn.com.ralreria.himeeting.action.APK_DOWNLOAD");
                intent.putExtra("url_4_apk_download", cloudMsg.getMsgTitle());
                // Tapping starts the download service with the URL; FLAG_UPDATE_CURRENT replaces
                // the extras of an existing matching PendingIntent, so the newest URL wins.
                PendingIntent apkDownloadIntent = PendingIntent.getService(this, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
                this.showNotificationWithId(title, content, apkDownloadIntent, 121);
            }else
            {
                //不处理没必要更新的消息
                System.out.println("本地的程序版本竟然已经是最新的了");
            }
            
        }
        
    }
    
    
    /**
     * 接受到新的申请绑定用户消息
     * 
     * @param cloudMsg
     */
    private void handleApprovalMsg(CloudMsg cloudMsg)
    {
        Message message = toMessage(cloudMsg);
        synchronized (LOG_TAG)
        {
            long id = saveMessage(message);
            message.setId(id);
        }
        // 解析 申请人信息
        String title = userApprovalDisplay(message);
        {
            this.showNotification(getString(cloudMsg.getMsgType().getLabelRes()), title,
                this.buildPendingIntent(message));
        }
        broadcastAction("cn.com.ralreria.conferencemanager.REFRESH.MSG");
    }
    
    private String userApprovalDisplay(Message message)
    {
        ResponseGetter getter = new ResponseGetter();
        // When parsing fails the method returns an empty string, and the notification then shows
        // no applicant text.
        Object obj = getter.parser(message.getTitle(), A4AMsgBody.class);
        System.out.println("3、 返回解析结果："+obj);
        if ( obj instanceof A4AMsgBody )
        {
            A4AMsgBody body = (A4AMsgBody) obj;
            return "申请人：" + body.getShowName() + ", 账号：" + body.getUsername();
        }
        return "";
    }
    
    /**
     * 云端消息对象转换为消息对象
     * @param cloudMsg
     * @return
     */
    private Message toMessage(CloudMsg cloudMsg)
    {
        // Every type stores cloudMsgId in scheID, and content stays empty unless onResult fills it
        // from a detail response.
        Message message = new Message();
        message.setScheID(cloudMsg.getCloudMsgId());
        message.setTitle(cloudMsg.getMsgTitle());
        message.setTime(cloudMsg.getMsgTime());
        message.setType(cloudMsg.getMsgTypeVal());
        return message;
    }
    
    /**
     * 云端消息对象 映射的 消息 键值
     * @param cloudMsg
     * @return
     */
    private String buildMsgKey(CloudMsg cloudMsg)
    {
        // A null message gives a null key, which the callers here never produce, since they all
        // pass a parsed message.
        if ( cloudMsg == null )
        {
            return null;
        }
        // The key is a type prefix plus the id, so for example a NEW_SCHE with id 42 gives "s42"
        // and an UPDATE_SCHE with the same id gives "u42", which are tracked separately.
        String key = getMsgTypeKey(cloudMsg.getMsgType());
        key = key + cloudMsg.getCloudMsgId();
        return key;
    }
    
    /**
     * 根据消息类型获取 key
     * @param type
     * @return
     */
    private String getMsgTypeKey(PushMessageType type)
    {
        // CANCEL_SCHE, COMP_NOTICE_NEW and any other unlisted type keep the default prefix "o".
        String key = "o";
        switch (type)
        {
            case COMP_MSG:
                key = "c";
                break;
            case CANCEL_SCHE:
                break;
            case NEW_SCHE:
                key = "s";
                break;
            case NEW_USER_JOINER_MSG:
                key = "j";
                break;
            case PLATFORM_MSG:
                key = "p";
                break;
            case UPDATE_APK:
                key = "apk";
                break;
            case UPDATE_SCHE:
                key = "u";
                break;
            default:
                break;
        
        }
        return key;
    }
    
    /**
     * 消息点击响应
     * @param message
     * @return
     */
    public PendingIntent buildPendingIntent(Message message)
    {
        Intent intent = null;
        switch (message.getTypeObj())
        {
            case COMP_MSG:
            // For a schedule cancellation the detail screen shows a fixed tip string, since that
            // message has no fetched content.
            case CANCEL_SCHE:
            case PLATFORM_MSG:
                intent = new Intent(getApplicationContext(), MsgDetailActivity.class);
                intent.putExtra("MESSAGE_ID", message.getId());
                intent.putExtra("MESSAGE_TITLE", message.getTitle());
                String content = null;
                if(message.getType() == PushMessageType.CANCEL_SCHE.getCode()){
                    content = getString(R.string.tip_sche_cancel);
                }else{
                    content = message.getContent();
                }
                intent.putExtra("MESSAGE_DETAIL", content);
                break;
            // Notices open the news screen keyed by the cloud id stored in scheID, as a
            // notice-type item.
            case COMP_NOTICE_NEW:
                intent = new Intent(getApplicationContext(), NewsDetailActivity.class);
                intent.putExtra("NEWS_FK_ID", message.getScheID());
                intent.putExtra("NEWS_TYPE_VAL", News.NewsType.NOTICE_NEWS.value());// 公告
                break;
            case NEW_SCHE:
            case UPDATE_SCHE:
                intent = new Intent(getApplicationContext(), ScheDetailActivity.class);
                intent.putExtra("SCHEDULE_ID", message.getScheID());
                intent.putExtra("SIGN4_ACTION_FROM_MSG_ID", message.getId());
                break;
            case NEW_USER_JOINER_MSG:
                intent = new Intent(getApplicationContext(), User4ApprovalActivity.class);
                intent.putExtra("key_4_user_approval_message_ID", message.getId());
                break;
        }
        if ( intent != null )
        {
            // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means a matching existing PendingIntent is
        // reused with the new extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }
    
    @Override
    public void onResult(boolean isCancelled, IResponse response, String key)
    {
        // A missing key means the message is no longer pending, so the callback is ignored.
        CloudMsg cloudMsg = pendingMsgs.get(key);
        if ( cloudMsg == null )
        {
            Log.e(LOG_TAG, "缓存中未找到的待处理消息："+key);
            return;
        }
        Message message = toMessage(cloudMsg);
        message.setUserID(loginUser.getUserID());
        boolean toShowNotification = true;
        try
        {
            // A failed fetch still saves and announces the message, only without the fetched
            // details.
            if ( response.isSuccess() )
            {
                switch (cloudMsg.getMsgType())
                {
                    // 新建或者修改日程消息
                    case NEW_SCHE:
                    case UPDATE_SCHE:
                        if ( response instanceof ScheDetail )
                        {
                            ScheDetail scheDetail = (ScheDetail) response;
                            ShareScope shareScope = resolveScheRole(scheDetail);
                            // Schedules the user neither created, joins, nor shares through a
                            // contact company are ignored; the return runs the finally block, so
                            // the key is removed but no message is saved or shown.
                            if (shareScope == ShareScope.UNKNOW)
                            {
                                //忽略
                                return;
                            }
                            // The user's own schedules are still saved and alarmed, just without a
                            // notification.
                            if (shareScope == ShareScope.JUST_CREATER || shareScope == ShareScope.CREATER_AND_JOINER)
                            {
                                //自己的日程则不通知
                                toShowNotification = false;
                            }
                            addScheAlarm(scheDetail, loginUser.getUserID());
                            saveScheDetail(scheDetail);
                        }
                        break;
                    
                    // 平台通知消息
                    case COMP_MSG:
                    case PLATFORM_MSG:    
                        // For these types the reply is a NotifMsgDetailResponse, whose text
                        // becomes the message content shown by MsgDetailActivity.
                        NotifMsgDetailResponse msgDtlResp = (NotifMsgDetailResponse) response;
                        message.setContent(msgDtlResp.getMsgContent());
                        break;
                    
                    //公司通知消息（公告）
                    case COMP_NOTICE_NEW:
                        break;
                    
                    default:
                        break;
                }
            }else
            {
                Log.e(LOG_TAG, " 获取待处理消息详细信息失败："+key);
            }
            System.out.println(" kai message content 2 = "+ message.getContent());
            // The message row is written for every type that gets this far, including failed
            // fetches.
            long id = saveMessage(message);
            message.setId(id);
        }
        catch (Exception ex)
        {
            // An exception skips the save but not the notification below, which then carries no
            // message id.
            ex.printStackTrace();
        }
        finally
        {
            synchronized (LOG_TAG)
            {
                Log.i(LOG_TAG, " 移除 正在处理 "+key);
                // Removing the key lets a later push with the same key be processed again, where
                // the stored-message check then catches it.
                pendingMsgs.remove(key);
            }
            
        }
        if ( toShowNotification )
        {
            // 手机端顶条Notification图标提示
            String title = getMsgTypeTitle(message.getType());
            if ( cloudMsg.getMsgType() == PushMessageType.COMP_NOTICE_NEW )
            {//新的公告消息
                // Notices use their own id 123 so they do not replace other message notifications.
                this.showNotificationWithId(title, message.getTitle(), this.buildPendingIntent(message), 123);
            }else
            {
                this.showNotification(title, message.getTitle(), this.buildPendingIntent(message));
            }
            
        }
        
        broadcastAction("cn.com.ralreria.conferencemanager.REFRESH.MSG");
    }
    
    @Override
    public void onFinished()
    {
    }
    
    /**
     * Role is derived in order: creator gives JUST_CREATER, a matching joiner upgrades it to
     * CREATER_AND_JOINER or sets JUST_JOINER, and only if still UNKNOW is the creator's company
     * checked against contacts, giving FRIEND_COMP. For example, with user 7 as creator and also
     * listed as a joiner, the result is CREATER_AND_JOINER.
     */
    private ShareScope resolveScheRole(ScheDetail scheDetail)
    {
        ShareScope sc = ShareScope.UNKNOW;
        if (scheDetail.getCreater() == userIdFrom(loginUser))//创建者
        {
            sc = ShareScope.JUST_CREATER;
        }
        //检查 参加者
        List<ScheJoiner> scheJoiners = scheDetail.getJoinerList();
        for (int i = 0; i < scheJoiners.size(); i++)
        {//遍历参加者
            ScheJoiner scheJoiner = scheJoiners.get(i);
            if (scheJoiner.getUserID() == userIdFrom(loginUser))
            {
                if ( sc == ShareScope.JUST_CREATER )
                {
                    sc = ShareScope.CREATER_AND_JOINER;
                }
                else if ( sc == ShareScope.UNKNOW )
                {
                    sc = ShareScope.JUST_JOINER;
                }
                // The loop stops at the first joiner matching the user, since one match settles
                // the role.
                break;
            }
        }
        if (sc == ShareScope.UNKNOW)
        {//查询通讯录中的关系
            if ( isCreaterInContacts(scheDetail))
            {
                sc =ShareScope.FRIEND_COMP;
            }
        }
        return sc;
    }
    
    private boolean isCreaterInContacts(ScheDetail scheDetail)
    {
        boolean isContacts = false;
        FriendCompDao friendCompDao = new FriendCompDao(this);
        // The cursor lists the user's contact companies; each row's "_id" is compared with the
        // schedule creator's company id.
        Cursor c = friendCompDao.queryFriendComps(userIdFrom(loginUser));
        if ( c != null && !c.isClosed() ) 
        {
            if ( c.getCount() > 0 )
            {
                c.moveToFirst();
                while( !c.isAfterLast())
                {
                    long comID = c.getLong(c.getColumnIndex("_id"));
                    if (comID == scheDetail.getCreaterCompID())
                    {//创建人是联系人公司的人员
                        isContacts = true;
                        break;
                    }
                    c.moveToNext();
                }
            }
            // Cursor and DAO are closed only inside this block, that is, when a usable cursor was
            // returned.
            c.close();
            friendCompDao.close();
            
        }
        return isContacts;
    }
}
