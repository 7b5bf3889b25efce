package com.torvaro.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.torvaro.R;
import com.torvaro.base.BaseLazyFragment;
import com.torvaro.contract.FinanceOtherContract;
import com.torvaro.entity.FinanceOtherBean;
import com.torvaro.model.FinanceOtherModel;
import com.torvaro.presenter.FinanceOtherPresenter;
import com.torvaro.ui.adapter.Adapter_FinanceOther;
import com.torvaro.util.ToastUtil;
import com.torvaro.view.DividerDecoration;

import java.util.HashMap;
import java.util.Map;

/**
 * Paged list for one tab. Refresh and load-more reuse the query map parsed from the tab url and
 * change only its "page" entry.
 */
public class Finance_Other_Fragment extends BaseLazyFragment<FinanceOtherPresenter, FinanceOtherModel> implements OnRefreshListener, OnLoadMoreListener, FinanceOtherContract.MyView {

    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    @BindView(R.id.swipeToLoad)
    SwipeToLoadLayout swipeToLoad;

    boolean isloadmore;

    private Adapter_FinanceOther adapterFinanceOther;
    private String mCurrentPage = "1";
    private String urlPath;
    private Map<String, String> queryMap;

    @Override
    protected void firstinitData() {
        // urlPath and queryMap exist only if onViewCreated received a non-empty tab url. Without
        // them this does nothing. The refresh state set here sends the request (onRefresh).
        if (null != urlPath && null != queryMap) {
            Log.e("wg", "firstinitData:");
            swipeToLoad.setRefreshing(true);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_finance_other;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Set before calling super so it is already true for anything the superclass runs during
        // onViewCreated.
        isInitView = true;
        // Requires an arguments bundle; a fragment created without one throws here. The url is
        // parsed before super, whose lazy first load (firstinitData) needs urlPath and queryMap.
        String url = getArguments().getString("finance_tab_url");
        if (url != null && !"".equals(url)) {
            spliturl(url);
        }
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Splits the tab url into a relative path and its query parameters.
     */
    private void spliturl(String url) {
        // Example: "list/a?cat=3&type=b" after the prefix is removed gives urlPath "list/a" and
        // queryMap {cat=3, type=b}. A pair with no "=" or nothing after it has the value "", and a
        // repeated key keeps its last value.
        String[] urlParts = url.replace("http://www.weeklyfinance.example/", "").split("[?]");
        queryMap = new HashMap<>();
        if (urlParts.length > 1) {
            String[] params = urlParts[1].split("&");
            for (int i = 0; i < params.length; i++) {
                String[] pair = params[i].split("=");
                queryMap.put(pair[0], pair.length > 1 ? pair[1] : "");
            }
        }
        urlPath = urlParts[0];
    }

    @Override
    protected void initView() {
        swipeToLoad.setOnRefreshListener(this);
        swipeToLoad.setOnLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerDecoration(getActivity(), DividerDecoration.VERTICAL));
        adapterFinanceOther = new Adapter_FinanceOther(getActivity(), R.layout.listitem_verticalfinancehome_type2);
        recyclerView.setAdapter(adapterFinanceOther);
        recyclerView.setVerticalScrollBarEnabled(true);
    }

    @Override
    public void showLoading(String title) {
        swipeToLoad.setRefreshing(true);
    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        // Shows a fixed text and ignores msg. Both indicators are stopped so neither stays
        // spinning after a failure.
        ToastUtil.ShowToast(getActivity(), "加载失败");
        swipeToLoad.setRefreshing(false);
        swipeToLoad.setLoadingMore(false);
    }

    @Override
    public void receiveData(FinanceOtherBean financeOtherBean) {
        swipeToLoad.setRefreshing(false);
        swipeToLoad.setLoadingMore(false);
        if (null != financeOtherBean.getItem() && financeOtherBean.getItem().size() > 0) {
            // Load-more appends and refresh replaces. A null or empty item list (past the last
            // page) leaves the adapter and page untouched, and isloadmore then stays true until
            // the next refresh clears it.
            if (isloadmore) {
                isloadmore = false;
            } else {
                adapterFinanceOther.clear();
            }
            for (int i = 0; i < financeOtherBean.getItem().size(); i++) {
                Log.e("wg", "receiveData:" + financeOtherBean.getItem().get(i).getId());
            }
            adapterFinanceOther.addAll(financeOtherBean.getItem(),financeOtherBean.getTurn());
            recyclerView.invalidate();
            // The server-supplied page becomes the "page" value of the next load-more request.
            mCurrentPage = financeOtherBean.getPage();
        }
    }

    @Override
    public void onLoadMore() {
        if (null != urlPath && null != queryMap) {
            isloadmore = true;
            queryMap.put("page", mCurrentPage);
            mPresenter.doGetData(urlPath, queryMap);
        }
    }

    @Override
    public void onRefresh() {
        if (null != urlPath && null != queryMap) {
            // An empty page value is what a refresh sends, unlike load-more, which sends the
            // stored page.
            isloadmore = false;
            queryMap.put("page", "");
            mPresenter.doGetData(urlPath, queryMap);
        }
    }
}
