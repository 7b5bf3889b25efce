package com.torvaro;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.SparseArray;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvaro.api.Api;
import com.torvaro.base.baserx.RxBus;
import com.torvaro.entity.GetCodeBean;
import com.torvaro.entity.LoginBean;
import com.torvaro.entity.RegistinsertBean;
import com.torvaro.stubserver.StubServer;
import com.torvaro.util.CodeUtil;
import com.torvaro.util.SharePreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.test.platform.app.InstrumentationRegistry;
import butterknife.internal.DebouncingOnClickListener;
import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one replacement server for the whole run (the app is pointed at it through the
 * torvaro.host settings before anything reads them), a fresh log-in state per test, and helpers to let the
 * main looper and the network work until the screen shows what a test waits for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final StubServer server = startServer();

    /** Work the app has handed to RxJava's io threads (its requests among it) and that has not ended yet. */
    private static final AtomicInteger ioWork = new AtomicInteger();

    static {
        ExecutorService io = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "app-io");
            t.setDaemon(true);
            return t;
        });
        Scheduler counted = Schedulers.from(r -> {
            ioWork.incrementAndGet();
            io.execute(() -> {
                try {
                    r.run();
                } finally {
                    ioWork.decrementAndGet();
                }
            });
        });
        RxJavaPlugins.setIoSchedulerHandler(s -> counted);
    }

    private static StubServer startServer() {
        try {
            StubServer s = StubServer.start(0, "stubs/server/seed.json");
            System.setProperty("torvaro.host", s.baseUrl());
            System.setProperty("torvaro.host_zb", s.baseUrl());
            return s;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void loggedOut() throws Exception {
        MyApplication.uid = "";
        app().registerActivityLifecycleCallbacks(tracker);
        // ButterKnife lets the next click through only when the main looper has run; a test that ends
        // right after a click must not leave clicks off for the next one.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * Lets the requests a test started finish, and their answers reach the screens on the main looper,
     * before the test's database and screens go away: no answer lands in the next test.
     */
    @After
    public void requestsSettled() {
        closeScreens();
        settle();
        for (Activity screen : new ArrayList<>(alive)) {
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
        }
        app().unregisterActivityLifecycleCallbacks(tracker);
    }

    /** The screens a test built with open: closed after it (newest first) through pause, stop and destroy. */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Builds and shows the screen as the system starts it with the intent (null: the screen's own intent); an
     * intent given must name this screen.
     */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        if (intent != null) {
            assertEquals(type.getName(), intent.getComponent().getClassName());
        }
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return open(type, null);
    }

    /** Takes a screen that open built through pause, stop and destroy. */
    protected static void close(Activity screen) {
        for (ActivityController<?> c : screens) {
            if (c.get() == screen) {
                screens.remove(c);
                c.pause().stop().destroy();
                return;
            }
        }
    }

    /** Closes the screens that open built, newest first (before the work they started is waited for). */
    protected static void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<?> c = screens.get(i);
            try {
                if (!c.get().isDestroyed()) {
                    c.pause().stop().destroy();
                }
            } catch (RuntimeException finishedByTheTest) {
                // destroyed with the screens left alive, after the requests have settled
            }
        }
        screens.clear();
    }

    /** The screens a test opened and did not close: closed after it, so none hears the next test's events. */
    private final List<Activity> alive = new ArrayList<>();

    private final Application.ActivityLifecycleCallbacks tracker = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            alive.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            alive.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    };

    /**
     * Waits until no request is asked for or in flight for three turns of the main looper, so the answers
     * that came back have reached the screens: what a user waits for before the next tap.
     */
    protected static void settle() {
        int[] quiet = {0};
        waitUntil(() -> (quiet[0] = ioWork.get() + callsInFlight() == 0 ? quiet[0] + 1 : 0) >= 3);
    }

    private static int callsInFlight() throws Exception {
        int calls = 0;
        Field client = Api.class.getDeclaredField("okHttpClient");
        client.setAccessible(true);
        for (String cache : new String[]{"apiGsonManager", "apiScalarsManager"}) {
            Field field = Api.class.getDeclaredField(cache);
            field.setAccessible(true);
            SparseArray<?> apis = (SparseArray<?>) field.get(null);
            for (int i = 0; apis != null && i < apis.size(); i++) {
                calls += ((OkHttpClient) client.get(apis.valueAt(i))).dispatcher().runningCallsCount();
            }
        }
        return calls;
    }

    /** Runs the main looper (and so RxAndroid's main-thread work) until the condition holds, for up to 10 s. */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("condition not met in 10 s");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of every visible TextView under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The list row (a RecyclerView's child) that shows this text. */
    static View rowShowing(View root, String text) {
        View found = find(root, text);
        assertNotNull("no row shows " + text, found);
        View v = found;
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The visible TextView under the view that shows exactly this text, or null. */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View f = find(((ViewGroup) view).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Taps each target of the latest share sheet, then its cancel, which closes it. */
    static void tapEveryShareTargetThenCancel() {
        android.widget.PopupWindow share = shadowOf(app()).getLatestPopupWindow();
        for (int id : new int[]{R.id.share_WX, R.id.share_WXFriend, R.id.share_QQ, R.id.share_QQZone}) {
            tap(share.getContentView().findViewById(id));
        }
        tap(share.getContentView().findViewById(R.id.cancelDialog));
        org.junit.Assert.assertFalse(share.isShowing());
    }

    /** A tap, then the main looper runs what it posted (ButterKnife lets the next click through only then). */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity to start another screen and returns that intent. */
    protected static Intent nextStarted(Activity activity) {
        final Intent[] found = new Intent[1];
        waitUntil(() -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return found[0];
    }

    private static int phones;

    /**
     * Registers a new account through the server (register.php code, then register) and logs it in the
     * way LoginActivity does on success: the uid in MyApplication and prefs, the name in prefs (the
     * password is not kept), then the "login" event. Returns the uid.
     */
    protected static String signUpAndLogIn() {
        String phone = String.format("137%08d", (System.currentTimeMillis() % 10000000L) * 10 + (phones++ % 10));
        String password = "pw" + phone.substring(7);
        HashMap<String, String> code = new HashMap<>();
        code.put("action", "getcode");
        code.put("tel", phone);
        code.put("sj", "ab123");
        code.put("key", "YOUR_APP_KEY");
        code.put("coo", "1");
        code.put("zoo", "1");
        code.put("sign", new CodeUtil().getCodeKey(code).toUpperCase());
        GetCodeBean sent = Api.getDefault(0).getCode(code).blockingFirst();
        assertEquals(sent.msg, "1", sent.code);
        Map<String, String> register = new HashMap<>();
        register.put("action", "register");
        register.put("tel", phone);
        register.put("password", password);
        register.put("randpic", server.codeFor(phone));
        RegistinsertBean made = Api.getDefault(0).getRegist(register).blockingFirst();
        assertEquals(made.msg, "1", made.code);
        Map<String, String> login = new HashMap<>();
        login.put("action", "login");
        login.put("aaa", phone);
        login.put("bbb", new CodeUtil().stringencrypt(password));
        LoginBean in = Api.getDefault(0).getLogin(login).blockingFirst();
        assertEquals(in.state, "1", in.value);
        SharePreferenceUtil.save(app(), SharePreferenceUtil.NA, phone);
        SharePreferenceUtil.save(app(), SharePreferenceUtil.PA, "");
        MyApplication.uid = in.uid;
        SharePreferenceUtil.save(app(), SharePreferenceUtil.UID, in.uid);
        RxBus.getInstance().post(MyApplication.LOGIN, "");
        return in.uid;
    }

    protected static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
