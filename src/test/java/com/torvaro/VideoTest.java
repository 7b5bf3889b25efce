/*
 * Runs the video tab and the watch screen against the shared test server. Tests open screens, tap
 * views found by their text, and use waitUntil for results that arrive after the taps. The private
 * helpers at the end build the watch Intent and find fragments by class and their "pos" argument.
 * They also climb from a text to its tappable row, and read or add comments on server.board while
 * holding the lock on server. Tests that log in compare server-side user records with what the
 * screen shows, and the offline test puts server.offline back in finally.
 */
package com.torvaro;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.torvaro.base.baserx.RxBus;
import com.torvaro.stubserver.Board;
import com.torvaro.ui.activity.MainActivity;
import com.torvaro.ui.activity.VideoInfoActivity;
import com.torvaro.ui.fragment.MainVideoFragment;
import com.torvaro.ui.fragment.Video_Online_Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D1 video tab (MainVideoFragment, Video_Online_Fragment) and D2 watching a video (VideoInfoActivity). */
public class VideoTest extends AppTest {


    // ---- D1 video tab ---------------------------------------------------------------------

    @Test
    public void videoTabShowsTheChannelsTheirVideosAndOpensOne() {
        // The main screen is opened with a null Intent; none of its extras are needed here.
        MainActivity main = open(MainActivity.class, null);
        tap(main.findViewById(R.id.video_tab_line));
        assertEquals("视频", ((TextView) main.findViewById(R.id.main_headTitle)).getText().toString());
        // A pos of -1 accepts a MainVideoFragment whatever its "pos" argument is.
        MainVideoFragment tab = fragment(main.getSupportFragmentManager().getFragments(), MainVideoFragment.class, -1);
        TabLayout tabs = tab.getView().findViewById(R.id.mainVideo_tabs);
        // one page per channel of buttonApi.php, then the company page
        waitUntil(() -> tabs.getTabCount() == 3);
        assertEquals("视频解盘", tabs.getTabAt(0).getText().toString());
        assertEquals("名家讲堂", tabs.getTabAt(1).getText().toString());
        assertEquals("公司视频", tabs.getTabAt(2).getText().toString());

        // the first channel: its tags, the first one chosen, with its newest and earlier videos
        View first = channelPage(tab, 0);
        // Waits on one of the earlier titles; the containsAll below then expects the tags, both
        // list headers, the newest video with its time, and the other titles to be shown by then.
        waitUntil(() -> texts(first).contains("早盘前瞻：外围市场影响几何"));
        List<String> shown = texts(first);
        assertTrue(shown.containsAll(list("早盘", "午评", "早盘 · 最新", "早盘前瞻：关注量能变化", "(2024-05-20 12:00)",
                "早盘前瞻：板块轮动加快", "早盘 · 往期")));
        // This title belongs to the other tag, so it must not show while the first tag is chosen.
        assertFalse(shown.contains("午间点评：指数窄幅震荡"));
        // another tag of the channel
        tap(rowOf(first, "午评"));
        waitUntil(() -> texts(first).contains("午间点评：指数窄幅震荡"));
        assertTrue(texts(first).contains("午间点评：成交额温和放大"));
        // Choosing the tag replaces the list, so the first tag's titles are gone.
        assertFalse(texts(first).contains("早盘前瞻：关注量能变化"));

        // the second channel's page loads when its tab is chosen; a video there opens the watch screen
        tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        // tabs.getChildAt(0) is the TabLayout's strip of tab views, so child 1 of it was the
        // second tab; channelPage now waits for that page's view.
        View second = channelPage(tab, 1);
        waitUntil(() -> texts(second).contains("投资第一课：认识市盈率"));
        assertTrue(texts(second).containsAll(list("投资课", "策略", "投资第二课：现金流的重要性")));
        tap(rowOf(second, "投资第一课：认识市盈率"));
        Intent watch = nextStarted(main);
        assertEquals(VideoInfoActivity.class.getName(), watch.getComponent().getClassName());
        // The row passes the video's id as a string and the channel's "from" code, "jt" here; the
        // watch tests open first-channel videos with "jp".
        assertEquals("2006", watch.getStringExtra("newsId"));
        assertEquals("jt", watch.getStringExtra("from"));

        // the page two tabs away, then the first channel again: it still shows its tag's videos
        tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(2));
        tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(0));
        // The page is looked up again because its view may be rebuilt after being two tabs away;
        // it must come back showing the second tag's titles, not the first tag's.
        waitUntil(() -> texts(channelPage(tab, 0)).contains("午间点评：指数窄幅震荡"));
    }

    // ---- D2 watch a video -----------------------------------------------------------------

    @Test
    public void watchScreenPlaysTheVideoAndOpensRecommendedVideosInTurn() {
        VideoInfoActivity video = watch("2001", "jp");
        waitUntil(() -> texts(video).contains("早盘前瞻：关注量能变化"));
        WebView player = video.findViewById(R.id.video_webView);
        // The player WebView loads files/video/v<newsId>.html from the test server.
        assertEquals(server.baseUrl() + "files/video/v2001.html", shadowOf(player).getLastLoadedUrl());
        // recommended: the same programme's videos first
        waitUntil(() -> texts(video.findViewById(R.id.video_tuijian)).size() == 6);
        // Six entries, and the video being watched is not among them: for 2001 the two other
        // morning videos come first, then the midday videos, then the lesson videos.
        assertEquals(list("早盘前瞻：板块轮动加快", "早盘前瞻：外围市场影响几何", "午间点评：指数窄幅震荡", "午间点评：成交额温和放大",
                "投资第一课：认识市盈率", "投资第二课：现金流的重要性"), texts(video.findViewById(R.id.video_tuijian)));

        tap(rowOf(video.findViewById(R.id.video_tuijian), "投资第一课：认识市盈率"));
        Intent next = nextStarted(video);
        assertEquals("2006", next.getStringExtra("newsId"));
        assertEquals("jt", next.getStringExtra("from"));
        // Opening a recommendation finishes this screen instead of stacking another on top of it.
        assertTrue(video.isFinishing());

        VideoInfoActivity second = open(VideoInfoActivity.class, next);
        waitUntil(() -> texts(second).contains("投资第一课：认识市盈率")
                && texts(second.findViewById(R.id.video_tuijian)).size() == 6);
        // While 2006 is watched, its own programme's other lesson leads the list.
        assertEquals("投资第二课：现金流的重要性", texts(second.findViewById(R.id.video_tuijian)).get(0));
        tap(rowOf(second.findViewById(R.id.video_tuijian), "早盘前瞻：关注量能变化"));
        Intent third = nextStarted(second);
        // 2001 is among 2006's recommendations, so the chain can get back to the first video.
        assertEquals("2001", third.getStringExtra("newsId"));
        VideoInfoActivity back = open(VideoInfoActivity.class, third);
        waitUntil(() -> texts(back).contains("早盘前瞻：关注量能变化"));

        // opened with its id only (favourites, magazine preview): recommendations still come
        VideoInfoActivity plain = watch("2004", null);
        // With no "from" extra, the video and its six recommendations still load.
        waitUntil(() -> texts(plain).contains("午间点评：指数窄幅震荡"));
        waitUntil(() -> texts(plain.findViewById(R.id.video_tuijian)).size() == 6);
    }

    @Test
    public void fullScreenAndBackReturnToTheVideoPage() {
        VideoInfoActivity video = watch("2002", "jp");
        waitUntil(() -> texts(video).contains("早盘前瞻：板块轮动加快"));
        WebView page = video.findViewById(R.id.video_webView);
        View head = video.findViewById(R.id.VideoInfo_head);
        View inputBar = video.findViewById(R.id.pinglun_input_text_layout);

        // the page's player goes full screen: its view covers the screen, turned sideways
        FrameLayout fullView = new FrameLayout(video);
        boolean[] hidden = new boolean[1];
        // Calls the WebChromeClient's onShowCustomView directly with an empty FrameLayout; the
        // callback only records that the screen called onCustomViewHidden.
        shadowOf(page).getWebChromeClient().onShowCustomView(fullView, () -> hidden[0] = true);
        // Having a parent means the screen attached the view to its layout.
        assertNotNull(fullView.getParent());
        assertEquals(View.GONE, page.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        // back leaves full screen, not the video
        video.onBackPressed();
        assertFalse(video.isFinishing());
        // Back called the callback and detached the view before showing the page again.
        assertTrue(hidden[0]);
        assertNull(fullView.getParent());
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());

        // a site's stream handed to the app's own player, with its full-screen button
        RxBus.getInstance().post("m3u8Url", "//127.0.0.1:" + server.port() + "/files/video/v2002.m3u8");
        // The posted address began with "//"; the player receives it with "http:" put in front, as
        // the assertion below shows.
        waitUntil(() -> video.findViewById(R.id.video_fullscreen).getVisibility() == View.VISIBLE);
        View player = video.findViewById(R.id.VideoPlayView);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals("http://127.0.0.1:" + server.port() + "/files/video/v2002.m3u8",
                shadowOf((android.widget.VideoView) player).getVideoURIString());
        // an address with its scheme plays as it is
        for (String url : new String[]{server.baseUrl() + "files/video/v2003.m3u8", "https://127.0.0.1/files/video/v2004.m3u8"}) {
            // Posted one after another on the same "m3u8Url" event; each must replace the player's
            // URI exactly as given.
            RxBus.getInstance().post("m3u8Url", url);
            waitUntil(() -> url.equals(shadowOf((android.widget.VideoView) player).getVideoURIString()));
        }
        tap(video.findViewById(R.id.video_fullscreen));
        assertEquals(View.GONE, head.getVisibility());
        assertEquals(View.GONE, inputBar.getVisibility());
        // In full screen the player area's height is MATCH_PARENT.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.findViewById(R.id.videoPlay_content).getLayoutParams().height);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        video.onBackPressed();
        assertFalse(video.isFinishing());
        assertEquals(View.VISIBLE, head.getVisibility());
        assertEquals(View.VISIBLE, inputBar.getVisibility());
        // MATCH_PARENT is -1 and WRAP_CONTENT is -2, so a height above 0 means the area went back
        // to a fixed pixel height.
        assertTrue(video.findViewById(R.id.videoPlay_content).getLayoutParams().height > 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
        // back on the normal page leaves it
        video.onBackPressed();
        // A third back, now from the normal page, finishes the screen.
        assertTrue(video.isFinishing());
    }

    @Test
    public void commentsNeedLogInAndTextThenAppearOnTheVideo() {
        VideoInfoActivity video = watch("2008", "jt");
        waitUntil(() -> texts(video).contains("资产配置策略：股债平衡"));
        TextView badge = video.findViewById(R.id.pinglun_num_text);
        assertEquals(View.GONE, badge.getVisibility());

        // logged out: the text is not sent
        int before = commentsOn("2008");
        // While logged out, the send is refused with a toast and the server's comment count stays
        // at before.
        writeComment(video, "讲得很清楚");
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertEquals(before, commentsOn("2008"));

        String uid = signUpAndLogIn();
        // empty text: nothing is sent, the input stays open
        writeComment(video, "");
        // Empty text sends nothing and keeps the input layout open.
        assertEquals(View.VISIBLE, video.findViewById(R.id.pinglun_input_edit_layout).getVisibility());
        writeComment(video, "讲得很清楚");
        waitUntil(() -> texts(video.findViewById(R.id.video_pingLun)).contains("讲得很清楚"));
        assertEquals(before + 1, commentsOn("2008"));
        // The stored comment carries the uid of the account that just logged in.
        assertEquals(uid, lastComment("2008").uid);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, video.findViewById(R.id.pinglun_input_edit_layout).getVisibility());
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge shows the count capped at 10: with before at 0 it reads "1", and with before
        // at 12 it reads "10".
        assertEquals(String.valueOf(Math.min(before + 1, 10)), badge.getText().toString());
    }

    @Test
    public void commentsLoadMoreAndTheBadgeCountsAllListed() {
        for (int i = 1; i <= 12; i++) {
            // Each comment is written straight into the server's board under another uid, 8002,
            // with a rising id taken from nextCommentId.
            comment("2009", "8002", "第" + i + "条评论");
        }
        // At most 20 are expected, the first load of 10 plus one more; if these 12 are the only
        // comments on 2009, listed is 12.
        int listed = Math.min(commentsOn("2009"), 20);
        VideoInfoActivity video = watch("2009", "jt");
        RecyclerView list = video.findViewById(R.id.video_pingLun);
        // The first load lists 10.
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        // newest first
        assertEquals("第12条评论", ((TextView) list.getChildAt(0).findViewById(R.id.first_pinglun)).getText().toString());
        TextView badge = video.findViewById(R.id.pinglun_num_text);
        // The badge counts what the list holds, which is 10 after the first load.
        assertEquals("10", badge.getText().toString());

        ((SwipeToLoadLayout) video.findViewById(R.id.videoInfo_swipe)).setLoadingMore(true);
        // Waits for the list to reach listed after the load-more that setLoadingMore(true) starts
        // on the next turn of the main loop.
        waitUntil(() -> list.getAdapter().getItemCount() == listed);
        assertTrue(texts(list).contains("第3条评论"));
        assertEquals(String.valueOf(listed), badge.getText().toString());
    }

    @Test
    public void likeFavouriteAndShareTheVideo() {
        VideoInfoActivity video = watch("2007", "jt");
        waitUntil(() -> texts(video).contains("投资第二课：现金流的重要性"));
        ImageView like = video.findViewById(R.id.videoinfo_dianzan);
        ImageView save = video.findViewById(R.id.article_pinglun_save);

        // While logged out, like and favourite only show a log-in toast.
        tap(like);
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        tap(save);
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());

        String uid = signUpAndLogIn();
        // like: kept on the device, per user
        tap(like);
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.article_yizan, shadowOf(like.getDrawable()).getCreatedFromResId());
        // A fresh watch screen for the same video already shows the like, so the like was stored
        // and not only drawn.
        VideoInfoActivity again = watch("2007", "jt");
        assertEquals(R.mipmap.article_yizan,
                shadowOf(((ImageView) again.findViewById(R.id.videoinfo_dianzan)).getDrawable()).getCreatedFromResId());
        // A second tap takes the like back.
        tap(like);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.article_nozan, shadowOf(like.getDrawable()).getCreatedFromResId());

        // favourite: kept by the server
        tap(save);
        // the screen then reads the video again, to know it is a favourite now
        View loading = video.findViewById(R.id.videoInfo_loadTip);
        // Waits for both the toast and the hidden loading tip, because the screen reloads the
        // video after favouriting.
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()) && loading.getVisibility() == View.GONE);
        // The favourite is stored on the server's user record, keyed by the video's newsId.
        assertTrue(server.user(uid).favourites.containsKey("2007"));
        assertEquals(R.mipmap.alreadyshoucang, shadowOf(save.getDrawable()).getCreatedFromResId());
        tap(save);
        waitUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.user(uid).favourites.containsKey("2007"));

        // share: the four targets; QQ is not available here and says so, and no share is recorded
        tap(video.findViewById(R.id.article_pinglun_share));
        // The share panel is the application's latest popup window.
        PopupWindow share = shadowOf(app()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        for (int id : new int[]{R.id.share_WX, R.id.share_WXFriend, R.id.share_QQ, R.id.share_QQZone}) {
            assertEquals(View.VISIBLE, share.getContentView().findViewById(id).getVisibility());
        }
        tap(share.getContentView().findViewById(R.id.share_QQ));
        waitUntil(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed share records nothing on the user.
        assertTrue(server.user(uid).shares.isEmpty());
        tap(share.getContentView().findViewById(R.id.cancelDialog));
        assertFalse(share.isShowing());
    }

    /** C3, C6: sharing and favouriting wait for the video's article; taps before it (here its load fails) do nothing. */
    @Test
    public void shareAndFavouriteBeforeTheVideoLoadedDoNothing() {
        signUpAndLogIn();
        // With the server offline the article never loads; finally resets the flag because server
        // is shared with later tests.
        server.offline = true;
        try {
            VideoInfoActivity video = watch("2007", "jt");
            // Lets the failed load finish before the taps.
            settle();
            tap(video.findViewById(R.id.videoInfo_wxShare));
            tap(video.findViewById(R.id.videoInfo_wxfriendShare));
            tap(video.findViewById(R.id.article_pinglun_save));
            tap(video.findViewById(R.id.article_pinglun_share));
            // This method makes no assertion of its own; the taps must only complete without an
            // exception.
            tapEveryShareTargetThenCancel();
        } finally {
            server.offline = false;
        }
    }

    // ---------------------------------------------------------------------------------------

    /** The watch screen as the video lists open it. */
    private VideoInfoActivity watch(String newsId, String from) {
        Intent intent = new Intent(app(), VideoInfoActivity.class).putExtra("newsId", newsId);
        // Leaving the extra out makes getStringExtra("from") return null on the screen.
        if (from != null) {
            intent.putExtra("from", from);
        }
        return open(VideoInfoActivity.class, intent);
    }

    private static void writeComment(VideoInfoActivity video, String text) {
        tap(video.findViewById(R.id.article_pinglun_input_text));
        ((TextView) video.findViewById(R.id.article_pinglun_input_edit)).setText(text);
        tap(video.findViewById(R.id.article_pinglun_fabu));
        waitUntil(() -> true);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type, int pos) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && (pos < 0 || f.getArguments().getInt("pos") == pos)) {
                return (T) f;
            }
        }
        // Fails the test with a message naming the type and pos, for example "no MainVideoFragment
        // -1".
        throw new AssertionError("no " + type.getSimpleName() + " " + pos);
    }

    /** The page of channel pos in the video tab, once it exists. */
    private static View channelPage(MainVideoFragment tab, int pos) {
        // A one-element array because the lambda cannot assign a local; the loop does not stop
        // early, so the last matching page wins.
        final View[] page = new View[1];
        waitUntil(() -> {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                // A page counts only once its view exists.
                if (f instanceof Video_Online_Fragment && f.getArguments().getInt("pos") == pos && f.getView() != null) {
                    page[0] = f.getView();
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    /** The tappable row (a list row, or the text itself) that shows the text. */
    private static View rowOf(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        // Climbs from the text toward the root and takes the first view that is a direct child of
        // a RecyclerView or has a click listener; the walk ends when a parent is not a View.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof RecyclerView || v.hasOnClickListeners()) {
                return v;
            }
        }
        // When nothing above is tappable, the text view itself is returned.
        return view;
    }

    private static List<String> list(String... s) {
        return java.util.Arrays.asList(s);
    }

    private static int commentsOn(String newsid) {
        // Reads server.board while holding the lock on server, as the write in comment does.
        synchronized (server) {
            int n = 0;
            for (Board.Comment c : server.board.comments) {
                if (c.newsid.equals(newsid)) n++;
            }
            return n;
        }
    }

    private static Board.Comment lastComment(String newsid) {
        synchronized (server) {
            Board.Comment last = null;
            for (Board.Comment c : server.board.comments) {
                // Keeps the last match in list order, which for comments added by comment is the
                // newest one.
                if (c.newsid.equals(newsid)) last = c;
            }
            return last;
        }
    }

    /** Someone else comments on the video. */
    private static void comment(String newsid, String uid, String text) {
        synchronized (server) {
            Board.Comment c = new Board.Comment();
            // The post-increment gives each added comment a new, larger id.
            c.id = server.board.nextCommentId++;
            c.newsid = newsid;
            c.uid = uid;
            c.content = text;
            c.time = System.currentTimeMillis();
            server.board.comments.add(c);
        }
    }

}
