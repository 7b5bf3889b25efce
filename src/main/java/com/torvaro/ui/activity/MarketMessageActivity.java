/*
 * Shows a paged, pull-to-refresh list of market items, requested from the presenter with "2",
 * MyApplication.uid and the current page. onRefresh resets page and asks for data. The presenter
 * answers through receiveData, showErrorTip and the loading callbacks, and receiveData either
 * replaces or extends list depending on page. After each successful response, page holds the page
 * number the server returned, and onLoadMore sends it again. A "newsBuy" event from mRxManager
 * marks a bought item as opened in place.
 */
package com.torvaro.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.base.BaseActivity;
import com.torvaro.contract.MarketVideoMessageContract;
import com.torvaro.entity.MarketVideoMessageBean;
import com.torvaro.model.MarketVideoMessageModel;
import com.torvaro.presenter.MarketVideoMessagePresenter;
import com.torvaro.ui.adapter.MarketMessageAdapter;
import com.torvaro.util.ToastUtil;
import com.torvaro.view.DividerDecoration;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class MarketMessageActivity extends BaseActivity<MarketVideoMessagePresenter, MarketVideoMessageModel>
        implements MarketVideoMessageContract.MyView, OnLoadMoreListener, OnRefreshListener {


    @BindView(R.id.swipe_target)
    RecyclerView market_message_info;
    @BindView(R.id.marketMessageSwipeToLoad)
    SwipeToLoadLayout marketMessageSwipe;
    public static int PAYCODE = 1113;

    /**
     * Rows shown by mmAdapter. receiveData clears and fills this list, and the newsBuy handler
     * edits its items; each change is followed by notifyDataSetChanged.
     */
    private List<MarketVideoMessageBean.ItemBean> list = new ArrayList<>();
    private MarketMessageAdapter mmAdapter;
    /**
     * Starts at 0, while MarketVideoActivity starts at 1 (the first load goes through onRefresh,
     * which sets 1). receiveData treats both 0 and 1 as a first page and clears the list.
     */
    private int page = 0;

    @OnClick(R.id.market_message_return)
    public void onViewClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first page loads through a refresh (onRefresh), which shows the spinner; the loading
        // spinner of a direct request would start a second refresh and add every row twice.
        marketMessageSwipe.setRefreshing(true);
    }

    private void getData() {
        mPresenter.doGetData("2", MyApplication.uid, String.valueOf(page));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_market_message;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        // A "newsBuy" event carries the bought item's id. That item is marked opened and redrawn.
        mRxManager.on("newsBuy", new Consumer<String>() {
            @Override
            public void accept(@NonNull String id) throws Exception {
                // Every item with a matching id is marked, not only the first. The whole list is
                // then redrawn because the changed positions are not recorded.
                for (MarketVideoMessageBean.ItemBean item : list) {
                    if (id.equals(item.getId())) {
                        item.setOpened("1");
                    }
                }
                mmAdapter.notifyDataSetChanged();
            }
        });
        market_message_info.setLayoutManager(new LinearLayoutManager(this));

        market_message_info.addItemDecoration(new DividerDecoration(this, DividerDecoration.VERTICAL));

        mmAdapter = new MarketMessageAdapter(this, R.layout.marketmessage_item, list);
        market_message_info.setAdapter(mmAdapter);
        // The swipe layout's pull-down and pull-up gestures call this activity's onRefresh and
        // onLoadMore.
        marketMessageSwipe.setOnLoadMoreListener(this);
        marketMessageSwipe.setOnRefreshListener(this);
    }

    @Override
    public void receiveData(MarketVideoMessageBean marketVideoMessageBean) {
        // Both spinners stop before the value check, so a response whose value is not 1 still ends
        // loading but leaves the list unchanged.
        marketMessageSwipe.setLoadingMore(false);
        marketMessageSwipe.setRefreshing(false);
        if (marketVideoMessageBean.getValue() == 1) {
            // Clearing depends on page as it stood before this response: 0 before any response, or
            // 1 after onRefresh. Example: onRefresh sends "1", and a response carrying page 2
            // replaces the list and stores 2. The next onLoadMore then sends "2", and its rows are
            // appended.
            if (page == 1 || page == 0) list.clear();
            page = marketVideoMessageBean.getPage();
            list.addAll(marketVideoMessageBean.getItem());
            mmAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading(String title) {
        // The pull-down refresh spinner doubles as the loading indicator.
        marketMessageSwipe.setRefreshing(true);
    }

    @Override
    public void stopLoading() {
        // Only the load-more footer is stopped here; the refresh spinner is stopped by receiveData
        // or showErrorTip.
        marketMessageSwipe.setLoadingMore(false);
    }

    @Override
    public void showErrorTip(String msg) {
        ToastUtil.ShowToast(this, msg);
        marketMessageSwipe.setRefreshing(false);
        marketMessageSwipe.setLoadingMore(false);
    }

    @Override
    public void onLoadMore() {
        // Sends the page last stored by receiveData without changing it. The next page number
        // comes from the server's response, not from counting here.
        mPresenter.doGetData("2", MyApplication.uid, String.valueOf(page));
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData();
    }
}
