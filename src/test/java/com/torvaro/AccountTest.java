/*
 * These Robolectric tests drive the account screens against the stub server shared through
 * AppTest. Each test creates its own accounts with newPhone or newUser, so tests never meet seed
 * data or each other's accounts. The tests open screens with open and follow, fill fields with
 * type and tap buttons. They then wait for the toasts, the started intents or the header texts
 * that the server's answers produce. The outcomes are checked on both sides: on the server through
 * userByPhone, codeFor and user, and in the app through MyApplication.uid and the preferences.
 */
package com.torvaro;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvaro.stubserver.Signatures;
import com.torvaro.stubserver.User;
import com.torvaro.ui.activity.AlreadyBuyActivity;
import com.torvaro.ui.activity.ContactUsActivity;
import com.torvaro.ui.activity.DownLoadManagerActivity;
import com.torvaro.ui.activity.ForgetPassActivity;
import com.torvaro.ui.activity.LoginActivity;
import com.torvaro.ui.activity.MainActivity;
import com.torvaro.ui.activity.MeHongBiActivity;
import com.torvaro.ui.activity.MeMessageCenterActivity;
import com.torvaro.ui.activity.MeSaveActivity;
import com.torvaro.ui.activity.MedalMissionActivity;
import com.torvaro.ui.activity.PersonalInfoActivity;
import com.torvaro.ui.activity.RegistActivity;
import com.torvaro.ui.activity.ResetPassActivity;
import com.torvaro.ui.activity.ServiceClauseActivity;
import com.torvaro.ui.activity.SettingActivity;
import com.torvaro.ui.activity.WebActivity;
import com.torvaro.util.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G1-G4: the me tab, log-in, registration and the forgotten password, against the server. */
public class AccountTest extends AppTest {
    /**
     * One generator for all tests: the numbers only need to be unused on the server, not
     * reproducible.
     */
    private static final Random random = new Random();

    /** A phone number no account has yet. */
    static String newPhone() {
        while (true) {
            // 100000000 + nextInt(900000000) always has nine digits, so each phone has 11 digits
            // and starts with 13; for example, 512345678 gives 13512345678.
            String phone = "13" + (100000000 + random.nextInt(900000000));
            // The loop retries until the number has neither an account nor a pending code, so
            // registration never meets an earlier account or a code issued before.
            if (server.userByPhone(phone) == null && server.codeFor(phone) == null) {
                return phone;
            }
        }
    }

    /** An account made on the server, as registration would leave it. */
    static User newUser(String password) {
        // Holding the server's lock keeps the create from interleaving with other code that locks
        // the server. The digest is the md5 of the plain password, which is what
        // registerNeedsAValidPhone… checks after a real registration.
        synchronized (server) {
            return server.users.create(newPhone(), Signatures.md5(password), System.currentTimeMillis());
        }
    }

    /** Opens the screen the activity started, checking its class. */
    private <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Because nextStarted waits for the intent first, a wrong screen fails with both class
        // names instead of a null.
        Intent next = nextStarted(from);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return open(cls, next);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps the view and waits until the screen shows this toast. */
    static void tapForToast(View view, String toast) {
        // The reset comes first so that a toast from an earlier step cannot satisfy the wait.
        ShadowToast.reset();
        tap(view);
        waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Scrolls the list to the row and taps it. */
    static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // scrollToPosition only requests a layout. The holder exists only once the main looper has
        // run, and waitUntil idles the looper on each try.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Unlike nextStarted, this does not wait: null means nothing has been started so far. Each
     * call takes the intent off the shadow's queue, so the next call sees only later starts.
     */
    private static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void meTabShowsLogInEntryThenTheUserAndItsRowsAskForLogInOrOpenTheirScreens() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.me_tab_line).performClick();
        waitUntil(() -> main.findViewById(R.id.me_recycler) != null);
        View head = main.findViewById(R.id.me_head_layout);
        RecyclerView rows = main.findViewById(R.id.me_recycler);
        assertTrue(texts(head).contains("立即登录"));

