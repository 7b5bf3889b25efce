/*
 * Robolectric tests for the live feed tab of MainActivity, the room intro screen and the
 * MarketInfoZBActivity discussion screen, run against a stub server. Each test first seeds the
 * server's board (live posts or chat messages), then drives the screens with the inherited open,
 * tap and waitUntil helpers. It checks what the list adapters bind against the board. Every read
 * or write of the board holds the lock on the server object. Two tests repoint the discussion host
 * by reflection, and one adds a message dated ahead; both undo their change in a finally block so
 * later tests see the normal server.
 */
package com.torvaro;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.torvaro.api.Api;
import com.torvaro.common.HttpHost;
import com.torvaro.stubserver.Board;
import com.torvaro.ui.activity.LiveRoomIntroActivity;
import com.torvaro.ui.activity.MainActivity;
import com.torvaro.ui.activity.MarketInfoZBActivity;
import com.torvaro.ui.fragment.MainMarketinfoFragment;

import com.zhy.autolayout.utils.AutoUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E1 live feed (MainMarketinfoFragment, LiveRoomIntroActivity) and E2 live discussion (MarketInfoZBActivity). */
public class LiveRoomTest extends AppTest {

    // ---- E1 live feed ---------------------------------------------------------------------

    @Test
    public void liveFeedShowsNewestPostsThenOlderOnPullDownAndNewerOnPullUp() {
        // Twenty-two posts are more than one page of 20, so at least two older posts are left for
        // the pull-down to fetch.
        for (int i = 1; i <= 22; i++) {
            server.addLivePost("盘中快讯第" + i + "条");
        }
        List<String> all = livePosts();
        MainActivity main = open(MainActivity.class, null);
        tap(main.findViewById(R.id.marketinfo_tab_line));
        assertEquals("红刊直播室", ((TextView) main.findViewById(R.id.main_headTitle)).getText().toString());
        RecyclerView list = fragmentView(main, MainMarketinfoFragment.class).findViewById(R.id.swipe_target);
        // the newest 20 posts, oldest first, each with its time
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        // The last 20 posts on the board, in board order, must match the rows in adapter order, so
        // the feed lists oldest first.
        assertEquals(all.subList(all.size() - 20, all.size()), rowTexts(list, R.id.text_message));
        // Row 19 is the last row, the newest post; its time must read as two digits, a dash, two
        // digits, a space and an hour:minute pair.
        assertTrue(rowTexts(list, R.id.time).get(19).matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        // pull down: the posts before the first one shown come in above it
        SwipeToLoadLayout swipe = fragmentView(main, MainMarketinfoFragment.class).findViewById(R.id.swipeToLoad);
        swipe.setRefreshing(true);
        // The older page is capped at 40 rows in all. If the board holds only these 22 posts,
        // expected is min(22, 40) = 22, so every post ends up shown.
        int expected = Math.min(all.size(), 40);
        waitUntil(() -> list.getAdapter().getItemCount() == expected);
        assertEquals(all.subList(all.size() - expected, all.size()), rowTexts(list, R.id.text_message));

        // pull up: a post written since comes in at the end
        server.addLivePost("收盘点评：量能回升");
        swipe.setLoadingMore(true);
        waitUntil(() -> list.getAdapter().getItemCount() == expected + 1);
        // Index expected is one past the previous last row, which is the appended post.
        assertEquals("收盘点评：量能回升", rowTexts(list, R.id.text_message).get(expected));
    }

    @Test
    public void fontSizePopupResizesEveryPostAndReopensAtTheChosenSize() {
        MainActivity main = liveTab();
        RecyclerView list = fragmentView(main, MainMarketinfoFragment.class).findViewById(R.id.swipe_target);
        // More than two rows are needed so that positions 0 and 1 both exist.
        waitUntil(() -> list.getAdapter().getItemCount() > 2);
        list.scrollToPosition(0);
        // Position 0 must have a bound view holder so its text size can be read after the change.
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);

        SeekBar seekBar = fontSeekBar(main);
        // On a fresh start the slider sits at progress 2.
        assertEquals(2, seekBar.getProgress());
        // Progress 1 is expected to give 50 design pixels for the message text and 20 for the
        // time.
        seekBar.setProgress(1);
        waitUntil(() -> true);
        // every post on screen, the first included, takes the chosen size
        for (int pos : new int[]{0, 1}) {
            View row = list.findViewHolderForAdapterPosition(pos).itemView;
            // The expected sizes pass through designPx because the app scales sizes to the screen
            // width; 0.01 is the float tolerance.
            assertEquals(designPx(main, 50), ((TextView) row.findViewById(R.id.text_message)).getTextSize(), 0.01);
            assertEquals(designPx(main, 20), ((TextView) row.findViewById(R.id.time)).getTextSize(), 0.01);
        }

        // the next start of the app shows the same size, and the slider stands where it was left
        close(main);
        MainActivity again = liveTab();
        RecyclerView list2 = fragmentView(again, MainMarketinfoFragment.class).findViewById(R.id.swipe_target);
        waitUntil(() -> list2.getAdapter().getItemCount() > 2 && list2.getChildCount() > 0);
        TextView time = list2.getChildAt(0).findViewById(R.id.time);
        assertEquals(designPx(again, 20), time.getTextSize(), 0.01);
        assertEquals(designPx(again, 50), ((TextView) list2.getChildAt(0).findViewById(R.id.text_message)).getTextSize(), 0.01);
        // fontSeekBar opens the menu and the font popup again, so this reads the slider as the new
        // popup shows it.
        assertEquals(1, fontSeekBar(again).getProgress());
    }

