/*
 * Drives the coin screens through Robolectric against the test server. Each test signs a user up
 * and then seeds or reads that user's record on the server directly. It builds the balance screen
 * and follows its taps into the ledger, explanation, task and recharge screens. tap() clicks a
 * view and then drains the main looper, so the next tap or check sees what the click posted, and
 * waitUntil covers replies that arrive later. The recharge tests check that opening a payment
 * moves no coins and that an empty package list leaves nothing to buy.
 */
package com.torvaro;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvaro.stubserver.Content;
import com.torvaro.stubserver.User;
import com.torvaro.ui.activity.HongBiExplainActivity;
import com.torvaro.ui.activity.HongBiMingXiActivity;
import com.torvaro.ui.activity.HongBiRechargeActivity;
import com.torvaro.ui.activity.HongBiTaskActivity;
import com.torvaro.ui.activity.MeHongBiActivity;
import com.torvaro.ui.activity.ZfbBuyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H1 / H2: the coin balance, its ledger, explanation and tasks, and recharge (which is never paid here). */
public class CoinsTest extends AppTest {
    private static final Random RANDOM = new Random();

    /** A tap, then the main looper runs what it posted (ButterKnife lets the next tap through only then). */
    static void tap(View view) {
        // Asserting on performClick fails the test at once when the view has no click listener,
        // instead of leaving a later waitUntil to time out.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Throws if the id is missing from the layout or names a view that is not a TextView, so a
     * layout change fails here loudly.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void balanceLedgerExplanationAndTasks() {
        String uid = signUpAndLogIn();
        User user = server.user(uid);
        user.addCoins(100, "测试赠送");
        // The debit and its ledger entry change together under the user's monitor, so nothing
        // reading the user in between sees one without the other; 100 granted minus 30 spent is
        // the 70 the balance screen must show.
        synchronized (user) {
            user.coins -= 30;
            user.ledger.add(new User.LedgerEntry(System.currentTimeMillis(), -30, "购买视频"));
        }
        // Today's date is recorded as a signed day, which is what makes the sign-in row on the
        // task screen read done while the share and comment rows stay not done.
        user.signedDays.add(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));

        MeHongBiActivity me = Robolectric.buildActivity(MeHongBiActivity.class).setup().get();
        // The balance comes from a network reply, so the count is polled rather than read straight
        // after setup.
        waitUntil(() -> "70".equals(text(me, R.id.hongbiCount)));

        tap(me.findViewById(R.id.hongbiMingxi));
        HongBiMingXiActivity ledger = open(HongBiMingXiActivity.class, nextStarted(me));
        View income = ledger.findViewById(R.id.hongbiIncome_recycler);
        waitUntil(() -> texts(income).contains("+100"));
        assertTrue(texts(income).contains("测试赠送"));
        // The income list must hold the +100 grant but not the -30 purchase; the purchase is
        // checked on the second tab below.
        assertFalse(texts(income).contains("-30"));
        TabLayout tabs = ledger.findViewById(R.id.hongbiMingxi_tab);
        assertEquals("收入", tabs.getTabAt(0).getText());
        assertEquals("支出", tabs.getTabAt(1).getText());
        // Only after the second tab is selected is the payout list expected to fill, which is why
        // it is waited for here and not earlier.
        tabs.getTabAt(1).select();
        View payout = ledger.findViewById(R.id.hongbiPayout_recycler);
        waitUntil(() -> texts(payout).contains("-30"));
        assertTrue(texts(payout).contains("购买视频"));
        assertFalse(texts(payout).contains("+100"));

        tap(me.findViewById(R.id.hongbiExplain));
        HongBiExplainActivity explain = open(HongBiExplainActivity.class, nextStarted(me));
        assertTrue(texts(explain).contains("红币说明"));

        tap(me.findViewById(R.id.hongbiTask));
        HongBiTaskActivity tasks = open(HongBiTaskActivity.class, nextStarted(me));
        waitUntil(() -> "已完成".equals(text(tasks, R.id.qiandao_state)));
        assertEquals("未完成", text(tasks, R.id.share_state));
        assertEquals("未完成", text(tasks, R.id.pinglun_state));
    }

