/*
 * Shows a full-screen player for one audio track and keeps it in step with a shared playback
 * singleton, while sending the user's commands out as EventBus events. The screen binds to
 * MyMusicService between onStart and onStop. When the service connects, it reads the singleton's
 * current MediaState so a screen opened mid-track fills in at once. It also registers with
 * EventBus from onCreate to onDestroy, so MediaState events refresh the texts, cover, seek bar,
 * play icon, disk spin and pole swing, and MediaProgressEvent moves the bar unless the thumb is
 * held. Taps post MediaStateControl commands (play, pause, seek, previous, next), set the like
 * flag in the greenDAO MediaSqlite table, queue a download through DownloadManager, or open a
 * share popup whose icons come back through onClick.
 */
package com.torvaro.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvaro.R;
import com.torvaro.audio.MediaInfo;
import com.torvaro.audio.MediaState;
import com.torvaro.audio.MediaStateControl;
import com.torvaro.audio.MyLocalPlayBack;
import com.torvaro.base.BaseActivity;
import com.torvaro.download.DownloadService;
import com.torvaro.download.callback.DownloadManager;
import com.torvaro.download.callback.MyDownloadListener;
import com.torvaro.download.domain.DownloadInfo;
import com.torvaro.entity.MediaProgressEvent;
import com.torvaro.entity.MediaSqlite;
import com.torvaro.greendao.gen.MediaSqliteDao;
import com.torvaro.service.MyMusicService;
import com.torvaro.util.GlideRoundTransformUtil;
import com.torvaro.util.ObtainDbUtil;
import com.torvaro.util.PopupWindowUtil;
import com.torvaro.util.ShareUtil;
import com.torvaro.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.io.File;
import java.lang.ref.SoftReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener for the icons inside the share popup, and PoChangeListener so it
 * can register itself with MyLocalPlayBack in onCreate.
 */
public class FullScreenPlayerActivity extends BaseActivity implements View.OnClickListener, MyLocalPlayBack.PoChangeListener {
    /**
     * ButterKnife fills these public view fields from the ids of activity_full_player; the names
     * line1 to line3 map to title, author and other.
     */
    @BindView(R.id.line1)
    public TextView title;
    @BindView(R.id.line2)
    public TextView author;
    @BindView(R.id.line3)
    public TextView other;
    @BindView(R.id.zan_fullplayer)
    public ImageView zan_fullplayer;
    /**
     * Endless disk spin. setAnimate creates it, keeps it while it runs, and clearAnimate cancels
     * it.
     */
    private ObjectAnimator animator;
    @BindView(R.id.pole_set)
    public ImageView pole_set;
    /**
     * Last pole swing. It stays null until setPoleAnimate first runs, and S_PLAY uses that null to
     * skip swinging the pole back on a screen whose pole has never moved.
     */
    private ObjectAnimator poleanimator;
    @BindView(R.id.play_pause)
    public ImageView mPlayPause;
    @BindView(R.id.all_list)
    public TextView all_list;
    @BindView(R.id.prev)
    public ImageView mSkipPrev;
    @BindView(R.id.next)
    public ImageView mSkipNext;
    @BindView(R.id.seekBar1)
    public SeekBar mSeekbar;
    @BindView(R.id.background_image)
    public ImageView audioImg;
    @BindView(R.id.startText)
    public TextView mStart;
    @BindView(R.id.endText)
    public TextView mEnd;
    private boolean isfirstanimate = false;
    @BindView(R.id.rotate_disk)
    public RelativeLayout rotate_disk;
    private MyLocalPlayBack myLocalPlayBack;
    /**
     * Latest state seen, from the service connection or from a state event. It is null until one
     * arrives, and most controls check it before reading mediaInfo.
     */
    private MediaState mCurrentMediastate;
    /**
     * Built on the first share tap and then reused, so later taps only show or dismiss the same
     * popup.
     */
    private PopupWindowUtil sharePop;
    private ShareUtil shareUtil;
    /**
     * Download entry for the current track's URL, found or created on a download tap. The refresh
     * listener logs this field's progress.
     */
    private DownloadInfo downloadInfo;
    private DownloadManager downloadManager;
    /**
     * Intent extra read once in onCreate. The article button compares it with "is" and, when it is
     * null, only finishes.
     */
    private String isarticlejump;

