/*
 * Robolectric tests for the personal-info, settings, feedback and contact screens, checked against
 * the stub server. logIn creates an account and records its uid in both MyApplication.uid and the
 * shared preferences. photo and notAPhoto register numbered content Uris on the shadow content
 * resolver that read as a JPEG or as plain text. pick answers the screen's pending picker request
 * with one Uri as data or several as ClipData, the way a picker would. Each test changes values
 * through the screen and then checks both the shown rows and the server's copy of the user. RxBus
 * listeners registered for events are disposed in finally blocks.
 */
package com.torvaro;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvaro.base.baserx.RxBus;
import com.torvaro.stubserver.Board;
import com.torvaro.stubserver.Content;
import com.torvaro.stubserver.User;
import com.torvaro.ui.activity.ContactUsActivity;
import com.torvaro.ui.activity.FeedbackActivity;
import com.torvaro.ui.activity.GlobalFontSizeActivity;
import com.torvaro.ui.activity.LoginActivity;
import com.torvaro.ui.activity.PersonalInfoActivity;
import com.torvaro.ui.activity.SettingActivity;
import com.torvaro.ui.activity.WebActivity;
import com.torvaro.util.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import io.reactivex.disposables.Disposable;

import static com.torvaro.AccountTest.newUser;
import static com.torvaro.AccountTest.tapForToast;
import static com.torvaro.AccountTest.tapRow;
import static com.torvaro.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G5 personal info and G6 settings, feedback and contact, against the server. */
public class SettingsTest extends AppTest {
    /**
     * Counter shared by every test in the JVM and never reset, so each registered Uri path is new
     * and cannot collide with an earlier one.
     */
    private static int images;

    private static User logIn() {
        User user = newUser("pass1234");
        // The uid is set both in memory and in preferences, since the screens may read either one.
        MyApplication.uid = user.uid;
        SharePreferenceUtil.save(app(), SharePreferenceUtil.UID, user.uid);
        return user;
    }

