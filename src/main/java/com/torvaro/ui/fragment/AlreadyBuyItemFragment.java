/*
 * Lists the purchased items of one kind for the user id in MyApplication.uid: videos, information
 * items or books, chosen by the "type" argument. initView reads that type and installs the
 * matching adapter. getContent builds the request for the type and passes it to the presenter,
 * whose results come back through receiverVideoData, receiverInformData or receiverBookData. The
 * shared page field controls paging: first load, pull-to-refresh and reload set it to 1 so the
 * next response replaces the list, while load-more sends the current value and the response is
 * appended.
 */
package com.torvaro.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.base.BaseLazyFragment;
import com.torvaro.contract.AlreadyBuyOtherContract;
import com.torvaro.entity.AlreadyBuyBookBean;
import com.torvaro.entity.AlreadyBuyInformBean;
import com.torvaro.entity.AlreadyBuyVideoBean;
import com.torvaro.model.AlreadyBuyOtherModel;
import com.torvaro.presenter.AlreadyBuyOtherPresenter;
import com.torvaro.ui.adapter.AlreadyBuyInformAdapter;
import com.torvaro.ui.adapter.AlreadyBuyVideoAdapter;
import com.torvaro.ui.adapter.AlreadybuyArticleAdapter;
import com.torvaro.ui.adapter.AlreadybuyItemAdapter;
import com.torvaro.view.LoadingTip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 已经购买的视频、资讯、图书
 */
public class AlreadyBuyItemFragment extends BaseLazyFragment<AlreadyBuyOtherPresenter, AlreadyBuyOtherModel> implements AlreadyBuyOtherContract.MyView, LoadingTip.onReloadListener, OnLoadMoreListener, OnRefreshListener {


    /**
     * Read from the "type" argument in initView, where 0 selects videos, 2 information items and 3
     * books; getContent sends every value other than 0 and 2 to the book request.
     */
    private int type;

    @BindView(R.id.noPayContent_text)
    TextView noPayContent_text;
    @BindView(R.id.swipe_target)
    RecyclerView alreadyBuy_item_recycle;

    @BindView(R.id.alreadybuyLoad)
    LoadingTip alreadybuyLoad;

    @BindView(R.id.alreadybuySwipe)
    SwipeToLoadLayout alreadybuySwipe;

    private AlreadyBuyVideoAdapter videoAdapter;
    private AlreadyBuyInformAdapter informAdapter;
    private AlreadybuyItemAdapter buyBookAdapter;
    private AlreadybuyArticleAdapter articleAdapter;

    private List<Integer> articleList= new ArrayList<>();
    @Override
    protected void firstinitData() {
        // Starting at page 1 makes the first response clear the adapter before filling it.
        page=1;
        getContent();
    }




