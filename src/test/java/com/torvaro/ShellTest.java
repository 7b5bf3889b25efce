/*
 * These Robolectric tests start MainActivity and MyApplication against the shared stub server and
 * act as a user would: tapping tab lines, head-bar icons and Back, then checking the pager, the
 * selected tab texts, toasts, dialogs and started intents. headBar turns the visible head-bar
 * views into one string, so each tab's expected bar is a single assertion. The update test changes
 * the server's update record and puts the old values back in finally, because the server is a
 * static object that other tests also use. Edits to the server hold its lock.
 */
package com.torvaro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvaro.stubserver.Signatures;
import com.torvaro.stubserver.User;
import com.torvaro.ui.activity.MainActivity;
import com.torvaro.ui.activity.MeMessageCenterActivity;
import com.torvaro.ui.activity.SearchActivity;
import com.torvaro.ui.activity.UpdateActivity;
import com.torvaro.util.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A3 / A4: MainActivity's tabs and head bar, Back, the update check and unread icon; the device log-in at start. */
public class ShellTest extends AppTest {

    private MainActivity openMain() {
        return open(MainActivity.class);
    }

    /**
     * Creates a stub-server user with a null first argument, the MD5 of "secret" and the current
     * time. It holds the server's lock, as every other server edit in this file does.
     */
    static User newUser() {
        synchronized (server) {
            return server.users.create(null, Signatures.md5("secret"), System.currentTimeMillis());
        }
    }

    /**
     * Only VISIBLE counts as shown, so INVISIBLE and GONE both read as hidden.
     */
    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Reads the resource id the drawable was inflated from, through its Robolectric shadow, so
     * icons can be compared with R.mipmap ids. It needs a drawable, which is why the unread check
     * tests for null first.
     */
    private static int iconOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The head bar as settabselect leaves it: logo, search, message, sign-in, menu, title. */
    private static String headBar(MainActivity main) {
        TextView title = main.findViewById(R.id.main_headTitle);
        // Each visible icon adds its word and a space, and the title comes last, only when
        // visible. The finance tab gives "logo search message " with a trailing space and no
        // title; the me tab gives "signin 个人中心".
        return (shown(main, R.id.img_logo) ? "logo " : "") + (shown(main, R.id.img_main_search) ? "search " : "")
                + (shown(main, R.id.main_headRightImg) ? "message " : "")
                + (shown(main, R.id.right_main_qiandao) ? "signin " : "") + (shown(main, R.id.main_menu) ? "menu " : "")
                + (title.getVisibility() == View.VISIBLE ? title.getText() : "");
    }

    private static void tapTab(MainActivity main, int lineId, int index) {
        // After the click the main looper is idled so the posted tab switch runs before the pager
        // is read.
        main.findViewById(lineId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.viewpager_main_content);
        assertEquals(index, pager.getCurrentItem());
        // The order must match the pager's page order 0 to 4, because exactly the text at index is
        // expected to be selected.
        int[] texts = {R.id.finance_texttab, R.id.video_texttab, R.id.marketinfo_texttab, R.id.market_texttab, R.id.me_texttab};
        for (int i = 0; i < texts.length; i++) {
            assertEquals(i == index, main.findViewById(texts[i]).isSelected());
        }
    }

