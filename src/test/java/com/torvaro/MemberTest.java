/*
 * Robolectric tests for the sign-in calendar, the medal screens with their award exchange, and the
 * online-time timer, each run against the stub server with a newly signed-up user. Dates come from
 * the device clock plus `server.clockOffsetMillis`, so the test's "today" matches the server's day
 * even when a test moves that offset. Screens are built with `Robolectric.buildActivity` or the
 * shared `open` helper. The tests poll with `waitUntil` for the views the network fills, then
 * check the server's `User` record for the effect.
 */
package com.torvaro;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvaro.entity.MedalAllBean;
import com.torvaro.stubserver.User;
import com.torvaro.ui.activity.MainActivity;
import com.torvaro.ui.activity.MedalAwardActivity;
import com.torvaro.ui.activity.MedalDetailActivity;
import com.torvaro.ui.activity.MedalMissionActivity;
import com.torvaro.ui.activity.SigninHistoryActivity;
import com.torvaro.util.TimerOnLineUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimerTask;

import static com.torvaro.CoinsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H3 sign-in calendar, H4 medals and their awards, H5 online time. */
public class MemberTest extends AppTest {

    private static String today() {
        // Formats the shifted time as yyyy-MM-dd; `todayIcon` takes its last two characters as the
        // day digits, keeping a leading zero.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + server.clockOffsetMillis));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The calendar cell of today: its day number, in the month (its icon is shown). */
    private static ImageView todayIcon(RecyclerView calendar) {
        // The cell's day text must match these digits exactly, leading zero included.
        String day = today().substring(8);
        for (int i = 0; i < calendar.getChildCount(); i++) {
            View cell = calendar.getChildAt(i);
            ImageView icon = cell.findViewById(R.id.img_wrap);
            if (day.equals(((TextView) cell.findViewById(R.id.text_day)).getText().toString())
                    && icon.getVisibility() == View.VISIBLE) {
                return icon;
            }
        }
        return null;
    }

    private static int iconRes(ImageView icon) {
        // The resource id the drawable was made from, so tests can tell the icon before signing
        // from the icon after.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /** The row of a list that shows the text. */
    private static View row(RecyclerView list, String text) {
        // Only rows currently attached to the list are searched; the error lists all their texts
        // to show what was there.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    @Test
    public void calendarMonthsAndSigningOnceADay() {
        String uid = signUpAndLogIn();
        Calendar month = Calendar.getInstance();
        // Same shifted clock as `today`, so the month titles match the server's day.
        month.setTimeInMillis(System.currentTimeMillis() + server.clockOffsetMillis);
        String thisMonth = new SimpleDateFormat("yyyy年MM月").format(month.getTime());
        // Calendar rolls the year back when going back from January, so `lastMonth` is right at a
        // year's start.
        month.add(Calendar.MONTH, -1);
        String lastMonth = new SimpleDateFormat("yyyy年MM月").format(month.getTime());

        SigninHistoryActivity signin = Robolectric.buildActivity(SigninHistoryActivity.class).setup().get();
        TextView title = signin.findViewById(R.id.title_date);
        RecyclerView calendar = signin.findViewById(R.id.calendar);
        waitUntil(() -> thisMonth.equals(title.getText().toString()));
        waitUntil(() -> signin.findViewById(R.id.signin_start).getVisibility() == View.VISIBLE);
        // The current month has no later month to move to.
        assertEquals(View.GONE, signin.findViewById(R.id.move_right).getVisibility());
        // Before signing, today's cell shows the not-yet-signed icon; after signing it changes to
        // the signed one.
        assertEquals(R.mipmap.signin_circle_g, iconRes(todayIcon(calendar)));

        tap(signin.findViewById(R.id.move_left));
        waitUntil(() -> lastMonth.equals(title.getText().toString()));
        assertEquals(View.VISIBLE, signin.findViewById(R.id.move_right).getVisibility());
        tap(signin.findViewById(R.id.move_right));
        waitUntil(() -> thisMonth.equals(title.getText().toString()));
        assertEquals(View.GONE, signin.findViewById(R.id.move_right).getVisibility());

        tap(signin.findViewById(R.id.sign_layout));
        waitUntil(() -> signin.findViewById(R.id.issign_layout).getVisibility() == View.VISIBLE);
        assertTrue(toast(), toast().startsWith("签到成功"));
        assertEquals(View.GONE, signin.findViewById(R.id.signin_start).getVisibility());
        assertEquals("已连续签到 1 天", ((TextView) signin.findViewById(R.id.signin_content)).getText().toString());
        waitUntil(() -> todayIcon(calendar) != null && iconRes(todayIcon(calendar)) == R.mipmap.signin_circle_y);
        // The server holds exactly one signed day, today.
        assertEquals(Arrays.asList(today()), Arrays.asList(server.user(uid).signedDays.toArray()));

        // Signing again the same day: told so on the spot.
        tap(signin.findViewById(R.id.sign_layout));
        // The repeat is answered at once, and still after `settle`, so no later answer replaces
        // it; the server keeps one day.
        assertEquals("今日已签到", toast());
        settle();
        assertEquals("今日已签到", toast());
        assertEquals(1, server.user(uid).signedDays.size());
    }

    @Test
    public void aSignInStateThatFailsPastItsRetriesIsShown() {
        signUpAndLogIn();
        // An empty reply from the sign-in endpoint; the screen gives up after its retries and
        // shows the network error toast.
        server.broken.put("hzk_app/sign_in.php", "");
        try {
            SigninHistoryActivity signin = Robolectric.buildActivity(SigninHistoryActivity.class).setup().get();
            waitUntil(() -> "网络错误".equals(toast()));
        } finally {
            server.broken.clear();
        }
    }

    @Test
    public void medalDetailAndAwardExchange() {
        String uid = signUpAndLogIn();
        User user = server.user(uid);
        // Marks today as signed on the server, so the first medal is won and the week medal stands
        // at 1 of 7 days.
        user.signedDays.add(today());

        MedalMissionActivity mission = Robolectric.buildActivity(MedalMissionActivity.class).setup().get();
        RecyclerView medals = mission.findViewById(R.id.recycleview);
        waitUntil(() -> texts(medals).contains("初来乍到"));
        assertTrue(texts(medals).contains("签到勋章"));

        // A medal not yet won: its name and progress, nothing to exchange.
        tap(row(medals, "坚持一周"));
        MedalDetailActivity notWon = open(MedalDetailActivity.class, nextStarted(mission));
        waitUntil(() -> "坚持一周".equals(notWon.name.getText().toString()));
        assertEquals("当前进度 1/7 天", notWon.already_mission.getText().toString());
        assertEquals(View.GONE, notWon.get_award.getVisibility());
        assertEquals(View.GONE, notWon.lefttop_right_share.getVisibility());

        tap(row(medals, "初来乍到"));
        Intent detailIntent = nextStarted(mission);
        MedalDetailActivity detail = open(MedalDetailActivity.class, detailIntent);
        waitUntil(() -> detail.get_award.getVisibility() == View.VISIBLE);
        assertEquals("累计签到1天可获得", detail.title.getText().toString());
        assertEquals("领取电子书", detail.get_award.getText().toString());
        assertEquals(View.VISIBLE, detail.lefttop_right_share.getVisibility());
        // Once the award list is in, the button opens the exchange.
        waitUntil(() -> {
            tap(detail.get_award);
            return shadowOf(detail).peekNextStartedActivity() != null;
        });
        MedalAwardActivity award = open(MedalAwardActivity.class, nextStarted(detail));
        RecyclerView books = award.findViewById(R.id.recycleview);
        // Two books can be picked for this medal.
        waitUntil(() -> books.getChildCount() == 2);
        assertTrue(texts(books).containsAll(Arrays.asList("投资入门手册", "读懂财务报表")));
        TextView tip = award.findViewById(R.id.tip);
        assertEquals("恭喜获得「初来乍到」勋章，可任选一本电子书", tip.getText().toString());

        TextView button = award.findViewById(R.id.button);
        // Without a book picked, the button only shows a prompt.
        tap(button);
        assertEquals("请先选择商品!", toast());
        tap(row(books, "读懂财务报表"));
        assertEquals("就选它", button.getText().toString());
        tap(button);
        waitUntil(award::isFinishing);
        assertEquals("兑换成功", toast());
        // The exchange gives the user exactly one ebook.
        assertEquals(Arrays.asList("e2"), user.ebooks);

        // The award is taken: a second exchange is refused with the server's reason.
        MedalDetailActivity again = open(MedalDetailActivity.class, detailIntent);
        waitUntil(() -> {
            tap(again.get_award);
            return toast().startsWith("您已兑换过该勋章的奖品");
        });
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(Arrays.asList("e2"), user.ebooks);
    }

    @Test
    public void topLevelMedalShowsItsPlainLevelText() {
        String uid = signUpAndLogIn();
        // One shop purchase on the server, then the detail of a medal marked as got (isget 1)
        // passed in the intent.
        User.Purchase bought = new User.Purchase();
        bought.kind = "shop";
        bought.ref = "101";
        bought.time = System.currentTimeMillis();
        server.user(uid).purchases.add(bought);
        MedalAllBean.ItemBean.MedalBean medal = new MedalAllBean.ItemBean.MedalBean();
        medal.id = "10";
        medal.name = "首次购买";
        medal.isget = 1;
        MedalDetailActivity detail = open(MedalDetailActivity.class,
                new Intent(app(), MedalDetailActivity.class).putExtra("info", medal));
        // The text without a marked part is shown as it is.
        waitUntil(() -> "已达到最高等级".equals(detail.next_grade.getText().toString()));
    }

    @Test
    public void awardScreenFetchesItsListWhenGivenOnlyTheMedal() {
        String uid = signUpAndLogIn();
        server.user(uid).signedDays.add(today());
        // Only the medal id is passed, so the screen must fetch the book list itself.
        MedalAwardActivity award = Robolectric.buildActivity(MedalAwardActivity.class,
                new Intent(app(), MedalAwardActivity.class).putExtra("mid", "1")).setup().get();
        RecyclerView books = award.findViewById(R.id.recycleview);
        waitUntil(() -> books.getChildCount() == 2);
        assertEquals("恭喜获得「初来乍到」勋章，可任选一本电子书",
                ((TextView) award.findViewById(R.id.tip)).getText().toString());
    }

    @Test
    public void onlineTimeIsReportedWhileTheAppRuns() throws Exception {
        String uid = signUpAndLogIn();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The singleton's private task is read through reflection; it exists once the main screen
        // has been set up.
        Field field = TimerOnLineUtil.class.getDeclaredField("mtimerTask");
        field.setAccessible(true);
        TimerTask report = (TimerTask) field.get(TimerOnLineUtil.getInstance());
        assertNotNull("the online timer runs once the main screen is up", report);

        // What the timer does every five minutes: a report starts the count (or goes on with it) ...
        report.run();
        waitUntil(() -> server.user(uid).lastOnlineReport > 0);
        long before = server.user(uid).onlineSeconds;
        // ... and five minutes later the next one adds them.
        server.clockOffsetMillis += 5 * 60 * 1000L;
        try {
            report.run();
            waitUntil(() -> server.user(uid).onlineSeconds >= before + 300);
        } finally {
            server.clockOffsetMillis -= 5 * 60 * 1000L;
        }
    }
}