    /**
     * Page sent with the next video or information request. Each response replaces it with the
     * page value it carries, and onLoadMore sends that value unchanged.
     */
    private int page;
    private void getContent()
    {
        // The video and information requests share these keys and differ only in shop_type and the
        // presenter method called.
        HashMap<String, String> map = new HashMap<>();
        map.put("aa", "1");
        map.put("action", "get");
        map.put("uid", MyApplication.uid);
        map.put("page", String.valueOf(page));
        if(type==0)
        {
            map.put("shop_type", "1");
            mPresenter.doGetVideoData(map);
        }
        else if(type==2){
            map.put("shop_type", "2");
            mPresenter.doGetInformData(map);
        }
        else {
            // The book request takes neither the map nor page, so the book list arrives in a
            // single response.
            mPresenter.doGetBookData("user_ebook", MyApplication.uid);
        }
    }



    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_already_buy_item;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        isInitView=true;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this,mModel);
    }

    @Override
    protected void initView() {
        alreadybuyLoad.setOnReloadListener(this);
        alreadybuySwipe.setRefreshEnabled(true);
        alreadybuySwipe.setLoadMoreEnabled(true);
        alreadybuySwipe.setOnLoadMoreListener(this);
        alreadybuySwipe.setOnRefreshListener(this);
        Bundle arguments = getArguments();
        // getArguments returns null when no bundle was set, which would throw here. getInt gives 0
        // for a missing key, which selects videos.
        type = arguments.getInt("type");
        alreadyBuy_item_recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Only the adapter for the chosen type is created, so each receiver method relies on the
        // request for its own type having been sent.
        if(type==0){
            videoAdapter = new AlreadyBuyVideoAdapter(getActivity(),R.layout.alreadybuy_videoitem);
            alreadyBuy_item_recycle.setAdapter(videoAdapter);

        }else if(type==2)
        {
            informAdapter = new AlreadyBuyInformAdapter(getActivity(),R.layout.alreadybuy_zixunitem);
            alreadyBuy_item_recycle.setAdapter(informAdapter);
        }
        else if(type==3){
            buyBookAdapter = new AlreadybuyItemAdapter(getActivity());
            alreadyBuy_item_recycle.setAdapter(buyBookAdapter);

        }
    }



    @Override
    public void receiverVideoData(AlreadyBuyVideoBean videoBean) {
        // Both swipe indicators and the loading tip are stopped before the value check, so they
        // stop even when the response is not handled.
        alreadybuySwipe.setLoadingMore(false);
        alreadybuySwipe.setRefreshing(false);
        alreadybuyLoad.setLoadingTip(LoadingTip.LoadStatus.finish);
        // Only a value of 1 is applied; any other value leaves the list and page as they were.
        if(videoBean.getValue()==1){
            // On page 1 the list is cleared, so a refresh replaces the rows rather than adding
            // duplicates.
            if(page==1){
                videoAdapter.clear();
            }
            page=videoBean.getPage();
            List<AlreadyBuyVideoBean.ItemBean> item = videoBean.getItem();
            videoAdapter.addAll(item);
            // The empty message needs both checks to be true. A refresh that returns 0 items
            // clears the list, leaves it at 0 and shows the message. A load-more that returns 0
            // items while 10 rows are shown keeps the message hidden.
            if(item.size()==0&&videoAdapter.getSize()==0){
                noPayContent_text.setVisibility(View.VISIBLE);
                noPayContent_text.setText("还没有购买视频");
            }
            else {
                noPayContent_text.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void receiverInformData(AlreadyBuyInformBean informBean) {
        alreadybuySwipe.setLoadingMore(false);
        alreadybuySwipe.setRefreshing(false);
        alreadybuyLoad.setLoadingTip(LoadingTip.LoadStatus.finish);
        if(informBean.getValue()==1){
            if(page==1){
                informAdapter.clear();
            }
            // Paging works the same way as for videos: the response supplies the page to send
            // next.
            page=informBean.getPage();
            List<AlreadyBuyInformBean.ItemBean> item = informBean.getItem();
            informAdapter.addAll(item);
            if(item.size()==0&&informAdapter.getSize()==0){
                noPayContent_text.setVisibility(View.VISIBLE);
                noPayContent_text.setText("还没有购买资讯");
            }
            else {
                noPayContent_text.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void receiverBookData(AlreadyBuyBookBean bookBean) {
        alreadybuySwipe.setLoadingMore(false);
        alreadybuySwipe.setRefreshing(false);
        alreadybuyLoad.setLoadingTip(LoadingTip.LoadStatus.finish);
        // Load-more stays off because the whole book list comes in one response; a later reload
        // turns it back on.
        alreadybuySwipe.setLoadMoreEnabled(false);
        if(bookBean.getCode()==1){
            // setData replaces the whole book list, so page plays no part here.
            buyBookAdapter.setData(bookBean);
            if(bookBean.getBookarr().size()==0)
            {
                noPayContent_text.setVisibility(View.VISIBLE);
                noPayContent_text.setText("还没有获得图书");
            }
            else {
                noPayContent_text.setVisibility(View.GONE);
            }
        }

    }



    @Override
    public void showLoading(String title) {
        alreadybuyLoad.setLoadingTip(LoadingTip.LoadStatus.loading);
    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        // Both gestures are turned off after an error, so the only way to retry is the LoadingTip
        // reload, which calls reload below.
        alreadybuyLoad.setLoadingTip(LoadingTip.LoadStatus.error);
        alreadybuySwipe.setRefreshing(false);
        alreadybuySwipe.setLoadingMore(false);
        alreadybuySwipe.setLoadMoreEnabled(false);
        alreadybuySwipe.setRefreshEnabled(false);

    }

    @Override
    public void reload() {
        // The gestures turned off by showErrorTip are turned on again before the list is fetched
        // from page 1.
        alreadybuySwipe.setLoadMoreEnabled(true);
        alreadybuySwipe.setRefreshEnabled(true);
        page=1;
        getContent();
    }

    @Override
    public void onLoadMore() {
        // page is left as the last response set it, so the request asks for that page.
        getContent();

    }

    @Override
    public void onRefresh() {
        page=1;
        getContent();
    }
}
