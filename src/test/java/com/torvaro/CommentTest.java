/*
 * Exercises an article's comment list and the reply screen of a single comment. Helpers write
 * comments and replies straight into the server's board under the server's lock and read them back
 * per article, so each test seeds state, drives the screens by taps and then compares what the
 * server stored. The tests cover paging up to an empty last page, posting refused without login or
 * text, a like whose request cannot connect, reply threading, likes counted once and sharing.
 * Reflection reads the article screen's last received comment page and clears an entry Api keeps,
 * so that a changed host is used.
 */
package com.torvaro;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.torvaro.api.Api;
import com.torvaro.common.HttpHost;
import com.torvaro.entity.PinglunBean;
import com.torvaro.stubserver.Board;
import com.torvaro.stubserver.User;
import com.torvaro.ui.activity.PingLunInfoActivity;
import com.torvaro.ui.activity.TorvaRo_Article;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import static com.torvaro.ArticleTest.logIn;
import static com.torvaro.ArticleTest.news;
import static com.torvaro.ArticleTest.openArticle;
import static com.torvaro.ArticleTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C4 and C5: an article's comments, and one comment's replies. */
public class CommentTest extends AppTest {

    /**
     * An account created under the server's lock; the tests use it only as an author.
     */
    private static User someone() {
        synchronized (server) {
            return server.users.create(null, "", System.currentTimeMillis());
        }
    }

    /** A comment (replyTo 0) or a reply written straight into the server's board. */
    private static Board.Comment write(String newsid, User author, String text, Board.Comment replyTo) {
        synchronized (server) {
            Board.Comment c = new Board.Comment();
            // Ids come from the board's counter, taken and advanced under the same lock as the
            // insert, so two writers never get the same id.
            c.id = server.board.nextCommentId++;
            c.newsid = newsid;
            c.uid = author.uid;
            c.content = text;
            c.time = System.currentTimeMillis();
            if (replyTo != null) {
                // A reply to a top-level comment (rootId 0) takes that comment as its root, and a
                // reply to a reply inherits its root, so a whole thread shares one root: reply 6
                // to comment 5 gets root 5, and reply 7 to reply 6 gets root 5 with replyTo 6.
                c.rootId = replyTo.rootId == 0 ? replyTo.id : replyTo.rootId;
                c.replyTo = replyTo.id;
            }
            server.board.comments.add(c);
            return c;
        }
    }

    /**
     * The board's insertion order is kept, which the tests rely on when they index the result, as
     * with all.get(20).
     */
    private static List<Board.Comment> commentsOn(String newsid) {
        synchronized (server) {
            List<Board.Comment> out = new ArrayList<>();
            for (Board.Comment c : server.board.comments) {
                if (c.newsid.equals(newsid)) out.add(c);
            }
            return out;
        }
    }

    private static String badge(TorvaRo_Article article) {
        TextView num = article.findViewById(R.id.pinglun_num_text);
        // A hidden badge yields "", so an empty result means no badge is shown rather than an
        // empty label.
        return num.isShown() ? num.getText().toString() : "";
    }

    /** The comment page the article screen received last (nothing else shows that an empty page came). */
    private static PinglunBean lastPage(TorvaRo_Article article) throws Exception {
        // The private field pinglunBean is read by name; renaming it makes this throw
        // NoSuchFieldException.
        Field page = TorvaRo_Article.class.getDeclaredField("pinglunBean");
        page.setAccessible(true);
        return (PinglunBean) page.get(article);
    }

    /** Opens the input bar, types the text and taps publish. */
    private static void post(Activity screen, String text) {
        // The input bar opens only after the placeholder text is tapped; the edit field is filled
        // next and publish tapped last.
        tap(screen.findViewById(R.id.article_pinglun_input_text));
        ((EditText) screen.findViewById(R.id.article_pinglun_input_edit)).setText(text);
        tap(screen.findViewById(R.id.article_pinglun_fabu));
    }