    @Test
    public void menuOpensTheSharePopupAndTheRoomIntro() {
        MainActivity main = liveTab();
        tap(main.findViewById(R.id.main_menu));
        // The latest popup is the menu opened by the tap before; choosing share opens another
        // popup, which becomes the latest one.
        tap(latestPopup().getContentView().findViewById(R.id.share));
        PopupWindow share = latestPopup();
        assertTrue(share.isShowing());
        for (int id : new int[]{R.id.share_WX, R.id.share_WXFriend, R.id.share_QQ, R.id.share_QQZone}) {
            assertEquals(View.VISIBLE, share.getContentView().findViewById(id).getVisibility());
        }
        tap(share.getContentView().findViewById(R.id.cancelDialog));
        // The cancel button must dismiss the share popup.
        assertFalse(share.isShowing());

        tap(main.findViewById(R.id.main_menu));
        tap(latestPopup().getContentView().findViewById(R.id.intro));
        // The intro screen is not started for real; its intent is captured and then opened with
        // the same intent, so its extras arrive.
        Intent next = nextStarted(main);
        assertEquals(LiveRoomIntroActivity.class.getName(), next.getComponent().getClassName());
        LiveRoomIntroActivity intro = open(LiveRoomIntroActivity.class, next);
        // The presenter's line appears only after the intro content has loaded, so the test waits
        // for it before reading other texts.
        waitUntil(() -> texts(intro).contains("主讲人：周老师"));
        List<String> shown = texts(intro);
        assertTrue(shown.contains("从业十五年的资深分析师，擅长宏观研判与行业轮动，长期在本刊撰写市场评论。"));
        assertTrue(shown.contains("直播间简介"));
    }

    // ---- E2 live discussion ---------------------------------------------------------------

