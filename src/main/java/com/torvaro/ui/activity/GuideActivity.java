/*
 * Tapping the enter button opens MainActivity and finishes this guide screen, so Back from the
 * main screen does not return here.
 */
package com.torvaro.ui.activity;

import android.content.Intent;
import android.view.View;

import com.torvaro.R;
import com.torvaro.base.BaseActivity;
import com.torvaro.util.SharePreferenceUtil;

/**
 * 引导页：首次启动时显示一次，记下 "isfirststart"，点击进入主页
 */
public class GuideActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // Saved as soon as the view is set up, not on tap, so the flag is set even if the user
        // leaves without tapping.
        SharePreferenceUtil.save(this, "isfirststart", "1");
        findViewById(R.id.guide_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
