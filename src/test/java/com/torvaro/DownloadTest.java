/*
 * Covers the download manager and the PDF reader. A bought e-book is downloaded from its tab and
 * read page by page, and a download paused mid-file resumes from its kept bytes through an HTTP
 * Range request. A local socket server holds a connection open after part of the body to make that
 * pause possible. Long presses and the delete screen remove tasks, records and files. Every held
 * server is recorded when made and stopped after each test, once the screens are closed;
 * downloaded files land under the "d" directory of external storage.
 */
package com.torvaro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvaro.api.Api;
import com.torvaro.download.DownloadService;
import com.torvaro.download.callback.DownloadManager;
import com.torvaro.download.domain.DownloadInfo;
import com.torvaro.entity.GetAwardListBean;
import com.torvaro.stubserver.Files;
import com.torvaro.stubserver.User;
import com.torvaro.test.DownLoadTestActivity;
import com.torvaro.ui.activity.AlreadyBuyActivity;
import com.torvaro.ui.activity.DownLoadDeleteActivity;
import com.torvaro.ui.activity.DownLoadManagerActivity;
import com.torvaro.ui.activity.PdfReadActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J1 downloads (com.torvaro.download with the e-book tab, the download manager's tabs, the delete
 * screen) and J2 the PDF reader, against the replacement server.
 */
public class DownloadTest extends AppTest {

    /**
     * Each HeldServer made through held() is kept here so it can be stopped after the test, even
     * one that failed.
     */
    private final List<HeldServer> heldServers = new ArrayList<>();

    @After
    public void stopHeldServers() {
        // stop() releases before closing, so a handler thread waiting on a held connection returns
        // at once rather than after its 20-second limit.
        closeScreens();
        for (HeldServer h : heldServers) {
            h.stop();
        }
    }

