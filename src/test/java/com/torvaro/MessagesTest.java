/*
 * Robolectric tests that drive the message centre, favourites, bought-items and push-list screens
 * against a stub server. Most tests seed the logged-in user's records directly (messages,
 * favourites, purchases), open the screen, and check two things: what the list shows, and what the
 * server holds after taps, long presses and deletes. Lists load asynchronously, so the tests poll
 * with waitUntil instead of asserting right after setup. The row helpers scroll a position into
 * view before reading its holder. longPress holds a touch down while the main looper's clock
 * advances, so the screen's long-press handling fires. Direct edits of server state are made while
 * holding the server's monitor.
 */
package com.torvaro;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.torvaro.stubserver.Content;
import com.torvaro.stubserver.User;
import com.torvaro.ui.activity.AlreadyBuyActivity;
import com.torvaro.ui.activity.MagazinePreviewActivity;
import com.torvaro.ui.activity.MarketMessageInfoActivity;
import com.torvaro.ui.activity.MeMessageCenterActivity;
import com.torvaro.ui.activity.MeSaveActivity;
import com.torvaro.ui.activity.MessageCenterInfoActivity;
import com.torvaro.ui.activity.RecomTeach_PayActivity;
import com.torvaro.ui.activity.ServicePushActivity;
import com.torvaro.ui.activity.TorvaRo_Article;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static com.torvaro.CoinsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** I1 message centre, I2 favourites, I3 bought items, I4 push list. */
public class MessagesTest extends AppTest {

