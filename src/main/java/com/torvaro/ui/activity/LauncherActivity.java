/*
 * Shows a splash image and, three seconds after creation, opens the next screen based on a stored
 * flag, then closes itself.
 */
package com.torvaro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.torvaro.R;
import com.torvaro.base.BaseActivity;
import com.torvaro.util.SharePreferenceUtil;

import java.util.Timer;
import java.util.TimerTask;

public class LauncherActivity extends BaseActivity {
    @BindView(R.id.launcher)
    ImageView launcher;

    @Override
    public int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The task runs on the Timer's own background thread rather than the main thread, so the
        // screen switch is started from that thread.
        Timer timer = new Timer();// 实例化Timer类
        // 延时 3 秒后进入引导页（首次启动）或主页
        timer.schedule(new TimerTask() {
            public void run() {
                // An empty value stored under isfirststart sends the user to GuideActivity; any
                // other value goes straight to MainActivity.
                String val = SharePreferenceUtil.getString(LauncherActivity.this, "isfirststart");
                if (val.equals("")) {
                    Intent intent = new Intent(LauncherActivity.this, GuideActivity.class);
                    startActivity(intent);
                    // finish() takes the splash screen off the back stack, so pressing Back on the
                    // next screen does not return here.
                    finish();

                } else {
                    startActivity(new Intent(LauncherActivity.this, MainActivity.class));
                    finish();
                }


            }
        }, 3000);
    }

    @Override
    public void initView() {

    }
}
