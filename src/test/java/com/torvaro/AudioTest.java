package com.torvaro;

import android.app.Activity;
import android.app.Fragment;
import android.app.Notification;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvaro.audio.MediaState;
import com.torvaro.audio.MyLocalPlayBack;
import com.torvaro.service.MyMusicService;
import com.torvaro.stubserver.Content;
import com.torvaro.stubserver.Files;
import com.torvaro.ui.activity.AudioListActivity;
import com.torvaro.ui.activity.FullScreenPlayerActivity;
import com.torvaro.ui.activity.MainActivity;
import com.torvaro.util.ObtainDbUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J3 audio: MyMusicService (started by the BaseMediaActivity screens) plays the server's audio
 * through MyLocalPlayBack, driven by the mini player, the full-screen player, the playlist and the
 * notification's buttons.
 */
public class AudioTest extends AppTest {

    private ServiceController<MyMusicService> service;

    @Before
    public void freshPlayer() throws Exception {
        // The player is a process-wide singleton holding the previous test's database.
        setPlayer(null);
        // Robolectric's MediaPlayer must be told about every source it may be given.
        for (Content.News n : server.content.news) {
            if (n.audio_url != null && !n.audio_url.isEmpty()) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(n.audio_url),
                        new ShadowMediaPlayer.MediaInfo(120000, 0));
            }
        }
    }

    @After
    public void stopThePlayer() throws Exception {
        closeScreens();
        if (service != null) {
            service.destroy();
        }
        Object player = instance();
        if (player != null) {
            Method stopTimer = MyLocalPlayBack.class.getDeclaredMethod("stopAutoPosition");
            stopTimer.setAccessible(true);
            stopTimer.invoke(player);
        }
        setPlayer(null);
    }

    /** J3: the play button of an audio article on the home page plays it; mini player and notification follow. */
    @Test
    public void homeAudioPlaysAndMiniPlayerAndNotificationControlIt() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        runStartedService();
        waitUntil(() -> find(main.getWindow().getDecorView(), "周末投资心法") != null);
        rowShowing(main.getWindow().getDecorView(), "周末投资心法").findViewById(R.id.play_button).performClick();
        waitUntil(() -> state() == MediaState.S_ControlState.S_PLAY);
        assertEquals("周末投资心法", MyLocalPlayBack.geInstance().getCurrentstate().mediaInfo.title);
        assertTrue(player().isPlaying());

        View mini = ((Fragment) main.getFragmentManager().findFragmentById(R.id.fragment_playback_controls)).getView();
        assertTrue(texts(mini).contains("周末投资心法"));
        assertTrue(texts(mini).contains("02:00"));
        assertEquals(View.GONE, mini.findViewById(R.id.quit).getVisibility());

        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        assertNotNull(shown);
        assertEquals("周末投资心法", shown.extras.getString(Notification.EXTRA_TITLE));

        // The notification's pause button.
        app().sendBroadcast(new Intent("com.hzk.pause").setPackage(app().getPackageName()));
        waitUntil(() -> state() == MediaState.S_ControlState.S_PAUSE);
        assertTrue(!player().isPlaying());
        assertEquals(View.VISIBLE, mini.findViewById(R.id.quit).getVisibility());

        // The mini player's play / pause and quit.
        mini.findViewById(R.id.play_pause).performClick();
        waitUntil(() -> state() == MediaState.S_ControlState.S_PLAY);
        assertTrue(player().isPlaying());
        mini.findViewById(R.id.play_pause).performClick();
        waitUntil(() -> state() == MediaState.S_ControlState.S_PAUSE);
        mini.findViewById(R.id.quit).performClick();
        waitUntil(() -> state() == MediaState.S_ControlState.S_STOP);
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }

    /**
     * J3: from the playlist a track plays; the full-screen player (also opened before anything
     * played) steps next / previous in the list's order, seeks with the 15 s buttons, likes once,
     * downloads each track to its own file and opens the playlist.
     */
    @Test
    public void fullPlayerStepsSeeksLikesDownloadsAndOpensThePlaylist() throws Exception {
        Intent list = new Intent(app(), AudioListActivity.class).putExtra("id", "3001");
        AudioListActivity playlist = open(AudioListActivity.class, list);
        runStartedService();
        waitUntil(() -> texts(playlist).containsAll(java.util.Arrays.asList(
                "每日财经早知道", "周末投资心法", "宏观周报有声版", "听懂财报")));

        // Opened from the mini player before anything played: an empty player, no crash.
        View mini = ((Fragment) playlist.getFragmentManager().findFragmentById(R.id.fragment_playback_controls)).getView();
        mini.performClick();
        FullScreenPlayerActivity early = open(FullScreenPlayerActivity.class, nextStarted(playlist));
        assertEquals("", ((TextView) early.findViewById(R.id.line1)).getText().toString());
        for (int button : new int[]{R.id.play_pause, R.id.zan_line, R.id.download_line, R.id.all_list}) {
            click(early, button);
        }
        assertEquals(null, shadowOf(early).getNextStartedActivity());
        assertEquals(null, state());
        // Previous with no track in the list yet.
        click(early, R.id.prev);
        assertEquals("已经是第一首了!", ShadowToast.getTextOfLatestToast());
        close(early);

        rowShowing(playlist.getWindow().getDecorView(), "周末投资心法").performClick();
        waitUntil(() -> state() == MediaState.S_ControlState.S_PLAY
                && ObtainDbUtil.getInstance().getDaoSession().getMediaSqliteDao().count() == 4);
        assertTrue(texts(mini).contains("周末投资心法"));

        mini.performClick();
        FullScreenPlayerActivity full = open(FullScreenPlayerActivity.class, nextStarted(playlist));
        TextView title = (TextView) full.findViewById(R.id.line1);
        waitUntil(() -> "周末投资心法".equals(title.getText().toString()));

        click(full, R.id.next);
        waitUntil(() -> "宏观周报有声版".equals(title.getText().toString()) && state() == MediaState.S_ControlState.S_PLAY);
        click(full, R.id.prev);
        waitUntil(() -> "周末投资心法".equals(title.getText().toString()) && state() == MediaState.S_ControlState.S_PLAY);
        click(full, R.id.prev);
        waitUntil(() -> "每日财经早知道".equals(title.getText().toString()) && state() == MediaState.S_ControlState.S_PLAY);
        click(full, R.id.prev);
        waitUntil(() -> "已经是第一首了!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("每日财经早知道", MyLocalPlayBack.geInstance().getCurrentstate().mediaInfo.title);

        // +15 s and -15 s move the bar and ask the player to seek there (held pending here).
        SeekBar bar = (SeekBar) full.findViewById(R.id.seekBar1);
        assertEquals(120, bar.getMax());
        shadowOf(player()).setSeekDelay(-1);
        int target = (bar.getProgress() + 15) * 1000;
        click(full, R.id.play_rightspeed);
        assertEquals(target, shadowOf(player()).getPendingSeek());
        shadowOf(player()).invokeSeekCompleteListener();
        target = Math.max(0, bar.getProgress() - 15) * 1000;
        click(full, R.id.play_leftspeed);
        assertEquals(target, shadowOf(player()).getPendingSeek());
        shadowOf(player()).invokeSeekCompleteListener();
        waitUntil(() -> state() == MediaState.S_ControlState.S_PLAY);

        click(full, R.id.zan_line);
        assertEquals("点赞成功!", ShadowToast.getTextOfLatestToast());
        click(full, R.id.zan_line);
        assertEquals("已赞!", ShadowToast.getTextOfLatestToast());

        File dir = new File(Environment.getExternalStorageDirectory(), "hzkaudio");
        click(full, R.id.download_line);
        assertEquals("开始下载!", ShadowToast.getTextOfLatestToast());
        click(full, R.id.next);
        waitUntil(() -> "周末投资心法".equals(title.getText().toString()) && state() == MediaState.S_ControlState.S_PLAY);
        click(full, R.id.download_line);
        waitUntil(() -> new File(dir, "a3001.wav").length() == Files.wav(2).length
                && new File(dir, "a3002.wav").length() == Files.wav(2).length);
        assertArrayEquals(Files.wav(2), java.nio.file.Files.readAllBytes(new File(dir, "a3002.wav").toPath()));

        click(full, R.id.all_list);
        Intent again = nextStarted(full);
        assertEquals(AudioListActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("3002", again.getStringExtra("id"));
    }

    /**
     * J3: a track that cannot be opened shows an error and is tried afresh on the next tap; a stop
     * while the next track still loads keeps that one from starting.
     */
    @Test
    public void aTrackThatFailsShowsAnErrorAndAStopWhileLoadingHolds() throws Exception {
        // 听懂财报's file cannot be opened; 宏观周报有声版 takes a second to load.
        ShadowMediaPlayer.addException(DataSource.toDataSource(server.content.news("3004").audio_url),
                new IOException("cannot open"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.content.news("3003").audio_url),
                new ShadowMediaPlayer.MediaInfo(120000, 1000));
        Intent list = new Intent(app(), AudioListActivity.class).putExtra("id", "3001");
        AudioListActivity playlist = open(AudioListActivity.class, list);
        runStartedService();
        View rows = playlist.getWindow().getDecorView();
        waitUntil(() -> texts(playlist).containsAll(java.util.Arrays.asList("周末投资心法", "宏观周报有声版", "听懂财报")));
        rowShowing(rows, "周末投资心法").performClick();
        waitUntil(() -> state() == MediaState.S_ControlState.S_PLAY);
        settle();

        rowShowing(rows, "听懂财报").performClick();
        waitUntil(() -> state() == MediaState.S_ControlState.S_ERR);
        assertEquals("听懂财报", MyLocalPlayBack.geInstance().getCurrentstate().mediaInfo.title);

        rowShowing(rows, "宏观周报有声版").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The notification's exit button, before the track has loaded.
        app().sendBroadcast(new Intent("com.hzk.stop").setPackage(app().getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MediaState.S_ControlState.S_STOP, state());
        assertTrue(!player().isPlaying());
    }

    /**
     * J3: an audio article that the audio list does not carry (its audio is not out yet) opens
     * from the home page; the list is asked for once, not again and again.
     */
    @Test
    public void anArticleMissingFromTheAudioListAsksForTheListOnce() throws Exception {
        Content.News later = new Content.News();
        later.id = "3101";
        later.type = 3;
        later.title = "音频稍后上线";
        later.audio_url = "";
        later.content = "<p>正文</p>";
        later.images = new java.util.ArrayList<>();
        synchronized (server) {
            server.content.news.add(later);
            server.content.home.news1.add(0, later.id);
        }
        try {
            MainActivity main = open(MainActivity.class, null);
            runStartedService();
            waitUntil(() -> find(main.getWindow().getDecorView(), "音频稍后上线") != null);
            rowShowing(main.getWindow().getDecorView(), "音频稍后上线").performClick();
            // Each fetched list that lacks the article asked for the next one: this never settled.
            settle();
            assertEquals(4, ObtainDbUtil.getInstance().getDaoSession().getMediaSqliteDao().count());
            assertEquals(null, state());
        } finally {
            synchronized (server) {
                server.content.home.news1.remove(later.id);
                server.content.news.remove(later);
            }
        }
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Taps the view, then lets the main thread run (ButterKnife drops a second click that comes
     * before the next main-thread turn).
     */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the service the screen asked for, as the system would. */
    private void runStartedService() {
        Intent started = shadowOf(app()).getNextStartedService();
        assertNotNull("no service started", started);
        assertEquals(MyMusicService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(MyMusicService.class, started).create().startCommand(0, 1);
    }

    private static MediaState.S_ControlState state() {
        MediaState s = MyLocalPlayBack.geInstance().getCurrentstate();
        return s == null ? null : s.sState;
    }

    private static android.media.MediaPlayer player() throws Exception {
        Field f = MyLocalPlayBack.class.getDeclaredField("mMediaPlayer");
        f.setAccessible(true);
        return instance() == null ? null : (android.media.MediaPlayer) f.get(instance());
    }

    private static Object instance() throws Exception {
        Field f = MyLocalPlayBack.class.getDeclaredField("instance");
        f.setAccessible(true);
        return f.get(null);
    }

    private static void setPlayer(Object value) throws Exception {
        Field f = MyLocalPlayBack.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, value);
    }

}
