/*
 * Shows a paged, pull-to-refresh list of market video items, requested from the presenter with
 * "1", MyApplication.uid and the current page. Loading starts from onCreate through the refresh
 * spinner. onRefresh resets page to 1, and getData asks the presenter, whose answer arrives in
 * receiveData or showErrorTip. receiveData replaces the rows when page is 1 and appends them
 * otherwise, then stores the page the server returned for the next onLoadMore. A "videoBuy" event
 * from mRxManager marks bought items as opened.
 */
package com.torvaro.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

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
import com.torvaro.ui.adapter.MarketVideoAdapter;
import com.torvaro.util.ToastUtil;
import com.torvaro.view.DividerDecoration;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class MarketVideoActivity extends BaseActivity<MarketVideoMessagePresenter, MarketVideoMessageModel>
        implements MarketVideoMessageContract.MyView, OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.market_video_return)
    ImageView market_video_return;
    @BindView(R.id.swipe_target)
    RecyclerView market_video_info;
    @BindView(R.id.marketVideoSwipeToLoad)
    SwipeToLoadLayout marketVideoSwipe;

    public static int PAYCODE = 1114;

    MarketVideoAdapter mvAdapter;
    /**
     * Rows shown by mvAdapter. Only receiveData and the videoBuy handler change this list, and
     * each change is followed by notifyDataSetChanged.
     */
    private List<MarketVideoMessageBean.ItemBean> list = new ArrayList<>();

    /**
     * Page sent on the next request. A value of 1 means the next successful response replaces the
     * list; after that response, the field holds the page the server returned.
     */
    int page = 1;

    @OnClick(R.id.market_video_return)
    public void onViewClick(View view) {
        // Only market_video_return is bound to this handler, so the switch has one case.
        switch (view.getId()) {
            case R.id.market_video_return:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // page is reset before the first request so the first response clears the list. The first
        // page loads through a refresh (onRefresh), which shows the spinner; the loading spinner of
        // a direct request would start a second refresh and add every row twice.
        page = 1;
        marketVideoSwipe.setRefreshing(true);
    }

    private void getData() {
        mPresenter.doGetData("1", MyApplication.uid, String.valueOf(page));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_market_video;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        // A "videoBuy" event carries the bought item's id. That item is marked opened and redrawn.
        mRxManager.on("videoBuy", new Consumer<String>() {
            @Override
            public void accept(@NonNull String id) throws Exception {
                // Every item with the event's id is marked, not only the first. The whole list is
                // then redrawn because the changed positions are not recorded.
                for (MarketVideoMessageBean.ItemBean item : list) {
                    if (id.equals(item.getId())) {
                        item.setOpened("1");
                    }
                }
                mvAdapter.notifyDataSetChanged();
            }
        });
        // The swipe layout's pull-down and pull-up gestures call this activity's onRefresh and
        // onLoadMore.
        marketVideoSwipe.setOnLoadMoreListener(this);
        marketVideoSwipe.setOnRefreshListener(this);

        market_video_info.setLayoutManager(new LinearLayoutManager(this));

        market_video_info.addItemDecoration(new DividerDecoration(this, DividerDecoration.VERTICAL));

        mvAdapter = new MarketVideoAdapter(this, R.layout.marketvideo_item, list);
        market_video_info.setAdapter(mvAdapter);
    }

    @Override
    public void receiveData(MarketVideoMessageBean marketVideoMessageBean) {
        marketVideoSwipe.setLoadingMore(false);
        // Both spinners stop before the value check, so a response whose value is not 1 ends
        // loading without changing the list.
        marketVideoSwipe.setRefreshing(false);
        if (marketVideoMessageBean.getValue() == 1) {
            // Only a response to a page-1 request clears the rows. Example: onRefresh sets page to
            // 1, and a response carrying page 2 replaces the list and stores 2. The next
            // onLoadMore then sends "2", and its rows are appended.
            if (page == 1) list.clear();
            page = marketVideoMessageBean.getPage();
            list.addAll(marketVideoMessageBean.getItem());
            mvAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading(String title) {
        marketVideoSwipe.setRefreshing(true);
    }

    @Override
    public void stopLoading() {
        // Stops only the load-more footer; the refresh spinner is ended by receiveData or
        // showErrorTip.
        marketVideoSwipe.setLoadingMore(false);
    }

    @Override
    public void showErrorTip(String msg) {
        ToastUtil.ShowToast(this, msg);
        marketVideoSwipe.setRefreshing(false);
        marketVideoSwipe.setLoadingMore(false);
    }

    @Override
    public void onLoadMore() {
        // Reuses the page stored by receiveData; nothing is incremented here.
        mPresenter.doGetData("1", MyApplication.uid, String.valueOf(page));
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData();
    }
}
