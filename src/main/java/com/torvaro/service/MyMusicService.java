/*
 * Keeps a playlist of MediaSqlite rows with a position into it, and turns each MediaStateControl
 * event into calls on the shared MyLocalPlayBack instance. A play or prepared event stores the
 * control in mcurrentControl, and checkItem then looks its id up in mPlaylist and after that in
 * the greenDAO table. On a miss, getList fetches the list from the network, stores items not yet
 * in the table, and plays once the answer arrives if the id is still current. Next, previous and
 * automatic next move mcurrentP, and getnext builds a fresh control from the row at that position.
 */
package com.torvaro.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.torvaro.MyApplication;
import com.torvaro.api.Api;
import com.torvaro.audio.MediaInfo;
import com.torvaro.audio.MediaNotificationManager;
import com.torvaro.audio.MediaStateControl;
import com.torvaro.audio.MyLocalPlayBack;
import com.torvaro.common.AppConstant;
import com.torvaro.entity.AudioListItemBean;
import com.torvaro.entity.MediaSqlite;
import com.torvaro.greendao.gen.MediaSqliteDao;
import com.torvaro.util.NetworkHelper;
import com.torvaro.util.ObtainDbUtil;
import com.torvaro.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Playback service. It receives MediaStateControl events from EventBus on the main thread and
 * drives MyLocalPlayBack. It keeps the playlist in mPlaylist, with mcurrentP as the index
 * into it.
 */
public class MyMusicService extends Service {

    /**
     * Obtained once in onCreate from MyLocalPlayBack.geInstance(); every play, pause, stop and
     * seek command goes through it.
     */
    private MyLocalPlayBack myLocalPlayBack;
    /**
     * Created in onCreate with this service; onDestroy calls its onDestroy and also passes it to
     * unregisterReceiver, so it is a BroadcastReceiver.
     */
    private MediaNotificationManager mMediaNotificationManager;
    /**
     * Taken from ObtainDbUtil's session in onCreate; checkItem reads every stored row through it,
     * and getList looks rows up and inserts new ones.
     */
    private MediaSqliteDao mediaSqliteDao;


    /**
     * The ordered rows that mcurrentP indexes. It is replaced wholesale, either by getList's
     * response or by every stored row on a database match in checkItem.
     */
    private List<MediaSqlite> mPlaylist = new ArrayList<>();
    /**
     * -1 means no position is known yet. checkItem sets it from a playlist or database match, and
     * the next/prev cases move it.
     */
    int mcurrentP = -1;
    /**
     * Set from the event in OnMediaState and replaced by getnext. checkItem writes stored fields
     * onto it on a database match, so it must be assigned before checkItem runs.
     */
    private MediaStateControl mcurrentControl;

    private MyBinder mBinder = new MyBinder();

