/*
 * Follows one device through two launches under Robolectric. The first launcher's next Intent
 * targets GuideActivity. The guide built from that Intent holds "1" under isfirststart, and its
 * enter button starts MainActivity.
 */
package com.torvaro;

import android.content.Intent;

import com.torvaro.ui.activity.GuideActivity;
import com.torvaro.ui.activity.LauncherActivity;
import com.torvaro.ui.activity.MainActivity;
import com.torvaro.util.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** A1 / A2: the launcher leads to the guide on the first start only. */
public class StartTest extends AppTest {

    @Test
    public void firstStartShowsTheGuideOnceThenMain() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = nextStarted(launcher);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        assertEquals("1", SharePreferenceUtil.getString(guide, "isfirststart"));
        guide.findViewById(R.id.guide_enter).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(guide).getComponent().getClassName());

        // This second launcher is built after the guide has run in this same test, so whatever
        // state that run stored is what sends it to MainActivity instead of the guide.
        LauncherActivity again = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }
}
