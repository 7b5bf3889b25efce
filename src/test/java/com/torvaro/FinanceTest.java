/*
 * Drives MainActivity's finance tab under Robolectric against the test's stub server, checking
 * what each page shows and which activity each tap starts. Tests reshape the server's shared
 * content while holding the server's lock and put it back in finally blocks, so later tests see
 * the seeded data again. Helpers reach into the app by reflection: pointAppAt swaps the API host
 * and clears Api's cached managers, and swipe reads SwipeToLoadLayout's private fields to tell
 * when a refresh or load-more has ended. The main looper is moved on by hand through shadowOf, so
 * posted work and animations run only when a helper idles or advances it.
 */
package com.torvaro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.torvaro.api.Api;
import com.torvaro.common.HttpHost;
import com.torvaro.entity.ArticleSqliteEntity;
import com.torvaro.greendao.gen.ArticleSqliteEntityDao;
import com.torvaro.stubserver.Content;
import com.torvaro.ui.activity.MainActivity;
import com.torvaro.ui.activity.MarketMessageActivity;
import com.torvaro.ui.activity.RecommendStockHistoryActivity;
import com.torvaro.ui.activity.ShowWebImageActivity;
import com.torvaro.ui.activity.TorvaRo_Article;
import com.torvaro.ui.activity.VideoInfoActivity;
import com.torvaro.ui.activity.WebActivity;
import com.torvaro.ui.fragment.Finance_Home_Fragment;
import com.torvaro.ui.fragment.Finance_Other_Fragment;
import com.torvaro.ui.fragment.Finance_RecommendStock_Fragment;
import com.torvaro.ui.fragment.MainFinanceFragment;
import com.torvaro.util.ObtainDbUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B1-B5: the finance tab's pages (home feed, channel lists, stock picks), offline cache, read marks, web pages. */
public class FinanceTest extends AppTest {
    /**
     * Text colour the tests expect on a row already opened, while DARK is the colour of an unread
     * row; both are compared as packed ARGB ints against getCurrentTextColor, so the alpha byte
     * must match too.
     */
    private static final int GREY = 0xFF999999;
    private static final int DARK = 0xFF333333;

    /**
     * Runs after every test, including one that failed midway or left the app pointed at a dead
     * port, so the next test starts against the stub server again.
     */
    @After
    public void pointBackAtTheServer() throws Exception {
        closeScreens();
        pointAppAt(server.baseUrl());
    }

    private MainActivity openMain() {
        return open(MainActivity.class, null);
    }

    // ------------------------------------------------------------------------------------------ helpers