        // Logged out: rows that need an account ask for log-in; contact and settings open.
        for (int row : new int[]{1, 2, 3, 4, 6, 7, 8}) {
            // Rows 1 to 4 and 6 to 8 need an account. The toast is read right after the click
            // without waiting, so the click handler itself has to show it, and nothing may be
            // started.
            ShadowToast.reset();
            tapRow(rows, row);
            assertEquals("请登录", ShadowToast.getTextOfLatestToast());
            assertNull(started(main));
        }
        tapRow(rows, 9);
        assertEquals(ContactUsActivity.class.getName(), started(main));
        tapRow(rows, 11);
        assertEquals(SettingActivity.class.getName(), started(main));

        // The header is the log-in entry; logging in there turns it into the user.
        User user = newUser("pass1234");
        User.Message welcome = new User.Message();
        welcome.id = "1";
        welcome.title = "欢迎";
        welcome.content = "欢迎使用";
        welcome.img = "";
        welcome.time = System.currentTimeMillis();
        // The message goes in before log-in, so the app's first fetch after log-in already sees it
        // and can show the badge.
        synchronized (server) {
            user.messages.add(welcome);
        }
        head.performClick();
        LoginActivity login = follow(main, LoginActivity.class);
        type(login, R.id.user_name, user.phone);
        type(login, R.id.password, "pass1234");
        tap(login.findViewById(R.id.login_button));
        // The header changes only after the log-in answer has come back from the server, which is
        // why the test waits here. By then the log-in screen has finished.
        waitUntil(() -> texts(head).contains(user.nickname));
        assertTrue(login.isFinishing());
        assertTrue(texts(head).contains("红币：0"));
        // Besides the header, the nickname is saved in the preferences under NC.
        assertEquals(user.nickname, SharePreferenceUtil.getString(main, SharePreferenceUtil.NC));
        // An unread message: the message row carries the badge.
        waitUntil(() -> rowBadgeShown(rows));

        // The array index is the row position. Rows marked null are skipped: row 8 opens the share
        // panel checked below.
        Class<?>[] screens = {null, AlreadyBuyActivity.class, MeSaveActivity.class, DownLoadManagerActivity.class,
                MedalMissionActivity.class, null, MeHongBiActivity.class, MeMessageCenterActivity.class, null,
                ContactUsActivity.class, null, SettingActivity.class};
        for (int row = 0; row < screens.length; row++) {
            if (screens[row] != null) {
                tapRow(rows, row);
                assertEquals(screens[row].getName(), started(main));
            }
        }
        // Recommend to friends: the share panel.
        tapRow(rows, 8);
        // The share panel is a PopupWindow rather than a new screen, so the test finds it through
        // the application's shadow and not through a started intent.
        PopupWindow share = shadowOf(app()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        assertNotNull(share.getContentView().findViewById(R.id.share_QQ));
        share.dismiss();

        // Once logged in, the header opens the personal info screen instead of log-in.
        head.performClick();
        assertEquals(PersonalInfoActivity.class.getName(), started(main));

        // Logging out in the settings turns the header back into the log-in entry.
        tapRow(rows, 11);
        SettingActivity settings = follow(main, SettingActivity.class);
        tap(settings.findViewById(R.id.logout));
        // The log-out reaches the header asynchronously, which is why the test waits before it
        // taps a row again.
        waitUntil(() -> texts(head).contains("立即登录"));
        ShadowToast.reset();
        tapRow(rows, 1);
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
    }

    private static boolean rowBadgeShown(RecyclerView rows) {
        // Position 7 is the message row. While it is not laid out, the method asks for a scroll
        // and returns false, and waitUntil runs the looper and calls it again.
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(7);
        if (holder == null) {
            rows.scrollToPosition(7);
            return false;
        }
        return holder.itemView.findViewById(R.id.unread_message_bg).getVisibility() == View.VISIBLE;
    }

