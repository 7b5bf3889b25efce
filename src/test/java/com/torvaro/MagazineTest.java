/*
 * Robolectric tests that drive the magazine screens against the shared stub `server`. Each test
 * seeds or picks issues in `server.content.magazines`, starts the activities by hand, polls their
 * views, and checks both the screens and the server's user record. Purchases are made either
 * through the pay sheet or directly with `payWithApi`. The sheet's result is handed back to the
 * launching screen with `receiveResult`. Tests that add issues or break endpoints undo it in
 * `finally`, so later tests see the seed list and a working server again.
 */
package com.torvaro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvaro.api.Api;
import com.torvaro.stubserver.Content;
import com.torvaro.ui.activity.MagazinePreviewActivity;
import com.torvaro.ui.activity.MagazineReadSelectActivity;
import com.torvaro.ui.activity.MagazineScrollReadActivity;
import com.torvaro.ui.activity.Magazine_MarketActivity;
import com.torvaro.ui.activity.PdfReadActivity;
import com.torvaro.ui.activity.Subs_MagazineActivity;
import com.torvaro.ui.activity.Subs_MarketVideoActivity;
import com.torvaro.ui.activity.TorvaRo_Article;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.torvaro.ShopTest.idle;
import static com.torvaro.ShopTest.row;
import static com.torvaro.ShopTest.start;
import static com.torvaro.ShopTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Magazines (F4): covers by year, the year switch, the preview with bought and not bought
 * articles, buying an issue or a plan with coins, reading a bought issue page by page with the
 * font size, and the plan rows of Subs_MagazineActivity.
 */
public class MagazineTest extends AppTest {

