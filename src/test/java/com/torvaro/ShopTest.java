package com.torvaro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.torvaro.api.Api;
import com.torvaro.common.HttpHost;
import com.torvaro.stubserver.Content;
import com.torvaro.ui.activity.MainActivity;
import com.torvaro.ui.activity.Magazine_MarketActivity;
import com.torvaro.ui.activity.MarketMessageActivity;
import com.torvaro.ui.activity.MarketMessageInfoActivity;
import com.torvaro.ui.activity.MarketVideoActivity;
import com.torvaro.ui.activity.RecomTeach_PayActivity;
import com.torvaro.ui.activity.Subs_MarketVideoActivity;
import com.torvaro.ui.activity.TorvaRo_Article;
import com.torvaro.ui.activity.WebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shop tab (F1), its lists and item screens (F2) and paying with coins (F3), run against the
 * replacement server as a user taps through them.
 */
public class ShopTest extends AppTest {

    /** F1: the shop tab shows the banner, hot videos, strategies and the magazine tiles, and leads to the lists. */
    @Test
    public void shopHomeShowsBannerVideosStrategiesAndMagazine() {
        String uid = signUpAndLogIn();
        MainActivity main = start(MainActivity.class, null);
        tap(main.findViewById(R.id.market_tab_line));
        waitShowing(main, "交易系统实战课");
        List<String> shown = texts(main);
        // hot videos: the first four video items with their coin price or the support button
        assertTrue(shown.containsAll(java.util.Arrays.asList("交易系统实战课", "120", "价值投资入门课", "150",
                "期权策略进阶课", "240", "线下私享会（咨询客服）", "联系客服")));
        // strategies: the first three news items, with their label and subscribe button
        assertTrue(shown.containsAll(java.util.Arrays.asList("策略内参·月度订阅", "热门", "超值80红币", "行业研究周报",
                "宏观策略季报", "立即订阅")));
        // the newest magazine issue and the two plans
        Content.Issue latest = server.content.magazines.get(0);
        assertTrue(shown.contains(latest.title + "\n" + String.format("%04d-%02d", latest.year, latest.month)));
        assertTrue(shown.contains("半年订阅") && shown.contains("全年订阅"));

        // a banner page opens its advert page
        ViewPager pages = first(main.findViewById(R.id.market_banner), ViewPager.class);
        waitUntil(() -> pages.getAdapter().getCount() == 2);
        tap(pages.getChildAt(0));
        Intent web = nextStarted(main);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.content.adverts.get("4").get(0).url, web.getStringExtra("url"));

