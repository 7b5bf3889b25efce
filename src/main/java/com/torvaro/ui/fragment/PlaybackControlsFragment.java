/*
 * Shows a compact playback bar with the track title, total length, a progress bar, a play/pause
 * toggle and a quit button, and opens the full-screen player when the bar itself is tapped. The
 * view state is built from a MediaState snapshot in two ways: once in onViewCreated from
 * MyLocalPlayBack's current state, and afterwards from MediaState events that EventBus delivers on
 * the main thread. Taps go the other way, as MediaStateControl events posted on EventBus that
 * carry the last known MediaInfo. Progress arrives both as MediaProgressEvent posts and through
 * the PoChangeListener callback, and both only move the progress bar. The fragment registers with
 * EventBus in onCreate and unregisters in onDetach.
 */
package com.torvaro.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvaro.R;
import com.torvaro.audio.MediaInfo;
import com.torvaro.audio.MediaState;
import com.torvaro.audio.MediaStateControl;
import com.torvaro.audio.MyLocalPlayBack;
import com.torvaro.entity.MediaProgressEvent;
import com.torvaro.ui.activity.FullScreenPlayerActivity;
import com.torvaro.util.LogHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlaybackControlsFragment extends Fragment implements MyLocalPlayBack.PoChangeListener {

    private static final String TAG = LogHelper.makeLogTag(PlaybackControlsFragment.class);
    private TextView mTitle;
    private TextView mSubtitle;
    private ImageView mPlayPause;
    private ProgressBar progress_media_control;
    /**
     * Counts constructor calls across all instances of this class; it is static, so it is shared,
     * and nothing here ever decrements it.
     */
    public static int instance;
    private ImageView quit;
    /**
     * When non-null and non-empty, the full-screen player is opened with the isarticlejump extra;
     * it is set through setIsArticleJump or overwritten from the arguments in onViewCreated.
     */
    private String isarticlejump;

    public PlaybackControlsFragment() {
        instance++;
        Log.e("wg", "PlaybackControlsFragment:产生了控制栏数量" + instance);
    }

    /**
     * Takes effect on the next tap of the bar, but when the fragment has arguments, onViewCreated
     * replaces this value with the argument (or an empty string).
     */
    public void setIsArticleJump(String isArticleJump) {
        this.isarticlejump = isArticleJump;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("wg", "onCreate:音乐控制条fragment");
        // Registers both @Subscribe methods, OnPlayState and setProgressE; the matching unregister
        // call is in onDetach.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_playback_controls, container, false);

        mPlayPause = (ImageView) rootView.findViewById(R.id.play_pause);
        quit = rootView.findViewById(R.id.quit);
        progress_media_control=rootView.findViewById(R.id.progress_media_control);
        mPlayPause.setEnabled(true);
        // Play/pause and quit share one listener that dispatches on the view id.
        mPlayPause.setOnClickListener(mButtonListener);
        quit.setOnClickListener(mButtonListener);
        mTitle = (TextView) rootView.findViewById(R.id.title);
        mSubtitle = (TextView) rootView.findViewById(R.id.artist);
        // Tapping anywhere else on the bar opens FullScreenPlayerActivity; the extra is added only
        // for a non-null, non-empty isarticlejump, and its value is always "is" rather than the
        // field's own text.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), FullScreenPlayerActivity.class);
                if (isarticlejump != null) {
                    if (!isarticlejump.equals("")) {
                        intent.putExtra("isarticlejump", "is");
                    }
                }
                startActivity(intent);
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Play/pause acts on the last known state: S_PLAY sends a pause request, and every other
     * listed state sends a play request. Nothing happens while mCurrentMediastate is still null.
     */
    private final View.OnClickListener mButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.play_pause:
                    if (mCurrentMediastate == null) {
                        break;
                    }
                    switch (mCurrentMediastate.sState) {
                        case S_PLAY:
                            pauseMedia();
                            break;
                        case S_PAUSE:
                            playMedia();
                            break;
                        case S_STOP:
                            playMedia();
                            break;
                        case S_ERR:
                            playMedia();
                            break;
                        case S_ISPREPARED:
                            playMedia();
                            break;
                    }
                    break;
                case R.id.quit:
                    stopMedia();
                    break;
            }
        }
    };
    /**
     * Last state seen, taken from MyLocalPlayBack in onViewCreated or from a MediaState event, and
     * null until one arrives; its mediaInfo is what every control request carries.
     */
    private MediaState mCurrentMediastate;//播放的当前信息

    /**
     * Sets the bar's max to the duration and its progress to the position, so both must use the
     * same unit. DateUtils.formatElapsedTime reads the duration as seconds, so a duration of 245
     * shows "04:05" under the title.
     */
    private void updateData(MediaInfo mediaInfo) {
        progress_media_control.setMax(mediaInfo.duration);
        progress_media_control.setProgress(mediaInfo.position);
        mTitle.setText(mediaInfo.title);
        String time = DateUtils.formatElapsedTime(mediaInfo.duration);
        mSubtitle.setText(time);
    }



    /**
     * Receives every MediaState post on the main thread. Only S_PLAY hides the quit button and
     * shows the pause icon; the other four states show quit and the play icon. Each case also
     * refreshes the title, length and progress from the state's MediaInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnPlayState(MediaState mediaState) {
        mCurrentMediastate = mediaState;

        switch (mediaState.sState) {
            case S_PLAY:
                updateData(mediaState.mediaInfo);
                quit.setVisibility(View.GONE);
                mPlayPause.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.maincontrol_pause));
                break;
            case S_PAUSE:
                quit.setVisibility(View.VISIBLE);
                updateData(mediaState.mediaInfo);
                mPlayPause.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.maincontrol_play));
                break;
            case S_STOP:
                quit.setVisibility(View.VISIBLE);
                updateData(mediaState.mediaInfo);
                mPlayPause.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.maincontrol_play));
                break;
            case S_ERR:
                quit.setVisibility(View.VISIBLE);
                updateData(mediaState.mediaInfo);
                mPlayPause.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.maincontrol_play));
                break;
            case S_ISPREPARED:
                quit.setVisibility(View.VISIBLE);
                updateData(mediaState.mediaInfo);
                mPlayPause.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.maincontrol_play));
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Pairs with the register call in onCreate, so no events reach the fragment after it leaves
     * its activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The buttons are not changed here; they change only when a MediaState event comes back
     * through OnPlayState. With no state yet known, nothing is posted.
     */
    private void stopMedia() {
        if (mCurrentMediastate != null) {
            MediaStateControl mediaStateControl = new MediaStateControl();
            mediaStateControl.state = MediaStateControl.ControlState._STOP;
            mediaStateControl.mediaInfo = mCurrentMediastate.mediaInfo;
            EventBus.getDefault().post(mediaStateControl);
        }
    }

    /**
     * Reached only from the play/pause listener while the state is S_PLAY.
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
     * Every non-playing state maps to the same _PLAY request with the current MediaInfo. S_PLAY
     * matches no case, so calling this while playing posts nothing. The log texts differ only to
     * show which state playback was started from.
     */
    private void playMedia() {

        if (mCurrentMediastate != null) {
            Log.e("wg", "pauseMedia:点击播放");
            MediaStateControl mediaStateControl = new MediaStateControl();
            switch (mCurrentMediastate.sState) {
                case S_PAUSE:
                    mediaStateControl.state = MediaStateControl.ControlState._PLAY;
                    mediaStateControl.mediaInfo = mCurrentMediastate.mediaInfo;
                    Log.e("wg", "pauseMedia:暂停状态--->播放状态");
                    EventBus.getDefault().post(mediaStateControl);
                    break;
                case S_STOP:
                    mediaStateControl.state = MediaStateControl.ControlState._PLAY;
                    mediaStateControl.mediaInfo = mCurrentMediastate.mediaInfo;
                    Log.e("wg", "pauseMedia:停止状态--->播放状态");
                    EventBus.getDefault().post(mediaStateControl);
                    break;
                case S_ERR:
                    mediaStateControl.state = MediaStateControl.ControlState._PLAY;
                    mediaStateControl.mediaInfo = mCurrentMediastate.mediaInfo;
                    Log.e("wg", "pauseMedia:错误状态--->播放状态");
                    EventBus.getDefault().post(mediaStateControl);
                    break;
                case S_ISPREPARED:
                    mediaStateControl.state = MediaStateControl.ControlState._PLAY;
                    mediaStateControl.mediaInfo = mCurrentMediastate.mediaInfo;
                    Log.e("wg", "pauseMedia:准备状态--->播放状态");
                    EventBus.getDefault().post(mediaStateControl);
                    break;
            }

        }
    }

    /**
     * Syncs the bar with the player before any event arrives. It reads the isarticlejump argument
     * (an empty string when absent, which means no extra), makes this fragment MyLocalPlayBack's
     * progress listener, and paints the current state the same way OnPlayState does.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e("wg", "onViewCreated:" + view.getAlpha());
        if (getArguments() != null) {
            isarticlejump = getArguments().getString("isarticlejump", "");
            if (isarticlejump != null) {
                Log.e("wg", "onViewCreated:" + isarticlejump);
            }

        }
        // Uses the single instance returned by geInstance; setListener points its progress
        // callback at this fragment.
        myLocalPlayBack = MyLocalPlayBack.geInstance();
        myLocalPlayBack.setListener(this);

        // A null state leaves the views exactly as the layout inflated them.
        mCurrentMediastate = myLocalPlayBack.getCurrentstate();
        if (mCurrentMediastate != null) {
            switch (mCurrentMediastate.sState) {
                case S_PLAY:
                    updateData(mCurrentMediastate.mediaInfo);
                    quit.setVisibility(View.GONE);
                    mPlayPause.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.maincontrol_pause));
                    break;
                case S_PAUSE:
                    quit.setVisibility(View.VISIBLE);
                    updateData(mCurrentMediastate.mediaInfo);
                    mPlayPause.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.maincontrol_play));
                    break;
                case S_STOP:
                    quit.setVisibility(View.VISIBLE);
                    updateData(mCurrentMediastate.mediaInfo);
                    mPlayPause.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.maincontrol_play));
                    break;
                case S_ERR:
                    quit.setVisibility(View.VISIBLE);
                    updateData(mCurrentMediastate.mediaInfo);
                    mPlayPause.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.maincontrol_play));
                    break;
                case S_ISPREPARED:
                    quit.setVisibility(View.VISIBLE);
                    updateData(mCurrentMediastate.mediaInfo);
                    mPlayPause.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.mipmap.maincontrol_play));
                    break;
            }
        }
    }

    private MyLocalPlayBack myLocalPlayBack;

    /**
     * Only the progress changes; the max and the texts stay as the last updateData call set them.
     * The null check covers events that land before onCreateView has found the bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setProgressE(MediaProgressEvent mediaProgressEvent) {
        Log.e("wg", "setProgressE:" + mediaProgressEvent.position);
        if (progress_media_control != null)
            progress_media_control.setProgress(mediaProgressEvent.position);
    }

    /**
     * The update is posted with runOnUiThread, so the callback can come from any thread; when no
     * activity is attached, the progress value is dropped.
     */
    @Override
    public void playPchange(final int progress) {
        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progress_media_control != null)
                        progress_media_control.setProgress(progress);
                }
            });

    }
}