    @Test
    public void logInRefusesWrongPasswordAndKeepsTheUidOfTheRightOne() {
        User user = newUser("right123");
        LoginActivity login = open(LoginActivity.class);
        View button = login.findViewById(R.id.login_button);

        type(login, R.id.user_name, user.phone);
        // Only the name has been typed, so the empty password gets the local empty-field toast and
        // no request is sent.
        tapForToast(button, "用户名或密码不能为空!");
        type(login, R.id.password, "wrong123");
        tapForToast(button, "用户名或密码错误");
        // The uid is still the empty value that AppTest.loggedOut sets before each test.
        assertEquals("", MyApplication.uid);
        assertFalse(login.isFinishing());

        // QQ and WeChat have no app here: neither signs in.
        tap(login.findViewById(R.id.qq_login));
        tap(login.findViewById(R.id.wechat_login));
        // Checked right after the two taps: neither one has set a uid.
        assertEquals("", MyApplication.uid);

        type(login, R.id.password, "right123");
        tapForToast(button, "登录成功");
        assertEquals(user.uid, MyApplication.uid);
        // A successful log-in keeps the uid both in memory and in the preferences under UID.
        assertEquals(user.uid, SharePreferenceUtil.getString(login, SharePreferenceUtil.UID));
        assertTrue(login.isFinishing());
        // The device is reported for the account.
        waitUntil(() -> !server.user(user.uid).deviceId.isEmpty());

        // The next log-in screen is filled with the saved name; the password is not kept.
        assertEquals("", SharePreferenceUtil.getString(login, SharePreferenceUtil.PA));
        // A new LoginActivity reads the saved name back into its field; since PA is stored empty,
        // the password field stays blank.
        LoginActivity again = open(LoginActivity.class);
        assertEquals(user.phone, ((TextView) again.findViewById(R.id.user_name)).getText().toString());
        assertEquals("", ((TextView) again.findViewById(R.id.password)).getText().toString());
    }

    @Test
    public void registerNeedsAValidPhoneTheIssuedCodeAndTheTerms() {
        LoginActivity login = open(LoginActivity.class);
        tap(login.findViewById(R.id.regist_now));
        RegistActivity regist = follow(login, RegistActivity.class);
        View send = regist.findViewById(R.id.send_code);
        View button = regist.findViewById(R.id.login_button);
        String phone = newPhone();

        // An invalid phone (here with a trailing space, which the server would trim) keeps both
        // buttons inactive: nothing is sent, so the valid send's answer is the only toast.
        type(regist, R.id.regist_phone_edit, phone + " ");
        type(regist, R.id.regist_code_edit, "123456");
        type(regist, R.id.regist_pass_edit, "pass1234");
        // The reset makes the single toast counted below prove that neither tap with the bad phone
        // showed anything.
        ShadowToast.reset();
        tap(send);
        tap(button);
        type(regist, R.id.regist_phone_edit, phone);
        tap(send);
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ShadowToast.shownToastCount());
        String code = server.codeFor(phone);
        assertNotNull(code);
        // After a successful send, send_code stays selected while the countdown runs.
        assertTrue(send.isSelected());

        // The wrong code always differs from the issued one: if the issued code is 000000, the
        // test types 111111.
        String wrong = code.equals("000000") ? "111111" : "000000";
        type(regist, R.id.regist_code_edit, wrong);
        // Typing the code (or password) during the countdown leaves sending inactive.
        assertTrue(send.isSelected());
        // With a wrong code and the box unchecked, the terms toast appears, so the terms check
        // comes before the code is checked.
        tapForToast(button, "请先确定是否同意服务协议");
        ((CheckBox) regist.findViewById(R.id.checkbox)).setChecked(true);
        tapForToast(button, "验证码错误或已过期");
        // After a refused code the server still has no account for the phone, and the screen stays
        // open for another try.
        assertNull(server.userByPhone(phone));
        assertFalse(regist.isFinishing());