    /**
     * The binding keeps MyMusicService alive while the screen is visible. The binder argument goes
     * unused, because the state is read from the MyLocalPlayBack singleton instead.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Reads the singleton directly, so a screen opened during playback shows the track
            // without waiting for the next state event.
            mCurrentMediastate = MyLocalPlayBack.geInstance().getCurrentstate();
            // Nothing has been loaded yet: the screen stays empty until the first state event.
            if (mCurrentMediastate == null) return;
            // Finds the stored row for this media id. unique() gives null when there is no row,
            // and the plain like icon is then shown.
            MediaSqlite mediaSqlite = ObtainDbUtil.getInstance().getDaoSession().getMediaSqliteDao().queryBuilder()
                    .where(MediaSqliteDao.Properties.MediaId.eq(mCurrentMediastate.mediaInfo.id)).unique();
            if (mediaSqlite != null && mediaSqlite.getIszan()){
                zan_fullplayer.setImageResource(R.mipmap.already_zan);
            }else{
                zan_fullplayer.setImageResource(R.mipmap.hzk_media_zan);
            }
            // Every listed state takes the same two steps, filling the views and then setting the
            // icon and animations. A state outside this list changes neither.
            switch (mCurrentMediastate.sState) {
                case S_ISPREPARED:
                    updateData(mCurrentMediastate.mediaInfo);
                    updateAnimateState(mCurrentMediastate.sState);
                    break;
                case S_ERR:
                    updateData(mCurrentMediastate.mediaInfo);
                    updateAnimateState(mCurrentMediastate.sState);
                    break;
                case S_PLAY:
                    updateData(mCurrentMediastate.mediaInfo);
                    updateAnimateState(mCurrentMediastate.sState);
                    break;
                case S_STOP:
                    updateData(mCurrentMediastate.mediaInfo);
                    updateAnimateState(mCurrentMediastate.sState);
                    break;
                case S_PAUSE:
                    updateData(mCurrentMediastate.mediaInfo);
                    updateAnimateState(mCurrentMediastate.sState);
                    break;
            }
        }
    };

    /**
     * Undoes the bind from onStart, so each visible period holds exactly one binding.
     */
    @Override
    protected void onStop() {
        super.onStop();
        unbindService(connection);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = new Intent(this, MyMusicService.class);
        // BIND_AUTO_CREATE starts the service if it is not running, so the connection callback
        // always has a service to attach to.
        bindService(intent, connection, Service.BIND_AUTO_CREATE);
    }

    /**
     * Runs on the main thread for each state broadcast. It refreshes the like icon and views for
     * the track in the event, and stores the state that later taps act on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnPlayState(MediaState mediaState) {
        MediaSqlite mSqlite = ObtainDbUtil.getInstance().getDaoSession().getMediaSqliteDao().queryBuilder()
                .where(MediaSqliteDao.Properties.MediaId.eq(mediaState.mediaInfo.id)).unique();
        if (mSqlite != null && mSqlite.getIszan()){
            zan_fullplayer.setImageResource(R.mipmap.already_zan);
        }else{
            zan_fullplayer.setImageResource(R.mipmap.hzk_media_zan);
        }
        // Stored before the views are updated, so any control tapped after this event targets the
        // new track.
        mCurrentMediastate = mediaState;
        switch (mediaState.sState) {
            case S_ISPREPARED:
                updateData(mediaState.mediaInfo);
                updateAnimateState(mediaState.sState);
                break;
            case S_ERR:
                updateData(mediaState.mediaInfo);
                updateAnimateState(mediaState.sState);
                break;
            case S_PLAY:
                updateData(mediaState.mediaInfo);
                updateAnimateState(mediaState.sState);
                break;
            case S_STOP:
                updateData(mediaState.mediaInfo);
                updateAnimateState(mediaState.sState);
                break;
            case S_PAUSE:
                updateData(mediaState.mediaInfo);
                updateAnimateState(mediaState.sState);
                break;
        }
    }

    /**
     * EventBus registration lasts until onDestroy, not onStop, so state and progress events still
     * reach the views while the screen is hidden.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        myLocalPlayBack = MyLocalPlayBack.geInstance();
        myLocalPlayBack.setListener(this);
        // Null when the extra is missing. In that case the article button skips both branches and
        // just finishes.
        isarticlejump = getIntent().getStringExtra("isarticlejump");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_full_player;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // Ties the bar to seeking. A touch holds off progress events, and releasing the thumb
        // sends one _SEEKTO.
        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user moves set the flag. A call to setProgress from code also lands here
                // with fromUser false and only refreshes the start label.
                if (fromUser) {
                    isUserDrag = true;
                }
                // formatElapsedTime reads the value as seconds, so progress 75 shows "01:15".
                mStart.setText(DateUtils.formatElapsedTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Set as soon as the thumb is touched, so incoming progress events do not pull it
                // back while the finger is down.
                isUserDrag = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Clears the flag first, so progress events resume once the seek is posted.
                isUserDrag = false;
                MediaStateControl mediaStateControl = new MediaStateControl();
                // This is the same MediaInfo object the stored state holds, so writing seekPosi
                // also changes it in mCurrentMediastate.
                mediaStateControl.mediaInfo = mCurrentMediastate.mediaInfo;
                mediaStateControl.mediaInfo.seekPosi = seekBar.getProgress();
                mediaStateControl.state = MediaStateControl.ControlState._SEEKTO;
                EventBus.getDefault().post(mediaStateControl);
            }
        });
    }

    /**
     * Fills the texts and cover, and sizes the bar. The bar maximum and end label use duration,
     * and the start label uses position, both in seconds; duration 3600 gives max 3600 and the
     * label "1:00:00".
     */
    private void updateData(MediaInfo mediaInfo) {
        title.setText(mediaInfo.title);
        author.setText(mediaInfo.author);
        // Caches the cover at every level, center-crops it, rounds it through
        // GlideRoundTransformUtil and cross-fades it into the background view.
        Glide.with(this).load(mediaInfo.titleImage).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                .bitmapTransform(new GlideRoundTransformUtil(this)).crossFade().into(audioImg);
        mSeekbar.setMax(mediaInfo.duration);
        mStart.setText(DateUtils.formatElapsedTime(mediaInfo.position));
        mEnd.setText(DateUtils.formatElapsedTime(mediaInfo.duration));
    }