    @Test
    public void listsLoadsMoreAndPostsAComment() {
        String title = news("1006");
        // With no comments yet the empty-list hint shows and the count badge is hidden.
        TorvaRo_Article empty = openArticle("1006", title);
        waitUntil(() -> texts(empty).contains("暂无评论"));
        assertEquals("", badge(empty));

        User reader = someone();
        // Twenty comments numbered 1 to 20 by one author, oldest first.
        for (int i = 1; i <= 20; i++) {
            write("1006", reader, "第" + i + "条评论", null);
        }
        TorvaRo_Article article = openArticle("1006", title);
        // The first page shows the newest ten, 20 down to 11, so comment 10 is absent; the badge
        // follows how many have loaded, 10 here and 20 after the next page.
        waitUntil(() -> texts(article).contains("第20条评论"));
        assertTrue(texts(article).contains("第11条评论"));
        assertFalse(texts(article).contains("第10条评论"));
        assertFalse(texts(article).contains("暂无评论"));
        assertEquals("10", badge(article));

        SwipeToLoadLayout swipe = article.findViewById(R.id.articlePinglun_swipe);
        // Setting the layout to loading-more triggers the next page as a pull-up by the user
        // would.
        swipe.setLoadingMore(true);
        waitUntil(() -> texts(article).contains("第1条评论"));
        assertEquals("20", badge(article));
        // the next page is empty: the list and its count stay
        swipe.setLoadingMore(true);
        // The second load returns an empty page; the field read by lastPage is the only sign that
        // it arrived, after which the list and badge must be unchanged.
        waitUntil(() -> lastPage(article).getItem().isEmpty());
        assertTrue(texts(article).contains("第1条评论"));
        assertFalse(texts(article).contains("暂无评论"));
        assertEquals("20", badge(article));

        User me = logIn();
        post(article, "我也来说两句");
        waitUntil(() -> "评论成功".equals(toast()));
        waitUntil(() -> texts(article).contains("我也来说两句"));
        List<Board.Comment> all = commentsOn("1006");
        // The new comment is the 21st and the last stored, written by the logged-in user, and the
        // input bar is hidden again after success.
        assertEquals(21, all.size());
        assertEquals(me.uid, all.get(20).uid);
        assertEquals(View.GONE, article.findViewById(R.id.pinglun_input_edit_layout).getVisibility());
    }