    @Test
    public void discussionIsRefusedWithoutLogIn() {
        // This test never logs in, so tapping the discussion entry must fail.
        MainActivity main = liveTab();
        tap(fragmentView(main, MainMarketinfoFragment.class).findViewById(R.id.message_relative));
        waitUntil(() -> true);
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
        // No activity may have been started after the refusal.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void discussionShowsNewestMessagesWithTheirTimesAndPollsForNewOnes() {
        // a message from yesterday afternoon: the oldest in the list, under a time line of its own
        Calendar afternoon = Calendar.getInstance();
        // Yesterday at 15:07 is far enough from every other message that the app puts a time line
        // above it.
        afternoon.add(Calendar.DAY_OF_MONTH, -1);
        afternoon.set(Calendar.HOUR_OF_DAY, 15);
        afternoon.set(Calendar.MINUTE, 7);
        // The uid differs from the logged-in user's, so the message is someone else's.
        chat("8003", "昨天下午的留言", afternoon.getTimeInMillis());
        signUpAndLogIn();
        MarketInfoZBActivity room = openDiscussion();
        RecyclerView list = room.findViewById(R.id.swipe_target);
        waitUntil(() -> rowTexts(list, R.id.content).size() >= 6);
        List<String> contents = rowTexts(list, R.id.content);
        // The newest 20 messages on the board must all be shown, and nothing else, because the
        // sizes match.
        List<String> newest = discussion(20);
        for (String m : newest) {
            assertTrue(m, contents.contains(m));
        }
        assertEquals(newest.size(), contents.size());
        // newest at the bottom (position 0), yesterday's message at the top under "15:07"
        assertEquals("昨天下午的留言", contents.get(contents.size() - 1));
        List<String> all = rowTexts(list, 0);
        // With every text of every row in adapter order, the last text is the time line above the
        // oldest message.
        assertEquals("15:07", all.get(all.size() - 1));

        // the 5 s poll brings a message written since
        chat("8002", "刚刚的新消息", System.currentTimeMillis());
        waitUntil(() -> rowTexts(list, R.id.content).contains("刚刚的新消息"));
        // The polled message must take position 0, the bottom.
        assertEquals("刚刚的新消息", rowTexts(list, R.id.content).get(0));
    }

    @Test
    public void discussionPagesToOlderAndNewerMessages() {
        // Twenty-five messages leave at least five beyond the first page of 20.
        for (int i = 1; i <= 25; i++) {
            chat("8002", "第" + i + "条讨论", System.currentTimeMillis());
        }
        List<String> last40 = discussion(40);
        // older is every message in last40 except the newest 20, oldest first. If the board holds
        // only these 25, it has 5 entries.
        List<String> older = last40.subList(0, last40.size() - 20);
        signUpAndLogIn();
        MarketInfoZBActivity room = open(MarketInfoZBActivity.class, new Intent(app(), MarketInfoZBActivity.class));
        RecyclerView list = room.findViewById(R.id.swipe_target);
        waitUntil(() -> rowTexts(list, R.id.content).size() == 20);
        // The newest of the older ones, the 21st from the end, must not be on the first page.
        assertFalse(rowTexts(list, R.id.content).contains(older.get(older.size() - 1)));

        // pull down: the batch before the oldest shown comes in above it
        SwipeToLoadLayout swipe = room.findViewById(R.id.swipeToLoad);
        swipe.setRefreshing(true);
        waitUntil(() -> rowTexts(list, R.id.content).size() == last40.size());
        // Rows from position 20 on are the older page, newest first in adapter order; reversing
        // them allows a comparison with older.
        List<String> shownOlder = new ArrayList<>(rowTexts(list, R.id.content).subList(20, last40.size()));
        Collections.reverse(shownOlder);
        assertEquals(older, shownOlder);

        // pull up: what was written since comes in at the bottom, once, though the 5 s poll asks at the
        // same moment
        chat("8003", "更新的一条", System.currentTimeMillis());
        swipe.setLoadingMore(true);
        // Forcing a poll tick at the same time as the pull-up makes two requests that could both
        // return the new message.
        pollNow(room);
        waitUntil(() -> rowTexts(list, R.id.content).contains("更新的一条"));
        settle(); // both answered
        assertEquals("更新的一条", rowTexts(list, R.id.content).get(0));
        // Exactly one row more than last40 proves the new message was not added twice; the message
        // argument prints every row text if the check fails.
        assertEquals(String.valueOf(rowTexts(list, 0)), last40.size() + 1, rowTexts(list, R.id.content).size());
    }