        // the entries
        tap(main.findViewById(R.id.market_video_line));
        assertEquals(MarketVideoActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        tap(main.findViewById(R.id.market_message_line));
        assertEquals(MarketMessageActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        tap(main.findViewById(R.id.market_m1));
        assertEquals(Magazine_MarketActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // the half-year tile offers that plan for coins
        tap(main.findViewById(R.id.market_m2));
        Intent plan = nextStarted(main);
        assertEquals(Subs_MarketVideoActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals("zk1", plan.getStringExtra("type"));
        assertEquals("2", plan.getStringExtra("k0"));
        assertEquals("130", plan.getStringExtra("hongbiNum0"));
        assertEquals(0, server.user(uid).coins);
    }

    /** F2: the video list pages through the server's items, refreshes, and a row opens the item screen. */
    @Test
    public void videoListPagesAndOpensItem() {
        List<Content.ShopItem> extra = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            extra.add(shopItem("t" + (500 + i), 1, "测试课程" + i, "10"));
        }
        synchronized (server) {
            server.content.shop.addAll(extra);
        }
        try {
            signUpAndLogIn();
            MarketVideoActivity list = start(MarketVideoActivity.class, null);
            RecyclerView rows = (RecyclerView) list.findViewById(R.id.swipe_target);
            SwipeToLoadLayout swipe = (SwipeToLoadLayout) list.findViewById(R.id.marketVideoSwipeToLoad);
            waitUntil(() -> rows.getAdapter().getItemCount() == 10);
            swipe.setLoadingMore(true);
            waitUntil(() -> rows.getAdapter().getItemCount() == 16);
            // past the end nothing is added
            swipe.setLoadingMore(true);
            settle();
            assertEquals(16, rows.getAdapter().getItemCount());
            swipe.setRefreshing(true);
            waitUntil(() -> rows.getAdapter().getItemCount() == 10);

            View row = row(rows, 0);
            assertEquals("交易系统实战课", text(row, R.id.marketVideo_item_title));
            assertEquals("120红币", text(row, R.id.marketVideo_item_price));
            assertEquals("热销", text(row, R.id.marketVideo_leftIcon));
            assertEquals("联系客服", text(row(rows, 3), R.id.marketvideo_dingyue));
            tap(row);
            Intent open = nextStarted(list);
            assertEquals(RecomTeach_PayActivity.class.getName(), open.getComponent().getClassName());
            RecomTeach_PayActivity item = start(RecomTeach_PayActivity.class, open);
            waitUntil(() -> "立即订阅".equals(text(item, R.id.teacher_sub)));
            assertEquals("视频", text(item, R.id.shopInfo_title));
            assertEquals("交易系统实战课", text(item, R.id.shopTitle));
            assertEquals("老师 : 周老师", text(item, R.id.teacherName));
            assertEquals("120红币", text(item, R.id.teach_hongbiCount));
            assertTrue(text(item, R.id.teacherInfo_text).startsWith("周老师介绍 "));
        } finally {
            synchronized (server) {
                server.content.shop.removeAll(extra);
            }
        }
    }

    /** F2: the news list shows each item once, and its rows open the item screen as news. */
    @Test
    public void newsListOpensItemAsNews() {
        MarketMessageActivity list = start(MarketMessageActivity.class, null);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.swipe_target);
        waitUntil(() -> rows.getAdapter().getItemCount() == 4);
        settle();
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("策略内参·月度订阅", text(row(rows, 0), R.id.marketmes_item_title));
        assertEquals("超值80红币", text(row(rows, 0), R.id.marketmes_item_dazhe));
        assertEquals("超值60红币", text(row(rows, 1), R.id.marketmes_item_dazhe));
        assertEquals("联系客服", text(row(rows, 3), R.id.marketmes_item_sub));
        tap(row(rows, 1));
        Intent open = nextStarted(list);
        assertEquals("202", open.getStringExtra("id"));
        RecomTeach_PayActivity item = start(RecomTeach_PayActivity.class, open);
        waitUntil(() -> "立即订阅".equals(text(item, R.id.teacher_sub)));
        assertEquals("资讯", text(item, R.id.shopInfo_title));
        assertEquals("60红币", text(item, R.id.teach_hongbiCount));
    }

    /** C6 and F2: share waits for the item; with its fetch failed, or the item gone, the targets do nothing. */
    @Test
    public void shareBeforeTheItemLoadedDoesNothing() {
        RecomTeach_PayActivity failed;
        server.offline = true;
        try {
            failed = start(RecomTeach_PayActivity.class, new Intent(app(), RecomTeach_PayActivity.class).putExtra("id", "202"));
            settle();
        } finally {
            server.offline = false;
        }
        RecomTeach_PayActivity gone = start(RecomTeach_PayActivity.class,
                new Intent(app(), RecomTeach_PayActivity.class).putExtra("id", "299"));
        waitUntil(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        for (RecomTeach_PayActivity item : new RecomTeach_PayActivity[]{failed, gone}) {
            tap(item.findViewById(R.id.recomTeach_share));
            tapEveryShareTargetThenCancel();
        }
    }

    /**
     * F3 and F2: with no coins the purchase is refused and nothing is bought; after the test gives
     * its user coins the same purchase goes through, the list shows the item as bought, and the
     * item's contents open.
     */
    @Test
    public void purchaseRefusedWithoutCoinsThenGoesThroughAndItemOpens() {
        String uid = signUpAndLogIn();
        MarketVideoActivity list = start(MarketVideoActivity.class, null);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.swipe_target);
        waitUntil(() -> rows.getAdapter().getItemCount() == 4);
        tap(row(rows, 0).findViewById(R.id.marketvideo_dingyue));
        Intent buy = nextStarted(list);
        assertEquals(Subs_MarketVideoActivity.class.getName(), buy.getComponent().getClassName());

        Subs_MarketVideoActivity pay = start(Subs_MarketVideoActivity.class, buy);
        waitUntil(() -> "0红币".equals(text(pay, R.id.user_hongbiExtra)));
        assertEquals(server.user(uid).nickname, text(pay, R.id.subs_userName));
        View payRow = row((RecyclerView) pay.findViewById(R.id.marketSubs_recycler), 0);
        assertEquals("交易系统实战课", text(payRow, R.id.subs_title));
        assertEquals("120红币", text(payRow, R.id.subs_hongbiNum));
        TextView payButton = (TextView) pay.findViewById(R.id.sub_marketvideo_recharge);

        // cancelling the confirmation buys nothing and gives the button back
        tap(payButton);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您将购买交易系统实战课\n共120红币\n是否购买",
                ((TextView) confirm.findViewById(R.id.pay_failure_dialog)).getText().toString());
        assertFalse(payButton.isEnabled());
        tap(confirm.findViewById(R.id.pay_cancel));
        assertTrue(payButton.isEnabled());

        // no coins: refused, the button comes back, nothing taken or bought
        tap(payButton);
        tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pay_confirm));
        waitUntil(() -> "红币余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(payButton::isEnabled);
        assertFalse(pay.isFinishing());
        assertEquals(0, server.user(uid).coins);
        assertFalse(server.user(uid).ownsShopItem("101"));

        // the test gives its user coins; the same purchase now goes through
        server.user(uid).addCoins(200, "test");
        tap(payButton);
        tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pay_confirm));
        waitUntil(pay::isFinishing);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(pay).getResultIntent().getIntExtra("code", 0));
        assertEquals(80, server.user(uid).coins);
        assertTrue(server.user(uid).ownsShopItem("101"));

        // the list marks the bought row; its button opens the item, whose button opens the contents
        waitUntil(() -> "立即查看".equals(text(row(rows, 0), R.id.marketvideo_dingyue)));
        tap(row(rows, 0).findViewById(R.id.marketvideo_dingyue));
        Intent open = nextStarted(list);
        RecomTeach_PayActivity item = start(RecomTeach_PayActivity.class, open);
        waitUntil(() -> "立即查看".equals(text(item, R.id.teacher_sub)));
        tap(item.findViewById(R.id.teacher_sub));
        Intent contents = nextStarted(item);
        assertEquals(MarketMessageInfoActivity.class.getName(), contents.getComponent().getClassName());
        MarketMessageInfoActivity info = start(MarketMessageInfoActivity.class, contents);
        RecyclerView infoRows = (RecyclerView) info.findViewById(R.id.swipe_target);
        waitUntil(() -> infoRows.getAdapter().getItemCount() == 4);
        assertEquals("交易系统实战课", text(info, R.id.marketinfo_title_text));
        assertEquals(server.content.news("5001").title, text(row(infoRows, 0), R.id.marketMessageInfo_name));
        tap(row(infoRows, 0));
        Intent article = nextStarted(info);
        assertEquals(TorvaRo_Article.class.getName(), article.getComponent().getClassName());
        assertEquals("5001", article.getStringExtra("newsId"));
    }

    /**
     * A purchase marks only the bought item as bought, in every screen that shows it: bought from
     * an item screen opened by a row tap (which carries no position), and with the shop tab open
     * behind.
     */
    @Test
    public void purchaseMarksOnlyTheBoughtItem() {
        String uid = signUpAndLogIn();
        server.user(uid).addCoins(150, "test");
        MainActivity main = start(MainActivity.class, null);
        tap(main.findViewById(R.id.market_tab_line));
        RecyclerView hot = (RecyclerView) main.findViewById(R.id.recycleview_hotvideo);
        waitUntil(() -> hot.getAdapter().getItemCount() == 4);
        MarketVideoActivity list = start(MarketVideoActivity.class, null);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.swipe_target);
        waitUntil(() -> rows.getAdapter().getItemCount() == 4);

        tap(row(rows, 1));
        RecomTeach_PayActivity item = start(RecomTeach_PayActivity.class, nextStarted(list));
        waitUntil(() -> "立即订阅".equals(text(item, R.id.teacher_sub)));
        tap(item.findViewById(R.id.teacher_sub));
        Intent buy = shadowOf(item).getNextStartedActivityForResult().intent;
        Subs_MarketVideoActivity pay = start(Subs_MarketVideoActivity.class, buy);
        tap(pay.findViewById(R.id.sub_marketvideo_recharge));
        tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pay_confirm));
        waitUntil(pay::isFinishing);
        assertTrue(server.user(uid).ownsShopItem("102"));
        assertEquals(0, server.user(uid).coins);
        shadowOf(item).receiveResult(buy, Activity.RESULT_OK, shadowOf(pay).getResultIntent());
        assertEquals("立即查看", text(item, R.id.teacher_sub));

        settle();
        assertEquals("立即订阅", text(row(rows, 0), R.id.marketvideo_dingyue));
        assertEquals("立即查看", text(row(rows, 1), R.id.marketvideo_dingyue));
        assertEquals("购买", text(row(hot, 0), R.id.buy_button));
        assertEquals("立即查看", text(row(hot, 1), R.id.buy_button));
    }

    /** A network failure during the purchase gives the pay button back, so the user can try again. */
    @Test
    public void payButtonComesBackAfterNetworkError() throws Exception {
        String uid = signUpAndLogIn();
        server.user(uid).addCoins(200, "test");
        Intent buy = new Intent(app(), Subs_MarketVideoActivity.class);
        buy.putExtra("type", "video");
        buy.putExtra("length", 1);
        buy.putExtra("hongbiNum0", "120");
        buy.putExtra("title0", "交易系统实战课");
        buy.putExtra("eid", "1");
        buy.putExtra("sid", "101");
        Subs_MarketVideoActivity pay = start(Subs_MarketVideoActivity.class, buy);
        waitUntil(() -> "200红币".equals(text(pay, R.id.user_hongbiExtra)));
        TextView payButton = (TextView) pay.findViewById(R.id.sub_marketvideo_recharge);
        tap(payButton);
        withServerUnreachable(() -> {
            tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pay_confirm));
            waitUntil(payButton::isEnabled);
        });
        assertFalse(pay.isFinishing());
        assertFalse(server.user(uid).ownsShopItem("101"));
        // and the retry goes through
        tap(payButton);
        tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pay_confirm));
        waitUntil(pay::isFinishing);
        assertTrue(server.user(uid).ownsShopItem("101"));
    }

    /** Without a log-in the pay button only asks the user to log in. */
    @Test
    public void payWithoutLogInAsksToLogIn() {
        Intent buy = new Intent(app(), Subs_MarketVideoActivity.class);
        buy.putExtra("type", "news");
        buy.putExtra("length", 1);
        buy.putExtra("hongbiNum0", "80");
        buy.putExtra("title0", "策略内参·月度订阅");
        buy.putExtra("sid", "201");
        Subs_MarketVideoActivity pay = start(Subs_MarketVideoActivity.class, buy);
        tap(pay.findViewById(R.id.sub_marketvideo_recharge));
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // the background closes the sheet without buying
        tap(pay.findViewById(R.id.subsMagazine_bg));
        assertTrue(pay.isFinishing());
        assertEquals(0, shadowOf(pay).getResultIntent().getIntExtra("code", -1));
    }

    // ---------------------------------------------------------------------------------------- helpers

    /** Builds and shows the screen (as the system would start it with the intent). */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = open(screen, intent);
        if (activity instanceof MainActivity) {
            // the finance tab's first load finishes before anything else happens
            String first = server.content.news(server.content.home.hot_video.get(0)).title;
            waitShowing(activity, first);
        }
        return activity;
    }

    static Content.ShopItem shopItem(String id, int type, String title, String coins) {
        Content.ShopItem s = new Content.ShopItem();
        s.id = id;
        s.eid = "9";
        s.shop_type = type;
        s.title = title;
        s.introduce = title;
        s.cover = "";
        s.coverimage = "";
        s.dial = "4000000000";
        s.price = coins;
        s.discountprice = coins;
        s.discount = "0";
        s.hongbi_num = coins;
        s.discount_hongbi = "0";
        s.ishongbi = "1";
        s.tname = "";
        s.tintr = "";
        s.contents = new ArrayList<>();
        return s;
    }

    /** Runs the block with the app pointed at a port where nothing listens. */
    static void withServerUnreachable(Runnable block) throws Exception {
        Field cache = Api.class.getDeclaredField("apiGsonManager");
        cache.setAccessible(true);
        Object saved = cache.get(null);
        String host = HttpHost.host_main;
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            HttpHost.host_main = "http://127.0.0.1:" + s.getLocalPort() + "/";
        }
        cache.set(null, new SparseArray<Api>());
        try {
            block.run();
        } finally {
            HttpHost.host_main = host;
            cache.set(null, saved);
        }
    }

    /** The view of an adapter position, laid out. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Waits until the screen shows all the texts. */
    static void waitShowing(Activity screen, String... wanted) {
        try {
            waitUntil(() -> texts(screen).containsAll(java.util.Arrays.asList(wanted)));
        } catch (AssertionError e) {
            throw new AssertionError("not shown: " + java.util.Arrays.toString(wanted) + " in " + texts(screen));
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the main looper run for a while (for what it has posted with a delay). */
    static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() >= end);
    }
}