        // The terms: the link opens the agreement page; the terms screen shows its asset.
        tap(regist.findViewById(R.id.serviceclause));
        Intent terms = nextStarted(regist);
        assertEquals(WebActivity.class.getName(), terms.getComponent().getClassName());
        // The link passes the page title in the intent's title extra.
        assertEquals("网络服务使用协议", terms.getStringExtra("title"));
        ServiceClauseActivity clause = open(ServiceClauseActivity.class);
        String url = shadowOf((WebView) clause.findViewById(R.id.web)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/"));
        // The path after the asset prefix names the file. Reading one byte fails the test if that
        // file is missing or empty, since read returns -1 at the end of the stream.
        try (InputStream in = app().getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(in.read() >= 0);
        } catch (java.io.IOException e) {
            // The test method declares no checked exceptions, so the IOException is wrapped in an
            // AssertionError.
            throw new AssertionError(e);
        }

        // The issued code still works after a wrong attempt, so a failed try does not use the code
        // up.
        type(regist, R.id.regist_code_edit, code);
        tapForToast(button, "注册成功");
        User user = server.userByPhone(phone);
        assertNotNull(user);
        // The server stores the md5 of the plain password, the same form that newUser writes.
        assertEquals(Signatures.md5("pass1234"), user.passwordDigest);
        // Back to the log-in screen.
        assertTrue(regist.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetAndOnlyTheNewOneLogsIn() {
        User user = newUser("oldpass1");
        LoginActivity login = open(LoginActivity.class);
        tap(login.findViewById(R.id.forgetpass));
        ForgetPassActivity forget = follow(login, ForgetPassActivity.class);
        View button = forget.findViewById(R.id.login_button);

        type(forget, R.id.regist_phone_edit, user.phone);
        tapForToast(forget.findViewById(R.id.send_code), "验证码已发送");
        String code = server.codeFor(user.phone);
        // As above, the wrong code can never equal the issued one.
        String wrong = code.equals("000000") ? "111111" : "000000";
        type(forget, R.id.regist_code_edit, wrong);
        // Typing the code during the countdown leaves sending inactive.
        assertTrue(forget.findViewById(R.id.send_code).isSelected());
        tapForToast(button, "验证码错误或已过期");
        // The answer ends the request: the button is usable again.
        assertFalse(button.isSelected());
        // A wrong code starts no reset screen.
        assertNull(shadowOf(forget).getNextStartedActivity());

        type(forget, R.id.regist_code_edit, code);
        tap(button);
        // With the right code, the forgotten-password screen opens the reset screen and finishes
        // itself.
        ResetPassActivity reset = follow(forget, ResetPassActivity.class);
        assertTrue(forget.isFinishing());
        View ok = reset.findViewById(R.id.login_button);

        // Two empty fields match; the server refuses the empty password and the button stays usable.
        tapForToast(ok, "密码至少4位");
        assertFalse(ok.isSelected());
        // The reset screen reuses regist_phone_edit for the new password and regist_code_edit for
        // its repeat.
        type(reset, R.id.regist_phone_edit, "newpass1");
        type(reset, R.id.regist_code_edit, "newpass2");
        tapForToast(ok, "两次输入密码不同");
        // A mismatch is refused before any change reaches the server: the stored digest is still
        // the one for the old password.
        assertEquals(Signatures.md5("oldpass1"), server.user(user.uid).passwordDigest);
        type(reset, R.id.regist_code_edit, "newpass1");
        tapForToast(ok, "密码修改成功");
        assertTrue(reset.isFinishing());

        // On a fresh log-in screen, the old password is refused and leaves the uid empty; only the
        // new password logs in.
        LoginActivity again = open(LoginActivity.class);
        type(again, R.id.user_name, user.phone);
        type(again, R.id.password, "oldpass1");
        tapForToast(again.findViewById(R.id.login_button), "用户名或密码错误");
        assertEquals("", MyApplication.uid);
        type(again, R.id.password, "newpass1");
        tapForToast(again.findViewById(R.id.login_button), "登录成功");
        assertEquals(user.uid, MyApplication.uid);
    }
}
