/*
 * Keeps a foreground media notification in step with the player and turns taps on its buttons into
 * EventBus commands. The constructor builds one broadcast PendingIntent per button action,
 * registers itself as the receiver for those actions and subscribes to EventBus. Each MediaState
 * posted by the player reaches setMediaState. That method builds the notification with
 * getButtonNotify, starts the service in the foreground the first time, and then reposts or
 * removes the notification. Button taps arrive in onReceive and go out as MediaStateControl
 * events; play and pause carry the track of the last state seen and do nothing before one exists.
 */
package com.torvaro.audio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.torvaro.R;
import com.torvaro.service.MyMusicService;
import com.torvaro.ui.activity.FullScreenPlayerActivity;
import com.torvaro.util.LogHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaNotificationManager extends BroadcastReceiver {
    private static final String TAG = LogHelper.makeLogTag(MediaNotificationManager.class);

    /**
     * A fixed id, so each notify call replaces the one notification instead of adding another, and
     * cancel and startForeground act on that same notification.
     */
    private static final int NOTIFICATION_ID = 412;
    /**
     * Shared by all five broadcast PendingIntents. They still stay distinct because their Intents
     * differ by action, which Android uses when matching PendingIntents.
     */
    private static final int REQUEST_CODE = 100;

    /**
     * These action strings both build the button Intents and fill the receiver's IntentFilter, so
     * the two uses must keep the same values.
     */
    public static final String ACTION_PAUSE = "com.hzk.pause";
    public static final String ACTION_PLAY = "com.hzk.play";
    public static final String ACTION_PREV = "com.hzk.prev";
    public static final String ACTION_NEXT = "com.hzk.next";
    public static final String ACTION_STOP = "com.hzk.stop";

    private final MyMusicService mService;

    private final NotificationManager mNotificationManager;

    private final PendingIntent mPauseIntent;
    private final PendingIntent mPlayIntent;
    private final PendingIntent mPreviousIntent;
    private final PendingIntent mNextIntent;
    private final PendingIntent mStopIntent;


    /**
     * The state the notification is drawn from. If it is null on the first player event it is
     * fetched from the player; each incoming state replaces it only after the notification has
     * been built.
     */
    private MediaState mCurrentMediastate;

    /**
     * True while the service is in the foreground with this notification; it keeps startForeground
     * to one call until stopNotification clears it.
     */
    private boolean mStarted = false;

    public MediaNotificationManager(MyMusicService service) {
        mService = service;

        mNotificationManager = (NotificationManager) mService
                .getSystemService(Context.NOTIFICATION_SERVICE);

        String pkg = mService.getPackageName();
        // setPackage limits each broadcast to this app. FLAG_CANCEL_CURRENT drops any matching
        // PendingIntent left from an earlier instance and makes a fresh one.
        mPauseIntent = PendingIntent.getBroadcast(mService, REQUEST_CODE,
                new Intent(ACTION_PAUSE).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        mPlayIntent = PendingIntent.getBroadcast(mService, REQUEST_CODE,
                new Intent(ACTION_PLAY).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        mPreviousIntent = PendingIntent.getBroadcast(mService, REQUEST_CODE,
                new Intent(ACTION_PREV).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        mNextIntent = PendingIntent.getBroadcast(mService, REQUEST_CODE,
                new Intent(ACTION_NEXT).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        mStopIntent = PendingIntent.getBroadcast(mService, REQUEST_CODE,
                new Intent(ACTION_STOP).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        // Clears any notifications this app still shows before the service posts its own.
        mNotificationManager.cancelAll();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_NEXT);
        filter.addAction(ACTION_PAUSE);
        filter.addAction(ACTION_PLAY);
        filter.addAction(ACTION_PREV);
        filter.addAction(ACTION_STOP);
        // Receives only the five button actions; onReceive logs anything else and ignores it.
        mService.registerReceiver(this,filter);
        // Needs the @Subscribe method below, since EventBus rejects registering an object that has
        // none.
        EventBus.getDefault().register(this);



    }

    /**
     * Stops MediaState events from reaching this instance.
     */
    public void onDestroy(){
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread whatever thread posted the state. The switch and the notification
     * use the state already held (from the previous call, or fetched from the player on the first
     * one), and the incoming state is stored only at the end.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setMediaState(MediaState mediaState){

        if (mCurrentMediastate==null){
             mCurrentMediastate = MyLocalPlayBack.geInstance().getCurrentstate();
        }


        // Built before the switch, so a stop event builds one too, and this is the notification
        // startForeground shows.
        Notification noti = getButtonNotify();
        if (!mStarted){
            // 没有开启通知...先开启
            mService.startForeground(NOTIFICATION_ID, noti);
            mStarted=true;
        }
        // Every listed state except stop reposts under the same id, which replaces the
        // notification. S_COMP has no case, so a finished track leaves the last notification as it
        // is.
        switch (mCurrentMediastate.sState){
            case S_ERR:
                Log.e("wg", "setMediaState:通知栏接到准备完成");
                if(noti != null) {
                    mNotificationManager.notify(NOTIFICATION_ID, noti);
                }
                break;
            case S_PAUSE:
                Log.e("wg", "setMediaState:通知栏接到暂停");
                if(noti != null) {
                    mNotificationManager.notify(NOTIFICATION_ID, noti);
                }
                break;
            case S_PLAY:
                Log.e("wg", "setMediaState:通知栏接到播放");
                if(noti != null) {
                    mNotificationManager.notify(NOTIFICATION_ID, noti);
                }
                break;
            case S_STOP:

                // Cancels the notification and leaves the foreground; the next state event starts
                // it again.
                stopNotification();
                break;
            case S_SEEKTO:

                if(noti != null) {
                    mNotificationManager.notify(NOTIFICATION_ID, noti);
                }
                break;
            case S_ISPREPARED:

                Log.e("wg", "setMediaState:通知栏接到准备完成");
                if(noti != null) {
                    mNotificationManager.notify(NOTIFICATION_ID, noti);
                }
                break;
        }
        mCurrentMediastate = mediaState;


    }

    /**
     * Resets mStarted so a later event calls startForeground again; stopForeground(true) also
     * removes the notification.
     */
    public void stopNotification(){
        mStarted=false;
        // An IllegalArgumentException from cancel is ignored so that stopForeground still runs.
        try {
            mNotificationManager.cancel(NOTIFICATION_ID);

        } catch (IllegalArgumentException ex) {

        }
        mService.stopForeground(true);

    }


    /**
     * Turns a button tap into a MediaStateControl on EventBus. Next, previous and stop post only
     * the command, with no track; play and pause go through helpers that add the current track.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        switch (action){
            case ACTION_PAUSE:
                pauseMedia();
                break;
            case ACTION_PLAY:
                playMedia();
                break;
            case ACTION_NEXT:
                MediaStateControl nextState = new MediaStateControl();
                nextState.state=MediaStateControl.ControlState._NEXT;
                EventBus.getDefault().post(nextState);
                break;
            case ACTION_PREV:
                MediaStateControl preState = new MediaStateControl();
                preState.state=MediaStateControl.ControlState._PREV;
                EventBus.getDefault().post(preState);
                break;
            case ACTION_STOP:
                MediaStateControl stopState = new MediaStateControl();
                stopState.state=MediaStateControl.ControlState._STOP;
                EventBus.getDefault().post(stopState);
                break;
            default:
                LogHelper.w(TAG, "Unknown intent ignored. Action=", action);
        }
    }

    /**
     * Does nothing until a state has been seen, because the command takes its track from that
     * state.
     */
    private void pauseMedia() {


        if (mCurrentMediastate!=null){

            MediaStateControl stateControl = new MediaStateControl();
            stateControl.state= MediaStateControl.ControlState._PAUSE;
            stateControl.mediaInfo=mCurrentMediastate.mediaInfo;
            EventBus.getDefault().post(stateControl);
        }


    }
    /**
     * Follows the same rule as pauseMedia, posting _PLAY with the current track.
     */
    private void playMedia() {

        if (mCurrentMediastate!=null){

            MediaStateControl stateControl = new MediaStateControl();
            stateControl.state= MediaStateControl.ControlState._PLAY;
            stateControl.mediaInfo=mCurrentMediastate.mediaInfo;
            EventBus.getDefault().post(stateControl);
        }

    }

    /**
     * Tapping the notification opens the full-screen player; SINGLE_TOP reuses that screen if it
     * is already on top rather than stacking another.
     */
    private PendingIntent createContentIntent() {
        Intent openUI = new Intent(mService, FullScreenPlayerActivity.class);
        openUI.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(mService, REQUEST_CODE, openUI,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }


    private Notification createNotification() {

        final NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(mService);

        // 可以添加各种按钮

        addPlayPauseAction(notificationBuilder);

        addNPAction(notificationBuilder);


        String fetchArtUrl=null;


        notificationBuilder.setSmallIcon(R.drawable.ic_notification)
                .setUsesChronometer(true)//开启浮动计时器
                .setContentIntent(createContentIntent())
                .setContentTitle(mCurrentMediastate.mediaInfo.title)
                .setLargeIcon(BitmapFactory.decodeResource(mService.getResources(),
                        R.mipmap.logo));
        //当前状态
        if (mCurrentMediastate.sState== MediaState.S_ControlState.S_PLAY) {//正在播放
            long startTime = System.currentTimeMillis() - mCurrentMediastate.mediaInfo.position * 1000;//以后运行的时间变成系统时间减当前播放的时间，即可获取开始播放时间
            notificationBuilder.setWhen(startTime).setShowWhen(true)
                    .setUsesChronometer(true);//我们可以借助Chronometer类在Notification上显示一个基于系统时钟的定时器
        } else {//暂停播放
            notificationBuilder.setWhen(0).setShowWhen(false)
                    .setUsesChronometer(false);
        }

        if (fetchArtUrl != null) {
            Glide.with(mService).load(fetchArtUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    notificationBuilder.setLargeIcon(resource);
                }
            });
        }

        return notificationBuilder.build();
    }


    private void addNPAction(NotificationCompat.Builder builder) {
        String label;
        int icon;
        PendingIntent intent;
        label = "下一个";
        Log.e("wg", "addPlayPauseAction:noti按钮暂停");
        icon = R.mipmap.hzk_media_next;
        intent = mNextIntent;
        builder.addAction(icon, label, intent);

        label = "上一个";
        Log.e("wg", "addPlayPauseAction:noti按钮播放");
        icon = R.mipmap.hzk_media_prev;
        intent = mPreviousIntent;
        builder.addAction(icon, label, intent);
    }


    private void addPlayPauseAction(NotificationCompat.Builder builder) {
        String label;
        int icon;
        PendingIntent intent;
        if (mCurrentMediastate.sState== MediaState.S_ControlState.S_PLAY) {
            label = "暂停";
            Log.e("wg", "addPlayPauseAction:noti按钮暂停");
            icon = R.mipmap.hzk_media_pause;
            intent = mPauseIntent;
        } else {
            label = "播放";
            Log.e("wg", "addPlayPauseAction:noti按钮播放");
            icon = R.mipmap.hzk_media_play;
            intent = mPlayIntent;
        }

        builder.addAction(icon, label, intent);
    }

    /**
     * Builds the notification the foreground service shows: a custom expanded layout with title
     * and buttons, a small icon and the tap intent. It reads mCurrentMediastate and its track, so
     * both must be non-null.
     */
    public Notification getButtonNotify() {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mService);
        // 获取远程 VIEWS
        RemoteViews mRemoteViews = new RemoteViews(mService.getPackageName(),
                R.layout.notifaction_view);
        // 根据播放状态切换播放/暂停按钮
        mRemoteViews.setTextViewText(R.id.title,mCurrentMediastate.mediaInfo.title);
        // Each button fires one of the broadcasts built in the constructor, and onReceive handles
        // them.
        mRemoteViews.setOnClickPendingIntent(R.id.prev, mPreviousIntent);
        // While playing, the button shows pause and sends ACTION_PAUSE; in any other state it
        // shows play and sends ACTION_PLAY.
        if (mCurrentMediastate.sState== MediaState.S_ControlState.S_PLAY){
            mRemoteViews.setImageViewResource(R.id.play_pause,R.mipmap.hzk_media_pause);
            mRemoteViews.setOnClickPendingIntent(R.id.play_pause, mPauseIntent);
        }
        else {
            mRemoteViews.setImageViewResource(R.id.play_pause,R.mipmap.hzk_media_play);
            mRemoteViews.setOnClickPendingIntent(R.id.play_pause, mPlayIntent);
        }
        mRemoteViews.setOnClickPendingIntent(R.id.exit, mStopIntent);
        mRemoteViews.setOnClickPendingIntent(R.id.next, mNextIntent);
        mBuilder
                .setUsesChronometer(true)
                .setTicker("正在播放")//第一次提示消息的时候显示在通知栏上
                .setContentTitle(mCurrentMediastate.mediaInfo.title)
                .setCustomBigContentView(mRemoteViews)
                .setSmallIcon(R.mipmap.logo)
                .setAutoCancel(false)
                .setContentIntent(createContentIntent());

        // While playing, the time is set so the chronometer counts elapsed play. A position of 90
        // s gives a start 90000 ms before now, so it reads 1:30 and keeps counting. In other
        // states the time and the chronometer are hidden.
        if (mCurrentMediastate.sState== MediaState.S_ControlState.S_PLAY) {
            long startTime = System.currentTimeMillis() - mCurrentMediastate.mediaInfo.position * 1000;
            mBuilder.setWhen(startTime).setShowWhen(true)
                    .setUsesChronometer(true);
        } else {
            mBuilder.setWhen(0).setShowWhen(false)
                    .setUsesChronometer(false);
        }
        if (mCurrentMediastate.mediaInfo.titleImage!=null){
        }
        return mBuilder.build();
    }

}