    @Test
    public void fiveTabsSwitchWithTheirHeadBarsAndBackAsksToQuit() {
        MainActivity main = openMain();
        assertEquals("logo search message ", headBar(main));
        assertEquals(R.mipmap.nomessage, iconOf(main.findViewById(R.id.main_headRightImg)));

        tapTab(main, R.id.video_tab_line, 1);
        assertEquals("视频", headBar(main));
        tapTab(main, R.id.marketinfo_tab_line, 2);
        assertEquals("menu 红刊直播室", headBar(main));
        tapTab(main, R.id.market_tab_line, 3);
        assertEquals("商城", headBar(main));
        tapTab(main, R.id.me_tab_line, 4);
        assertEquals("signin 个人中心", headBar(main));
        main.findViewById(R.id.right_main_qiandao).performClick();
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next tap after this one is done

        tapTab(main, R.id.finance_tab_line, 0);
        assertEquals("logo search message ", headBar(main));
        main.findViewById(R.id.img_main_search).performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.main_headRightImg).performClick();
        assertEquals(MeMessageCenterActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // "more hot videos" on the finance home posts "jumpotheritem" 1: the shell goes to the video tab
        View more = main.findViewById(R.id.more_hotvideo);
        // The finance home fills in asynchronously, so the link is tapped only once it is actually
        // on screen.
        waitUntil(() -> more.isShown());
        more.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager_main_content)).getCurrentItem());
        assertTrue(main.findViewById(R.id.video_texttab).isSelected());
        assertEquals("视频", headBar(main));

        // The first Back only asks. Cancel must close the dialog and keep the activity, and only a
        // second Back's confirm finishes it.
        main.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定退出吗?", ((TextView) ask.findViewById(R.id.failure_dialog)).getText().toString());
        ask.findViewById(R.id.cancel).performClick();
        assertFalse(ask.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void newerVersionOffersTheUpdateAndUnreadMessagesLightTheIcon() {
        User user = newUser();
        synchronized (server) {
            User.Message m = new User.Message();
            m.id = "ja-" + user.uid;
            m.title = "通知";
            m.content = "有一条新消息";
            m.img = "";
            m.time = System.currentTimeMillis();
            user.messages.add(m);
        }
        MyApplication.uid = user.uid;
        // The old values are saved so finally can restore them. Version 99 makes the start-up
        // check find a newer version.
        int oldVersion = server.content.update.versionid;
        String oldTip = server.content.update.tip;
        server.content.update.versionid = 99;
        server.content.update.tip = "发现新版本 9.9";
        try {
            MainActivity main = openMain();
            // The update check answers asynchronously, so the test polls until a dialog is
            // showing.
            waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog offer = ShadowDialog.getLatestDialog();
            assertEquals("发现新版本 9.9", ((TextView) offer.findViewById(R.id.failure_dialog)).getText().toString());
            offer.findViewById(R.id.confirm).performClick();
            Intent update = nextStarted(main);
            assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
            // The update screen gets the server's download URL as its "url" extra.
            assertEquals(server.content.update.downloadurl, update.getStringExtra("url"));
            assertFalse(offer.isShowing());

            // the unread count is asked for 3 s after the start
            ImageView icon = main.findViewById(R.id.main_headRightImg);
            // This advances the looper clock by 3 s so the delayed unread request runs. The icon
            // changes only after the reply arrives, hence the wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            waitUntil(() -> icon.getDrawable() != null && iconOf(icon) == R.mipmap.newmessage);
        } finally {
            server.content.update.versionid = oldVersion;
            server.content.update.tip = oldTip;
        }
    }

    @Test
    public void deviceLogInKeepsAKnownUidAndDropsAnUnknownOne() {
        MyApplication application = (MyApplication) app();
        User user = newUser();
        // a first start (no device id yet) without the phone-state permission, with a saved log-in
        shadowOf((TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE))
                .setReadPhoneStatePermission(false);
        // Before onCreate, the saved device id is blanked and a known uid is saved, with the
        // phone-state permission denied.
        SharePreferenceUtil.save(application, SharePreferenceUtil.UUID, "");
        SharePreferenceUtil.save(application, SharePreferenceUtil.UID, user.uid);
        application.onCreate();
        String deviceId = SharePreferenceUtil.getString(application, SharePreferenceUtil.UUID);
        // A device id must still be produced and saved without that permission.
        assertNotEquals("", deviceId);
        waitUntil(() -> user.uid.equals(MyApplication.uid));
        assertEquals(user.uid, SharePreferenceUtil.getString(application, SharePreferenceUtil.UID));
        synchronized (server) {
            // The log-in reports the device id, and the server stores it on the user.
            assertEquals(deviceId, user.deviceId);
        }

        // The static uid is cleared and an unknown uid is saved. The second start must drop it
        // from both places, so the wait is on the saved value becoming empty.
        MyApplication.uid = "";
        SharePreferenceUtil.save(application, SharePreferenceUtil.UID, "unknown-" + user.uid);
        application.onCreate();
        waitUntil(() -> SharePreferenceUtil.getString(application, SharePreferenceUtil.UID).isEmpty());
        assertEquals("", MyApplication.uid);
        // The second start keeps the device id made by the first.
        assertEquals(deviceId, SharePreferenceUtil.getString(application, SharePreferenceUtil.UUID));
    }
}
