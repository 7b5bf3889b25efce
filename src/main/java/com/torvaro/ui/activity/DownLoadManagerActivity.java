/*
 * Hosts two tabs, each a fragment shown in one shared container. initView builds the fragments in
 * the same order as titleViews and shows tab 0. A title click opens a new transaction in the
 * shared ft field, and setselect swaps the fragment and commits that transaction.
 */
package com.torvaro.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.OnClick;

import com.torvaro.R;
import com.torvaro.base.BaseActivity;
import com.torvaro.ui.fragment.FinishDownloadFragment;
import com.torvaro.ui.fragment.IsDownloadingFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理Activity
 */
public class DownLoadManagerActivity extends BaseActivity {

    @BindViews({R.id.finishDown_title, R.id.downing_title})
    List<TextView> titleViews;
    /**
     * Index 0 is FinishDownloadFragment and index 1 is IsDownloadingFragment, matching the order
     * of titleViews.
     */
    List<Fragment> fragList;
    FragmentManager fm;
    FragmentTransaction ft;

    @OnClick({R.id.downloadManager_head_fanhui, R.id.finishDown_title, R.id.downing_title})
    public void ontitleClick(View v) {
        // Each click needs a fresh transaction, because setselect commits ft and a committed
        // transaction cannot be committed again.
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        switch (v.getId()) {
            case R.id.downloadManager_head_fanhui:
                finish();
                break;
            case R.id.finishDown_title://完成下载
                setselect(0);
                break;
            case R.id.downing_title://下载中
                setselect(1);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_down_load_manager;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        fragList = new ArrayList<>();
        // The fragments are created once and reused on every tab switch.
        fragList.add(new FinishDownloadFragment());
        fragList.add(new IsDownloadingFragment());
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        setselect(0);
    }

    /**
     * position must be a valid index into both titleViews and fragList (0 or 1). The chosen tab
     * turns white, the others gray, and the transaction is committed here.
     */
    public void setselect(int position) {
        for (int i = 0; i < titleViews.size(); i++) {
            if (i == position) {
                titleViews.get(i).setSelected(true);
                titleViews.get(i).setTextColor(getResources().getColor(R.color.white));
                // replace removes whatever fragment the container held, so only the chosen tab's
                // fragment remains.
                ft.replace(R.id.download_content_layout, fragList.get(i));
            } else {
                titleViews.get(i).setSelected(false);
                titleViews.get(i).setTextColor(getResources().getColor(R.color.wenzhang_gray));
            }
        }
        ft.commit();
    }
}
