/*
 * Shows four tabbed pages in a ViewPager, with the tab strip linked to the pager so that tab
 * labels and selection follow it. The pager's adapter builds all four fragments up front in its
 * constructor. Index 1 is a magazine fragment; the other pages are item fragments that learn their
 * index through a "type" argument. Tapping the back image finishes the screen.
 */
package com.torvaro.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvaro.R;
import com.torvaro.base.BaseActivity;
import com.torvaro.ui.fragment.AlreadyBuyItemFragment;
import com.torvaro.ui.fragment.AlreadyBuyMagazineFragment;

import java.util.ArrayList;
import java.util.List;

public class AlreadyBuyActivity extends BaseActivity{
    @Override
    public int getLayoutId() {
        return R.layout.activity_already_buy;
    }
    @BindView(R.id.alreadyBuy_tab)
    TabLayout alreadyBuy_tab;
    @BindView(R.id.alreadyBuy_viewpager)
    ViewPager alreadyBuy_viewpager;
    @BindView(R.id.alreadyBuy_head_fanhui)
    ImageView alreadyBuy_head_fanhui;

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        AlreadyBuyPagerAdapter pAdapter = new AlreadyBuyPagerAdapter(getSupportFragmentManager());
        // With only four pages, a limit of 5 covers every other page, so the pager keeps all of
        // them instead of tearing them down when they go off screen.
        alreadyBuy_viewpager.setOffscreenPageLimit(5);
        alreadyBuy_viewpager.setAdapter(pAdapter);
        // Tab labels are read from getPageTitle of the adapter set just above.
        alreadyBuy_tab.setupWithViewPager(alreadyBuy_viewpager);
    }

    public class AlreadyBuyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();
        private List<String> titles = new ArrayList<>();

        public AlreadyBuyPagerAdapter(FragmentManager fm) {
            super(fm);
            titles.add("视频");
            titles.add("杂志");
            titles.add("资讯");
            titles.add("电子书");

            // Titles and fragments share indexes, so position p gets titles[p] and fragments[p];
            // the item fragments receive type 0, 2 and 3, never 1.
            for (int i = 0; i < titles.size(); i++) {
                if (i==1) {
                    AlreadyBuyMagazineFragment magazineFragment = new AlreadyBuyMagazineFragment();
                    fragments.add(magazineFragment);
                }else {
                    AlreadyBuyItemFragment buyItemFragment = new AlreadyBuyItemFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",i);
                    buyItemFragment.setArguments(bundle);
                    fragments.add(buyItemFragment);
                }
            }
        }
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
    /**
     * Bound to the back image; it closes this screen.
     */
    @OnClick(R.id.alreadyBuy_head_fanhui)
    public void onViewClick(View view) {
        finish();
    }
}
