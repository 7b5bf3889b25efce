package com.torvaro.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.torvaro.R;
import com.torvaro.base.BaseLazyFragment;
import com.torvaro.contract.VideoJiePanContract;
import com.torvaro.entity.VideoJiePanBiaoQianBean;
import com.torvaro.entity.VideoJiePanContentBean;
import com.torvaro.model.VideoJiePanModel;
import com.torvaro.presenter.VideoJiePanPresenter;
import com.torvaro.view.LoadingTip;

import java.util.ArrayList;
import java.util.List;

/**
 * Video tab (MainActivity page 1). When first shown it loads the video channels (the tag groups
 * of buttonApi.php) and shows them as tabs: one Video_Online_Fragment per group, given the
 * group's index as "pos", then the Video_Company_Fragment page. The pages are lazy fragments,
 * each loading its videos when it is first shown.
 */
public class MainVideoFragment extends BaseLazyFragment<VideoJiePanPresenter, VideoJiePanModel>
        implements VideoJiePanContract.MyView, LoadingTip.onReloadListener {

    TabLayout mainVideo_tabs;
    ViewPager mainVideo_viewPager;
    LoadingTip mainVideo_loadingTip;

    private FragAdapter adapter;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_main_video;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        isInitView = true;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        mainVideo_tabs = (TabLayout) rootView.findViewById(R.id.mainVideo_tabs);
        mainVideo_viewPager = (ViewPager) rootView.findViewById(R.id.mainVideo_viewPager);
        mainVideo_loadingTip = (LoadingTip) rootView.findViewById(R.id.mainVideo_loadingTip);
        // The pages are children of this fragment, so they live in the child fragment manager.
        adapter = new FragAdapter(getChildFragmentManager());
        mainVideo_viewPager.setAdapter(adapter);
        // A channel page loads its videos once (firstinitData), so its view is kept, as the finance tab's are.
        mainVideo_viewPager.setOffscreenPageLimit(10);
        mainVideo_tabs.setupWithViewPager(mainVideo_viewPager);
        mainVideo_loadingTip.setOnReloadListener(this);
    }

    @Override
    protected void firstinitData() {
        mPresenter.doGetBiaoQianData();
    }

    /**
     * Builds the pages once. A failed answer (value other than 1) shows the error state with its
     * retry, unless the pages already exist.
     */
    @Override
    public void receiverBiaoQianData(VideoJiePanBiaoQianBean bean) {
        if (adapter.getCount() > 0) {
            mainVideo_loadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
            return;
        }
        if (bean == null || bean.getValue() != 1 || bean.getItem() == null) {
            mainVideo_loadingTip.setLoadingTip(LoadingTip.LoadStatus.error);
            return;
        }
        adapter.setGroups(bean.getItem());
        mainVideo_tabs.setTabMode(adapter.getCount() > 4 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        mainVideo_loadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
    }

    /**
     * The channel pages request their own videos; this page only needs the tag groups.
     */
    @Override
    public void receiverVideoData(VideoJiePanContentBean bean) {

    }

    @Override
    public void showLoading(String title) {
        if (adapter.getCount() == 0) {
            mainVideo_loadingTip.setLoadingTip(LoadingTip.LoadStatus.loading);
        }
    }

    @Override
    public void stopLoading() {
        mainVideo_loadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
    }

    @Override
    public void showErrorTip(String msg) {
        mainVideo_loadingTip.setLoadingTip(adapter.getCount() == 0 ? LoadingTip.LoadStatus.error : LoadingTip.LoadStatus.finish);
    }

    @Override
    public void reload() {
        mPresenter.doGetBiaoQianData();
    }

    private static class FragAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mTitles = new ArrayList<>();

        FragAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * One channel page per group that has a tag list (a group without one would break
         * Video_Online_Fragment), keeping the group's index in the answer as "pos"; the company
         * page comes last.
         */
        void setGroups(List<VideoJiePanBiaoQianBean.ItemBean> groups) {
            for (int i = 0; i < groups.size(); i++) {
                VideoJiePanBiaoQianBean.ItemBean group = groups.get(i);
                if (group == null || group.getContent_tag() == null) {
                    continue;
                }
                Fragment fragment = new Video_Online_Fragment();
                Bundle bundle = new Bundle();
                bundle.putInt("pos", i);
                fragment.setArguments(bundle);
                mFragments.add(fragment);
                mTitles.add(TextUtils.isEmpty(group.getName()) ? "视频" + (mFragments.size()) : group.getName());
            }
            mFragments.add(new Video_Company_Fragment());
            mTitles.add("公司视频");
            notifyDataSetChanged();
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
            return mTitles.get(position);
        }
    }
}