    private void updateAnimateFirst(MediaState.S_ControlState state) {
        switch (state) {
            case S_PLAY:
                setAnimate();
                break;
        }
    }

    /**
     * Turns a state into the play/pause icon, disk spin and pole angle. Only S_PLAY shows the
     * pause icon, spins the disk and swings the pole from -30 back to 0; every other listed state
     * stops the spin and swings the pole to -30.
     */
    private void updateAnimateState(MediaState.S_ControlState state) {
        switch (state) {
            case S_ISPREPARED:
                mPlayPause.setImageResource(R.mipmap.hzk_media_play);
                clearAnimate();
                setPoleAnimate(0, -30);
                break;
            case S_ERR:
                mPlayPause.setImageResource(R.mipmap.hzk_media_play);
                clearAnimate();
                setPoleAnimate(0, -30);
                break;
            case S_PLAY:
                mPlayPause.setImageResource(R.mipmap.hzk_media_pause);
                setAnimate();
                // The null check keeps a screen whose first state is S_PLAY from running a swing
                // it never made. Once a swing has happened, play brings the pole back to 0.
                if (poleanimator != null) setPoleAnimate(-30, 0);
                break;
            case S_STOP:
                mPlayPause.setImageResource(R.mipmap.hzk_media_play);
                clearAnimate();
                setPoleAnimate(0, -30);
                break;
            case S_PAUSE:
                mPlayPause.setImageResource(R.mipmap.hzk_media_play);
                clearAnimate();
                setPoleAnimate(0, -30);
                break;
        }
    }

    /**
     * cancel leaves the disk at whatever angle it reached. The next setAnimate builds a new
     * animator that jumps back to 0 degrees.
     */
    private void clearAnimate() {
        if (animator != null) {
            animator.cancel();
            rotate_disk.clearAnimation();
        }
    }

    /**
     * Skips the swing when the pole already sits at the end angle. Otherwise it animates from
     * start, not from the current angle, for 500 ms around the view's top-left corner. Example:
     * pause after play finds rotation 0, not -30, and swings 0 to -30; a second pause finds -30
     * and does nothing.
     */
    private void setPoleAnimate(float start, float end) {
        Log.e("wg", "setPoleAnimate:" + pole_set.getRotation() + "---" + start + "---" + end);
        if (pole_set.getRotation() != end) {
            poleanimator = ObjectAnimator.ofFloat(pole_set, "rotation", start, end);
            poleanimator.setDuration(500);
            pole_set.setPivotX(0);
            pole_set.setPivotY(0);
            poleanimator.setInterpolator(new LinearInterpolator());
            poleanimator.start();
        }
    }