    private static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Null when the screen started nothing; otherwise the started activity's class name.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** A content Uri that reads as a small JPEG photo. */
    private static Uri photo() {
        try {
            BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            image.setRGB(2, 3, 0xff3366);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The JPEG bytes are made once, and each open of the Uri gets a fresh stream over
            // them, so the image can be read more than once.
            ImageIO.write(image, "jpg", out);
            byte[] jpeg = out.toByteArray();
            // Pre-increment: the first Uri made in a run ends in /1, the next in /2.
            Uri uri = Uri.parse("content://media/external/images/media/" + (++images));
            shadowOf(app().getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(jpeg));
            return uri;
        } catch (IOException e) {
            // An IOException from the in-memory write becomes a test failure instead of a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /** A content Uri whose bytes are no picture. */
    private static Uri notAPhoto() {
        Uri uri = Uri.parse("content://media/external/images/media/" + (++images));
        // Readable bytes that no image decoder accepts, used to drive the failure paths.
        shadowOf(app().getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream("no picture".getBytes()));
        return uri;
    }

    /** The picker the screen opened answers with these pictures. */
    private static void pick(Activity screen, Uri... uris) {
        // The screen must have started an activity for result before this is called; the reply
        // reuses that request's intent.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        Intent data = new Intent();
        // One Uri goes in as data. Several go in as ClipData whose first item is uris[0] with the
        // rest added in order, the form a multi-select picker returns.
        if (uris.length == 1) {
            data.setData(uris[0]);
        } else {
            ClipData clip = ClipData.newRawUri("", uris[0]);
            for (int i = 1; i < uris.length; i++) {
                clip.addItem(new ClipData.Item(uris[i]));
            }
            data.setClipData(clip);
        }
        // Delivers RESULT_OK to the screen against its own request, so the screen matches it to
        // the picker call it made.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, data);
    }

    private static String rowText(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Runs the layout after the scroll so the holder for the position exists if the row is in
        // view.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Null when no holder is laid out. The polls call equals on the expected value, so null
        // just reads as not yet.
        return holder == null ? null
                : ((TextView) holder.itemView.findViewById(R.id.persionInfo_itemContent)).getText().toString();
    }

    @Test
    public void personalInfoEditsAreSavedAndShown() {
        User user = logIn();
        PersonalInfoActivity info = open(PersonalInfoActivity.class);
        RecyclerView list = info.findViewById(R.id.persionInfo_recycler);
        // Row 4 shows the nickname; waiting for it means the server's profile has loaded into the
        // list.
        waitUntil(() -> user.nickname.equals(rowText(list, 4)));
        View ensure = info.findViewById(R.id.persionalInfo_edit_ensure);

        // Nickname through the edit box.
        String nickname = "改名" + user.uid;
        // Text rows open an inline edit box rather than a new screen.
        tapRow(list, 4);
        assertEquals(View.VISIBLE, info.findViewById(R.id.persionalInfo_editlayout).getVisibility());
        type(info, R.id.persionalInfo_edit, nickname);
        tapForToast(ensure, "修改成功");
        waitUntil(() -> nickname.equals(rowText(list, 4)));
        assertEquals(nickname, server.user(user.uid).nickname);

        // A wrong e-mail is refused on the screen and not sent; a right one is saved.
        tapRow(list, 12);
        type(info, R.id.persionalInfo_edit, "not-a-mail");
        // A bad address shows a toast and leaves the edit box open, so nothing is sent.
        tapForToast(ensure, "请输入正确的邮箱地址");
        assertEquals(View.VISIBLE, info.findViewById(R.id.persionalInfo_editlayout).getVisibility());
        type(info, R.id.persionalInfo_edit, "me@mail.example");
        tapForToast(ensure, "修改成功");
        waitUntil(() -> "me@mail.example".equals(rowText(list, 12)));
        assertEquals("me@mail.example", server.user(user.uid).mail);
        // A real change never triggers the no-change toast.
        assertFalse(ShadowToast.showedToast("没有要修改的内容"));
        // A dot before the @ and a hyphen after it are right too.
        tapRow(list, 12);
        type(info, R.id.persionalInfo_edit, "me.too@my-mail.example");
        tapForToast(ensure, "修改成功");
        assertEquals("me.too@my-mail.example", server.user(user.uid).mail);

        // Sex from its panel.
        tapRow(list, 5);
        PopupWindow sexPanel = shadowOf(app()).getLatestPopupWindow();
        tap(sexPanel.getContentView().findViewById(R.id.sex_woman));
        tap(sexPanel.getContentView().findViewById(R.id.sex_ensure));
        waitUntil(() -> "女".equals(rowText(list, 5)));
        // Choosing woman shows 女 on the row, while the server stores the code 2.
        assertEquals("2", server.user(user.uid).sex);

        // Birthday from the date dialog.
        tapRow(list, 6);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 is May. The row and server then hold 1990-5-7,
        // with no zero padding.
        date.updateDate(1990, 4, 7);
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil(() -> "1990-5-7".equals(rowText(list, 6)));
        assertEquals("1990-5-7", server.user(user.uid).birthday);

        // Address from the city picker.
        tapRow(list, 10);
        Dialog cities = ShadowDialog.getLatestDialog();
        // Confirms the picker's preselected city unchanged, so the expected address is read back
        // from the server rather than fixed here.
        tap(find(cities.getWindow().getDecorView(), "确定"));
        waitUntil(() -> !server.user(user.uid).address.isEmpty());
        String address = server.user(user.uid).address;
        waitUntil(() -> address.equals(rowText(list, 10)));

        // Avatar: the picked photo is uploaded and becomes the account's icon; the me tab is told.
        AtomicInteger told = new AtomicInteger();
        // Counts uploadImgSucc events. The finally disposes the listener so it cannot count events
        // from later tests.
        Disposable listener = RxBus.getInstance().register("uploadImgSucc").subscribe(o -> told.incrementAndGet());
        try {
            tapRow(list, 1);
            pick(info, photo());
            waitUntil(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
            // The new icon is a URL under the server's uploads path, so the photo was sent and
            // stored.
            assertTrue(server.user(user.uid).icon.startsWith(server.baseUrl() + "uploads/"));
            waitUntil(() -> told.get() == 1);
        } finally {
            listener.dispose();
        }

        // Leaving answers RESULT_OK with the last save's value.
        tap(info.findViewById(R.id.persionInfo_head_fanhui));
        assertTrue(info.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        // Going back finishes the screen with RESULT_OK and a result extra of 1.
        assertEquals(1, shadowOf(info).getResultIntent().getIntExtra("result", 0));
    }

    @Test
    public void settingsRowsFontSizeAudioSwitchAndLogInOut() {
        // Opened without logging in, which is why the logout row later reads 立即登录.
        SettingActivity settings = open(SettingActivity.class);
        tap(settings.findViewById(R.id.feedback_line));
        assertEquals(FeedbackActivity.class.getName(), started(settings));
        tap(settings.findViewById(R.id.aboutus_line));
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("关于我们", about.getStringExtra("title"));

        // Font size: the chosen step is kept and screens opened afterwards use it.
        float before = ((TextView) find(settings.getWindow().getDecorView(), "意见反馈")).getTextSize();
        tap(settings.findViewById(R.id.fontsize_line));
        Intent fontIntent = shadowOf(settings).getNextStartedActivity();
        assertEquals(GlobalFontSizeActivity.class.getName(), fontIntent.getComponent().getClassName());
        ActivityController<GlobalFontSizeActivity> font = Robolectric.buildActivity(GlobalFontSizeActivity.class, fontIntent).setup();
        SeekBar seek = font.get().findViewById(R.id.fontset_seek);
        // The font screen starts at step 2.
        assertEquals(2, seek.getProgress());
        seek.setProgress(4);
        AtomicInteger told = new AtomicInteger();
        Disposable listener = RxBus.getInstance().register(GlobalFontSizeActivity.TEXTCHANGE).subscribe(o -> told.incrementAndGet());
        try {
            // Tearing the font screen down is what sends TEXTCHANGE, so the listener has to be
            // registered before the destroy.
            font.pause().stop().destroy();
            waitUntil(() -> told.get() == 1);
        } finally {
            listener.dispose();
        }
        // A fresh font screen reads step 4 back, so the step was stored.
        assertEquals(4, open(GlobalFontSizeActivity.class).<SeekBar>findViewById(R.id.fontset_seek).getProgress());
        SettingActivity scaled = open(SettingActivity.class);
        float after = ((TextView) find(scaled.getWindow().getDecorView(), "意见反馈")).getTextSize();
        // Moving from step 2 to step 4 makes text 1.4 times larger on screens opened afterwards;
        // the 0.5 px tolerance absorbs rounding.
        assertEquals(before * 1.4f, after, 0.5f);

        // The audio-download switch is stored and shown again.
        SwitchCompat audio = scaled.findViewById(R.id.switch_audio);
        boolean initial = audio.isChecked();
        audio.setChecked(!initial);
        // The switch writes its new state at once, as the string true or false under
        // allowDownload.
        assertEquals(String.valueOf(!initial), SharePreferenceUtil.getString(scaled, "allowDownload"));
        assertEquals(!initial, open(SettingActivity.class).<SwitchCompat>findViewById(R.id.switch_audio).isChecked());

        // Logged out, the row logs in through LoginActivity and then reads 退出登录.
        TextView row = settings.findViewById(R.id.logout);
        assertEquals("立即登录", row.getText().toString());
        // Created but not logged in, so the first tap on the row goes to login.
        User user = newUser("pass1234");
        tap(row);
        Intent loginIntent = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        LoginActivity login = open(LoginActivity.class, loginIntent);
        type(login, R.id.user_name, user.phone);
        type(login, R.id.password, "pass1234");
        tap(login.findViewById(R.id.login_button));
        // Logging in on the login screen updates the row on the settings screen that was already
        // open.
        waitUntil(() -> "退出登录".equals(row.getText().toString()));
        // Saves a nickname so the logout can be seen to clear it.
        SharePreferenceUtil.save(app(), SharePreferenceUtil.NC, user.nickname);

        // Logged in, the row logs out: the uid and saved user go and the other screens are told.
        AtomicInteger loginEvents = new AtomicInteger();
        Disposable loginListener = RxBus.getInstance().register(MyApplication.LOGIN).subscribe(o -> loginEvents.incrementAndGet());
        try {
            tap(row);
            // Logging out empties the in-memory uid, the stored uid and the nickname, and sends
            // exactly one LOGIN event.
            assertEquals("", MyApplication.uid);
            assertEquals("", SharePreferenceUtil.getString(settings, SharePreferenceUtil.UID));
            assertEquals("", SharePreferenceUtil.getString(settings, SharePreferenceUtil.NC));
            assertEquals(1, loginEvents.get());
        } finally {
            loginListener.dispose();
        }
        assertEquals("立即登录", row.getText().toString());
        // Logging out opens no screen.
        assertNull(started(settings));
    }

    @Test
    public void feedbackSendsReasonTextAndUpToThreeImages() {
        User user = logIn();
        FeedbackActivity feedback = open(FeedbackActivity.class);
        View submit = feedback.findViewById(R.id.submit);
        View pickButton = feedback.findViewById(R.id.pic_select_button);
        // Submitting with no reason, text or picture is refused with a toast.
        tapForToast(submit, "至少提交一条内容!");

        // One reason at a time.
        tap(feedback.findViewById(R.id.radio1));
        // The reasons act as one group: ticking the second unticks the first.
        tap(feedback.findViewById(R.id.radio2));
        assertFalse(((RadioButton) feedback.findViewById(R.id.radio1)).isChecked());
        assertTrue(((RadioButton) feedback.findViewById(R.id.radio2)).isChecked());
        String reason = ((RadioButton) feedback.findViewById(R.id.radio2)).getText().toString();
        type(feedback, R.id.feedback_content, "文章页偶尔空白");

        // One picture, then two more: all three are kept and shown.
        tap(pickButton);
        pick(feedback, photo());
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.img1).getVisibility());
        // With one picture, the pick button stays visible for more.
        assertEquals(View.VISIBLE, pickButton.getVisibility());
        tap(pickButton);
        // Two picked together come back as ClipData; with three pictures the button hides.
        pick(feedback, photo(), photo());
        for (int id : new int[]{R.id.img1, R.id.img2, R.id.img3}) {
            assertEquals(View.VISIBLE, feedback.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, pickButton.getVisibility());

        tapForToast(submit, "感谢您的反馈，我们会尽快处理");
        Board.Feedback sent;
        synchronized (server) {
            // Takes the last feedback the board received, read under the server's monitor.
            sent = server.board.feedbacks.get(server.board.feedbacks.size() - 1);
        }
        assertEquals(user.uid, sent.uid);
        assertEquals(reason, sent.reason);
        assertEquals("文章页偶尔空白", sent.content);
        // All three pictures were uploaded first and sent as uploads URLs.
        assertEquals(3, sent.images.size());
        for (String image : sent.images) {
            assertTrue(image, image.startsWith(server.baseUrl() + "uploads/"));
        }
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aPickedFileThatIsNoPictureIsReportedAndNothingIsSent() {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // bytes that are no picture decode to null, as on a device
        User user = logIn();
        // Icon before the failed upload, to show it did not change.
        String icon = server.user(user.uid).icon;
        PersonalInfoActivity info = open(PersonalInfoActivity.class);
        RecyclerView list = info.findViewById(R.id.persionInfo_recycler);
        waitUntil(() -> user.nickname.equals(rowText(list, 4)));
        tapRow(list, 1);
        pick(info, notAPhoto());
        waitUntil(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // Undecodable bytes give the upload-failed toast and leave the server's icon as it was.
        assertEquals(icon, server.user(user.uid).icon);

        FeedbackActivity feedback = open(FeedbackActivity.class);
        type(feedback, R.id.feedback_content, "图片打不开");
        tap(feedback.findViewById(R.id.pic_select_button));
        pick(feedback, notAPhoto());
        // Count before submitting, so the check below shows nothing was added.
        int sent = server.board.feedbacks.size();
        tapForToast(feedback.findViewById(R.id.submit), "提交失败");
        assertEquals(sent, server.board.feedbacks.size());
        // On failure the feedback screen stays open.
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void contactUsListsTheServersContactRows() {
        ContactUsActivity contact = open(ContactUsActivity.class);
        List<String> expected = new ArrayList<>();
        // Each contact adds its name and its contact text, and both must show somewhere in the
        // list.
        for (Content.Contact c : server.content.contacts) {
            expected.add(c.name);
            expected.add(c.contact);
        }
        RecyclerView rows = contact.findViewById(R.id.recycleview_con);
        waitUntil(() -> texts(rows).containsAll(expected));

        // Closed before the server answers: the answers no longer reach the screen.
        ContactUsActivity closed;
        // Holding the server's monitor while the screen opens and closes keeps server work that
        // takes the same lock from answering before the close.
        synchronized (server) {
            closed = open(ContactUsActivity.class);
            close(closed);
        }
        // Lets the held-back answers arrive after the screen is closed.
        settle();
        // The closed screen's adapter stays empty, so the late answers were dropped.
        assertEquals(0, ((RecyclerView) closed.findViewById(R.id.recycleview_con)).getAdapter().getItemCount());
    }
}
