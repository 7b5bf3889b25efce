/*
 * Drives the article screen, the font-size screens and the search screen through Robolectric
 * against the shared in-process server object. Every read or change of the server's content or
 * users happens inside synchronized (server). Helpers open an article by its "newsId" extra and
 * block until its title appears, log a fresh server user in, and read the latest toast or popup.
 * Tests then tap views and check WebView data, started intents, drawable resources, the local like
 * table and the server's favourites and shares. Tests that change shared server state (the offline
 * flag, broken endpoints, added news) undo it in finally blocks so later tests see the default
 * data.
 */
package com.torvaro;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;


import com.torvaro.greendao.gen.ArticleDianZanBeanDao;
import com.torvaro.stubserver.Content;
import com.torvaro.stubserver.User;
import com.torvaro.ui.activity.GlobalFontSizeActivity;
import com.torvaro.ui.activity.SearchActivity;
import com.torvaro.ui.activity.SettingActivity;
import com.torvaro.ui.activity.ShowWebImageActivity;
import com.torvaro.ui.activity.TorvaRo_Article;
import com.torvaro.ui.activity.WebActivity;
import com.torvaro.util.ImageJavascriptInterface;
import com.torvaro.util.ObtainDbUtil;
import com.torvaro.util.ShareUtil;
import com.torvaro.util.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C1-C3, C6, C7: reading an article, its font size, like and favourite, sharing it, the search screen. */
public class ArticleTest extends AppTest {

    /** Opens an article as the news lists do (extra "newsId") and waits for its title. */
    static TorvaRo_Article openArticle(String newsId, String title) {
        Intent intent = new Intent(app(), TorvaRo_Article.class).putExtra("newsId", newsId);
        // setup() creates, starts and resumes the activity, but the article arrives later, so the
        // caller cannot use the screen until the wait on the next line passes.
        TorvaRo_Article article = Robolectric.buildActivity(TorvaRo_Article.class, intent).setup().get();
        waitUntil(() -> texts(article).contains(title));
        return article;
    }

    /** A new account on the server, logged in as LoginActivity leaves it (uid in memory and in prefs). */
    static User logIn() {
        User user;
        synchronized (server) {
            // The user is created under the server's lock, like every other access to the server
            // in these tests.
            user = server.users.create(null, "", System.currentTimeMillis());
        }
        MyApplication.uid = user.uid;
        SharePreferenceUtil.save(app(), SharePreferenceUtil.UID, user.uid);
        return user;
    }

    static String toast() {
        // Tests call ShadowToast.reset() between taps that could show the same text, so a check on
        // one message cannot pass on an older toast.
        return ShadowToast.getTextOfLatestToast();
    }

    static String news(String id) {
        synchronized (server) {
            // The expected title is read from the server itself, so a wait on it matches exactly
            // what the article screen will receive.
            return server.content.news(id).title;
        }
    }

    private static int imageRes(ImageView view) {
        // Icons are compared by the resource id the drawable was created from, so assertions can
        // name the mipmap that should be shown.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static PopupWindow latestPopup() {
        // This is the most recent popup shown anywhere in the application, so it must be read
        // right after the tap that opens it.
        return shadowOf(app()).getLatestPopupWindow();
    }

    @Test
    public void readsAnArticleWithItsBodyImagesTagsAndAd() {
        TorvaRo_Article article = openArticle("1001", news("1001"));
        List<String> shown = texts(article);
        // Checks the source, the publish time and each keyword shown wrapped as "# tag #".
        assertTrue(shown.containsAll(Arrays.asList("周刊财经", "2024-05-20 09:30", "# 宏观 #", "# 政策 #")));

        // the body goes to the WebView with its image marker replaced by the image
        WebView body = article.findViewById(R.id.article_content_text);
        // The body is loaded with loadDataWithBaseURL, and the shadow keeps the data of the last
        // such call.
        String html = shadowOf(body).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("本周央行通过逆回购操作向市场投放资金"));
        assertFalse(html.contains("<-IMG#0->"));
        // The image URL is the server's base URL plus the file path; only the start of the src
        // attribute is matched, so attributes after it do not matter.
        String image = server.baseUrl() + "files/img/n1001_1.png";
        assertTrue(html.contains("src=\"" + image));

