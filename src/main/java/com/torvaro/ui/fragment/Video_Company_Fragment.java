/*
 * Lazy-loaded fragment that only inflates the fragment_video_company layout; it loads no data,
 * binds no views and sets up no presenter.
 */
package com.torvaro.ui.fragment;

import com.torvaro.R;
import com.torvaro.base.BaseLazyFragment;

public class Video_Company_Fragment extends BaseLazyFragment {

    @Override
    protected void firstinitData() {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_video_company;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {

    }
}