    @Test
    public void aLikeThatCannotReachTheServerLeavesTheScreenRunning() throws Exception {
        write("1007", someone(), "等着点赞的评论", null);
        TorvaRo_Article article = openArticle("1007", news("1007"));
        waitUntil(() -> texts(article).contains("等着点赞的评论"));
        View row = rowShowing(article.getWindow().getDecorView(), "等着点赞的评论");
        // what the app leaves unhandled on the main thread (on a device: the app stops)
        List<Throwable> uncaught = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        // Exceptions left unhandled on the main thread are collected instead of ending the run;
        // the previous handler is put back in the finally block.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        String host = HttpHost.host_main;
        int closed;
        // The system hands out a free port and the socket is closed again at once, leaving nothing
        // listening on it.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        try {
            pointAppAt("http://127.0.0.1:" + closed + "/");
            tap(row.findViewById(R.id.pinglun_zanLayout));
            settle();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
            pointAppAt(host);
        }
        // Comparing with an empty list, rather than asserting isEmpty, prints the collected
        // exceptions when this fails.
        assertEquals(new ArrayList<Throwable>(), uncaught);
        assertTrue(row.findViewById(R.id.pinglun_zan).isSelected());
    }

    /** The app's main host (host_main) from now on. */
    private static void pointAppAt(String host) throws Exception {
        // Besides the new host, entry 0 is dropped from Api's private apiGsonManager map, the
        // index that Api.getDefault(0) is called with, so that what was kept for it does not hide
        // the host change.
        HttpHost.host_main = host;
        Field f = Api.class.getDeclaredField("apiGsonManager");
        f.setAccessible(true);
        ((SparseArray<?>) f.get(null)).remove(0);
    }

    @Test
    public void postingIsRefusedWithoutLogInOrText() {
        TorvaRo_Article article = openArticle("1008", news("1008"));
        post(article, "没有登录的评论");
        // Without a login the post is refused with a toast and nothing reaches the server.
        assertEquals("请登录", toast());
        assertEquals(0, commentsOn("1008").size());

        logIn();
        // Toasts are reset so that toast() below sees only what the empty post produces.
        ShadowToast.reset();
        ((EditText) article.findViewById(R.id.article_pinglun_input_edit)).setText("");
        // With an empty field publish does nothing at all: no toast, and the input bar stays open.
        tap(article.findViewById(R.id.article_pinglun_fabu));
        assertNull(toast());
        assertTrue(article.findViewById(R.id.pinglun_input_edit_layout).isShown());

        // only blanks: the app sends it, the server refuses it
        post(article, "   ");
        waitUntil(() -> "评论内容不能为空".equals(toast()));
        assertEquals(0, commentsOn("1008").size());
        assertTrue(texts(article).contains("暂无评论"));
    }

    @Test
    public void commentScreenShowsRepliesPostsRepliesLikesAndShares() {
        // The seeded thread is one comment, eight early replies, "同意", "补充一点" and a reply to
        // "补充一点": twelve entries, eleven of them replies.
        User writer = someone();
        User answerer = someone();
        Board.Comment comment = write("1009", writer, "这篇写得好", null);
        for (int i = 1; i <= 8; i++) {
            write("1009", answerer, "早先的回复" + i, comment);
        }
        write("1009", answerer, "同意", comment);
        Board.Comment second = write("1009", answerer, "补充一点", comment);
        write("1009", writer, "谢谢", second);

        TorvaRo_Article article = openArticle("1009", news("1009"));
        waitUntil(() -> texts(article).contains("这篇写得好"));
        RecyclerView list = article.findViewById(R.id.article_pinglun);
        tap(list.getChildAt(0));
        Intent opened = nextStarted(article);
        assertEquals(PingLunInfoActivity.class.getName(), opened.getComponent().getClassName());
        PingLunInfoActivity screen = Robolectric.buildActivity(PingLunInfoActivity.class, opened).setup().get();
        String writerName = "用户" + writer.uid;
        String answererName = "用户" + answerer.uid;
        // A reply to a reply is shown addressed to the author of the reply it answers, while
        // replies to the comment are addressed to its writer.
        waitUntil(() -> texts(screen).contains("回复：@" + answererName + " 谢谢"));
        List<String> shown = texts(screen);
        assertTrue(shown.contains("这篇写得好"));
        assertTrue(shown.contains(writerName));
        assertTrue(shown.contains("回复：@" + writerName + " 同意"));
        assertTrue(shown.contains("回复：@" + answererName + " 谢谢"));

        // The oldest reply is left off the first page, so the reply screen pages its replies.
        assertFalse(shown.contains("回复：@" + writerName + " 早先的回复1"));

        // with eleven replies already, a reply to the comment shows on the first page; then one to a
        // reply (tapping its row)
        User me = logIn();
        post(screen, "我的看法");
        waitUntil(() -> texts(screen).contains("回复：@" + writerName + " 我的看法"));
        RecyclerView replies = screen.findViewById(R.id.pinglunInfo_recycler);
        // Tapping a reply's row makes the next post a reply to that reply, shown in the input hint
        // as addressed to its author.
        tap(rowShowing(replies, "回复：@" + writerName + " 补充一点"));
        EditText input = screen.findViewById(R.id.article_pinglun_input_edit);
        assertEquals("回复 " + answererName, input.getHint().toString());
        input.setText("说得对");
        tap(screen.findViewById(R.id.article_pinglun_fabu));
        waitUntil(() -> texts(screen).contains("回复：@" + answererName + " 说得对"));
        List<Board.Comment> all = commentsOn("1009");
        // Twelve seeded entries plus two posts make 14; index 12 is the reply to the comment and
        // index 13 the reply to "补充一点", which keeps the comment as its root.
        assertEquals(14, all.size());
        assertEquals(comment.id, all.get(12).replyTo);
        assertEquals(me.uid, all.get(12).uid);
        assertEquals(comment.id, all.get(13).rootId);
        assertEquals(second.id, all.get(13).replyTo);

        // like: counted once, on the server too
        TextView likes = screen.findViewById(R.id.pinglunInfo_dianzanNum);
        assertEquals("0", likes.getText().toString());
        tap(screen.findViewById(R.id.pinglunInfo_zanLayout));
        waitUntil(() -> "点赞成功".equals(toast()));
        assertEquals("1", likes.getText().toString());
        // A second tap on like changes nothing; the server's like count for the comment is 1 as
        // well.
        tap(screen.findViewById(R.id.pinglunInfo_zanLayout));
        assertEquals("1", likes.getText().toString());
        synchronized (server) {
            assertEquals(1, server.board.comment(comment.id).good);
        }

        // share the comment's article: QQ is not available here; cancel closes the sheet
        tap(screen.findViewById(R.id.article_pinglun_share));
        PopupWindow sheet = shadowOf(app()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        // Sharing to QQ fails here with a toast, and the cancel button then closes the sheet.
        tap(sheet.getContentView().findViewById(R.id.share_QQ));
        waitUntil(() -> "分享失败".equals(toast()));
        tap(sheet.getContentView().findViewById(R.id.cancelDialog));
        assertFalse(sheet.isShowing());
    }

    /** C5: a like tapped before the comment has loaded (here the load fails) does nothing. */
    @Test
    public void likeBeforeTheCommentLoadedDoesNothing() {
        Board.Comment comment = write("1009", someone(), "还没加载的评论", null);
        Intent intent = new Intent(app(), PingLunInfoActivity.class)
                .putExtra("id", String.valueOf(comment.id)).putExtra("newsid", "1009");
        // With the server offline the comment never loads; the flag is cleared in finally so later
        // requests succeed.
        server.offline = true;
        try {
            PingLunInfoActivity screen = open(PingLunInfoActivity.class, intent);
            settle();
            tap(screen.findViewById(R.id.pinglunInfo_zanLayout));
            // The like icon stays unselected because a like before loading does nothing.
            assertFalse(screen.findViewById(R.id.pinglunInfo_zan).isSelected());
        } finally {
            server.offline = false;
        }
    }
}
