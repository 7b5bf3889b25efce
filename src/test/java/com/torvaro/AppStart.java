package com.torvaro;

import android.app.Activity;
import android.content.Intent;

import com.torvaro.ui.activity.GuideActivity;
import com.torvaro.ui.activity.LauncherActivity;
import com.torvaro.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start: runs the app in Robolectric against the replacement server, from LauncherActivity,
 * following each screen it opens (the guide's button on a first start), and prints every screen it reaches
 * with its visible texts. Run with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("replacement server: " + server.baseUrl());
        Activity screen = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        show(screen);
        while (!(screen instanceof MainActivity)) {
            if (screen instanceof GuideActivity) {
                screen.findViewById(R.id.guide_enter).performClick();
            }
            Intent next = nextStarted(screen);
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            if (!(screen instanceof MainActivity)) {
                show(screen);
            }
        }
        final Activity main = screen;
        waitUntil(() -> texts(main).size() > 20);
        show(main);
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getName());
        for (String text : texts(screen)) {
            System.out.println("   " + text.replace('\n', ' '));
        }
    }
}