    @Test
    public void sendsTextWithAnEmojiThenWaitsBeforeTheNext() {
        String uid = signUpAndLogIn();
        MarketInfoZBActivity room = open(MarketInfoZBActivity.class, new Intent(app(), MarketInfoZBActivity.class));
        RecyclerView list = room.findViewById(R.id.swipe_target);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        EditText edit = room.findViewById(R.id.editEmojicon);

        // Sending an empty box gives a toast and sends nothing.
        tap(room.findViewById(R.id.send_button));
        assertEquals("请先输入内容!", ShadowToast.getTextOfLatestToast());

        edit.setText("半导体继续看好");
        // The face button toggles the emoji panel; its first child is the grid of faces.
        tap(room.findViewById(R.id.face_button));
        View panel = room.findViewById(R.id.emojicontent);
        assertEquals(View.VISIBLE, panel.getVisibility());
        GridView faces = (GridView) ((android.view.ViewGroup) panel).getChildAt(0);
        waitUntil(() -> faces.getChildCount() > 0);
        // Clicking the first face appends it to the text already typed. The escape is a surrogate
        // pair, one character.
        faces.performItemClick(faces.getChildAt(0), 0, 0);
        assertEquals("半导体继续看好\uD83D\uDE00", edit.getText().toString());
        tap(room.findViewById(R.id.face_button));
        assertEquals(View.GONE, panel.getVisibility());

        tap(room.findViewById(R.id.send_button));
        // A send clears the input box at once.
        assertEquals("", edit.getText().toString());
        // the server keeps it; the list then shows the server's copy (with the user's name) once, on the
        // user's own side
        String name = server.user(uid).nickname;
        // The nickname comes only from the server's copy, so waiting for it means the confirmed
        // message has replaced the pending one at position 0.
        waitUntil(() -> name.equals(rowTexts(list, R.id.name).get(0)));
        assertEquals("半导体继续看好\uD83D\uDE00", lastChatBy(uid));
        assertEquals("半导体继续看好\uD83D\uDE00", rowTexts(list, R.id.content).get(0));
        // Counting the text proves the pending copy and the server's copy are not both shown.
        assertEquals(String.valueOf(rowTexts(list, 0)), 1, countOf(rowTexts(list, R.id.content), "半导体继续看好\uD83D\uDE00"));
        // View type 2 is the type this test expects for the user's own messages.
        assertEquals(2, list.getAdapter().getItemViewType(0));

        edit.setText("再发一条");
        tap(room.findViewById(R.id.send_button));
        // A second send right after the first is refused, and the typed text stays in the box.
        assertEquals("您发送消息的速度太快!", ShadowToast.getTextOfLatestToast());
        assertEquals("再发一条", edit.getText().toString());
    }

