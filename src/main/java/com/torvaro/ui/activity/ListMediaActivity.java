/*
 * Supplies the activity_listmediaplaymain layout to BaseMediaActivity and adds no behaviour of its
 * own.
 */
package com.torvaro.ui.activity;

import com.torvaro.R;
import com.torvaro.base.BaseMediaActivity;

public class ListMediaActivity extends BaseMediaActivity {


    /**
     * Only defers to the base class; resume behaviour lives there.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_listmediaplaymain;
    }

    @Override
    public void initPresenter() {

    }



    @Override
    public void initView() {

    }
}
