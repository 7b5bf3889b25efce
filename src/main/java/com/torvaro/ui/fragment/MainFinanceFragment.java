/*
 * Shows the finance section as a tab strip over a paging view whose pages are built from a tab
 * list. onViewCreated asks the presenter for the list, and the result comes back through
 * receiveData or, on failure, through showErrorTip. Both paths hand the list to FragAdapter, which
 * turns each item into a child fragment with a title. On a network failure a tab list cached in
 * the local database is used instead, and the loading tip's reload action repeats the request.
 */
package com.torvaro.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.torvaro.R;
import com.torvaro.base.BaseLazyFragment;
import com.torvaro.contract.MainFinanceContract;
import com.torvaro.entity.ArticleSqliteEntity;
import com.torvaro.entity.FinanceTabBean;
import com.torvaro.greendao.gen.ArticleSqliteEntityDao;
import com.torvaro.model.MainFinanceModel;
import com.torvaro.presenter.MainFinancePresenter;
import com.torvaro.util.ObtainDbUtil;
import com.torvaro.view.LoadingTip;
import com.torvaro.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainFinanceFragment extends BaseLazyFragment<MainFinancePresenter, MainFinanceModel> implements MainFinanceContract.MyView {

    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.viewpager_finance)
    NoScrollViewPager viewpagerFinance;
    @BindView(R.id.loadingTip)
    LoadingTip loadingTip;

    /**
     * Created in initView. receiveData and showErrorTip both feed tabs into it, so they rely on
     * initView having run first.
     */
    private FragAdapter adapter;

    @Override
    protected void firstinitData() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each view creation starts a new request, whose answer arrives through receiveData or
        // showErrorTip.
        mPresenter.doGetData();

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_main_finance;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        // The pages are children of this fragment, so they live in the child fragment manager.
        adapter = new FragAdapter(getChildFragmentManager());
        viewpagerFinance.setAdapter(adapter);
        // With a limit of 10, up to ten pages on each side of the current one stay alive, so
        // moving between tabs does not rebuild them.
        viewpagerFinance.setOffscreenPageLimit(10);
        tabs.setupWithViewPager(viewpagerFinance);
        loadingTip.setOnReloadListener(new LoadingTip.onReloadListener() {
            @Override
            public void reload() {
                mPresenter.doGetData();
            }
        });

    }

    @Override
    public void showLoading(String title) {
        loadingTip.setLoadingTip(LoadingTip.LoadStatus.loading);
    }

    @Override
    public void stopLoading() {
        loadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
    }

    @Override
    public void showErrorTip(String msg) {
        // Only the exact message "networkerror" triggers the cache lookup; any other message goes
        // straight to the error state.
        if(msg.equals("networkerror")){
        // fall back to the cached tab list when the network is unavailable
        ArticleSqliteEntity unique = ObtainDbUtil.getInstance().getDaoSession().getArticleSqliteEntityDao().queryBuilder().where(ArticleSqliteEntityDao.Properties.Cacheposi.eq("-1")).unique();
         // greenDAO's unique() returns null when no row has Cacheposi "-1", so with nothing cached
         // the result is the same error state as for other failures.
         if (unique == null) {
              loadingTip.setLoadingTip(LoadingTip.LoadStatus.error);
                } else {
               Gson gson = new Gson();
                // The cached JSON is parsed into the same bean type the network path delivers, so
                // the adapter handles both sources alike.
                FinanceTabBean   financeTabBean = gson.fromJson(unique.getCachejson(), FinanceTabBean.class);
                loadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
                    adapter.setFragmentData(financeTabBean);
                    adapter.notifyDataSetChanged();

                }
        }
        else {
            loadingTip.setLoadingTip(LoadingTip.LoadStatus.error);
        }
    }

    @Override
    public void receiveData(FinanceTabBean financeTabBean) {
        loadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
        adapter.setFragmentData(financeTabBean);
        adapter.notifyDataSetChanged();

    }

    public class FragAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragments = new ArrayList<>();
        private List<String> mTitles = new ArrayList<>();

        public FragAdapter(FragmentManager fm) {
            super(fm);

        }

        /**
         * Only items of type 1, 2 or 3 produce a page; other types are skipped, so positions
         * follow the filtered order. For example, items of types 1, 4, 2 give two pages, at
         * positions 0 and 1. Pages are appended to the lists already held.
         */
        public void setFragmentData(FinanceTabBean financeTabBean) {
            for (int i = 0; i < financeTabBean.getItem().size(); i++) {
                FinanceTabBean.ItemBean item = financeTabBean.getItem().get(i);
                //判断现在的tab类型
                if (item.getType() == 1) {
                    Fragment fragment = new Finance_Home_Fragment();
                    addFragment(fragment, item);
                } else if (item.getType() == 2) {
                    Fragment fragment = new Finance_Other_Fragment();
                    addFragment(fragment, item);

                } else if (item.getType() == 3) {
                    Fragment fragment = new Finance_RecommendStock_Fragment();
                    addFragment(fragment, item);
                }
            }
        }

        /**
         * Each page is added together with its title, so one position indexes both mFragments and
         * mTitles. The page reads its type and the item's interface URL from its arguments, under
         * "finance_tab_type" and "finance_tab_url".
         */
        private void addFragment(Fragment fragment, FinanceTabBean.ItemBean item) {
            Bundle bundle = new Bundle();
            bundle.putInt("finance_tab_type", item.getType());
            bundle.putString("finance_tab_url", item.getInterfaceX());
            fragment.setArguments(bundle);
            mFragments.add(fragment);
            mTitles.add(item.getName());
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance for the position instead of creating one, so the
            // arguments set in addFragment are what the page receives.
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