    /** J1 + J2: a bought e-book is downloaded whole from the e-book tab and opens in the reader. */
    @Test
    public void boughtBookDownloadsWholeAndOpensInTheReaderByName() throws Exception {
        // The e-book comes from the sign-in medal award, so the new user owns one without paying.
        userWithSeedEbook();
        AlreadyBuyActivity bought = open(AlreadyBuyActivity.class, null);
        ViewPager pager = (ViewPager) bought.findViewById(R.id.alreadyBuy_viewpager);
        // Page 3 of the bought items pager is the e-book tab; its fragment's view exists only once
        // the pager has built it, hence the wait below.
        pager.setCurrentItem(3);
        final android.support.v4.app.Fragment tab =
                ((AlreadyBuyActivity.AlreadyBuyPagerAdapter) pager.getAdapter()).getItem(3);
        waitUntil(() -> tab.getView() != null);
        final View books = tab.getView();
        waitUntil(() -> texts(books).contains("ebook_e1.pdf"));
        assertTrue(texts(books).contains("投资入门手册"));
        assertTrue(texts(books).contains("未下载"));

        TextView button = (TextView) rowShowing(books, "ebook_e1.pdf").findViewById(R.id.marketmes_item_sub);
        assertEquals("开始下载", button.getText().toString());
        // performClick without draining the looper; the finished download is awaited through the
        // row's texts instead.
        button.performClick();
        waitUntil(() -> texts(books).contains("开始阅读"));
        assertTrue(texts(books).contains("已下载"));
        File book = new File(Environment.getExternalStorageDirectory(), "d/ebook_e1.pdf");
        // The file is saved under its own name in d/ and must match the server's PDF byte for
        // byte.
        assertArrayEquals(Files.pdf("ebook_e1"), java.nio.file.Files.readAllBytes(book.toPath()));

        // The row now opens the reader on the file's name.
        button.performClick();
        Intent read = nextStarted(bought);
        assertEquals(PdfReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("ebook_e1.pdf", read.getStringExtra("name"));

        // The finished tab of the download manager lists it; a tap opens the same file.
        DownLoadManagerActivity manager = open(DownLoadManagerActivity.class, null);
        waitUntil(() -> texts(manager).contains("ebook_e1.pdf"));
        assertTrue(texts(manager).contains("共1条"));
        rowShowing(manager.getWindow().getDecorView(), "ebook_e1.pdf").performClick();
        Intent fromManager = nextStarted(manager);
        assertEquals("ebook_e1.pdf", fromManager.getStringExtra("name"));

        PdfReadActivity reader = open(PdfReadActivity.class, fromManager);
        assertEquals("ebook_e1.pdf", reader.getTitle().toString());
        TextView count = (TextView) reader.findViewById(R.id.pdfRead_count);
        ImageView page = (ImageView) reader.findViewById(R.id.pdfRead_page);
        // The book has three pages; on page 1 the previous button is disabled, and after moving
        // forward it becomes a different bitmap.
        assertEquals("1/3", count.getText().toString());
        Bitmap first = ((BitmapDrawable) page.getDrawable()).getBitmap();
        assertFalse(reader.findViewById(R.id.pdfRead_prev).isEnabled());
        reader.findViewById(R.id.pdfRead_next).performClick();
        assertEquals("2/3", count.getText().toString());
        assertNotSame(first, ((BitmapDrawable) page.getDrawable()).getBitmap());
        reader.findViewById(R.id.pdfRead_prev).performClick();
        assertEquals("1/3", count.getText().toString());
        assertTrue(reader.findViewById(R.id.pdfRead_next).isEnabled());

        // A file that is no PDF cannot be opened; one not downloaded is missing.
        java.nio.file.Files.write(new File(book.getParentFile(), "broken.pdf").toPath(), "no pdf".getBytes());
        PdfReadActivity broken = open(PdfReadActivity.class,
                new Intent(app(), PdfReadActivity.class).putExtra("name", "broken.pdf"));
        assertEquals("无法打开文件", ((TextView) broken.findViewById(R.id.pdfRead_count)).getText().toString());

        Intent missing = new Intent(app(), PdfReadActivity.class).putExtra("name", "ebook_e2.pdf");
        PdfReadActivity none = open(PdfReadActivity.class, missing);
        assertEquals("文件不存在，请先下载", ((TextView) none.findViewById(R.id.pdfRead_count)).getText().toString());
    }

    /**
     * J1: a paused download keeps the bytes it has and goes on from them (an HTTP Range request)
     * when started again with "全部开始" on a mobile network; a download removed with a long press
     * leaves both lists and its file.
     */
    @Test
    public void pausedDownloadGoesOnFromItsBytesAndRemovedOneLeavesBothLists() throws Exception {
        // A mobile connection is what makes "全部开始" ask for confirmation later.
        mobileNetwork();
        byte[] body = new byte[96 * 1024];
        // A fixed seed gives the same 98,304 bytes (96 × 1024) on every run.
        new Random(7).nextBytes(body);
        // The slow server sends 40,000 bytes and then holds; the stuck one sends 10,000 and holds
        // until it is removed.
        HeldServer slow = held(body, 40000);
        HeldServer stuck = held(body, 10000);
        DownloadManager downloads = DownloadService.getDownloadManager(app());
        File dir = new File(Environment.getExternalStorageDirectory(), "d");
        File slowFile = new File(dir, "slow.pdf");
        File stuckFile = new File(dir, "stuck.pdf");
        downloads.download(new DownloadInfo.Builder().setUrl(slow.url("slow.pdf")).setPath(slowFile.getPath())
                .setName("slow.pdf").setType("pdf").build());
        downloads.download(new DownloadInfo.Builder().setUrl(stuck.url("stuck.pdf")).setPath(stuckFile.getPath())
                .setName("stuck.pdf").setType("pdf").build());
        // The manager finds a download by the hash code of its URL.
        final DownloadInfo slowInfo = downloads.getDownloadById(slow.url("slow.pdf").hashCode());
        waitUntil(() -> slowInfo.getProgress() == 40000);

        DownLoadManagerActivity manager = open(DownLoadManagerActivity.class, null);
        manager.findViewById(R.id.downing_title).performClick();
        waitUntil(() -> texts(manager).contains("slow.pdf") && texts(manager).contains("stuck.pdf"));
        // The row shows a "K/S" speed only while bytes are moving, so this waits until the slow
        // download is visibly running.
        waitUntil(() -> texts(rowShowing(manager.getWindow().getDecorView(), "slow.pdf")).toString().contains("K/S"));

        // A plain tap on a running row pauses it.
        rowShowing(manager.getWindow().getDecorView(), "slow.pdf").performClick();
        waitUntil(() -> texts(rowShowing(manager.getWindow().getDecorView(), "slow.pdf")).contains("paused"));
        assertEquals(DownloadInfo.STATUS_PAUSED, slowInfo.getStatus());
        // Releasing closes the held connection; the file keeps exactly the 40,000 bytes received.
        slow.release();
        waitUntil(() -> slowFile.length() == 40000);

        // A long press asks first (without also pausing it as a tap would); "是" removes the task,
        // its row and its file.
        longPress(rowShowing(manager.getWindow().getDecorView(), "stuck.pdf"));
        // A long press asks first and, unlike a tap, leaves the download running.
        assertEquals(DownloadInfo.STATUS_DOWNLOADING,
                downloads.getDownloadById(stuck.url("stuck.pdf").hashCode()).getStatus());
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ask);
        assertEquals("是否要取消下载", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !texts(manager).contains("stuck.pdf"));
        // The stuck server's handler is released only after the task is removed; then the file
        // disappears and the manager no longer knows the id.
        stuck.release();
        waitUntil(() -> !stuckFile.exists());
        assertNull(downloads.getDownloadById(stuck.url("stuck.pdf").hashCode()));

        // Start all: on a mobile network it asks before going on.
        TextView allState = (TextView) manager.findViewById(R.id.allState_text);
        assertEquals("全部开始", allState.getText().toString());
        manager.findViewById(R.id.downing_allStart).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("现在是非WIFI网络，是否继续下载",
                ((TextView) confirm.getWindow().findViewById(R.id.pay_failure_dialog)).getText().toString());
        // Confirming on the mobile network starts all, and the label flips to "全部暂停".
        confirm.getWindow().findViewById(R.id.pay_confirm).performClick();
        assertEquals("全部暂停", allState.getText().toString());

        waitUntil(() -> slowInfo.getStatus() == DownloadInfo.STATUS_COMPLETED);
        // The first request carried no Range header (recorded as "") and the resume asked from
        // byte 40000, so only the remaining 58,304 bytes came again and the file matches the whole
        // body.
        assertEquals(Arrays.asList("", "bytes=40000-"), slow.ranges);
        assertArrayEquals(body, java.nio.file.Files.readAllBytes(slowFile.toPath()));
        // A completed download leaves the downloading tab and appears once in the finished tab.
        waitUntil(() -> !texts(manager).contains("slow.pdf"));

        manager.findViewById(R.id.finishDown_title).performClick();
        waitUntil(() -> texts(manager).contains("slow.pdf"));
        assertTrue(texts(manager).contains("共1条"));
        assertFalse(texts(manager).contains("stuck.pdf"));
        assertEquals(1, downloads.findAllDownloaded().size());
        assertEquals(0, downloads.findAllDownloading().size());
    }