    @Test
    public void rechargeListsPackagesAndAnUnpaidRechargeAddsNoCoins() {
        String uid = signUpAndLogIn();
        MeHongBiActivity me = Robolectric.buildActivity(MeHongBiActivity.class).setup().get();
        waitUntil(() -> "0".equals(text(me, R.id.hongbiCount)));

        tap(me.findViewById(R.id.hongbiRecharge));
        HongBiRechargeActivity recharge = open(HongBiRechargeActivity.class, nextStarted(me));
        RecyclerView grid = recharge.findViewById(R.id.hongbiRecharge_recycler);
        // The row count is awaited first because the package texts only appear once rows are
        // bound; four is the number of packages the server offers.
        waitUntil(() -> grid.getAdapter().getItemCount() == 4);
        waitUntil(() -> texts(recharge).contains("60红币"));
        assertTrue(texts(recharge).contains("6.0元"));
        assertTrue(texts(recharge).contains("1980红币"));

        // WeChat: an order is opened, the SDK has no WeChat app to pay it.
        tap(grid.getChildAt(1));
        // The second row (index 1) was selected just above; the buy button then opens the payment
        // popup, and the Alipay intent later carries id 2, the id of that package.
        tap(recharge.findViewById(R.id.hongBiRecharge_bt));
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        tap(popup.getContentView().findViewById(R.id.wxPay_text));
        assertFalse(popup.isShowing());
        // Choosing WeChat closes the popup and still opens exactly one order on the server, even
        // though nothing can pay it.
        waitUntil(() -> server.user(uid).orderIds.size() == 1);

        // Alipay: the pay page of the chosen package; closing it unpaid leaves the balance.
        tap(recharge.findViewById(R.id.hongBiRecharge_bt));
        tap(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.zfbPay_text));
        // The Alipay choice starts the pay page; nextStarted takes the intent the recharge screen
        // started.
        Intent zfbIntent = nextStarted(recharge);
        assertEquals(2, zfbIntent.getIntExtra("id", 0));
        ActivityController<ZfbBuyActivity> zfb = Robolectric.buildActivity(ZfbBuyActivity.class, zfbIntent).setup();
        String page = shadowOf((android.webkit.WebView) zfb.get().findViewById(R.id.zfb_web)).getLastLoadedUrl();
        // The WebView's last loaded URL must carry the chosen package id and the user's uid as
        // query parameters; the URL is the assertion message when it fails.
        assertTrue(page, page.contains("idnumber=2&uid=" + uid));
        tap(zfb.get().findViewById(R.id.zfbBuy_head_fanhui));
        assertTrue(zfb.get().isFinishing());
        // The controller is driven through its remaining lifecycle so the finished pay page is
        // torn down before the balance is checked again.
        zfb.pause().stop().destroy();

        waitUntil(() -> "0".equals(text(me, R.id.hongbiCount)));
        // Both the server's balance and its ledger stay untouched, since the order was never paid.
        assertEquals(0, server.user(uid).coins);
        assertTrue(server.user(uid).ledger.isEmpty());
    }

    @Test
    public void rechargeWithNoPackagesOffersNothingToBuy() {
        signUpAndLogIn();
        // The original package list is kept so the finally block can put it back even when an
        // assertion fails.
        List<Content.CoinPackage> saved = server.content.coin_packages;
        boolean[] asked = new boolean[1];
        // An empty list whose iterator raises a flag: reading the packages is the only sign that
        // the request reached the server, since an empty reply changes nothing on screen.
        server.content.coin_packages = new ArrayList<Content.CoinPackage>() {
            @Override
            public java.util.Iterator<Content.CoinPackage> iterator() {
                asked[0] = true;
                return super.iterator();
            }
        };
        try {
            HongBiRechargeActivity recharge = Robolectric.buildActivity(HongBiRechargeActivity.class).setup().get();
            RecyclerView grid = recharge.findViewById(R.id.hongbiRecharge_recycler);
            // The reply (code 0, no packages) arrives; the grid stays empty and the buy button opens nothing.
            waitUntil(() -> asked[0]);
            // After the server has read the list, settle lets its reply travel back to the screen
            // before the empty grid is checked.
            settle();
            assertEquals(0, grid.getAdapter().getItemCount());
            tap(recharge.findViewById(R.id.hongBiRecharge_bt));
            // No popup was ever shown, so the buy button offered no payment choice.
            assertNull(shadowOf(app()).getLatestPopupWindow());
        } finally {
            server.content.coin_packages = saved;
        }
    }
}