    /** Points the app's API at another host (it keeps one Retrofit per host kind, made on first use). */
    private static void pointAppAt(String host) throws Exception {
        // Setting the host alone is not enough, because a manager already built keeps the base URL
        // it was made with; nulling each static field, with a null receiver since the fields are
        // static, makes the next request build a fresh one from this host.
        HttpHost.host_main = host;
        // These names must match Api's private static fields exactly; if one is renamed,
        // getDeclaredField throws NoSuchFieldException and every test that calls this helper
        // fails.
        for (String name : new String[]{"apiGsonManager", "apiXmlManager", "apiScalarsManager"}) {
            Field f = Api.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** An address where no server listens: the server is down. */
    private static String deadHost() throws Exception {
        // Port 0 lets the OS pick a free port, and try-with-resources closes the socket before the
        // address is returned, so by the time the app connects nothing listens on it and its
        // requests fail at once.
        try (ServerSocket s = new ServerSocket(0)) {
            return "http://127.0.0.1:" + s.getLocalPort();
        }
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static ArticleSqliteEntityDao articles() {
        // DAO of the app's article table, queried for read marks by Newsid and Islook and for
        // cached JSON by Cacheposi.
        return ObtainDbUtil.getInstance().getDaoSession().getArticleSqliteEntityDao();
    }

    private static void advance(long ms) {
        // Moves the main looper's clock forward by ms and runs whatever falls due, so delayed
        // posts and animations progress; swipe, for example, calls it with 50 on each poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static <T extends Fragment> T fragment(Activity host, Class<T> cls) {
        // Searches the whole fragment tree from the activity's support manager and turns a miss
        // into an AssertionError naming the class, so callers can use the result without a null
        // check.
        T found = fragment(((MainActivity) host).getSupportFragmentManager(), cls);
        if (found == null) {
            throw new AssertionError("no " + cls.getSimpleName());
        }
        return found;
    }

    /** The first fragment of the class in the manager or, depth first, in its fragments' child managers. */
    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> cls) {
        for (Fragment f : manager.getFragments()) {
            // A match stops descent; otherwise the fragment's own child manager is searched before
            // moving to its next sibling, so with two matches the one met first in that order
            // wins.
            T found = cls.isInstance(f) ? cls.cast(f) : fragment(f.getChildFragmentManager(), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The finance tab's pager once its tab list has arrived. */
    private static ViewPager financePager(MainActivity main, int tabCount) {
        // The tab count is the signal that the tab list's answer has been applied: 4 for the
        // seeded list, 2 in the first test once the tab of unknown type has been left out.
        View finance = fragment(main, MainFinanceFragment.class).getView();
        TabLayout tabs = finance.findViewById(R.id.tabs);
        waitUntil(() -> tabs.getTabCount() == tabCount);
        return finance.findViewById(R.id.viewpager_finance);
    }

    private static List<String> tabTitles(MainActivity main) {
        TabLayout tabs = fragment(main, MainFinanceFragment.class).getView().findViewById(R.id.tabs);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // String.valueOf turns a tab with no text into "null" rather than throwing, so the
            // list comparison fails with a readable message.
            out.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return out;
    }

    private static Fragment page(ViewPager pager, int i) {
        // Goes through the adapter rather than the pager's children, so a page is reached by its
        // index in the tab list whether or not it is on screen.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    private static TextView textView(View root, String text) {
        return (TextView) find(root, text);
    }

    /** Taps the list row that shows the text. */
    private static void tapRow(View root, String text) {
        rowShowing(root, text).performClick();
    }

    private static void tapItem(RecyclerView list, int position) {
        // A RecyclerView only binds holders for positions on screen, so
        // findViewHolderForAdapterPosition stays null until a layout pass after the scroll; the
        // wait covers that pass.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static int colorOf(View root, String text) {
        // Idling first lets a pending rebind run, for example the one that follows a tap marking a
        // row read, before the colour is read.
        shadowOf(Looper.getMainLooper()).idle();
        return textView(root, text).getCurrentTextColor();
    }

    /** The current page of a Banner: its pager's child at the pager's scroll position. */
    private static void tapBanner(View banner) {
        // The Banner's first child is taken to be its ViewPager. With page width w and current
        // item 2, scrollX is 2w, so the child laid out at left 2w is the one tapped.
        ViewPager pager = (ViewPager) ((ViewGroup) banner).getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
                return;
            }
        }
        // Reached when no child lines up with the scroll position, as happens mid-scroll or before
        // the pager has been laid out.
        throw new AssertionError("banner shows nothing");
    }

    /**
     * Starts the swipe layout's refresh or load-more and waits until the app has had its answer (it ends the
     * refresh / load-more then) and the header/footer has slid back. The layout starts on a later turn of the
     * main looper, and a fast answer can end the work within one idle (frames move the clock on), so the tasks
     * run one at a time until the start has run, and the layout's state is watched, not its position.
     */
    private static void swipe(SwipeToLoadLayout layout, boolean refresh) {
        if (refresh) {
            layout.setRefreshing(true);
        } else {
            layout.setLoadingMore(true);
        }
        // Relies on SwipeToLoadLayout's private field names; if the library renames them, field()
        // fails with an AssertionError wrapping the reflective error.
        while (field(layout, "mPendingStart") != null) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Without this check, a start that never happened would satisfy the wait below at once,
        // and the test would go on to inspect rows left over from before the swipe.
        assertFalse("the layout did not start", atRest(layout));
        waitUntil(() -> {
            // Each poll moves the clock 50 ms so the header or footer's slide back can progress;
            // without it the status would never return to its default and the wait would not end.
            advance(50);
            return atRest(layout);
        });
    }

    /** The layout is back in its default state: nothing refreshing, loading more or sliding back. */
    private static boolean atRest(SwipeToLoadLayout layout) {
        return (Integer) field(layout, "mStatus") == 0;
    }

    private static Object field(SwipeToLoadLayout layout, String name) {
        try {
            // getDeclaredField looks only at fields declared on SwipeToLoadLayout itself, not on
            // its superclasses.
            Field field = SwipeToLoadLayout.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(layout);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String title(String newsId) {
        // Titles come from the stub server's content, so the assertions follow the seeded news and
        // never hard-code a headline.
        return server.content.news(newsId).title;
    }

    private static String classOf(Intent intent) {
        // Compares by class name because the started intents name an explicit component; an
        // implicit intent has a null component, and this line would throw on it.
        return intent.getComponent().getClassName();
    }

    // ------------------------------------------------------------------------------------------ tests

    @Test
    public void tabsFollowTheirTypesAndAChannelTabFirstLoadsByItself() {
        // The first half checks that the four seeded tabs map to page classes by their type, and
        // that the tab list's JSON is cached in the row whose Cacheposi is "-1".
        MainActivity main = openMain();
        ViewPager pager = financePager(main, 4);
        assertEquals(Arrays.asList("首页", "宏观", "公司", "荐股"), tabTitles(main));
        assertTrue(page(pager, 0) instanceof Finance_Home_Fragment);
        assertTrue(page(pager, 1) instanceof Finance_Other_Fragment);
        assertTrue(page(pager, 2) instanceof Finance_Other_Fragment);
        assertTrue(page(pager, 3) instanceof Finance_RecommendStock_Fragment);
        // greenDAO's unique() throws when more than one row matches and returns null when none
        // does, so a duplicated cache row fails here and a missing one fails on the next line.
        ArticleSqliteEntity cached = articles().queryBuilder()
                .where(ArticleSqliteEntityDao.Properties.Cacheposi.eq("-1")).unique();
        assertTrue(cached.getCachejson().contains("荐股"));

        // a tab list led by a channel tab whose url has a parameter with an empty value, with a type the app
        // does not know
        List<Content.Tab> seeded = server.content.tabs;
        // Type 9 is expected to be dropped: three tabs are sent, two are shown, and the remaining
        // ones keep the order they were sent in.
        Content.Tab unknown = new Content.Tab();
        unknown.name = "未知";
        unknown.type = 9;
        unknown.interfaceUrl = "";
        Content.Tab channel = new Content.Tab();
        channel.name = seeded.get(1).name;
        channel.type = seeded.get(1).type;
        // Appending "&keyword=" assumes the seeded url already carries a query string, so the
        // result has a parameter with an empty value.
        channel.interfaceUrl = seeded.get(1).interfaceUrl + "&keyword=";
        // Edits to the server's content are made under its lock, as everywhere else in this class.
        synchronized (server) {
            server.content.tabs = new ArrayList<>(Arrays.asList(channel, unknown, seeded.get(0)));
        }
        try {
            MainActivity again = openMain();
            ViewPager channels = financePager(again, 2);
            assertEquals(Arrays.asList("宏观", "首页"), tabTitles(again));
            View first = page(channels, 0).getView();
            // The channel page is now first rather than behind the home page, so it has to load
            // without being swiped to; the wait on news 1001 checks that it did.
            waitUntil(() -> textView(first, title("1001")) != null);
        } finally {
            synchronized (server) {
                // Restored in finally so the seeded tab list comes back even when an assertion
                // above fails.
                server.content.tabs = seeded;
            }
        }
    }

    @Test
    public void homeFeedShowsItsRowsRefreshesAndGreysReadRows() {
        MainActivity main = openMain();
        View home = fragment(main, Finance_Home_Fragment.class).getView();
        // Both the row and the bottom advert wrap are waited for, so the checks below do not race
        // either part of the feed.
        waitUntil(() -> textView(home, title("1007")) != null
                && home.findViewById(R.id.advert_bottom_wrap).getVisibility() == View.VISIBLE);
        List<String> shown = texts(home);
        // Ids from several blocks of the feed; the title passed as the message names whichever one
        // is missing.
        for (String id : new String[]{"1003", "3002", "1008", "1009", "3003", "2001", "2004", "2006"}) {
            assertTrue(title(id), shown.contains(title(id)));
        }
        assertTrue(shown.toString(), shown.contains("专题：一季度经济全景"));
        RecyclerView nav = home.findViewById(R.id.recycleview_horizontal);
        // One nav item per entry in the server's nav list, with no extra header or footer item.
        assertEquals(server.content.home.nav.size(), nav.getAdapter().getItemCount());

        // taps: an article row (turns grey, kept in the database), a hot video, a nav entry
        assertEquals(DARK, colorOf(home, title("1007")));
        tapRow(home, title("1007"));
        Intent article = nextStarted(main);
        assertEquals(TorvaRo_Article.class.getName(), classOf(article));
        assertEquals("1007", article.getStringExtra("newsId"));
        // A tap switches the row to the read colour at once and stores islook in the database,
        // which is what the later restart relies on.
        assertEquals(GREY, colorOf(home, title("1007")));
        ArticleSqliteEntity read = articles().queryBuilder()
                .where(ArticleSqliteEntityDao.Properties.Newsid.eq("1007")).unique();
        assertTrue(read.getIslook());

        home.findViewById(R.id.main_home_hotvideo1).performClick();
        Intent video = nextStarted(main);
        assertEquals(VideoInfoActivity.class.getName(), classOf(video));
        assertEquals("2001", video.getStringExtra("newsId"));

        tapItem(nav, 1); // shop_zx
        assertEquals(MarketMessageActivity.class.getName(), classOf(nextStarted(main)));
        tapItem(nav, 3); // shop_sy
        shadowOf(Looper.getMainLooper()).idle();
        // Nav item 3 switches the main content pager to its page 3 instead of starting an
        // activity, so only the pager's current item is checked.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewpager_main_content)).getCurrentItem());

        // pull to refresh brings the server's new rows
        settle();
        // news2 is copied because removeAll below changes the list in place; news1 is put back
        // instead by removing the id added to it.
        List<String> news2 = new ArrayList<>(server.content.home.news2);
        synchronized (server) {
            server.content.home.news1.add(0, "1012");
        }
        try {
            SwipeToLoadLayout layout = home.findViewById(R.id.swipeToLoad);
            swipe(layout, true);
            waitUntil(() -> textView(home, title("1012")) != null);
            // The read mark survives a refresh: 1007 stays grey while the newly arrived 1012 is
            // dark.
            assertEquals(GREY, colorOf(home, title("1007")));
            assertEquals(DARK, colorOf(home, title("1012")));

            // a refresh with fewer rows than are shown drops the rows that are gone
            synchronized (server) {
                server.content.home.news2.removeAll(Arrays.asList("1015", "3003"));
            }
            swipe(layout, true);
            // 3003 disappearing while 1010 stays shows that a refresh replaces the shown rows
            // instead of appending to them.
            assertNull(textView(home, title("3003")));
            assertNotNull(textView(home, title("1010")));
        } finally {
            synchronized (server) {
                server.content.home.news1.remove("1012");
                server.content.home.news2 = news2;
            }
        }

        // the next start reads the read marks back from the database; two hot videos fill two slots
        List<String> hot = server.content.home.hot_video;
        synchronized (server) {
            // A new ArrayList over the first two ids leaves the original list untouched for the
            // restore in finally.
            server.content.home.hot_video = new ArrayList<>(hot.subList(0, 2));
        }
        try {
            MainActivity again = openMain();
            View home2 = fragment(again, Finance_Home_Fragment.class).getView();
            waitUntil(() -> textView(home2, title("1007")) != null
                    && home2.findViewById(R.id.advert_bottom_wrap).getVisibility() == View.VISIBLE);
            // A fresh activity has only the database to go on, so the grey colour here proves the
            // read mark was read back from it.
            assertEquals(GREY, colorOf(home2, title("1007")));
            assertEquals(DARK, colorOf(home2, title("1008")));
            assertNotNull(textView(home2.findViewById(R.id.main_home_hotvideo2), title("2004")));
            // With two hot videos, the third slot is hidden rather than left empty.
            assertFalse(home2.findViewById(R.id.main_home_hotvideo3).isShown());
        } finally {
            synchronized (server) {
                server.content.home.hot_video = hot;
            }
        }
    }

    @Test
    public void aRefreshedTopicShowsItsOwnTitlePagesAndLink() {
        MainActivity main = openMain();
        View home = fragment(main, Finance_Home_Fragment.class).getView();
        waitUntil(() -> textView(home, "专题：一季度经济全景") != null);
        settle();
        // The third zk block is taken to be the topic; its title, link and inner items are saved
        // here and put back in finally.
        Content.ZkBlock topic = server.content.home.zk.get(2);
        String title = topic.zt_title;
        String url = topic.zt_url;
        List<String> items = topic.items_in;
        synchronized (server) {
            topic.zt_title = "专题：二季度政策前瞻";
            topic.zt_url = "/web/topic_q2.html";
            topic.items_in = Arrays.asList("1012", "1013");
        }
        try {
            swipe(home.findViewById(R.id.swipeToLoad), true);
            waitUntil(() -> textView(home, "专题：二季度政策前瞻") != null);
            View row = rowShowing(home, "专题：二季度政策前瞻");
            // The row found by the new title must not still carry the old one, which would mean
            // the row was not fully rebound.
            assertNull(textView(row, "专题：一季度经济全景"));
            List<String> pages = texts(row.findViewById(R.id.zt_viewPager));
            assertTrue(pages.toString(), pages.contains(title("1012")) && pages.contains(title("1013")));
            // An id from the topic's seeded pages must be gone, so the pages were rebuilt from the
            // new items rather than added to.
            assertFalse(pages.toString(), pages.contains(title("1002")));
            row.findViewById(R.id.zt_more).performClick();
            Intent web = nextStarted(main);
            // Checked with endsWith, since the extra may carry a host in front of the relative
            // path.
            assertTrue(web.getStringExtra("url"), web.getStringExtra("url").endsWith("/web/topic_q2.html"));
        } finally {
            synchronized (server) {
                topic.zt_title = title;
                topic.zt_url = url;
                topic.items_in = items;
            }
        }
    }

    @Test
    public void offlineTheCachedTabsAndFeedShowAndWithoutACacheAReload() throws Exception {
        // The shadow's active network is saved here so it can be restored before the reload.
        NetworkInfo online = connectivity().getActiveNetworkInfo();
        String dead = deadHost();
        pointAppAt(dead);
        // With a dead host and no network, the first start has nothing cached for the feed and
        // shows only the reload text.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        MainActivity first = openMain();
        View finance = fragment(first, MainFinanceFragment.class).getView();
        waitUntil(() -> textView(finance, "重新加载") != null);

        pointAppAt(server.baseUrl());
        shadowOf(connectivity()).setActiveNetworkInfo(online);
        textView(finance, "重新加载").performClick();
        // After the reload the four tabs arrive, and the home feed is then cached in the row whose
        // Cacheposi is "0".
        financePager(first, 4);
        View home = fragment(first, Finance_Home_Fragment.class).getView();
        waitUntil(() -> textView(home, title("1007")) != null);
        assertNull(textView(finance, "重新加载"));
        assertNotNull(articles().queryBuilder().where(ArticleSqliteEntityDao.Properties.Cacheposi.eq("0")).unique());

        // the server goes down and the device offline: the next start shows what was cached
        pointAppAt(dead);
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        MainActivity second = openMain();
        financePager(second, 4);
        assertEquals(Arrays.asList("首页", "宏观", "公司", "荐股"), tabTitles(second));
        View cachedHome = fragment(second, Finance_Home_Fragment.class).getView();
        waitUntil(() -> textView(cachedHome, title("1007")) != null);
        // This second start reaches no server at all, so every row shown here comes from the cache
        // written above.
        assertTrue(texts(cachedHome).contains(title("1009")));
    }

    @Test
    public void aFailedTabListOrHomeFeedAnswerShowsTheErrorAndTheNextTryLoads() {
        // the tab list's answer is an error status, or is no JSON: the reload button, which brings the tabs
        for (String fault : new String[]{"500", "200 <html>busy</html>"}) {
            // server.broken maps a path to a fault: here first a 500 status, then a 200 answer
            // whose body is not JSON.
            server.broken.put("hzk_app/index_class.php", fault);
            try {
                MainActivity main = openMain();
                View finance = fragment(main, MainFinanceFragment.class).getView();
                waitUntil(() -> textView(finance, "重新加载") != null);
                // Cleared before the tap so the retry succeeds; the finally clears it again in
                // case the wait above fails.
                server.broken.clear();
                textView(finance, "重新加载").performClick();
                financePager(main, 4);
            } finally {
                server.broken.clear();
            }
        }

        // the home feed's answer is an error status: no rows, and a refresh brings them
        server.broken.put("hzk_app/app_index.php", "500");
        try {
            MainActivity main = openMain();
            financePager(main, 4);
            View home = fragment(main, Finance_Home_Fragment.class).getView();
            // After the failed answer has been handled, no stale rows must be shown.
            settle();
            assertNull(textView(home, title("1007")));
            server.broken.clear();
            swipe(home.findViewById(R.id.swipeToLoad), true);
            waitUntil(() -> textView(home, title("1007")) != null);
        } finally {
            server.broken.clear();
        }
    }

    @Test
    public void channelListsPageToTheirEndAndOpenArticlesAndVideos() {
        // Video 2002 is moved to channel "3" so it is listed on the page at index 2, where the
        // test looks for it; the old channel is restored in finally.
        Content.News video = server.content.news("2002");
        String videoChannel = video.channel;
        synchronized (server) {
            video.channel = "3";
        }
        try {
            MainActivity main = openMain();
            ViewPager pager = financePager(main, 4);
            pager.setCurrentItem(1);
            View channel = page(pager, 1).getView();
            RecyclerView list = channel.findViewById(R.id.swipe_target);
            SwipeToLoadLayout layout = channel.findViewById(R.id.swipeToLoad);
            // banner + 10 rows + the channel advert
            waitUntil(() -> list.getAdapter().getItemCount() == 12);
            // One load-more adds two items, taking the count from 12 to 14.
            swipe(layout, false);
            assertEquals(14, list.getAdapter().getItemCount());
            list.scrollToPosition(13);
            waitUntil(() -> textView(list, title("1012")) != null);
            // At the end of the list, a further load-more adds nothing and the count stays at 14.
            swipe(layout, false);
            assertEquals(14, list.getAdapter().getItemCount());
            // A refresh goes back to the first page, so the count returns to 12.
            swipe(layout, true);
            assertEquals(12, list.getAdapter().getItemCount());

            list.scrollToPosition(0);
            waitUntil(() -> textView(list, title("1001")) != null);
            tapRow(list, title("1001"));
            Intent article = nextStarted(main);
            assertEquals(TorvaRo_Article.class.getName(), classOf(article));
            assertEquals("1001", article.getStringExtra("newsId"));
            // Channel lists mark rows read just as the home feed does: grey colour and a row
            // stored in the database.
            assertEquals(GREY, colorOf(list, title("1001")));
            assertNotNull(articles().queryBuilder().where(ArticleSqliteEntityDao.Properties.Newsid.eq("1001")).unique());

            pager.setCurrentItem(2);
            RecyclerView list2 = page(pager, 2).getView().findViewById(R.id.swipe_target);
            waitUntil(() -> list2.getAdapter().getItemCount() > 0);
            list2.scrollToPosition(list2.getAdapter().getItemCount() - 1);
            waitUntil(() -> textView(list2, video.title) != null);
            tapRow(list2, video.title);
            Intent opened = nextStarted(main);
            assertEquals(VideoInfoActivity.class.getName(), classOf(opened));
            assertEquals("2002", opened.getStringExtra("newsId"));
        } finally {
            synchronized (server) {
                video.channel = videoChannel;
            }
        }
    }

    @Test
    public void stockPicksShowTheLatestIssueAndAPastIssuePicked() {
        // the first pick's second track has three images, the next pick's two
        List<Content.StockDetail> tracked = new ArrayList<>();
        // Adds a fourth image to the second detail of every 600001 pick, so that pick's track row
        // shows img3; tracked keeps those details so the image can be taken out again.
        synchronized (server) {
            for (Content.StockIssue issue : server.content.stock_issues) {
                for (Content.StockPick pick : issue.picks) {
                    if ("600001".equals(pick.code)) {
                        tracked.add(pick.details.get(1));
                        pick.details.get(1).images.add("/files/img/track_600001_4.png");
                    }
                }
            }
        }
        MainActivity main = openMain();
        ViewPager pager = financePager(main, 4);
        pager.setCurrentItem(3);
        View picks = page(pager, 3).getView();
        // "+7.50%" shows that the latest issue has loaded.
        waitUntil(() -> texts(picks).contains("+7.50%"));
        synchronized (server) {
            for (Content.StockDetail detail : tracked) {
                // The extra image is removed right after the first load, so the pick chosen later
                // and the refresh are served without it.
                detail.images.remove("/files/img/track_600001_4.png");
            }
        }
        assertTrue(texts(picks).toString(), texts(picks).containsAll(Arrays.asList("甲证券", "张分析师", "600001", "示例科技", "9.00%")));
        RecyclerView tracks = picks.findViewById(R.id.stock_content);
        waitUntil(() -> tracks.getChildCount() == 2);
        assertTrue(tracks.getChildAt(1).findViewById(R.id.img3).isShown());

        // the score ranking, then a pick's tracks: the reused row shows no third image
        picks.findViewById(R.id.rand_all).performClick();
        assertTrue(texts(picks).containsAll(Arrays.asList("得分", "推荐次数")));
        tapRow(picks, "示例消费");
        waitUntil(() -> texts(picks).contains("示例消费：推荐理由，业绩稳健增长，估值合理。"));
        assertTrue(texts(picks).contains("乙证券"));
        shadowOf(Looper.getMainLooper()).idle();
        // The recycled row must hide img3 for a pick whose track has fewer images, or a stale
        // image would stay visible.
        assertFalse(tracks.getChildAt(1).findViewById(R.id.img3).isShown());
        assertTrue(tracks.getChildAt(1).findViewById(R.id.img2).isShown());

        // a track's images page in the viewer
        tracks.getChildAt(1).findViewById(R.id.img2).performClick();
        Intent images = nextStarted(main);
        assertEquals(ShowWebImageActivity.class.getName(), classOf(images));
        // The viewer receives only the tapped track's two urls and starts on the second, the one
        // tapped.
        String[] urls = images.getStringArrayExtra("imageUrls");
        assertEquals(2, urls.length);
        assertTrue(urls[0].endsWith("/files/img/track_000002_2.png"));
        assertEquals(urls[1], images.getStringExtra("curImageUrl"));
        ShowWebImageActivity viewer = open(ShowWebImageActivity.class, images);
        TextView counter = viewer.findViewById(R.id.currentPage_webImg);
        // The counter reads as the one-based current page over the page count, so selecting page 0
        // shows 1 over 2.
        assertEquals("2/2", counter.getText().toString());
        ((ViewPager) viewer.findViewById(R.id.showImagePager)).setCurrentItem(0);
        assertEquals("1/2", counter.getText().toString());

        // in the score ranking, a refresh that brings an issue not scored yet shows its stock ranking
        List<String> scores = new ArrayList<>();
        synchronized (server) {
            for (Content.StockIssue issue : server.content.stock_issues) {
                for (Content.StockPick pick : issue.picks) {
                    // Scores are saved in the order of the nested loops, so the restore's
                    // remove(0) in the same order gives each pick its own score back.
                    scores.add(pick.totlescore);
                    pick.totlescore = null;
                }
            }
        }
        try {
            swipe(picks.findViewById(R.id.swipeToLoad), true);
            // With no scores in the issue, the refresh is expected to select the current ranking
            // instead of the score ranking.
            assertTrue(picks.findViewById(R.id.rand_now).isSelected());
            assertTrue(texts(picks).containsAll(Arrays.asList("代码", "600001")));
        } finally {
            synchronized (server) {
                for (Content.StockIssue issue : server.content.stock_issues) {
                    for (Content.StockPick pick : issue.picks) {
                        pick.totlescore = scores.remove(0);
                    }
                }
            }
        }

        // a past issue
        picks.findViewById(R.id.stocktrack_pre_button).performClick();
        Intent history = nextStarted(main);
        assertEquals(RecommendStockHistoryActivity.class.getName(), classOf(history));
        RecommendStockHistoryActivity past = open(RecommendStockHistoryActivity.class, history);
        TextView date = past.findViewById(R.id.title_date);
        waitUntil(() -> "2024年第05期".equals(date.getText().toString()));
        date.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collectWheels(picker.getWindow().getDecorView(), wheels);
        // The second wheel lists the issues newest first; per the expected title, value 2 selects
        // the third entry.
        assertArrayEquals(new String[]{"05期", "04期", "03期"}, wheels.get(1).getDisplayedValues());
        wheels.get(1).setValue(2);
        textView(picker.getWindow().getDecorView(), "确定").performClick();
        waitUntil(() -> "2024年第03期".equals(date.getText().toString()));
        View shown = past.findViewById(R.id.framelayout);
        waitUntil(() -> texts(shown).contains("+4.50%"));
        // Ten 100 ms steps give any delayed reload time to run; the title and rows must not revert
        // to the latest issue.
        for (int i = 0; i < 10; i++) {
            advance(100);
            waitUntil(() -> true);
        }
        assertEquals("2024年第03期", date.getText().toString());
        assertTrue(texts(shown).contains("+4.50%"));
    }

    /**
     * Collects pickers depth first in child order, so wheels.get(1) is the second NumberPicker in
     * the dialog's layout.
     */
    private static void collectWheels(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectWheels(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void webPagesShowTheirUrlUnderTheirTitle() {
        MainActivity main = openMain();
        View home = fragment(main, Finance_Home_Fragment.class).getView();
        View bottom = home.findViewById(R.id.advert_bottom);
        waitUntil(() -> home.findViewById(R.id.advert_bottom_wrap).getVisibility() == View.VISIBLE);
        // Idling lets the banner's pages be laid out, so tapBanner can match a child's left edge
        // to the scroll position.
        shadowOf(Looper.getMainLooper()).idle();
        tapBanner(bottom);
        Intent intent = nextStarted(main);
        assertEquals(WebActivity.class.getName(), classOf(intent));
        // The first advert under key "2" is expected to be the page the bottom banner shows first.
        Content.Advert ad = server.content.adverts.get("2").get(0);
        assertEquals(ad.url, intent.getStringExtra("url"));

        WebActivity web = open(WebActivity.class, intent);
        assertEquals(ad.name, ((TextView) web.findViewById(R.id.web_head_title)).getText().toString());
        WebView page = web.findViewById(R.id.web_webview);
        assertEquals(ad.url, shadowOf(page).getLastLoadedUrl());
        // the given title stays when the page reports its own
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "页面标题");
        assertEquals(ad.name, ((TextView) web.findViewById(R.id.web_head_title)).getText().toString());
        web.findViewById(R.id.web_head_fanhui).performClick();
        // The back button finishes the activity.
        assertTrue(web.isFinishing());

        // without a title the page's own one shows
        WebActivity untitled = open(WebActivity.class, new Intent(app(), WebActivity.class).putExtra("url", ad.url));
        WebView page2 = untitled.findViewById(R.id.web_webview);
        shadowOf(page2).getWebChromeClient().onReceivedTitle(page2, "页面标题");
        assertEquals("页面标题", ((TextView) untitled.findViewById(R.id.web_head_title)).getText().toString());
        assertFalse(untitled.isFinishing());
    }
}