    /**
     * J1: the finished tab hides the app's own update files, a long press deletes without also
     * opening the file, the test screen lists its entries, and the delete screen deletes what is
     * selected.
     */
    @Test
    public void finishedListLongPressAndDeleteScreenRemoveFilesAndRecords() throws Exception {
        DownloadManager downloads = DownloadService.getDownloadManager(app());
        File dir = new File(Environment.getExternalStorageDirectory(), "d");
        File apkDir = new File(Environment.getExternalStorageDirectory(), "hzkapk");
        File report = new File(dir, "report.pdf");
        File track = new File(Environment.getExternalStorageDirectory(), "hzkaudio/a3001.wav");
        downloads.download(new DownloadInfo.Builder().setUrl(server.baseUrl() + "files/pdf/report.pdf")
                .setPath(report.getPath()).setName("report.pdf").setType("pdf").build());
        // Each batch is awaited before the next starts, so the finished records total 1, then 3,
        // then 4.
        waitUntil(() -> report.isFile() && downloads.findAllDownloaded().size() == 1);
        downloads.download(new DownloadInfo.Builder().setUrl(server.baseUrl() + "files/apk/v2.apk")
                .setPath(new File(apkDir, "v2.apk").getPath()).setName("hzkapp").setType("apk").build());
        downloads.download(new DownloadInfo.Builder().setUrl(server.baseUrl() + "files/apk/v3.apk")
                .setPath(new File(apkDir, "v3.apk").getPath()).setName("hzkapp").setType("apk").build());
        waitUntil(() -> downloads.findAllDownloaded().size() == 3);
        downloads.download(new DownloadInfo.Builder().setUrl(server.baseUrl() + "files/audio/a3001.wav")
                .setPath(track.getPath()).setName("每日财经早知道").setType("video").build());
        waitUntil(() -> downloads.findAllDownloaded().size() == 4);

        DownLoadManagerActivity manager = open(DownLoadManagerActivity.class, null);
        waitUntil(() -> texts(manager).contains("report.pdf"));
        assertTrue(texts(manager).contains("每日财经早知道"));
        // The two files named hzkapp are left out of the finished tab, leaving the report and the
        // audio track: 2 rows.
        assertTrue(texts(manager).contains("共2条"));
        assertFalse(texts(manager).contains("hzkapp"));

        longPress(rowShowing(manager.getWindow().getDecorView(), "report.pdf"));
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ask);
        assertEquals("是否要删除文件", shadowOf(ask).getMessage().toString());
        // The long press must not also run the row's click, which would have started an activity.
        assertNull("the long press also ran the tap", shadowOf(manager).getNextStartedActivity());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> texts(manager).contains("共1条"));
        assertFalse(texts(manager).contains("report.pdf"));
        assertFalse(report.exists());

        manager.findViewById(R.id.downLoadTest).performClick();
        DownLoadTestActivity tests = open(DownLoadTestActivity.class, nextStarted(manager));
        assertTrue(texts(tests).containsAll(Arrays.asList("百度", "QQ", "微信", "美颜相机")));

        manager.findViewById(R.id.finishDown_delete).performClick();
        Intent edit = nextStarted(manager);
        // The delete screen is told which list to edit through this extra, spelled as it stands.
        assertEquals("downloded", edit.getStringExtra("type"));
        DownLoadDeleteActivity delete = open(DownLoadDeleteActivity.class, edit);
        // Only the audio track is listed: the report is gone and the hzkapp files are left out
        // here too.
        assertEquals(Collections.singletonList("每日财经早知道"), rowTitles(delete));
        rowShowing(delete.getWindow().getDecorView(), "每日财经早知道").findViewById(R.id.downloadDelete_select).performClick();
        assertEquals("已选择1条",
                ((TextView) delete.findViewById(R.id.downloadDelete_selectItem_count)).getText().toString());
        // Selecting the only row also marks select-all as selected.
        assertTrue(delete.findViewById(R.id.downloadDelete_allselect).isSelected());
        delete.findViewById(R.id.downloadDelete_delete).performClick();
        waitUntil(() -> rowTitles(delete).isEmpty() && texts(manager).contains("共0条"));
        assertFalse(track.exists());
        // Deleting removes the track's file and record; the two hzkapp records are all that
        // remain.
        assertEquals(2, downloads.findAllDownloaded().size());
        for (DownloadInfo left : downloads.findAllDownloaded()) {
            assertEquals("hzkapp", left.getName());
        }
    }

    // ------------------------------------------------------------------ helpers

    /** A new account that took the seed's sign-in medal award (the first e-book), as any user can. */
    private void userWithSeedEbook() {
        // An 11-character name starting with 1370: 1000000 + nextInt(8999999) ranges from 1000000
        // to 9999998, always seven digits, and the random part keeps accounts apart between runs.
        User user = server.users.create("1370" + (1000000 + new Random().nextInt(8999999)), "", System.currentTimeMillis());
        // The app's current uid is set directly, so the screens opened next load this user's
        // bought items.
        MyApplication.uid = user.uid;
        // Signing in first is what makes the medal's award list available; the first award is then
        // taken with its token, and the test requires code 1.
        Api.getDefault(0).getSignin(params("action", "sign", "uid", user.uid)).blockingFirst();
        GetAwardListBean awards = Api.getDefault(0)
                .getAwardList(params("action", "show", "uid", user.uid, "mid", "1")).blockingFirst();
        GetAwardListBean.ItemBean first = awards.item.get(0);
        GetAwardListBean taken = Api.getDefault(0).getExchangeAward(params("action", "get", "uid", user.uid,
                "mid", "1", "gid", first.id, "token", first.token)).blockingFirst();
        assertEquals(1, taken.code);
    }

    private static Map<String, String> params(String... kv) {
        // Arguments are read as key-value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    private static void mobileNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network becomes a connected mobile network rather than Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static List<String> rowTitles(DownLoadDeleteActivity delete) {
        // Only rows currently attached to the list are read, so rows scrolled out of view would be
        // missed.
        RecyclerView list = (RecyclerView) delete.findViewById(R.id.downloadDelete_recycler);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.downloadDelete_itemtitle)).getText().toString());
        }
        return out;
    }

    /** Presses the view with a finger past the long-press time, then lifts it. */
    private static void longPress(View view) {
        long down = SystemClock.uptimeMillis();
        // The down event is followed by one second of looper time, well past the platform's
        // long-press timeout, so the long-press callback runs before the up event reuses the same
        // down time.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        long up = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private HeldServer held(byte[] body, int firstPart) throws IOException {
        HeldServer h = new HeldServer(body, firstPart);
        heldServers.add(h);
        return h;
    }

    /**
     * A file server for pausing mid-file: a plain request gets the first part of the body and the
     * connection is then held until release() closes it; a Range request ("bytes=N-") gets the
     * rest at once.
     */
    private static class HeldServer {
        /**
         * The Range header of each request in order, "" when there was none; synchronized because
         * handler threads add while the test reads.
         */
        final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
        private final byte[] body;
        private final int firstPart;
        /**
         * Held connections wait on this latch; counting it down once lets every current and later
         * plain request finish.
         */
        private final CountDownLatch released = new CountDownLatch(1);
        private final ServerSocket socket;

        HeldServer(byte[] body, int firstPart) throws IOException {
            this.body = body;
            this.firstPart = firstPart;
            // Bound to loopback only with a backlog of 10, on a free port chosen by the system.
            socket = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
            Thread accept = new Thread(() -> {
                // The accept loop ends on the IOException that stop() causes by closing the
                // socket.
                while (!socket.isClosed()) {
                    try {
                        final Socket client = socket.accept();
                        // Each connection gets its own daemon thread, so a held connection does
                        // not block the next request and does not keep the JVM alive.
                        Thread t = new Thread(() -> answer(client));
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            });
            accept.setDaemon(true);
            accept.start();
        }

        String url(String name) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/" + name;
        }

        void release() {
            released.countDown();
        }

        void stop() {
            release();
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        private void answer(Socket client) {
            try (Socket c = client) {
                // ISO-8859-1 maps each byte to one character, so header lines read exactly as
                // sent.
                BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), "ISO-8859-1"));
                String range = null;
                // Header lines are read up to the blank line that ends them, matching the header
                // name without regard to case.
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    if (line.toLowerCase().startsWith("range:")) {
                        range = line.substring(6).trim();
                    }
                }
                ranges.add(range == null ? "" : range);
                OutputStream out = c.getOutputStream();
                if (range == null) {
                    // Plain request: the full length is announced but only firstPart bytes are
                    // sent, for example 40,000 of 98,304; after release, or 20 seconds, the socket
                    // closes short and the client sees an early end.
                    out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length
                            + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
                    out.write(body, 0, firstPart);
                    out.flush();
                    released.await(20, TimeUnit.SECONDS);
                    // closing here, short of the length, breaks the held connection
                } else {
                    // The start offset is parsed from an open-ended "bytes=N-" value:
                    // "bytes=40000-" gives 40000.
                    int from = Integer.parseInt(range.substring("bytes=".length(), range.indexOf('-')));
                    // The 206 reply for 40000 reads "bytes 40000-98303/98304" with a
                    // Content-Length of 58304, followed by exactly those bytes.
                    out.write(("HTTP/1.1 206 Partial Content\r\nContent-Range: bytes " + from + "-"
                            + (body.length - 1) + "/" + body.length + "\r\nContent-Length: " + (body.length - from)
                            + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
                    out.write(body, from, body.length - from);
                    out.flush();
                }
            } catch (IOException | InterruptedException ignored) {
                // the client went away
            }
        }
    }
}
