/*
 * Drives one shared MediaPlayer and reports its state over EventBus. play loads a track and
 * prepares it asynchronously, using the local file when the database marks the track downloaded
 * and its url otherwise. The player's callbacks then post MediaState updates, all through one
 * reused MediaState object that subscribers receive by reference. While a track plays, a Timer
 * posts a MediaProgressEvent each second from a counter seeded with the player position. pause,
 * seekPosition and stop act on the player that play created, so play must run first.
 */
package com.torvaro.audio;

import android.content.ContentValues;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.torvaro.MyApplication;
import com.torvaro.entity.MediaProgressEvent;
import com.torvaro.entity.MediaSqlite;
import com.torvaro.greendao.gen.MediaSqliteDao;
import com.torvaro.util.LogHelper;
import com.torvaro.util.ObtainDbUtil;
import com.torvaro.util.ToastUtil;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class MyLocalPlayBack implements MyInterfacePlayBack,MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener,
        MediaPlayer.OnSeekCompleteListener,MediaPlayer.OnBufferingUpdateListener{
    /**
     * The lazily created single instance that geInstance returns.
     */
    private static MyLocalPlayBack instance;
    private MediaPlayer mMediaPlayer;
    /**
     * The track currently loaded; its position and duration are written here in whole seconds.
     */
    private MediaInfo mPlayerMediaInfo;
    /**
     * The last command passed to play. onPrepared checks its state, and onCompletion reuses the
     * same object.
     */
    private MediaStateControl mStateControl;

    /**
     * The one state object posted on every change; it is created on first need and only changed
     * after that.
     */
    private MediaState mMediaState;

    private Timer mTimer;
    private TimerTask mtimerTask;

    private PoChangeListener mpcl;

    /**
     * Set when the instance is first built, so the database must be ready before geInstance is
     * first called.
     */
    private MediaSqliteDao mediaSqliteDao = ObtainDbUtil.getInstance().getDaoSession().getMediaSqliteDao();


    public static MyLocalPlayBack geInstance(){
        if (instance==null){
            instance = new MyLocalPlayBack();
        }
        return instance;
    }

    private MyLocalPlayBack(){}


    /**
     * The first call makes the player and registers this object for all five callbacks. Later
     * calls reset the existing player to idle, which MediaPlayer requires before setDataSource can
     * run again. After stop releases the player the field is null, so a new one is built.
     */
    private void createMedia(){
        if (mMediaPlayer==null){
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnSeekCompleteListener(this);
            mMediaPlayer.setOnBufferingUpdateListener(this);
        }
        else {
            mMediaPlayer.reset();
        }

    }

    /**
     * Returns null until some callback or pause has created the state. Otherwise it refreshes the
     * track position from the player in whole seconds (90500 ms becomes 90) and returns the shared
     * state object.
     */
    public MediaState getCurrentstate(){
        Log.e("wg", "getCurrentstate:请求播放器状态");
        if (mMediaState==null)return null ;
         if (mMediaPlayer!=null){
             mPlayerMediaInfo.position = mMediaPlayer.getCurrentPosition()/1000;
         }
        return mMediaState;

    }

    /**
     * Duration is stored in whole seconds. A PREPARED command only announces S_ISPREPARED and
     * leaves the player waiting; any other command starts playback, posts S_PLAY and starts the
     * once-a-second ticker.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        //准备完成
        mPlayerMediaInfo.duration = mp.getDuration() / 1000;
        mPlayerMediaInfo.position = 0;
        if (mStateControl.state== MediaStateControl.ControlState.PREPARED){
            //准备好了,用户点击过播放,等啊等
            Log.e("wg", "onPrepared:用户点击后在播放");
            if (mMediaState==null)mMediaState = new MediaState();
            mMediaState.mediaInfo = mPlayerMediaInfo;
            mMediaState.sState = MediaState.S_ControlState.S_ISPREPARED;
            EventBus.getDefault().post(mMediaState);
        }
        else {
            Log.e("wg", "onPrepared:准备好了,开始播放");
            //准备好了,自己播放

            mp.start();
            if (mMediaState==null)mMediaState = new MediaState();
            mMediaState.mediaInfo = mPlayerMediaInfo;
            mMediaState.sState = MediaState.S_ControlState.S_PLAY;
            EventBus.getDefault().post(mMediaState);
            startAutoPosition();
        }


    }

    /**
     * Stops the ticker and posts S_ERR for the loaded track. Returning true marks the error as
     * handled, so MediaPlayer does not then call onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e("wg", "onError:播放器错误"+what+extra);
        stopAutoPosition();
        if (mMediaState==null)mMediaState = new MediaState();
        mMediaState.mediaInfo = mPlayerMediaInfo;
        mMediaState.sState = MediaState.S_ControlState.S_ERR;
        EventBus.getDefault().post(mMediaState);
        return true;
    }

    /**
     * Playback resumes after every seek, even from pause, and S_PLAY is posted. The ticker is
     * stopped and started again so its counter restarts from the new position instead of carrying
     * on from the old one.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        mp.start();
        mPlayerMediaInfo.position = mp.getCurrentPosition() / 1000;
        if (mMediaState==null)mMediaState = new MediaState();
        mMediaState.mediaInfo = mPlayerMediaInfo;
        mMediaState.sState = MediaState.S_ControlState.S_PLAY;
        EventBus.getDefault().post(mMediaState);
        stopAutoPosition();
        startAutoPosition();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    /**
     * Throws if the command or its track is missing. A repeated _PLAY for the loaded track (same
     * id) only shows a toast when it is already playing, or resumes without reloading when it is
     * paused. Every other case loads the track afresh.
     */
    @Override
    public void play(MediaStateControl stateControl) {
        if (stateControl==null){
            throw  new IllegalStateException("非法参数!");
        }
        if (stateControl.mediaInfo==null){
            throw  new IllegalStateException("请携带音频信息!");
        }
        if (mPlayerMediaInfo!=null&&mMediaState!=null&&mPlayerMediaInfo.id.equals(stateControl.mediaInfo.id)){
            //同一首歌

            switch (stateControl.state){
                case _PLAY:
                    // States other than S_PLAY and S_PAUSE drop out of this switch into default
                    // and go on to the reload below.
                    switch (mMediaState.sState){
                        case S_PLAY:
                            ToastUtil.ShowToast(MyApplication.getInstance().getBaseContext(),"正在播放!");
                            mStateControl = stateControl;
                            return;
                        case S_PAUSE: {//停了--播放
                            mStateControl = stateControl;
                            startAutoPosition();
                            mMediaState.sState = MediaState.S_ControlState.S_PLAY;
                            EventBus.getDefault().post(mMediaState);
                            mMediaPlayer.start();
                            return;
                        }
                    }


                default:
                    break;
            }

        }

        // Stored before loading so that onPrepared sees this command's state and the error path
        // reports this track.
        mStateControl = stateControl;
        mPlayerMediaInfo = stateControl.mediaInfo;

        try {
            createMedia();

            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);


            Log.e("wg", "play:播放这个uri"+mPlayerMediaInfo.url);
            // Looks up the download record by media id; unique() expects at most one row per id.
            MediaSqlite mediaSqlite = mediaSqliteDao.queryBuilder().where(MediaSqliteDao.Properties.MediaId.eq(mPlayerMediaInfo.id)).unique();
            if (mediaSqlite!=null){
                if (mediaSqlite.getIsDownload()){
                    mMediaPlayer.setDataSource(mediaSqlite.getPath());
                }else {
                    mMediaPlayer.setDataSource(mPlayerMediaInfo.url);
                }
            }
            else {
                mMediaPlayer.setDataSource(mPlayerMediaInfo.url);
            }

            // Returns at once; onPrepared or onError follows later, so nothing here starts
            // playback.
            mMediaPlayer.prepareAsync();
        } catch (IOException ex) {
            // Reported as the player's own errors are, so the new track shows S_ERR and a retry
            // reloads it.
            LogHelper.e(ContentValues.TAG, ex, "Exception playing song");
            onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }

    }

    /**
     * Needs a loaded player. Stops the ticker first, then saves the paused position in whole
     * seconds, which seekPosition(-1) later reuses.
     */
    @Override
    public void pause() {
        stopAutoPosition();
        mMediaPlayer.pause();
        mPlayerMediaInfo.position = mMediaPlayer.getCurrentPosition()/1000;
        if (mMediaState==null)mMediaState = new MediaState();
        mMediaState.mediaInfo = mPlayerMediaInfo;
        mMediaState.sState = MediaState.S_ControlState.S_PAUSE;
        EventBus.getDefault().post(mMediaState);
    }

    /**
     * Takes whole seconds, and -1 means the last saved position. For 75 the player seeks to 75000
     * ms, and onSeekComplete then resumes playback.
     */
    @Override
    public void seekPosition(int seconds) {
        if (seconds==-1)seconds=mPlayerMediaInfo.position;
        Log.e("wg", "seekPosition:用户滑动播放位置"+seconds);
        mMediaPlayer.seekTo(seconds*1000);

    }

    /**
     * Stops the ticker, then posts two events: the last command object, rewritten to AUTO_NEXT
     * with the finished track, and the shared state set to S_COMP.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        stopAutoPosition();
        mStateControl.state= MediaStateControl.ControlState.AUTO_NEXT;
        mStateControl.mediaInfo = mPlayerMediaInfo;
        EventBus.getDefault().post(mStateControl);

        if (mMediaState==null)mMediaState = new MediaState();
        mMediaState.sState = MediaState.S_ControlState.S_COMP;
        mMediaState.mediaInfo = mPlayerMediaInfo;
        EventBus.getDefault().post(mMediaState);
    }

    @Override
    public void stop() {
        stopAutoPosition();
        // Requires an earlier state and an existing player. The player is released only if it is
        // playing; any other one (paused, or still preparing) is reset, which also drops a pending
        // onPrepared, so nothing starts after the stop.
        mMediaState.sState = MediaState.S_ControlState.S_STOP;
        mMediaState.mediaInfo = mPlayerMediaInfo;
        EventBus.getDefault().post(mMediaState);
        if (mMediaPlayer. isPlaying()){
            mMediaPlayer.stop();
            mMediaPlayer.release();
            // Cleared so the next createMedia builds a fresh player with its listeners.
            mMediaPlayer = null;
        } else {
            mMediaPlayer.reset();
        }
    }



    /**
     * A seconds counter shared with the timer thread; it is seeded on each startAutoPosition call
     * and incremented on each tick.
     */
    private int currentPlayP;
    /**
     * Seeds the counter from the player on every call, but schedules a task only when none exists,
     * so a second call just resets the count. With the player at 42.7 s the counter starts at 42,
     * and the first tick 10 ms later posts 43, then one more each second. Ticks run on the Timer's
     * thread, so subscribers receive these events there unless they ask for another thread mode.
     */
    public void startAutoPosition() {
        currentPlayP = mMediaPlayer.getCurrentPosition() / 1000;

        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mtimerTask == null) {
            mtimerTask = new TimerTask() {
                public void run() {

                    currentPlayP++;
                    // 抛事件 刷新进度条
                    EventBus.getDefault().post(new MediaProgressEvent(currentPlayP));
                }
            };
            mTimer.schedule(mtimerTask, 10, 1000);

        }

    }
    public void setListener(PoChangeListener listener) {
        this.mpcl = listener;
    }

    public interface PoChangeListener {
        void playPchange(int progress);
    }
     /**
      * A cancelled Timer or TimerTask cannot be scheduled again, so both fields are nulled to let
      * startAutoPosition make new ones.
      */
     private void stopAutoPosition(){
        if (mTimer!=null){
            mTimer.cancel();
            mTimer=null;
        }
        if (mtimerTask!=null){
            mtimerTask.cancel();
            mtimerTask=null;
        }
    }

}