    private void setAnimate() {
        // Builds a new spin only when none is running, so repeated play events do not restart the
        // disk from 0 degrees. One turn takes 5000 ms, and an INFINITE repeat count repeats
        // without end.
        if (animator == null || !animator.isRunning()) {
            animator = ObjectAnimator.ofFloat(rotate_disk, "rotation", 0, 360);
            animator.setDuration(5000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posts _PAUSE for the current track. The icon and animations change only when the resulting
     * state event comes back.
     */
    private void pauseMedia() {
        if (mCurrentMediastate != null) {
            MediaStateControl mediaStateControl = new MediaStateControl();
            mediaStateControl.state = MediaStateControl.ControlState._PAUSE;
            mediaStateControl.mediaInfo = mCurrentMediastate.mediaInfo;
            Log.e("wg", "pauseMedia:点击暂停");
            EventBus.getDefault().post(mediaStateControl);
        }
    }

    /**
     * Each non-playing state posts _PLAY for the current track. S_PLAY is not listed, so nothing
     * is sent while the track is already playing.
     */
    private void playMedia() {
        if (mCurrentMediastate != null) {
            Log.e("wg", "pauseMedia:点击播放");
            MediaStateControl mediaStateControl = new MediaStateControl();
            switch (mCurrentMediastate.sState) {
                case S_ISPREPARED:
                    mediaStateControl.state = MediaStateControl.ControlState._PLAY;
                    mediaStateControl.mediaInfo = mCurrentMediastate.mediaInfo;
                    Log.e("wg", "pauseMedia:准备状态--->播放状态");
                    EventBus.getDefault().post(mediaStateControl);
                    break;
                case S_ERR:
                    mediaStateControl.state = MediaStateControl.ControlState._PLAY;
                    mediaStateControl.mediaInfo = mCurrentMediastate.mediaInfo;
                    Log.e("wg", "pauseMedia:错误状态--->播放状态");
                    EventBus.getDefault().post(mediaStateControl);
                    break;
                case S_STOP:
                    mediaStateControl.state = MediaStateControl.ControlState._PLAY;
                    mediaStateControl.mediaInfo = mCurrentMediastate.mediaInfo;
                    Log.e("wg", "pauseMedia:停止状态--->播放状态");
                    EventBus.getDefault().post(mediaStateControl);
                    break;
                case S_PAUSE:
                    mediaStateControl.state = MediaStateControl.ControlState._PLAY;
                    mediaStateControl.mediaInfo = mCurrentMediastate.mediaInfo;
                    Log.e("wg", "pauseMedia:暂停状态--->播放状态");
                    EventBus.getDefault().post(mediaStateControl);
                    break;
            }
        }
    }

    /**
     * True while the user holds the thumb. setProgress and playPchange check it before touching
     * the bar.
     */
    private boolean isUserDrag = false;

    /**
     * ButterKnife sends every listed view id here, and the switch picks the action.
     */
    @OnClick({R.id.all_list, R.id.play_pause, R.id.play_leftspeed, R.id.play_rightspeed,
            R.id.zan_line, R.id.article_line, R.id.share_line, R.id.download_line, R.id.prev, R.id.next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.all_list:
                // List, play/pause, like and download need a stored state. A tap before anything
                // was loaded (the player opened empty from the mini player) does nothing.
                if (mCurrentMediastate ==null) break;
                Bundle listBundle = new Bundle();
                listBundle.putString("id",mCurrentMediastate.mediaInfo.id);
                startActivity(AudioListActivity.class,listBundle);
                break;
            case R.id.prev:
                // Previous and next carry no mediaInfo and no state check, so they are posted even
                // before any state exists.
                MediaStateControl mediaStateControl = new MediaStateControl();
                mediaStateControl.state = MediaStateControl.ControlState._PREV;
                EventBus.getDefault().post(mediaStateControl);
                break;
            case R.id.play_pause:
                if (mCurrentMediastate == null) break;
                // Acts as a toggle: S_PLAY sends a pause, and every other listed state sends a
                // play.
                switch (mCurrentMediastate.sState) {
                    case S_ISPREPARED:
                        playMedia();
                        break;
                    case S_ERR:
                        playMedia();
                        break;
                    case S_PLAY:
                        pauseMedia();
                        break;
                    case S_STOP:
                        playMedia();
                        break;
                    case S_PAUSE:
                        playMedia();
                        break;
                }
                break;
            case R.id.play_leftspeed:
                // Moves the bar by 15 s, clamped by SeekBar to 0..max (progress 10 becomes 0), and
                // seeks there.
                mSeekbar.setProgress(mSeekbar.getProgress() - 15);
                seekToBar();
                break;
            case R.id.play_rightspeed:
                // Clamped by SeekBar to max, so with max 300 a bar at 290 moves to 300. Setting
                // progress also runs onProgressChanged with fromUser false, which updates the
                // start label.
                mSeekbar.setProgress(mSeekbar.getProgress() + 15);
                seekToBar();
                break;
            case R.id.next:
                MediaStateControl next = new MediaStateControl();
                next.state = MediaStateControl.ControlState._NEXT;
                EventBus.getDefault().post(next);
                break;
            case R.id.zan_line:
                if (mCurrentMediastate == null) break;
                // Looks up this track's stored row, the same query used when the state arrives.
                MediaSqlite mediaSqlite = ObtainDbUtil.getInstance().getDaoSession().getMediaSqliteDao().queryBuilder()
                        .where(MediaSqliteDao.Properties.MediaId.eq(mCurrentMediastate.mediaInfo.id)).unique();
                // Read before the flag is set: a second like only says it was liked already.
                boolean alreadyZan = mediaSqlite != null && mediaSqlite.getIszan();
                // Liking only ever sets iszan to true and never clears it. When no row exists,
                // nothing is stored and only the icon and toast change.
                if (mediaSqlite != null) {
                    mediaSqlite.setIszan(true);
                    ObtainDbUtil.getInstance().getDaoSession().getMediaSqliteDao().update(mediaSqlite);
                }
                if (alreadyZan){
                    zan_fullplayer.setImageResource(R.mipmap.already_zan);
                    ToastUtil.ShowToast(this, "已赞!");
                }else{
                    zan_fullplayer.setImageResource(R.mipmap.hzk_media_zan);
                    ToastUtil.ShowToast(this,"点赞成功!");
                }
                break;
            case R.id.article_line:
                // With the extra "is" the screen just closes. Any other non-null value opens
                // TorvaRo_Article with the current media id as newsId. The finish below runs on
                // every path.
                if (isarticlejump !=null){
                    if (isarticlejump.equals("is")){
                        finish();
                    }else{
                        Bundle articleBundle = new Bundle();
                        articleBundle.putString("newsId",mCurrentMediastate.mediaInfo.id);
                        Log.e("wg", "onViewClicked:"+mCurrentMediastate.mediaInfo.id);
                        startActivity(TorvaRo_Article.class,articleBundle);
                    }
                }
                finish();
                break;
            case R.id.share_line:
                // The first tap inflates dialog_share full-width at the bottom of the decor view
                // and points its icons and cancel text at this activity's onClick. Later taps
                // toggle the same popup.
                if (sharePop == null) {
                    sharePop = new PopupWindowUtil();
                    PopupWindow sharewindow = sharePop.getPopupWindow(this, R.layout.dialog_share, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    sharePop.setShowWindowfull(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    View contentView = sharewindow.getContentView();
                    ImageView share_WX = (ImageView) contentView.findViewById(R.id.share_WX);
                    ImageView share_WXFriend = (ImageView) contentView.findViewById(R.id.share_WXFriend);
                    ImageView share_QQ = (ImageView) contentView.findViewById(R.id.share_QQ);
                    ImageView share_QQZone = (ImageView) contentView.findViewById(R.id.share_QQZone);
                    ImageView share_WB = (ImageView) contentView.findViewById(R.id.share_WB);
                    TextView cancel = (TextView) contentView.findViewById(R.id.cancelDialog);
                    share_WX.setOnClickListener(this);
                    share_WXFriend.setOnClickListener(this);
                    share_QQ.setOnClickListener(this);
                    share_QQZone.setOnClickListener(this);
                    share_WB.setOnClickListener(this);
                    cancel.setOnClickListener(this);
                } else {
                    if (sharePop.popisshowing()) {
                        sharePop.popdismiss();
                    } else {
                        sharePop.setShowWindowfull(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    }
                }
                break;
            case R.id.download_line:
                if (mCurrentMediastate == null) break;
                // The manager is fetched once and kept. Entries are looked up by the hashCode of
                // the track URL, so the same URL always gives the same key.
                if (downloadManager == null) downloadManager = DownloadService.getDownloadManager(this);
                String url = mCurrentMediastate.mediaInfo.url;
                downloadInfo = downloadManager.getDownloadById(url.hashCode());
                if (downloadInfo != null) {
                    // A completed download gets one toast and every other status another.
                    if (downloadInfo.getStatus() == DownloadInfo.STATUS_COMPLETED) {
                        ToastUtil.ShowToast(this, "已下载!");
                    } else {
                        ToastUtil.ShowToast(this, "正在下载!");
                    }
                } else {
                    ToastUtil.ShowToast(this, "开始下载!");
                    // The folder is created before the path is built from it. Each track gets its own
                    // file in "hzkaudio" on external storage, named by the last segment of its URL.
                    File downloadDir = new
                            File(Environment.getExternalStorageDirectory().getAbsolutePath(), "hzkaudio");
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    // Takes the text after the last '/', so ".../media/track.mp3" saves as
                    // "hzkaudio/track.mp3". A URL with no '/' gives index -1 + 1 = 0, which uses
                    // the whole URL as the file name.
                    String path = downloadDir.getAbsolutePath().concat("/").concat(url.substring(url.lastIndexOf('/') + 1));
                    // The entry records the URL, target path, track title as its name, and type
                    // "video". The manager receives it only after the listener is attached.
                    downloadInfo = new DownloadInfo.Builder().setUrl(url)
                            .setPath(path).setName(mCurrentMediastate.mediaInfo.title)
                            .setType("video").build();
                    // The listener holds the activity through a SoftReference. onRefresh logs
                    // progress from the downloadInfo field, which by then points at this new
                    // entry.
                    downloadInfo.setDownloadListener(new MyDownloadListener(new SoftReference<Object>(this)) {
                        @Override
                        public void onRefresh() {
                            Log.e("wg", "onRefresh:" + downloadInfo.getProgress());
                        }
                    });
                    downloadManager.download(downloadInfo);
                }
                break;
        }
    }

    /** Sends a _SEEKTO to the bar's position, as releasing the thumb does. */
    private void seekToBar() {
        // With no stored state there is no mediaInfo to carry, so the bar moves but no seek is
        // sent.
        if (mCurrentMediastate == null) return;
        MediaStateControl mediaStateControl = new MediaStateControl();
        mediaStateControl.mediaInfo = mCurrentMediastate.mediaInfo;
        // Like the thumb release, this writes seekPosi into the MediaInfo object shared with the
        // stored state.
        mediaStateControl.mediaInfo.seekPosi = mSeekbar.getProgress();
        mediaStateControl.state = MediaStateControl.ControlState._SEEKTO;
        EventBus.getDefault().post(mediaStateControl);
    }

    /**
     * Receives taps from the share popup's icons, which are wired only after sharePop is built.
     * Each share passes the track's wapurl and title.
     */
    @Override
    public void onClick(View view) {
        // ShareUtil is created on the first popup tap and reused afterward.
        if (shareUtil == null) shareUtil = new ShareUtil(this);
        switch (view.getId()) {
            case R.id.share_WX:
                // WXSceneSession sends to a single chat, while WXSceneTimeline below posts to the
                // timeline.
                shareUtil.getShareWX(SendMessageToWX.Req.WXSceneSession, mCurrentMediastate.mediaInfo.wapurl, mCurrentMediastate.mediaInfo.title);
                break;
            case R.id.share_WXFriend:
                shareUtil.getShareWX(SendMessageToWX.Req.WXSceneTimeline, mCurrentMediastate.mediaInfo.wapurl, mCurrentMediastate.mediaInfo.title);
                break;
            case R.id.share_QQ:
                shareUtil.getShareQQ(mCurrentMediastate.mediaInfo.wapurl, mCurrentMediastate.mediaInfo.title, "");
                break;
            case R.id.share_QQZone:
                shareUtil.getShareQZone(mCurrentMediastate.mediaInfo.wapurl, mCurrentMediastate.mediaInfo.title, "");
                break;
            case R.id.cancelDialog:
                sharePop.popdismiss();
                break;
        }
    }

    /**
     * Runs on the main thread for each position update and moves the bar and start label unless
     * the thumb is held. The null check guards against a bar that is not bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setProgress(MediaProgressEvent event) {
        if (!isUserDrag && mSeekbar != null) {
            // This call runs onProgressChanged with fromUser false, which sets the start label as
            // well, so the label line below sets the same text again.
            mSeekbar.setProgress(event.position);
            Log.e("wg", "setProgress:" + event.position);
            mStart.setText(DateUtils.formatElapsedTime(event.position));
        }
    }

    @Override
    public void playPchange(int progress) {
        if (!isUserDrag) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }
}
