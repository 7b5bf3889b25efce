package com.torvaro.ui.activity;

import android.view.View;

import butterknife.OnClick;

import com.torvaro.R;
import com.torvaro.base.BaseActivity;

/**
 * 红币说明: a static page explaining the coins; its text lives in the layout.
 */
public class HongBiExplainActivity extends BaseActivity {

    @OnClick(R.id.hongBiExplain_head_fanhui)
    public void onViewClick(View view) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hong_bi_explain;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {

    }
}
