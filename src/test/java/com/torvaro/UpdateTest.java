/*
 * Drives the update path against the test server. MainActivity reads the version record in
 * server.content.update, and when that record is newer than the stored one it offers a dialog. The
 * dialog's confirm button hands downloadurl to UpdateActivity, which shows progress, writes the
 * file under external storage and posts a notification. The second test feeds UpdateActivity from
 * its own one-shot HTTP server on a loopback socket. That server sends no Content-Length and holds
 * part of the body back behind a latch, so the screen can be read while the size is still unknown.
 */
package com.torvaro;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvaro.download.DownloadService;
import com.torvaro.download.domain.DownloadInfo;
import com.torvaro.stubserver.Content;
import com.torvaro.stubserver.Files;
import com.torvaro.ui.activity.MainActivity;
import com.torvaro.ui.activity.UpdateActivity;
import com.torvaro.util.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J4: the update apk_verson.php announces is offered on the main screen and downloaded by UpdateActivity. */
public class UpdateTest extends AppTest {

    @Test
    public void announcedUpdateIsOfferedAndDownloadedWithProgress() throws Exception {
        // The seed's record is the installed version: nothing is offered.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // verid/version reaching 1 shows the check has read the seed record; only after that does
        // the null dialog check below mean nothing was offered, rather than that the answer is
        // late.
        waitUntil(() -> SharePreferenceUtil.getInt(first.get(), "verid", "version") == 1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        first.pause().stop().destroy();

        // server.content is shared with other tests, so the seed record is kept here and put back
        // in finally even when an assertion fails.
        Content.UpdateInfo seed = server.content.update;
        Content.UpdateInfo next = new Content.UpdateInfo();
        // versionid 2 is above the 1 the first screen stored, which is what makes the second
        // screen offer the update.
        next.versionid = 2;
        next.isneed = "0";
        next.tip = "发现新版本，是否更新？";
        next.downloadurl = server.baseUrl() + "files/apk/update_v2.apk";
        server.content.update = next;
        try {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("发现新版本，是否更新？",
                    ((TextView) offer.getWindow().findViewById(R.id.failure_dialog)).getText().toString());
            offer.getWindow().findViewById(R.id.confirm).performClick();
            Intent update = nextStarted(main.get());
            assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
            assertEquals(next.downloadurl, update.getStringExtra("url"));

            ActivityController<UpdateActivity> screen = Robolectric.buildActivity(UpdateActivity.class, update).setup();
            TextView percent = (TextView) screen.get().findViewById(R.id.jindu);
            waitUntil(() -> "100%".equals(percent.getText().toString()));
            assertEquals(100, ((ProgressBar) screen.get().findViewById(R.id.progress)).getProgress());
            // The file lands at hzkapk/hzk.apk under external storage whatever the URL's file name
            // is, and it must match Files.emptyZip() byte for byte.
            File apk = new File(Environment.getExternalStorageDirectory(), "hzkapk/hzk.apk");
            assertArrayEquals(Files.emptyZip(), java.nio.file.Files.readAllBytes(apk.toPath()));
            waitUntil(() -> "下载完成!".equals(notificationTitle()));

            // Closing the update screen leaves the audio service alone.
            shadowOf(app()).clearStartedServices();
            screen.pause().stop().destroy();
            assertNull(shadowOf(app()).getNextStoppedService());
            main.pause().stop().destroy();
        } finally {
            server.content.update = seed;
        }
    }

    /** J4: while the server has not said how large the file is, the screen shows 0%, then 100% when done. */
    @Test
    public void unknownSizeShowsZeroPercentUntilTheDownloadEnds() throws Exception {
        // The body is sent in three parts (bytes 0–3, bytes 4–7, then the rest), so it must be at
        // least 8 bytes long.
        final byte[] body = Files.emptyZip();
        // Holds the third part back until the test has seen the 0% state.
        final CountDownLatch release = new CountDownLatch(1);
        final ServerSocket socket = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread serve = new Thread(() -> {
            try (Socket c = socket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), "ISO-8859-1"));
                for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    // request headers
                }
                OutputStream out = c.getOutputStream();
                // No Content-Length: the end of the file is the end of the connection.
                out.write("HTTP/1.1 200 OK\r\nConnection: close\r\n\r\n".getBytes("ISO-8859-1"));
                out.write(body, 0, 4);
                out.flush();
                Thread.sleep(400);
                out.write(body, 4, 4);
                out.flush();
                // Waits at most 20 seconds for the test's release; when the wait times out, the
                // rest is sent anyway.
                release.await(20, TimeUnit.SECONDS);
                // Leaving the try closes the socket, and with Connection: close that close is what
                // marks the end of the body.
                out.write(body, 8, body.length - 8);
            } catch (Exception ignored) {
                // the test ended first
            }
        });
        // A daemon, so a thread still blocked in accept or await does not keep the JVM running.
        serve.setDaemon(true);
        serve.start();
        String url = "http://127.0.0.1:" + socket.getLocalPort() + "/files/apk/update_v3.apk";
        try {
            ActivityController<UpdateActivity> screen = Robolectric.buildActivity(UpdateActivity.class,
                    new Intent(app(), UpdateActivity.class).putExtra("url", url)).setup();
            TextView percent = (TextView) screen.get().findViewById(R.id.jindu);
            // Looked up once, by url.hashCode(), right after setup, so the entry must exist by
            // then; the same object is polled below.
            DownloadInfo info = DownloadService.getDownloadManager(app()).getDownloadById(url.hashCode());
            // 8 is the first two parts, 4 + 4 bytes; the third part is still held by release.
            waitUntil(() -> info.getProgress() == 8);
            // The short sleep and the idle of the main looper let the UI updates posted for those
            // 8 bytes run before the label is read.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            // With no Content-Length the size is still 0, and the label shows 0% instead of a
            // ratio.
            assertEquals(0, info.getSize());
            assertEquals("0%", percent.getText().toString());

            release.countDown();
            waitUntil(() -> "100%".equals(percent.getText().toString()));
            assertEquals(body.length, info.getSize());
            screen.pause().stop().destroy();
        } finally {
            // Counted down again in case an assertion failed before the release above; a latch
            // already at zero ignores the call.
            release.countDown();
            socket.close();
        }
    }

    /**
     * Returns null while no notification with id 0 has been posted, so waitUntil can poll it
     * before the download ends.
     */
    private static String notificationTitle() {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(0);
        return n == null ? null : n.extras.getString(Notification.EXTRA_TITLE);
    }
}
