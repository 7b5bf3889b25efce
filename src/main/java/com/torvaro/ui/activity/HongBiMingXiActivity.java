/*
 * Hosts a TabLayout over a ViewPager: initView gives the pager an adapter holding the income and
 * payout fragments, then links the tabs to the pager so tab titles and swipes stay in step. The
 * back header only finishes the activity.
 */
package com.torvaro.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvaro.R;
import com.torvaro.base.BaseActivity;
import com.torvaro.ui.fragment.HongBiIncomeFragment;
import com.torvaro.ui.fragment.HongBiPayoutFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 红币明细: the coin ledger in two tabs, income (收入) and payout (支出). Each tab is a lazy
 * fragment that loads the ledger when it is first shown.
 */
public class HongBiMingXiActivity extends BaseActivity {

    @BindView(R.id.hongbiMingxi_tab)
    TabLayout hongbiMingxi_tab;
    @BindView(R.id.hongbiMingxi_viewPager)
    ViewPager hongbiMingxi_viewPager;

    @OnClick(R.id.hongbiMingxi_head_fanhui)
    public void onViewClick(View view) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hong_bi_ming_xi;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // The adapter is set before setupWithViewPager so the tabs can be built from its page
        // titles.
        hongbiMingxi_viewPager.setAdapter(new FragAdapter(getSupportFragmentManager()));
        hongbiMingxi_tab.setupWithViewPager(hongbiMingxi_viewPager);
    }

    /**
     * Keeps fragments and titles as parallel lists, so position 0 is income (收入) and position 1 is
     * payout (支出). getCount follows the fragment list, so a fragment added without a title would
     * make getPageTitle throw ArrayIndexOutOfBoundsException.
     */
    private static class FragAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final String[] mTitles = new String[]{"收入", "支出"};

        /**
         * Both fragments are created up front, one per page, in title order.
         */
        FragAdapter(FragmentManager fm) {
            super(fm);
            mFragments.add(new HongBiIncomeFragment());
            mFragments.add(new HongBiPayoutFragment());
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }
}
