package com.torvaro;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvaro.base.baserx.RxBus;
import com.torvaro.stubserver.Signatures;
import com.torvaro.stubserver.User;
import com.torvaro.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {
    private static final Random random = new Random();

    static String newPhone() {
        return "13" + (100000000 + random.nextInt(900000000));
    }

    static User newUser(String password) {
        synchronized (server) {
            return server.users.create(newPhone(), Signatures.md5(password), System.currentTimeMillis());
        }
    }

    @Test
    public void meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.me_tab_line).performClick();
        waitUntil(() -> main.findViewById(R.id.me_head_name) != null);
        System.out.println(texts(main));
        RecyclerView rows = main.findViewById(R.id.me_recycler);
        System.out.println("rows laid out " + rows.getChildCount());
        User u = newUser("abcd1234");
        MyApplication.uid = u.uid;
        RxBus.getInstance().post(MyApplication.LOGIN, "");
        waitUntil(() -> texts(main).contains(u.nickname));
        System.out.println(texts(main));
    }
}