        // tapping a body image (the page's script calls imagelistener.openImage) opens the viewer
        ((ImageJavascriptInterface) shadowOf(body).getJavascriptInterface("imagelistener")).openImage(image);
        Intent viewer = nextStarted(article);
        assertEquals(ShowWebImageActivity.class.getName(), viewer.getComponent().getClassName());
        ShowWebImageActivity images = Robolectric.buildActivity(ShowWebImageActivity.class, viewer).setup().get();
        // "1/1" is the viewer's counter for the first of one image.
        assertTrue(texts(images).contains("1/1"));

        // the article's ad opens its page
        ImageView ad = article.findViewById(R.id.article_guanggao);
        // The ad shows only after its own load, so the tap waits for it to become visible.
        waitUntil(() -> ad.getVisibility() == View.VISIBLE);
        tap(ad);
        Intent web = nextStarted(article);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("下载周刊电子版", web.getStringExtra("title"));
        assertEquals(server.baseUrl() + "web/ad_3_1.html", web.getStringExtra("url"));
    }

    @Test
    public void tagRowShowsEveryNonEmptyTagAndHidesWithoutTags() {
        // The keyword ",深度" has an empty entry before its comma, which must be skipped rather than
        // shown as an empty tag.
        Content.News withGap = new Content.News();
        withGap.id = "9101";
        withGap.type = 1;
        withGap.title = "空标签之后的标签";
        withGap.keyword = ",深度";
        withGap.content = "<p>正文</p>";
        withGap.images = new ArrayList<>();
        Content.News noTags = new Content.News();
        noTags.id = "9102";
        noTags.type = 1;
        noTags.title = "没有标签的文章";
        noTags.keyword = "";
        noTags.content = "<p>正文</p>";
        noTags.images = new ArrayList<>();
        synchronized (server) {
            server.content.news.add(withGap);
            server.content.news.add(noTags);
        }
        // The finally block removes both news items so ids 9101 and 9102 do not appear in other
        // tests' data.
        try {
            TorvaRo_Article article = openArticle("9101", "空标签之后的标签");
            assertTrue(texts(article).contains("# 深度 #"));
            assertEquals(View.VISIBLE, article.findViewById(R.id.article_guanjianzi_layout).getVisibility());

            TorvaRo_Article plain = openArticle("9102", "没有标签的文章");
            // An empty keyword string hides the whole tag row.
            assertEquals(View.GONE, plain.findViewById(R.id.article_guanjianzi_layout).getVisibility());
        } finally {
            synchronized (server) {
                server.content.news.remove(withGap);
                server.content.news.remove(noTags);
            }
        }
    }

    @Test
    public void offlineShowsTheCachedCopyOrAnErrorThatReloads() {
        // This first open while online is what leaves a cached copy of 1002 for the offline open
        // below.
        openArticle("1002", news("1002"));
        // The offline flag is a plain field on the shared server; the finally block resets it so
        // no later test starts offline.
        server.offline = true;
        try {
            Intent intent = new Intent(app(), TorvaRo_Article.class).putExtra("newsId", "1002");
            TorvaRo_Article cached = Robolectric.buildActivity(TorvaRo_Article.class, intent).setup().get();
            waitUntil(() -> texts(cached).contains(news("1002")));
            // The cached copy hides both the comment area and the comment input.
            assertEquals(View.GONE, cached.findViewById(R.id.article_pinglun).getVisibility());
            assertEquals(View.GONE, cached.findViewById(R.id.pinglun_input_text_layout).getVisibility());

            // never read before: an error with a reload button
            intent = new Intent(app(), TorvaRo_Article.class).putExtra("newsId", "1017");
            TorvaRo_Article unread = Robolectric.buildActivity(TorvaRo_Article.class, intent).setup().get();
            waitUntil(() -> texts(unread).contains("重新加载"));
            // The server goes back online before reload is tapped, so the retry gets a normal
            // answer and shows the title.
            server.offline = false;
            ArrayList<View> reload = new ArrayList<>();
            // findViewsWithText collects every view with that text; the first one is tapped.
            unread.getWindow().getDecorView().findViewsWithText(reload, "重新加载", View.FIND_VIEWS_WITH_TEXT);
            tap(reload.get(0));
            waitUntil(() -> texts(unread).contains(news("1017")));
        } finally {
            server.offline = false;
        }
    }

    /** C3, C6: sharing and saving wait for the article; taps on an article that could not load do nothing. */
    @Test
    public void shareAndSaveBeforeTheArticleLoadedDoNothing() {
        // Logging in first keeps the save tap from stopping at the login prompt, so these taps
        // reach the case of an article that never loaded.
        logIn();
        server.offline = true;
        try {
            Intent intent = new Intent(app(), TorvaRo_Article.class).putExtra("newsId", "1018");
            TorvaRo_Article unread = Robolectric.buildActivity(TorvaRo_Article.class, intent).setup().get();
            waitUntil(() -> texts(unread).contains("重新加载"));
            // The test passes only if none of these taps throws, since it asserts nothing after
            // them.
            tap(unread.findViewById(R.id.article_web_wx));
            tap(unread.findViewById(R.id.article_web_wxfriend));
            tap(unread.findViewById(R.id.article_pinglun_save));
            tap(unread.findViewById(R.id.article_pinglun_share));
            tapEveryShareTargetThenCancel();
        } finally {
            server.offline = false;
        }
    }

    @Test
    public void aFailedArticleAnswerShowsTheErrorThatReloadsWhileItsCommentsLoad() {
        // the article's answer alone is lost, is an error status, or is no JSON (each an article not read before)
        String[][] faults = {{"", "1014"}, {"500", "1016"}, {"200 <html>busy</html>", "1018"}};
        for (String[] fault : faults) {
            // The key is the endpoint path, so only the article content request fails.
            server.broken.put("hzk_app/news_content.php", fault[0]);
            try {
                Intent intent = new Intent(app(), TorvaRo_Article.class).putExtra("newsId", fault[1]);
                TorvaRo_Article article = Robolectric.buildActivity(TorvaRo_Article.class, intent).setup().get();
                waitUntil(() -> texts(article).contains("重新加载"));
                // Cleared before reload is tapped so the retry succeeds; the finally block clears
                // it again if a wait throws.
                server.broken.clear();
                ArrayList<View> reload = new ArrayList<>();
                article.getWindow().getDecorView().findViewsWithText(reload, "重新加载", View.FIND_VIEWS_WITH_TEXT);
                tap(reload.get(0));
                waitUntil(() -> texts(article).contains(news(fault[1])));
            } finally {
                server.broken.clear();
            }
        }
    }

    @Test
    public void fontSizePopupSetsTheZoomAndKeepsItAndSettingsSetTheAppWideSize() {
        TorvaRo_Article article = openArticle("1003", news("1003"));
        WebView body = article.findViewById(R.id.article_content_text);
        // Progress 2 maps to a text zoom of 100 and progress 4 to 140, so moving the bar from 2 to
        // 4 raises the zoom by 40.
        assertEquals(100, body.getSettings().getTextZoom());
        tap(article.findViewById(R.id.article_head_size));
        SeekBar size = latestPopup().getContentView().findViewById(R.id.article_fontseekbar);
        assertEquals(2, size.getProgress());
        size.setProgress(4);
        assertEquals(140, body.getSettings().getTextZoom());

        // A new activity for the same article starts at 140, so the zoom outlives the screen that
        // set it.
        TorvaRo_Article again = openArticle("1003", news("1003"));
        assertEquals(140, ((WebView) again.findViewById(R.id.article_content_text)).getSettings().getTextZoom());
        tap(again.findViewById(R.id.article_head_size));
        assertEquals(4, ((SeekBar) latestPopup().getContentView().findViewById(R.id.article_fontseekbar)).getProgress());

        // the app-wide size, from Settings
        float normal = ((TextView) Robolectric.buildActivity(SearchActivity.class).setup().get()
                .findViewById(R.id.exit)).getTextSize();
        // The normal size was measured on a search screen built before the change; a new search
        // screen is built after it, since the app-wide size is checked only on screens created
        // afterwards.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.fontsize_line));
        Intent next = nextStarted(settings);
        assertEquals(GlobalFontSizeActivity.class.getName(), next.getComponent().getClassName());
        GlobalFontSizeActivity font = Robolectric.buildActivity(GlobalFontSizeActivity.class, next).setup().get();
        SeekBar seek = font.findViewById(R.id.fontset_seek);
        assertEquals(2, seek.getProgress());
        seek.setProgress(4);
        float larger = ((TextView) Robolectric.buildActivity(SearchActivity.class).setup().get()
                .findViewById(R.id.exit)).getTextSize();
        // Progress 4 is expected to scale text by 1.4, e.g. 40 px becomes 56 px; the 0.5 px
        // tolerance allows for rounding.
        assertEquals(normal * 1.4f, larger, 0.5f);
        // Opened without an intent, the screen reads progress 4 back from what was stored.
        GlobalFontSizeActivity reopened = Robolectric.buildActivity(GlobalFontSizeActivity.class).setup().get();
        assertEquals(4, ((SeekBar) reopened.findViewById(R.id.fontset_seek)).getProgress());
    }

    @Test
    public void likeAndFavouriteNeedLogIn() {
        TorvaRo_Article guest = openArticle("1004", news("1004"));
        tap(guest.findViewById(R.id.article_web_dianzan));
        assertEquals("请登录", toast());
        // Reset so the second check sees a toast shown by the save tap, not the one left by the
        // like tap.
        ShadowToast.reset();
        tap(guest.findViewById(R.id.article_pinglun_save));
        assertEquals("请登录", toast());

        User user = logIn();
        TorvaRo_Article article = openArticle("1004", news("1004"));
        ImageView like = article.findViewById(R.id.article_web_dianzan);
        assertEquals(R.mipmap.article_nozan, imageRes(like));
        tap(like);
        assertEquals("点赞成功", toast());
        ArticleDianZanBeanDao likes = ObtainDbUtil.getInstance().getDaoSession().getArticleDianZanBeanDao();
        // Likes are stored locally under the news id joined to the uid, e.g. "1004" followed by
        // the new user's uid.
        assertNotNull(likes.queryBuilder().where(ArticleDianZanBeanDao.Properties.OnlyId.eq("1004" + user.uid)).unique());
        TorvaRo_Article reopened = openArticle("1004", news("1004"));
        // The reopened screen takes its liked icon from that local row.
        assertEquals(R.mipmap.article_yizan, imageRes((ImageView) reopened.findViewById(R.id.article_web_dianzan)));
        tap(reopened.findViewById(R.id.article_web_dianzan));
        assertEquals("取消成功", toast());
        assertNull(likes.queryBuilder().where(ArticleDianZanBeanDao.Properties.OnlyId.eq("1004" + user.uid)).unique());

        ImageView save = reopened.findViewById(R.id.article_pinglun_save);
        assertEquals(R.mipmap.shoucang, imageRes(save));
        tap(save);
        // Favourites go through the server, so the toast and the icon change are waited for,
        // unlike the like, which is checked straight after the tap.
        waitUntil(() -> "收藏成功".equals(toast()));
        waitUntil(() -> imageRes(save) == R.mipmap.alreadyshoucang);
        synchronized (server) {
            // The server keeps the favourite keyed by news id.
            assertTrue(server.user(user.uid).favourites.containsKey("1004"));
        }
        tap(save);
        waitUntil(() -> "取消收藏成功".equals(toast()));
        waitUntil(() -> imageRes(save) == R.mipmap.shoucang);
        synchronized (server) {
            assertFalse(server.user(user.uid).favourites.containsKey("1004"));
        }
    }

    @Test
    public void shareGoesToWeChatAndQqAndOnlyQqSuccessRecordsIt() {
        User user = logIn();
        TorvaRo_Article article = openArticle("1005", news("1005"));
        // WeChat (the real SDK; without the WeChat app nothing is sent) from the article's own buttons
        tap(article.findViewById(R.id.article_web_wx));
        tap(article.findViewById(R.id.article_web_wxfriend));

        tap(article.findViewById(R.id.article_pinglun_share));
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        View sheet = popup.getContentView();
        // The WeChat targets are only tapped; nothing here checks what they send.
        tap(sheet.findViewById(R.id.share_WX));
        tap(sheet.findViewById(R.id.share_WXFriend));
        // QQ is not available here: the share fails and nothing is recorded
        tap(sheet.findViewById(R.id.share_QQ));
        // The QQ share fails here and shows the failure toast.
        waitUntil(() -> "分享失败".equals(toast()));
        // Reset so the QZone wait cannot pass on the toast left by the QQ share.
        ShadowToast.reset();
        tap(sheet.findViewById(R.id.share_QQZone));
        waitUntil(() -> "分享失败".equals(toast()));
        synchronized (server) {
            // Neither failed share is recorded on the server.
            assertEquals(0, server.user(user.uid).shares.size());
        }
        tap(sheet.findViewById(R.id.cancelDialog));
        assertFalse(popup.isShowing());

        // what QQ would answer on success (the stand-in never does) is recorded with the server
        new ShareUtil(article).getUiListener().onComplete(null);
        assertEquals("分享成功", toast());
        waitUntil(() -> {
            synchronized (server) {
                return server.user(user.uid).shares.size() == 1;
            }
        });
    }

    @Test
    public void searchScreenShowsHistoryAndHotListsDeletesHistoryRowsAndExits() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.recycleview);
        List<String> shown = texts(search);
        // The history shows entries 0 to 4, and the hot searches are shown too.
        assertTrue(shown.containsAll(Arrays.asList("搜索历史", "历史记录_0", "历史记录_4", "热门搜索", "热门搜索_0")));

        // The delete button enters edit mode, which shows the done button and a delete icon on
        // each history row.
        tap(search.findViewById(R.id.delete));
        layout(list);
        assertEquals(View.VISIBLE, search.findViewById(R.id.delete_com).getVisibility());
        // The test treats position 1 as the first history row, the one whose removal drops entry
        // 0.
        View firstRow = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, firstRow.findViewById(R.id.delete_img).getVisibility());
        tap(firstRow.findViewById(R.id.delete_img));
        layout(list);
        shown = texts(search);
        assertFalse(shown.contains("历史记录_0"));
        // Deleting a history row leaves the other history rows and the hot list in place.
        assertTrue(shown.containsAll(Arrays.asList("历史记录_1", "历史记录_4", "热门搜索_7")));

        // The done button leaves edit mode and hides the row delete icons again.
        tap(search.findViewById(R.id.delete_com));
        layout(list);
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete_img)
                .getVisibility());

        tap(search.findViewById(R.id.exit));
        assertTrue(search.isFinishing());
    }

    private static void layout(RecyclerView list) {
        waitUntil(() -> true);
        // An exact width of 1080 and a height of up to 5000 give every row room, so
        // findViewHolderForAdapterPosition can return the rows the tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        // The list is laid out at the height it measured, which binds the rows to view holders.
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }
}