    @Test
    public void aSendThatCannotReachTheServerIsMarkedAndResent() throws Exception {
        String uid = signUpAndLogIn();
        MarketInfoZBActivity room = open(MarketInfoZBActivity.class, new Intent(app(), MarketInfoZBActivity.class));
        RecyclerView list = room.findViewById(R.id.swipe_target);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        EditText edit = room.findViewById(R.id.editEmojicon);

        // The real host is saved so the finally block can restore it even if the wait fails.
        String live = HttpHost.host_main_ZB;
        try {
            // freePort returns a port with no listener, so the send fails to connect.
            pointDiscussionAt("http://127.0.0.1:" + freePort() + "/");
            edit.setText("断网时发的");
            tap(room.findViewById(R.id.send_button));
            // The wait ends once row 0 shows its failure marker.
            waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null
                    && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.msg_state).getVisibility() == View.VISIBLE);
        } finally {
            pointDiscussionAt(live);
        }
        // The server must hold nothing from this user, since the failed send never reached it.
        assertNull(lastChatBy(uid));

        // Tapping the error icon resends, this time to the restored host.
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.senderror));
        String name = server.user(uid).nickname;
        waitUntil(() -> name.equals(rowTexts(list, R.id.name).get(0)));
        assertEquals("断网时发的", lastChatBy(uid));
        assertEquals("断网时发的", rowTexts(list, R.id.content).get(0));
        // After the resend the message is shown only once.
        assertEquals(1, countOf(rowTexts(list, R.id.content), "断网时发的"));
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        // The failure marker must be hidden again once the resend succeeds.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.msg_state).getVisibility());
    }

    @Test
    public void aLongPressDeletesTheMessagePressedThoughNewOnesCameInAbove() {
        chat("8003", "先到的留言", System.currentTimeMillis());
        signUpAndLogIn();
        MarketInfoZBActivity room = open(MarketInfoZBActivity.class, new Intent(app(), MarketInfoZBActivity.class));
        RecyclerView list = room.findViewById(R.id.swipe_target);
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        // The pressed view itself is kept, not its position, because the message it shows moves
        // down when a newer one arrives.
        View pressed = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content);
        assertEquals("先到的留言", ((TextView) pressed).getText().toString());

        // the 5 s poll puts a newer message in above it, then the row is long-pressed
        chat("8002", "后到的留言", System.currentTimeMillis());
        // Triggering the poll tick directly avoids waiting for the timer.
        pollNow(room);
        waitUntil(() -> rowTexts(list, R.id.content).contains("后到的留言"));
        deleteLocally(pressed);
        // The earlier message must be the one removed, not whatever row now sits at its old
        // position.
        assertFalse(rowTexts(list, R.id.content).contains("先到的留言"));
        assertTrue(rowTexts(list, R.id.content).contains("后到的留言"));
    }

    @Test
    public void aMessageSentAfterTheNewestWasDeletedShows() {
        // the newest message, ten minutes ahead of all others, so a time line follows it
        Board.ChatMessage ahead = chat("8003", "十分钟后的留言", System.currentTimeMillis() + 600000);
        try {
            String uid = signUpAndLogIn();
            MarketInfoZBActivity room = open(MarketInfoZBActivity.class, new Intent(app(), MarketInfoZBActivity.class));
            RecyclerView list = room.findViewById(R.id.swipe_target);
            waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
            // Row 0 holds the future-dated message, so it is the one deleted locally.
            deleteLocally(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content));
            assertFalse(rowTexts(list, R.id.content).contains("十分钟后的留言"));

            ((EditText) room.findViewById(R.id.editEmojicon)).setText("删除后再发");
            tap(room.findViewById(R.id.send_button));
            // shown on top, first as the pending copy, then as the server's once the send is confirmed
            waitUntil(() -> "删除后再发".equals(lastChatBy(uid)));
            // The first wait confirms the server stored the send; the second requires the list to
            // show it on top.
            waitUntil(() -> "删除后再发".equals(rowTexts(list, R.id.content).get(0)));
        } finally {
            // The future-dated message is removed under the server lock so it cannot stay newest
            // for later tests that use the same static server.
            synchronized (server) {
                server.board.discussion.remove(ahead);
            }
        }
    }

    // ---------------------------------------------------------------------------------------

    /** Long-presses a message's text and confirms "删除本地消息?". */
    private static void deleteLocally(View content) {
        content.performLongClick();
        // The long press opens a support AlertDialog; Robolectric returns the most recent dialog
        // shown.
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms the deletion.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
    }

    private MainActivity liveTab() {
        MainActivity main = open(MainActivity.class, null);
        tap(main.findViewById(R.id.marketinfo_tab_line));
        return main;
    }

    private MarketInfoZBActivity openDiscussion() {
        MainActivity main = liveTab();
        // Tapping the discussion entry only records an intent under Robolectric; the activity is
        // then opened with that intent.
        tap(fragmentView(main, MainMarketinfoFragment.class).findViewById(R.id.message_relative));
        Intent next = nextStarted(main);
        assertEquals(MarketInfoZBActivity.class.getName(), next.getComponent().getClassName());
        return open(MarketInfoZBActivity.class, next);
    }

    /**
     * Returns the view of the first support fragment of the given type. If none is attached, an
     * AssertionError fails the test.
     */
    private static View fragmentView(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static PopupWindow latestPopup() {
        // Robolectric's application shadow tracks the popup window shown last.
        return shadowOf(app()).getLatestPopupWindow();
    }

    /** Menu -> font size: the slider of the popup. */
    private static SeekBar fontSeekBar(MainActivity main) {
        // Each call opens the menu and then the font popup, so calling it also leaves that popup
        // showing.
        tap(main.findViewById(R.id.main_menu));
        tap(latestPopup().getContentView().findViewById(R.id.fontsize));
        return latestPopup().getContentView().findViewById(R.id.fontseekbar);
    }

    private static float designPx(Activity a, float px) {
        // AutoUtils scales a size given in design pixels to the current screen width. The int cast
        // drops fractions, which do not occur for 50 and 20.
        return AutoUtils.getPercentWidthSize(a, (int) px);
    }

    /**
     * The text of view id (0: every text) in each row of the list, in adapter order, as the list's adapter
     * draws the row.
     */
    @SuppressWarnings("unchecked")
    private static List<String> rowTexts(RecyclerView list, int id) {
        // A fresh holder is created and bound for each position, so rows off screen are read too,
        // not only the attached children.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (id == 0) {
                out.addAll(texts(holder.itemView));
            } else {
                TextView text = holder.itemView.findViewById(id);
                // Rows without the requested view are skipped, so the result can be shorter than
                // the adapter's item count.
                if (text != null) {
                    out.add(text.getText().toString());
                }
            }
        }
        return out;
    }

    /**
     * Counts entries equal to s by equals, so duplicates are each counted.
     */
    private static int countOf(List<String> list, String s) {
        int n = 0;
        for (String x : list) {
            if (x.equals(s)) n++;
        }
        return n;
    }

    private static List<String> livePosts() {
        List<String> out = new ArrayList<>();
        // The board is read under the server lock, the same lock every other board helper here
        // takes.
        synchronized (server) {
            for (Board.LivePost p : server.board.livePosts) {
                out.add(p.content);
            }
        }
        return out;
    }

    /** The newest n messages of the discussion, oldest first. */
    private static List<String> discussion(int n) {
        List<String> out = new ArrayList<>();
        synchronized (server) {
            List<Board.ChatMessage> all = server.board.discussion;
            // Math.max keeps the start at 0 when n exceeds the board size: with 25 messages and n
            // = 40, all 25 are returned.
            for (Board.ChatMessage m : all.subList(Math.max(0, all.size() - n), all.size())) {
                out.add(m.content);
            }
        }
        return out;
    }

    /** Someone else writes in the discussion (at the given time). */
    private static Board.ChatMessage chat(String uid, String text, long time) {
        synchronized (server) {
            Board.ChatMessage m = new Board.ChatMessage();
            // Ids come from the board's counter, so each seeded message gets a new id. It is
            // appended at the end whatever its time, and a time in the past can still be given.
            m.id = server.board.nextChatId++;
            m.uid = uid;
            m.username = "用户" + uid;
            m.headerImg = "";
            m.content = text;
            m.time = time;
            server.board.discussion.add(m);
            // The message is returned so a test can remove it from the board later.
            return m;
        }
    }

    /**
     * Returns the content of this uid's last message in board order, or null if the uid never
     * wrote one.
     */
    private static String lastChatBy(String uid) {
        synchronized (server) {
            String last = null;
            for (Board.ChatMessage m : server.board.discussion) {
                if (uid.equals(m.uid)) last = m.content;
            }
            return last;
        }
    }

    /** A tick of the screen's poll timer (ThreadUtil sends an empty message to the screen's handler). */
    private static void pollNow(MarketInfoZBActivity room) {
        try {
            // The private handler field is read by reflection; an empty message to it stands in
            // for the timer's tick. Any reflection failure becomes an AssertionError.
            Field f = MarketInfoZBActivity.class.getDeclaredField("handler");
            f.setAccessible(true);
            ((android.os.Handler) f.get(room)).sendEmptyMessage(0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The discussion host (host_main_ZB) the app talks to from now on. */
    private static void pointDiscussionAt(String host) throws Exception {
        // The static host is replaced first, then entry 1 of Api's private cache is removed, so an
        // entry built for the previous host is not reused.
        HttpHost.host_main_ZB = host;
        Field f = Api.class.getDeclaredField("apiGsonManager");
        f.setAccessible(true);
        ((SparseArray<?>) f.get(null)).remove(1);
    }

    private static int freePort() throws Exception {
        // Port 0 lets the system pick a free port. The socket closes before the method returns, so
        // nothing listens on the port afterwards.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    private static int phones;
}