    /** F4: the covers of this year, then of another year picked in the header; buying starts from the issue shown. */
    @Test
    public void coversByYearAndYearSwitch() {
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // Three years back, so these two issues sit in a year other than the current one;
        // `issueYears` later gives that year's row index in the popup.
        int oldYear = thisYear - 3;
        // two more issues this year (early in the year the seed has only one or two), two in an old year
        List<Content.Issue> old = Arrays.asList(issue("t903", thisYear, 1, "本年增刊 一"), issue("t904", thisYear, 1, "本年增刊 二"),
                issue("t901", oldYear, 3, "旧刊 三月"), issue("t902", oldYear, 2, "旧刊 二月"));
        // Mutations of the magazine list take the server's lock, the same lock `issuesOf` and
        // `issueYears` hold while reading it.
        synchronized (server) {
            server.content.magazines.addAll(old);
        }
        // The `finally` below removes the four added issues even when an assertion fails, so other
        // tests keep the seed list.
        try {
            String uid = signUpAndLogIn();
            // Read after the additions, so it includes t903 and t904; `current.get(2)` below
            // depends on this year having at least three issues.
            List<Content.Issue> current = issuesOf(thisYear);
            // the user owns this year's third issue
            server.user(uid).addCoins(30, "test");
            // Buys the third issue on the server before the covers load, so the first fetch
            // already marks it as bought; code 1 is the success answer.
            assertEquals(1, payWithApi(uid, "weekly", current.get(2).id, "30", "1"));

            Magazine_MarketActivity covers = start(Magazine_MarketActivity.class, null);
            ViewPager pager = (ViewPager) covers.findViewById(R.id.magzine_viewPager_new);
            // Waiting for one cover per issue of this year means the first list load has finished
            // and been applied.
            waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == current.size());
            assertEquals(String.valueOf(thisYear), text(covers, R.id.magazine_head_right_text_new));
            View page0 = page(pager, current.get(0).title);
            assertEquals("未购买", text(page0, R.id.magazine_dingyue_text));
            // The date label pads both parts: month 3 is shown as 03 after the four-digit year and
            // a dash.
            assertEquals(String.format("%04d-%02d", thisYear, current.get(0).month),
                    text(page0, R.id.magazine_viewpager_text_day));
            assertEquals("已购买", text(page(pager, current.get(2).title), R.id.magazine_dingyue_text));
            // An issue not bought offers both buying and a preview.
            assertEquals(View.VISIBLE, covers.findViewById(R.id.magazine_buy_text).getVisibility());
            assertEquals("预览", text(covers, R.id.magazine_read_text));

            // the bought third issue offers reading only
            pager.setCurrentItem(2, false);
            idle(50);
            assertEquals(View.GONE, covers.findViewById(R.id.magazine_buy_text).getVisibility());
            assertEquals("阅读", text(covers, R.id.magazine_read_text));

            // another year from the header's list
            tap(covers.findViewById(R.id.magazine_head_right_new));
            // The year list lives in a popup window, not in the activity's own view tree, hence
            // `popupView`.
            RecyclerView years = (RecyclerView) popupView(covers, R.id.magazine_popRecycler);
            assertNotNull(years);
            // The row index equals the position in `issueYears`, which assumes the popup lists
            // years newest first, as that helper does.
            int index = issueYears().indexOf(oldYear);
            assertEquals(String.valueOf(oldYear), text(row(years, index), R.id.magazine_popItem_text));
            tap(row(years, index));
            // Two covers: t901 and t902, the only issues given `oldYear` here.
            waitUntil(() -> pager.getAdapter().getCount() == 2);
            assertEquals(String.valueOf(oldYear), text(covers, R.id.magazine_head_right_text_new));
            // A year switch puts the pager back on its first cover.
            assertEquals(0, pager.getCurrentItem());
            assertEquals(View.VISIBLE, covers.findViewById(R.id.magazine_buy_text).getVisibility());
            assertEquals("预览", text(covers, R.id.magazine_read_text));

            // buying starts from the first issue of that year
            tap(covers.findViewById(R.id.magazine_buy_text));
            // Buying is started for a result, which Robolectric records instead of launching the
            // sheet.
            Intent buy = shadowOf(covers).getNextStartedActivityForResult().intent;
            assertEquals(Subs_MarketVideoActivity.class.getName(), buy.getComponent().getClassName());
            assertEquals("zk", buy.getStringExtra("type"));
            // t901 is first because it was added before t902 and the covers keep the server's
            // order; its price and title fill the row-0 extras.
            assertEquals("t901", buy.getStringExtra("id"));
            assertEquals(0, buy.getIntExtra("position", -1));
            assertEquals("旧刊 三月", buy.getStringExtra("title0"));
            assertEquals("30", buy.getStringExtra("hongbiNum0"));
            // One row for the single issue plus one for each plan the server offers.
            assertEquals(1 + server.content.magazine_plans.size(), buy.getIntExtra("length", 0));
        } finally {
            synchronized (server) {
                // Restores the seed list; `removeAll` takes out exactly the four issues added
                // above.
                server.content.magazines.removeAll(old);
            }
        }
    }

    /**
     * F4 and F3: the preview of an issue not bought lists its articles, and an article leads to
     * paying; without coins the issue is refused, with coins given by the test it is bought, and
     * then its articles open and the covers show it as bought.
     */
    @Test
    public void previewLeadsToPurchaseThenArticlesOpen() {
        String uid = signUpAndLogIn();
        // The first issue of this year in the server's order, which a newly signed-up user does
        // not own.
        Content.Issue issue = issuesOf(Calendar.getInstance().get(Calendar.YEAR)).get(0);
        Magazine_MarketActivity covers = start(Magazine_MarketActivity.class, null);
        ViewPager pager = (ViewPager) covers.findViewById(R.id.magzine_viewPager_new);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        tap(covers.findViewById(R.id.magazine_read_text));
        // `nextStarted` only returns the intent; the preview is then started by hand from it.
        Intent previewIntent = nextStarted(covers);
        assertEquals(MagazinePreviewActivity.class.getName(), previewIntent.getComponent().getClassName());

        MagazinePreviewActivity preview = start(MagazinePreviewActivity.class, previewIntent);
        RecyclerView rows = (RecyclerView) preview.findViewById(R.id.swipe_target);
        // Four rows for this issue; row 0 is its first section's heading and row 1 that section's
        // first article, as the two asserts below check.
        waitUntil(() -> rows.getAdapter().getItemCount() == 4);
        Content.News first = server.content.news(issue.sections.get(0).articles.get(0));
        assertEquals(issue.sections.get(0).name, text(row(rows, 0), R.id.textView));
        assertEquals(first.title, text(row(rows, 1), R.id.title));

        tap(row(rows, 1));
        // Because the issue is not bought, an article tap opens the pay sheet for a result instead
        // of the article.
        ShadowActivity.IntentForResult pay = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(Subs_MarketVideoActivity.class.getName(), pay.intent.getComponent().getClassName());
        Subs_MarketVideoActivity sheet = start(Subs_MarketVideoActivity.class, pay.intent);
        // The balance text appears once the sheet has fetched the user's coins; a new user has
        // none.
        waitUntil(() -> "0红币".equals(text(sheet, R.id.user_hongbiExtra)));
        RecyclerView plans = (RecyclerView) sheet.findViewById(R.id.marketSubs_recycler);
        // Collapsed, the sheet lists only the issue itself; expanding adds the plans, with the
        // year plan at 240 as row 1.
        assertEquals(1, plans.getAdapter().getItemCount());
        assertEquals(issue.title, text(row(plans, 0), R.id.subs_title));
        assertEquals("30红币", text(row(plans, 0), R.id.subs_hongbiNum));
        tap(sheet.findViewById(R.id.recharge_more));
        assertEquals("收起", text(sheet, R.id.recharge_more));
        assertEquals(3, plans.getAdapter().getItemCount());
        assertEquals("全年订阅", text(row(plans, 1), R.id.subs_title));
        assertEquals("240红币", text(row(plans, 1), R.id.subs_hongbiNum));

        // no coins: refused
        TextView payButton = (TextView) sheet.findViewById(R.id.sub_marketvideo_recharge);
        tap(payButton);
        // The confirm dialog's text is built from the picked row's title and its price.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您将购买" + issue.title + "\n共30红币\n是否购买",
                ((TextView) confirm.findViewById(R.id.pay_failure_dialog)).getText().toString());
        tap(confirm.findViewById(R.id.pay_confirm));
        // The server refuses the payment and the sheet shows the balance toast; the pay button is
        // enabled again after the failed request, so the next tap can go through.
        waitUntil(() -> "红币余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(payButton::isEnabled);
        assertFalse(server.user(uid).ownsIssue(issue));

        // with coins from the test the issue is bought
        server.user(uid).addCoins(30, "test");
        tap(payButton);
        tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pay_confirm));
        // The sheet finishes itself after a successful purchase.
        waitUntil(sheet::isFinishing);
        assertTrue(server.user(uid).ownsIssue(issue));
        assertEquals(0, server.user(uid).coins);
        // Hands the sheet's result to the preview by hand, as a real result would be delivered.
        shadowOf(preview).receiveResult(pay.intent, Activity.RESULT_OK, shadowOf(sheet).getResultIntent());

        // the covers hear of it and show the issue as bought
        waitUntil(() -> "已购买".equals(text(page(pager, issue.title), R.id.magazine_dingyue_text)));
        assertEquals("阅读", text(covers, R.id.magazine_read_text));
        assertEquals(View.GONE, covers.findViewById(R.id.magazine_buy_text).getVisibility());

        // and its articles open
        settle();
        tap(row(rows, 1));
        Intent article = nextStarted(preview);
        assertEquals(TorvaRo_Article.class.getName(), article.getComponent().getClassName());
        assertEquals(first.id, article.getStringExtra("newsId"));
        // Once bought, the row opens the article screen, which is told where it came from through
        // the type extra.
        assertEquals("magazinePreview", article.getStringExtra("type"));
    }

    /** F3: a year plan is paid after the note on the issues it covers, and then opens this year's issues. */
    @Test
    public void yearPlanCoversThisYearsIssues() {
        String uid = signUpAndLogIn();
        // 240 coins is exactly the year plan's price, so the balance ends at 0.
        server.user(uid).addCoins(240, "test");
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        Magazine_MarketActivity covers = start(Magazine_MarketActivity.class, null);
        ViewPager pager = (ViewPager) covers.findViewById(R.id.magzine_viewPager_new);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        // The first cover is not owned by this new user, so its buy button is shown.
        tap(covers.findViewById(R.id.magazine_buy_text));
        ShadowActivity.IntentForResult pay = shadowOf(covers).getNextStartedActivityForResult();
        Subs_MarketVideoActivity sheet = start(Subs_MarketVideoActivity.class, pay.intent);
        RecyclerView plans = (RecyclerView) sheet.findViewById(R.id.marketSubs_recycler);
        // Expands the rows and picks row 1, the year plan.
        tap(sheet.findViewById(R.id.recharge_more));
        tap(row(plans, 1));
        tap(sheet.findViewById(R.id.sub_marketvideo_recharge));
        // A year plan first shows a note about the issues it covers, before the usual confirm
        // dialog.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) note.findViewById(R.id.pay_failure_dialog)).getText().toString()
                .startsWith(thisYear + "年已出版" + issuesOf(thisYear).size() + "期"));
        tap(note.findViewById(R.id.pay_confirm));
        // After the note is accepted, the newest dialog is the purchase confirm.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您将购买全年订阅\n共240红币\n是否购买",
                ((TextView) confirm.findViewById(R.id.pay_failure_dialog)).getText().toString());
        tap(confirm.findViewById(R.id.pay_confirm));
        waitUntil(sheet::isFinishing);
        assertEquals(0, server.user(uid).coins);
        // The year plan grants each issue of this year, not only the first.
        for (Content.Issue i : issuesOf(thisYear)) {
            assertTrue(server.user(uid).ownsIssue(i));
        }
        shadowOf(covers).receiveResult(pay.intent, Activity.RESULT_OK, shadowOf(sheet).getResultIntent());
        // The covers mark the first issue as bought after the result arrives.
        waitUntil(() -> "已购买".equals(text(page(pager, issuesOf(thisYear).get(0).title), R.id.magazine_dingyue_text)));
        assertEquals(View.GONE, covers.findViewById(R.id.magazine_buy_text).getVisibility());
    }

    /**
     * A preview opened with only the issue id (as the bought-issue lists open it) sends a
     * not-bought article to the pay sheet without the sheet failing; that sheet buys nothing.
     */
    @Test
    public void previewOpenedWithOnlyAnIdStillReachesThePaySheet() {
        String uid = signUpAndLogIn();
        server.user(uid).addCoins(30, "test");
        // The second seed issue, opened with only its id: no title or price extras reach the
        // preview.
        Content.Issue issue = server.content.magazines.get(1);
        Intent open = new Intent(app(), MagazinePreviewActivity.class);
        open.putExtra("id", issue.id);
        MagazinePreviewActivity preview = start(MagazinePreviewActivity.class, open);
        RecyclerView rows = (RecyclerView) preview.findViewById(R.id.swipe_target);
        waitUntil(() -> rows.getAdapter().getItemCount() == 4);
        tap(row(rows, 1));
        Intent pay = shadowOf(preview).getNextStartedActivityForResult().intent;
        Subs_MarketVideoActivity sheet = start(Subs_MarketVideoActivity.class, pay);
        // The sheet still loads and shows the user's 30 coins.
        waitUntil(() -> "30红币".equals(text(sheet, R.id.user_hongbiExtra)));
        tap(sheet.findViewById(R.id.sub_marketvideo_recharge));
        // With no issue data passed through, tapping pay shows no dialog, the coins stay at 30 and
        // nothing is owned; the close button still finishes the sheet.
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(server.user(uid).ownsIssue(issue));
        assertEquals(30, server.user(uid).coins);
        tap(sheet.findViewById(R.id.sub_marketvideo_close));
        assertTrue(sheet.isFinishing());
    }

    /** F4: the pay sheet left with back (a cancelled result) leaves the preview's articles tappable again. */
    @Test
    public void previewArticlesStayTappableAfterThePaySheetIsLeftWithBack() {
        Intent open = new Intent(app(), MagazinePreviewActivity.class);
        open.putExtra("id", server.content.magazines.get(1).id);
        MagazinePreviewActivity preview = start(MagazinePreviewActivity.class, open);
        RecyclerView rows = (RecyclerView) preview.findViewById(R.id.swipe_target);
        waitUntil(() -> rows.getAdapter().getItemCount() == 4);
        tap(row(rows, 1));
        ShadowActivity.IntentForResult pay = shadowOf(preview).getNextStartedActivityForResult();
        // While the pay sheet is pending, the tapped row is disabled.
        assertFalse(row(rows, 1).isEnabled());
        Subs_MarketVideoActivity sheet = start(Subs_MarketVideoActivity.class, pay.intent);
        // Back leaves the sheet with `RESULT_CANCELED`, which is passed back to the preview so it
        // re-enables the row.
        sheet.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(sheet).getResultCode());
        shadowOf(preview).receiveResult(pay.intent, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        assertTrue(row(rows, 1).isEnabled());
    }

    /** F4: a refresh the server refuses keeps the covers shown, and buying still takes the issue shown. */
    @Test
    public void refusedRefreshKeepsTheCoversAndTheIssueShown() {
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // One more issue of this year, so the pager has a cover at index 1 to move to.
        Content.Issue extra = issue("t905", thisYear, 1, "本年增刊 三");
        synchronized (server) {
            server.content.magazines.add(extra);
        }
        try {
            List<Content.Issue> current = issuesOf(thisYear);
            Magazine_MarketActivity covers = start(Magazine_MarketActivity.class, null);
            ViewPager pager = (ViewPager) covers.findViewById(R.id.magzine_viewPager_new);
            waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == current.size());
            pager.setCurrentItem(1, false);
            idle(50);
            // the same year picked again, and the server refuses the list
            server.broken.put("hzk_app/zk_book_list.php", "200 {\"code\":0,\"msg\":\"服务器繁忙\"}");
            tap(covers.findViewById(R.id.magazine_head_right_new));
            RecyclerView years = (RecyclerView) popupView(covers, R.id.magazine_popRecycler);
            // The current year is picked again, which asks the server for the list once more.
            tap(row(years, issueYears().indexOf(thisYear)));
            settle();
            // The refused reload leaves the covers and the position unchanged, and buying takes
            // the issue at index 1.
            assertEquals(current.size(), pager.getAdapter().getCount());
            assertEquals(1, pager.getCurrentItem());
            tap(covers.findViewById(R.id.magazine_buy_text));
            Intent buy = shadowOf(covers).getNextStartedActivityForResult().intent;
            assertEquals(current.get(1).id, buy.getStringExtra("id"));
            assertEquals(1, buy.getIntExtra("position", -1));
        } finally {
            // The endpoint is restored before the extra issue is removed, so no later test sees
            // the refusal.
            server.broken.clear();
            synchronized (server) {
                server.content.magazines.remove(extra);
            }
        }
    }

    /**
     * F4: a bought issue read page by page: the guide shows on the first open only, each page
     * loads its article in full (a page of an issue not bought shows only its summary), and the
     * font size applies to every page and is kept.
     */
    @Test
    public void readingABoughtIssuePageByPageWithFontSize() {
        String uid = signUpAndLogIn();
        // Issue 0 is bought through the API and issue 1 is not, so the pages can compare full and
        // summary text.
        Content.Issue bought = server.content.magazines.get(0);
        Content.Issue other = server.content.magazines.get(1);
        server.user(uid).addCoins(30, "test");
        assertEquals(1, payWithApi(uid, "weekly", bought.id, "30", "1"));
        // Two articles of the bought issue (from its first two sections) and one of the other
        // issue, read in this order.
        ArrayList<String> ids = new ArrayList<>(Arrays.asList(bought.sections.get(0).articles.get(0),
                bought.sections.get(1).articles.get(0), other.sections.get(0).articles.get(0)));
        Intent read = new Intent(app(), MagazineScrollReadActivity.class);
        read.putStringArrayListExtra("listId", ids);
        // The reader opens on the first page of the list.
        read.putExtra("pos", 0);

        MagazineScrollReadActivity reader = start(MagazineScrollReadActivity.class, read);
        View guide = reader.findViewById(R.id.guide_magazine);
        // The guide shows on a first open and is hidden by a tap.
        assertEquals(View.VISIBLE, guide.getVisibility());
        tap(guide);
        assertEquals(View.GONE, guide.getVisibility());

        // Pages are found by the id argument each page fragment carries.
        Fragment page0 = pageFragment(reader, ids.get(0));
        waitUntil(() -> body(page0) != null);
        assertEquals(server.content.news(ids.get(0)).title, text(page0.getView(), R.id.magazine_artcle_web_title));
        // The buy-to-read prompt is absent, so the full article was loaded.
        assertFalse(body(page0).contains("购买后可阅读全文"));
        // A text zoom of 100 is the size before any change.
        assertEquals(100, webView(page0).getSettings().getTextZoom());

        ViewPager pages = (ViewPager) reader.findViewById(R.id.magazine_article_viewpager);
        pages.setCurrentItem(1);
        Fragment page1 = pageFragment(reader, ids.get(1));
        waitUntil(() -> body(page1) != null);
        assertEquals(server.content.news(ids.get(1)).title, text(page1.getView(), R.id.magazine_artcle_web_title));
        assertFalse(body(page1).contains("购买后可阅读全文"));
        pages.setCurrentItem(2);
        Fragment page2 = pageFragment(reader, ids.get(2));
        waitUntil(() -> body(page2) != null);
        // The article of the issue not bought carries the buy-to-read prompt, i.e. only its
        // summary.
        assertTrue(body(page2).contains("购买后可阅读全文"));

        // the largest size, on every page
        tap(reader.findViewById(R.id.magazine_article_size));
        SeekBar size = (SeekBar) popupView(reader, R.id.article_fontseekbar);
        // Progress 2 goes with zoom 100 and progress 4 with zoom 140, as the asserts show; the
        // change reaches pages already built.
        assertEquals(2, size.getProgress());
        size.setProgress(4);
        idle(50);
        assertEquals(140, webView(page0).getSettings().getTextZoom());
        assertEquals(140, webView(page2).getSettings().getTextZoom());
        // The chosen progress is stored in the "fontSize" preferences; −1 would mean nothing was
        // saved.
        assertEquals(4, app().getSharedPreferences("fontSize", Context.MODE_PRIVATE).getInt("fontsize", -1));

        // opened again: no guide, the size kept
        MagazineScrollReadActivity again = start(MagazineScrollReadActivity.class, read);
        assertEquals(View.GONE, again.findViewById(R.id.guide_magazine).getVisibility());
        Fragment first = pageFragment(again, ids.get(0));
        waitUntil(() -> body(first) != null);
        assertEquals(140, webView(first).getSettings().getTextZoom());
    }

    /** F4: a page whose article the server fails to give shows the error state; its reload loads the article. */
    @Test
    public void aPageTheServerFailsToGiveShowsTheErrorStateAndReloads() {
        String id = server.content.magazines.get(0).sections.get(0).articles.get(0);
        Intent read = new Intent(app(), MagazineScrollReadActivity.class);
        read.putStringArrayListExtra("listId", new ArrayList<>(Arrays.asList(id)));
        read.putExtra("pos", 0);
        // The article endpoint answers with status 500 until the breakage is cleared.
        server.broken.put("hzk_app/news_content.php", "500");
        Fragment page;
        try {
            // The page fragment is found before the failure shows; it is then kept for the reload
            // after the `finally`.
            page = pageFragment(start(MagazineScrollReadActivity.class, read), id);
            waitUntil(() -> find(page.getView(), "重新加载") != null);
        } finally {
            // Cleared before the reload tap, so the reload reaches a working endpoint.
            server.broken.clear();
        }
        tap(find(page.getView(), "重新加载"));
        waitUntil(() -> body(page) != null);
        assertEquals(server.content.news(id).title, text(page.getView(), R.id.magazine_artcle_web_title));
    }

    /** F4: the reading choice opens the article list or the PDF. */
    @Test
    public void readSelectOpensListOrPdf() {
        Intent choose = new Intent(app(), MagazineReadSelectActivity.class);
        choose.putExtra("id", "301");
        choose.putExtra("pdf", "http://127.0.0.1/files/pdf/magazine_301.pdf");
        choose.putExtra("pdfname", "magazine_301");
        MagazineReadSelectActivity select = start(MagazineReadSelectActivity.class, choose);
        // With the default choice, confirming opens the article list (the preview) for this id and
        // closes the chooser.
        tap(select.findViewById(R.id.selectRead_sure));
        Intent list = nextStarted(select);
        assertEquals(MagazinePreviewActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("301", list.getStringExtra("id"));
        assertTrue(select.isFinishing());

        MagazineReadSelectActivity again = start(MagazineReadSelectActivity.class, choose);
        // Picking the PDF image selects it and deselects the list option; confirming then passes
        // the PDF url and name on.
        tap(again.findViewById(R.id.pdfRead_img));
        assertTrue(again.findViewById(R.id.pdfRead_img).isSelected());
        assertFalse(again.findViewById(R.id.listRead_img).isSelected());
        tap(again.findViewById(R.id.selectRead_sure));
        Intent pdf = nextStarted(again);
        assertEquals(PdfReadActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("http://127.0.0.1/files/pdf/magazine_301.pdf", pdf.getStringExtra("pdfUrl"));
        assertEquals("magazine_301", pdf.getStringExtra("pdfname"));
    }

    /** F4: the plan rows of Subs_MagazineActivity: pick a row, show all, collapse to the picked one. */
    @Test
    public void subsMagazinePlanRows() {
        Subs_MagazineActivity plans = start(Subs_MagazineActivity.class, null);
        View week = plans.findViewById(R.id.weekMagazine_hongbi);
        View month = plans.findViewById(R.id.monthMagazine_hongbi);
        View year = plans.findViewById(R.id.yearMagazine_hongbi);
        // At first only the weekly row is shown, and it is the selected one.
        assertEquals(View.VISIBLE, week.getVisibility());
        assertEquals(View.GONE, month.getVisibility());
        assertEquals(View.GONE, year.getVisibility());
        assertTrue(plans.findViewById(R.id.magazine_week_img).isSelected());

        // Expanding switches the button label to collapse and shows every row.
        tap(plans.findViewById(R.id.hongbi_shouqi));
        assertEquals("收起", text(plans, R.id.hongbi_shouqi));
        assertEquals(View.VISIBLE, month.getVisibility());
        assertEquals(View.VISIBLE, year.getVisibility());
        tap(year);
        assertTrue(plans.findViewById(R.id.magazine_year_img).isSelected());
        assertFalse(plans.findViewById(R.id.magazine_week_img).isSelected());
        // Collapsing keeps only the selected row (here the year plan) and restores the expand
        // label.
        tap(plans.findViewById(R.id.hongbi_shouqi));
        assertEquals("订阅更多", text(plans, R.id.hongbi_shouqi));
        assertEquals(View.GONE, week.getVisibility());
        assertEquals(View.GONE, month.getVisibility());
        assertEquals(View.VISIBLE, year.getVisibility());

        tap(plans.findViewById(R.id.sub_marketvideo_close));
        assertTrue(plans.isFinishing());
    }

    // ---------------------------------------------------------------------------------------- helpers

    private static Content.Issue issue(String id, int year, int month, String title) {
        // Covers-only issue: blank cover and PDF, price "30", and no sections, so it has no
        // articles of its own.
        Content.Issue i = new Content.Issue();
        i.id = id;
        i.title = title;
        i.cover = "";
        i.price = "30";
        i.pdf = "";
        i.year = year;
        i.month = month;
        i.sections = new ArrayList<>();
        return i;
    }

    /** The server's issues of a year, in the order it lists them. */
    private static List<Content.Issue> issuesOf(int year) {
        // Copies the matching issues under the server lock and keeps the server's list order,
        // which the covers follow.
        List<Content.Issue> out = new ArrayList<>();
        synchronized (server) {
            for (Content.Issue i : server.content.magazines) {
                if (i.year == year) out.add(i);
            }
        }
        return out;
    }

    /** The years the server lists, newest first. */
    private static List<Integer> issueYears() {
        // A reverse-ordered set removes duplicate years and sorts newest first; e.g. issues of the
        // current year and of three years back give two entries, the current year first.
        java.util.TreeSet<Integer> years = new java.util.TreeSet<>(java.util.Collections.reverseOrder());
        synchronized (server) {
            for (Content.Issue i : server.content.magazines) years.add(i.year);
        }
        return new ArrayList<>(years);
    }

    /** Pays through the app's pay_score.php call, as Subs_MarketVideoActivity sends it; returns the answer's code. */
    private static int payWithApi(String uid, String t, String nid, String price, String k) {
        // The request fields mirror the pay call; the caller supplies the user, kind, item id,
        // price and last field, while action, long, eid and sid are fixed.
        Map<String, String> map = new HashMap<>();
        map.put("action", "pay");
        map.put("long", "1");
        map.put("uid", uid);
        map.put("t", t);
        map.put("price", price);
        map.put("eid", "99");
        map.put("sid", "0");
        map.put("nid", nid);
        map.put("k", k);
        // `blockingFirst` waits for the first answer, so the purchase is on the server before the
        // test goes on.
        return Api.getDefault(0).getPayScoreState(map).blockingFirst().getCode();
    }

    /** The cover page showing the title. */
    private static View page(ViewPager pager, String title) {
        // Only pages the pager currently has attached are searched; a cover it has not built fails
        // the test.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            TextView t = (TextView) child.findViewById(R.id.magazine_viewpager_text_year);
            if (t != null && title.equals(t.getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no cover " + title);
    }

    /** A view in the newest popup window over the screen. */
    private static View popupView(Activity screen, int id) {
        // Robolectric's window manager shadow lists every view added as a window; the loop runs
        // backwards so the newest popup is searched first.
        ShadowWindowManagerImpl windows = Shadow.extract(screen.getWindowManager());
        List<View> views = windows.getViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            View found = views.get(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        // Null when no window holds the view; callers assert on that.
        return null;
    }

    /**
     * Page fragments are matched by their id argument; fragments without arguments are skipped,
     * and a missing page fails the test.
     */
    private static Fragment pageFragment(MagazineScrollReadActivity reader, String id) {
        for (Fragment f : reader.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && id.equals(f.getArguments().getString("id"))) {
                return f;
            }
        }
        throw new AssertionError("no page " + id);
    }

    private static WebView webView(Fragment page) {
        return (WebView) page.getView().findViewById(R.id.magazine_article_content_text);
    }

    /** The HTML the page loaded, or null before it loaded one. */
    private static String body(Fragment page) {
        // Reads the last `loadDataWithBaseURL` call on the page's WebView, so callers can poll
        // until a page has loaded.
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL data = shadowOf(webView(page)).getLastLoadDataWithBaseURL();
        return data == null ? null : data.data;
    }
}