    /** The row of a list at an adapter position, scrolled into view. */
    private static View rowAt(RecyclerView list, int position) {
        // Scrolling first makes the RecyclerView lay out a holder for the position; an off-screen
        // position otherwise has none and the lookup returns null.
        list.scrollToPosition(position);
        // The wait covers the layout pass that follows the scroll, so the lookup on the next line
        // cannot return null.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row of a list that shows the text (looking through every position). */
    private static View row(RecyclerView list, String text) {
        // Scans positions in order, scrolling each into view. The first row whose texts include
        // the string is returned, so a later row with the same text is never reached.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = rowAt(list, i);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        // Throws instead of returning null, so a missing row fails the test here with its text in
        // the message.
        throw new AssertionError("no row " + text);
    }

    /** A finger held on the view past the long-press time, then lifted. */
    private static void longPress(View view) {
        // Both events carry this down time, which MotionEvent treats as the start of one gesture.
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the main looper by one second lets the view's pending long-press callback run
        // while the finger is still down. Android's long-press timeout is well under a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long up = SystemClock.uptimeMillis();
        // The UP event keeps the original down time and gets a later event time, so the view sees
        // one held gesture rather than a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the work the release posts, such as showing a dialog, before the caller looks for
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Appends straight to the server's record for the user. The empty img makes a message with no
     * picture, and the time is now, so added messages are newer than the account's welcome
     * messages.
     */
    private static void addMessage(User user, String id, String title, String content) {
        User.Message m = new User.Message();
        m.id = id;
        m.title = title;
        m.content = content;
        m.img = "";
        m.time = System.currentTimeMillis();
        user.messages.add(m);
    }

    /**
     * Titles in the server's stored order, oldest first, which is the reverse of the screen's
     * newest-first order.
     */
    private static List<String> messageTitles(User user) {
        List<String> out = new ArrayList<>();
        for (User.Message m : user.messages) {
            out.add(m.title);
        }
        return out;
    }

    @Test
    public void messagesListReadAndDelete() {
        String uid = signUpAndLogIn();
        User user = server.user(uid);
        // A new account has its two welcome messages; two more arrive.
        addMessage(user, "3", "系统维护通知", "今晚系统维护。");
        addMessage(user, "4", "活动提醒", "本周活动开始。");

        MeMessageCenterActivity center = Robolectric.buildActivity(MeMessageCenterActivity.class).setup().get();
        RecyclerView list = center.findViewById(R.id.swipe_target);
        // Four rows: the two welcome messages plus the two just added.
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        // Newest first: the last message added is row 0 and the oldest welcome message is row 3.
        assertEquals("活动提醒", ((TextView) rowAt(list, 0).findViewById(R.id.messageCenter_title)).getText());
        assertEquals("欢迎加入", ((TextView) rowAt(list, 3).findViewById(R.id.messageCenter_title)).getText());

        // Read: the details open and the server marks the message read.
        tap(rowAt(list, 1).findViewById(R.id.xiangqing_message));
        // The details screen is built from the intent the tap started, so its texts come from what
        // the list passed on.
        MessageCenterInfoActivity info = open(MessageCenterInfoActivity.class, nextStarted(center));
        assertTrue(texts(info).containsAll(Arrays.asList("系统维护通知", "今晚系统维护。")));
        // All four messages start unread; reading one leaves three, and the poll waits for the
        // server's request to land.
        waitUntil(() -> user.unreadCount() == 3);

        // A long press outside edit mode asks to delete that one message.
        longPress(row(list, "新手指南"));
        AlertDialog single = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation text shows this is the single-delete question, not the edit-mode one.
        assertEquals("是否要删除消息", shadowOf(single).getMessage().toString());
        single.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // After removing 新手指南, the server keeps the other three in stored order.
        assertEquals(Arrays.asList("欢迎加入", "系统维护通知", "活动提醒"), messageTitles(user));
        // the welcome message's picture shows, in the row that showed the deleted one, which had none
        assertEquals(View.VISIBLE, row(list, "欢迎加入").findViewById(R.id.messageCenter_pic).getVisibility());

        // Edit mode: ticking rows only selects them; delete removes the ticked ones.
        ShadowAlertDialog.reset();
        // Edit mode changes what a tap on a row's select box does: it ticks instead of opening or
        // asking.
        tap(center.findViewById(R.id.messageCenter_bianji));
        tap(rowAt(list, 0).findViewById(R.id.messageCenter_select));
        tap(rowAt(list, 2).findViewById(R.id.messageCenter_select));
        // The reset before edit mode means any dialog found here would have come from the ticks.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("已选择2条", ((TextView) center.findViewById(R.id.selectItem_count)).getText().toString());
        tap(center.findViewById(R.id.messageCenter_delete));
        // Newest first, the rows were 活动提醒, 系统维护通知, 欢迎加入. Deleting positions 0 and 2 leaves only
        // 系统维护通知.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // one delete request a message: both answered before the count is told
        waitUntil(() -> messageTitles(user).equals(Arrays.asList("系统维护通知")));
        waitUntil(() -> "已删除2条消息".equals(ShadowToast.getTextOfLatestToast()));
        // Lets the reload finish so the next taps act on the refreshed list, not on stale rows.
        settle(); // the list reloads after a delete

        // Select all, delete: none left.
        tap(center.findViewById(R.id.messageCenter_allselect));
        tap(center.findViewById(R.id.messageCenter_delete));
        // Select-all followed by delete must empty the server. The empty-list toast then shows,
        // and the adapter holds no rows.
        waitUntil(() -> user.messages.isEmpty());
        waitUntil(() -> "还没有消息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void deletingTheLastMessageLeavesNoRow() {
        String uid = signUpAndLogIn();
        User user = server.user(uid);
        // Edited under the server's monitor, as every other direct edit of server state here is.
        synchronized (server) {
            // Drops the oldest stored message, leaving one welcome message and so one row.
            user.messages.remove(0);
        }
        MeMessageCenterActivity center = Robolectric.buildActivity(MeMessageCenterActivity.class).setup().get();
        RecyclerView list = center.findViewById(R.id.swipe_target);
        // One laid-out child means the single message row is showing.
        waitUntil(() -> list.getChildCount() == 1);

        // The server has none left after the delete: the row goes.
        longPress(rowAt(list, 0));
        // Cleared so a toast left over from an earlier step cannot satisfy the wait below.
        ShadowToast.reset();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "还没有消息".equals(ShadowToast.getTextOfLatestToast()));
        // The row must leave the screen too, not only the server's list.
        waitUntil(() -> list.getChildCount() == 0);
    }

    @Test
    public void favouritesPageOpenAndRemove() {
        String uid = signUpAndLogIn();
        User user = server.user(uid);
        // Twelve favourites, newest first on the screen: articles 1010..1001, then a video and an audio piece.
        for (String id : Arrays.asList("3001", "2001", "1001", "1002", "1003", "1004", "1005", "1006", "1007",
                "1008", "1009", "1010")) {
            // Put in this order so each later id gets an equal or later time; 1010 goes in last.
            user.favourites.put(id, System.currentTimeMillis());
        }
        String article = server.content.news("1010").title;
        String video = server.content.news("2001").title;
        String audio = server.content.news("3001").title;

        MeSaveActivity save = Robolectric.buildActivity(MeSaveActivity.class).setup().get();
        RecyclerView list = save.findViewById(R.id.swipe_target);
        // The first page holds ten favourites. setLoadingMore asks for the next page, which brings
        // the other two, for 12 in all.
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        assertTrue(texts(rowAt(list, 0)).contains(article));
        ((SwipeToLoadLayout) save.findViewById(R.id.mySaveSwipe)).setLoadingMore(true);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        // Position 10 is the first row of the second page, the video.
        assertTrue(texts(rowAt(list, 10)).contains(video));

        // Open: an article, the audio piece (article screen with its sound).
        tap(row(list, article));
        Intent opened = nextStarted(save);
        assertEquals(TorvaRo_Article.class.getName(), opened.getComponent().getClassName());
        // The article screen is told which item through the newsId extra.
        assertEquals("1010", opened.getStringExtra("newsId"));
        tap(row(list, audio));
        opened = nextStarted(save);
        assertEquals(TorvaRo_Article.class.getName(), opened.getComponent().getClassName());
        // The audio piece opens the same article screen, with its own id.
        assertEquals("3001", opened.getStringExtra("newsId"));

        // A long press asks to remove the favourite, and opens nothing.
        longPress(row(list, article));
        // A long press starts no activity: the next started one is null.
        assertNull(shadowOf(save).getNextStartedActivity());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否要取消收藏", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        // Confirming removes the favourite on the server, not just the row.
        assertFalse(user.favourites.containsKey("1010"));

        // Edit mode: the two rows of the second page are ticked and removed; a long press there asks
        // nothing and ticks the row as a tap does.
        tap(save.findViewById(R.id.meSave_bianji));
        ShadowAlertDialog.reset();
        // The dialog reset above means a null here shows the long press in edit mode asked
        // nothing.
        longPress(row(list, video));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        tap(row(list, audio));
        assertEquals("已选择2条", ((TextView) save.findViewById(R.id.mesave_selectItem_count)).getText().toString());
        tap(save.findViewById(R.id.mesave_delete));
        // The row count drops right away, without a wait; the server removal follows
        // asynchronously, hence the poll below.
        assertEquals(9, list.getAdapter().getItemCount());
        waitUntil(() -> !user.favourites.containsKey("2001") && !user.favourites.containsKey("3001"));
        // 12 favourites, less one removed by long press and two in edit mode, leaves 9.
        assertEquals(9, user.favourites.size());
    }

    @Test
    public void boughtItemsTabsOpenThem() {
        String uid = signUpAndLogIn();
        User user = server.user(uid);
        // Purchases go straight into the server record: two shop items, one e-book, then one
        // magazine issue.
        buy(user, "shop", "101");
        buy(user, "shop", "201");
        user.ebooks.add("e1");
        // This year's issue (the newest one is of this month).
        buy(user, "issue", "301");
        String issueTitle = server.content.issue("301").title;
        AlreadyBuyActivity bought = Robolectric.buildActivity(AlreadyBuyActivity.class).setup().get();
        TabLayout tabs = bought.findViewById(R.id.alreadyBuy_tab);
        // Tab order fixes which tab index is used for each kind below.
        assertEquals(Arrays.asList("视频", "杂志", "资讯", "电子书"), Arrays.asList(tabs.getTabAt(0).getText(),
                tabs.getTabAt(1).getText(), tabs.getTabAt(2).getText(), tabs.getTabAt(3).getText()));

        waitUntil(() -> texts(bought).contains("交易系统实战课"));
        // The first tab's row opens the pay screen with the item's id and a type extra of video.
        tap(row(pageList(bought, 0), "交易系统实战课"));
        Intent opened = nextStarted(bought);
        assertEquals(RecomTeach_PayActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("101", opened.getStringExtra("id"));
        assertEquals("video", opened.getStringExtra("type"));

        tabs.getTabAt(1).select();
        // The magazine tab groups issues by year; issue 301 falls in the current year, so that
        // year's heading shows.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        waitUntil(() -> texts(bought).contains(issueTitle));
        assertTrue(texts(bought).contains(year));
        // Issues sit in the nested list inside a year's row, not in the year list itself.
        tap(row((RecyclerView) bought.findViewById(R.id.alreadybuymagazine_secondRecycler), issueTitle));
        opened = nextStarted(bought);
        assertEquals(MagazinePreviewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("301", opened.getStringExtra("id"));

        tabs.getTabAt(2).select();
        waitUntil(() -> texts(bought).contains("策略内参·月度订阅"));
        // The row's read button is tapped rather than the row; it opens the message detail for
        // item 201.
        tap(row(pageList(bought, 2), "策略内参·月度订阅").findViewById(R.id.alreadybuy_zixun_read));
        opened = nextStarted(bought);
        assertEquals(MarketMessageInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("201", opened.getStringExtra("id"));

        tabs.getTabAt(3).select();
        // The e-book tab only has to show the bought book's title.
        waitUntil(() -> texts(bought).contains("投资入门手册"));
    }

    @Test
    public void boughtMagazineYearsBelowTheFirstShowCollapsed() {
        String uid = signUpAndLogIn();
        // Adds twelve older issues, one per earlier year. For example, i = 3 gives id 903, titled
        // and dated year minus 3, month 1.
        buy(server.user(uid), "issue", "301");
        int year = Calendar.getInstance().get(Calendar.YEAR);
        List<Content.Issue> older = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            Content.Issue issue = new Content.Issue();
            // String concatenation, so i = 10 gives 9010, not a sum.
            issue.id = "90" + i;
            issue.title = (year - i) + "年第1期";
            issue.cover = "";
            issue.price = "10";
            issue.year = year - i;
            issue.month = 1;
            older.add(issue);
        }
        synchronized (server) {
            server.content.magazines.addAll(older);
        }
        // The finally removes the added issues from the shared server content so other tests never
        // see them.
        try {
            AlreadyBuyActivity bought = open(AlreadyBuyActivity.class);
            ((TabLayout) bought.findViewById(R.id.alreadyBuy_tab)).getTabAt(1).select();
            RecyclerView years = bought.findViewById(R.id.alreadybuyMagazine_first);
            // More than 12 year rows: the twelve older years plus the current one.
            waitUntil(() -> years.getAdapter().getItemCount() > 12 && years.getChildCount() > 0);
            // scrolled down bit by bit, the rows that leave at the top come back for the years below
            while (years.canScrollVertically(1)) {
                // Small steps make rows scroll off the top one at a time and be reused for lower
                // years. The loop ends when the list can scroll no further down.
                years.scrollBy(0, 40);
                waitUntil(() -> true);
            }
            for (int i = 0; i < years.getChildCount(); i++) {
                View row = years.getChildAt(i);
                // At the bottom, no visible row may be position 0, the current year.
                assertTrue(years.getChildAdapterPosition(row) > 0);
                // Each reused row, even one that showed the first year expanded, must show its
                // issue list collapsed.
                assertEquals(View.GONE, row.findViewById(R.id.alreadybuymagazine_secondRecycler).getVisibility());
            }
        } finally {
            synchronized (server) {
                server.content.magazines.removeAll(older);
            }
        }
    }

    @Test
    public void pushListOpensEmpty() {
        // Built without logging in; the list must still exist and be empty.
        ServicePushActivity push = Robolectric.buildActivity(ServicePushActivity.class).setup().get();
        RecyclerView list = push.findViewById(R.id.recycleview);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /**
     * Appends a purchase record straight to the server's user, with kind and ref and the current
     * time.
     */
    private static void buy(User user, String kind, String ref) {
        User.Purchase p = new User.Purchase();
        p.kind = kind;
        p.ref = ref;
        p.time = System.currentTimeMillis();
        user.purchases.add(p);
    }

    /** The list of AlreadyBuyActivity's page (tabs 0, 2 and 3 share one layout). */
    private static RecyclerView pageList(AlreadyBuyActivity screen, int page) {
        // getView is null for a fragment whose view was never created, so this works only for
        // pages the pager has already set up.
        android.support.v4.view.ViewPager pager = screen.findViewById(R.id.alreadyBuy_viewpager);
        android.support.v4.app.Fragment f = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        return f.getView().findViewById(R.id.swipe_target);
    }
}