    private void getList(final MediaStateControl mControl) {
        // The request always asks for page 1, with the requested id as newsid and the app's uid.
        Map<String, String> map = new HashMap<>();
        map.put("action", "info");
        map.put("v", "1");
        map.put("newsid", mControl.mediaInfo.id);
        map.put("uid", MyApplication.uid);
        map.put("page", "1");
        // The request runs on an io thread and both consumers run on the Android main thread, the
        // same thread OnMediaState uses, so mPlaylist is changed only on that thread.
        Api.getDefault(AppConstant.HOST_MAIN).getAudioList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AudioListItemBean>() {
                    @Override
                    public void accept(@NonNull AudioListItemBean audioListItemBean) throws Exception {
                        Log.e("wg", "accept:从网络请求播放数据");
                        // The old playlist is dropped before the loop, so the fetched items become
                        // the whole list, in the order the response gives them.
                        mPlaylist.clear();
                        boolean listed = false;
                        for (int i = 0; i < audioListItemBean.item.size(); i++) {
                            // unique() returns null when no stored row has this id, and only then
                            // is a row built and inserted. An existing row is reused as it is, so
                            // its saved path, download flag and duration are kept.
                            MediaSqlite mMediaSqlite = mediaSqliteDao.queryBuilder().where(MediaSqliteDao.Properties.MediaId.eq(audioListItemBean.item.get(i).id)).unique();
                            if (mMediaSqlite == null) {
                                mMediaSqlite = new MediaSqlite();
                                mMediaSqlite.setMediaId(audioListItemBean.item.get(i).id);
                                mMediaSqlite.setAudio_url(audioListItemBean.item.get(i).audio_url);
                                mMediaSqlite.setAuthor(audioListItemBean.item.get(i).author);
                                mMediaSqlite.setTitleimage(audioListItemBean.item.get(i).titleimage);
                                mMediaSqlite.setTitle(audioListItemBean.item.get(i).title);
                                mMediaSqlite.setSize(audioListItemBean.item.get(i).q +"");
                                mediaSqliteDao.insert(mMediaSqlite);
                            }
                            mPlaylist.add(mMediaSqlite);
                            // Records whether the requested id came back anywhere in the list; an
                            // empty item list leaves it false.
                            listed |= mMediaSqlite.getMediaId().equals(mControl.mediaInfo.id);
                        }
                        // A list without the requested id is not checked again: checkItem would
                        // fetch the same list once more, and so on without end.
                        if (listed && checkItem(mControl)) {
                            // Plays only if mcurrentControl still has the id that started this
                            // fetch; if a newer play request arrived while this one was in flight,
                            // this answer just fills the playlist.
                            if (mControl.mediaInfo.id.equals(mcurrentControl.mediaInfo.id)) {
                                myLocalPlayBack.play(mcurrentControl);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // A failed request on a connected device gets a retry toast, while no
                        // network at all gets a prompt to turn on Wi-Fi or mobile data.
                        if (NetworkHelper.isOnline(getBaseContext())) {
                            Log.e("wg", "accept:网络连接问题");
                            ToastUtil.ShowToast(getBaseContext(), "网络连接错误!请重试");
                        } else {
                            ToastUtil.ShowToast(getBaseContext(), "请先打开wifi或手机网络!");
                        }
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Returns true if the id is in the playlist or the database, and sets mcurrentP to it. A
     * database match replaces the playlist with every stored row and copies the stored image,
     * download flag, path and duration onto mcurrentControl. Otherwise it starts a network fetch
     * and returns false. A null or empty id throws.
     */
    private boolean checkItem(MediaStateControl m) {
        if (m.mediaInfo.id == null || m.mediaInfo.id.equals("")) {
            throw new IllegalStateException("非法参数!");
        }

        // A match in the current playlist becomes the current position.
        for (int i = 0; i < mPlaylist.size(); i++) {
            if (mPlaylist.get(i).getMediaId().equals(m.mediaInfo.id)) {
                mcurrentP = i;
                return true;
            }
        }
        // The query has no filter, so the loop walks every stored row, and index i stays valid in
        // the playlist copied from the same list. Example: stored ids [x, y, z] and a request for
        // y give mPlaylist [x, y, z] and mcurrentP 1.
        List<MediaSqlite> datalists = mediaSqliteDao.queryBuilder().list();
        for (int i = 0; i < datalists.size(); i++) {
            if (datalists.get(i).getMediaId().equals(m.mediaInfo.id)) {
                mPlaylist.clear();
                mPlaylist.addAll(datalists);
                mcurrentP = i;
                mcurrentControl.mediaInfo.titleImage = datalists.get(i).getTitleimage();
                mcurrentControl.mediaInfo.isdownload = datalists.get(i).getIsDownload();
                mcurrentControl.mediaInfo.localPath = datalists.get(i).getPath();
                // Duration is stored as a String; a value Integer.valueOf cannot parse is logged
                // and the previous duration is kept.
                if (datalists.get(i).getDuration() != null) {
                    try {
                        mcurrentControl.mediaInfo.duration = Integer.valueOf(datalists.get(i).getDuration());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        }
        // The fetch is asynchronous, so this returns false at once; getList's consumer calls
        // checkItem again only if the returned list contains the id.
        getList(m);
        return false;
    }

    private void getnext(int posi) {
        // posi must be a valid index into mPlaylist; each caller moves mcurrentP back and leaves
        // before reaching here when the position falls outside the list.
        mcurrentControl = new MediaStateControl();
        MediaInfo m = new MediaInfo();
        m.id = mPlaylist.get(posi).getMediaId();
        m.url = mPlaylist.get(posi).getAudio_url();
        m.title = mPlaylist.get(posi).getTitle();
        m.titleImage = mPlaylist.get(posi).getTitleimage();
        m.isdownload = mPlaylist.get(posi).getIsDownload();
        m.localPath = mPlaylist.get(posi).getPath();
        m.author = mPlaylist.get(posi).getAuthor();
        m.wapurl = mPlaylist.get(posi).getWapurl();
        if (mPlaylist.get(posi).getDuration() != null) {
            try {
                m.duration = Integer.valueOf(mPlaylist.get(posi).getDuration());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mcurrentControl.mediaInfo = m;
        mcurrentControl.state = MediaStateControl.ControlState._PLAY;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMediaState(MediaStateControl control) {
        Log.e("wg", "service:接收播放请求" + control.state);
        // Only _PLAY and PREPARED are checked for mediaInfo here; _SEEKTO also reads seekPosi from
        // it.
        if (control.state == MediaStateControl.ControlState._PLAY || control.state == MediaStateControl.ControlState.PREPARED) {
            if (control.mediaInfo == null) {
                throw new IllegalStateException("请携带音频信息!");
            }
        }
        switch (control.state) {
            case _PLAY:
                // Assigned before checkItem because a database match copies stored fields onto
                // mcurrentControl, which here is this same control.
                mcurrentControl = control;
                if (checkItem(control)) {
                    myLocalPlayBack.play(control);
                } else {
                    // On a miss getList is already fetching. Meanwhile the control plays at once
                    // if it carries a non-empty id and url and a title, and getList calls play
                    // again with it if the list comes back with this id still current.
                    if (control.mediaInfo.id != null && !control.mediaInfo.id.equals("") && control.mediaInfo.url != null && !control.mediaInfo.url.equals("") && control.mediaInfo.title != null) {
                        myLocalPlayBack.play(control);
                    }
                }
                break;
            case PREPARED:
                mcurrentControl = control;
                if (checkItem(control)) {
                    myLocalPlayBack.play(control);
                } else {
                    if (control.mediaInfo.id != null && !control.mediaInfo.id.equals("") && control.mediaInfo.url != null && !control.mediaInfo.url.equals("") && control.mediaInfo.title != null) {
                        myLocalPlayBack.play(control);
                    }
                }
                break;
            case _PAUSE:
                myLocalPlayBack.pause();
                break;
            case _STOP:
                myLocalPlayBack.stop();
                break;
            case _SEEKTO:
                myLocalPlayBack.seekPosition(control.mediaInfo.seekPosi);
                break;
            case _PREV:
                // The position moves first and each guard below moves it back. Example: at 0 it
                // becomes -1, fails the mcurrentP < 0 check, returns to 0, and a toast is shown.
                mcurrentP--;
                if (mPlaylist == null) {
                    mcurrentP++;
                    ToastUtil.ShowToast(getBaseContext(), "已结第一首了!");
                    break;
                }
                // A one-item list has no other item to step back to, whatever the position.
                if (mPlaylist.size() == 1) {
                    mcurrentP++;
                    ToastUtil.ShowToast(getBaseContext(), "已结第一首了!");
                    break;
                }
                if (mcurrentP < 0) {
                    mcurrentP++;
                    ToastUtil.ShowToast(getBaseContext(), "已经是第一首了!");
                    break;
                }
                getnext(mcurrentP);
                myLocalPlayBack.play(mcurrentControl);
                break;
            case AUTO_NEXT:
                // At the end of the list, automatic advance stops playback instead of showing a
                // toast. Example: with three items and mcurrentP 2 it becomes 3, fails the size
                // check, returns to 2, and stop() is called.
                mcurrentP++;
                if (mPlaylist == null) {
                    mcurrentP--;
                    myLocalPlayBack.stop();
                    break;
                }
                if (mcurrentP >= mPlaylist.size()) {
                    mcurrentP--;
                    myLocalPlayBack.stop();
                    break;
                }
                getnext(mcurrentP);
                myLocalPlayBack.play(mcurrentControl);
                break;
            case _NEXT:
                // Same bounds as AUTO_NEXT, but running past the last item only shows a toast and
                // leaves playback as it is. With no known position, -1 becomes 0 and the first
                // item plays.
                mcurrentP++;
                if (mPlaylist == null) {
                    mcurrentP--;
                    ToastUtil.ShowToast(getBaseContext(), "已经是最后一首了!");
                    break;
                }
                if (mcurrentP >= mPlaylist.size()) {
                    mcurrentP--;
                    ToastUtil.ShowToast(getBaseContext(), "已经是最后一首了!");
                    break;
                }
                getnext(mcurrentP);
                myLocalPlayBack.play(mcurrentControl);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops OnMediaState from receiving events after the service is destroyed.
        EventBus.getDefault().unregister(this);
        mMediaNotificationManager.onDestroy();
        unregisterReceiver(mMediaNotificationManager);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        myLocalPlayBack = MyLocalPlayBack.geInstance();
        // The dao and the playback instance are assigned before EventBus registration, so
        // OnMediaState finds both set.
        mediaSqliteDao = ObtainDbUtil.getInstance().daoSession.getMediaSqliteDao();
        // Registered here so that OnMediaState receives the playback events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        mMediaNotificationManager = new MediaNotificationManager(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returns the default Service result; the intent is not read.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same MyBinder, which declares no members, so a bound client gets the
        // binding itself and no methods to call.
        return mBinder;
    }

    public class MyBinder extends Binder {
    }
}
