/*
 * Shows one paged list of goods for the class id passed in the launching Intent's "id" extra, and
 * sets the screen title from the response. Refresh and load-more both go through getData, which
 * sends the class id, user id and current page to the presenter. The answer comes back in
 * getGoodsInfo or showErrorTip. page starts at 1, is reset to 1 by onRefresh, and is otherwise
 * replaced by the page number the server returns. The inner adapter binds each item and, on click,
 * opens an article or a video screen depending on news_type.
 */
package com.torvaro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.base.BaseActivity;
import com.torvaro.base.BaseRecycleViewAdapter;
import com.torvaro.base.RecyclerViewHolderHelper;
import com.torvaro.contract.GoodsInfoContract;
import com.torvaro.entity.MarketgoodsInfoBean;
import com.torvaro.model.GoodsInfoModel;
import com.torvaro.presenter.GoodsInfoPresenter;
import com.torvaro.util.ToastUtil;

import java.util.HashMap;

public class MarketMessageInfoActivity extends BaseActivity<GoodsInfoPresenter, GoodsInfoModel>
        implements GoodsInfoContract.MyView, OnLoadMoreListener, OnRefreshListener {


    /**
     * Page to request next. A value of 1 marks a first page, which makes getGoodsInfo clear the
     * adapter before adding rows.
     */
    private int page = 1;
    @BindView(R.id.swipe_target)
    RecyclerView infoRecycler;
    @BindView(R.id.marketinfo_title_text)
    TextView title_text;

    @BindView(R.id.messageInfo_swipe)
    SwipeToLoadLayout messageInfo_swipe;
    /**
     * Class id from the starting Intent, sent as classid with every request.
     */
    private String id;
    private MyRecyclerViewAdapter myAdapter;


    @OnClick({R.id.marketMessageInfo_fanhui})
    public void onViewClick(View view) {
        finish();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_market_message_info;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the refresh below starts, since onRefresh passes id to getData.
        id = getIntent().getStringExtra("id");
        Log.e("=====",id);
        // The first page loads through a refresh (onRefresh), which shows the spinner; the loading
        // spinner of a direct request would start a second refresh and add every row twice.
        messageInfo_swipe.setRefreshing(true);
    }

    private void getData(String id) {
        // A new map is built on each call, so "page" carries the field's current value. "action"
        // and "v" are the same for every request.
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "sp");
        map.put("v", "1");
        map.put("classid", id);
        map.put("uid", MyApplication.uid);
        map.put("page", String.valueOf(page));

        mPresenter.doGetGoodsInfo(map);
    }


    @Override
    public void initView() {

        infoRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The activity keeps no list of its own; getGoodsInfo changes the rows only through the
        // adapter's clear and addAll.
        myAdapter = new MyRecyclerViewAdapter(this, R.layout.marketmessageinfo_item);
        infoRecycler.setAdapter(myAdapter);
        messageInfo_swipe.setOnLoadMoreListener(this);
        messageInfo_swipe.setOnRefreshListener(this);


    }

    @Override
    public void getGoodsInfo(MarketgoodsInfoBean marketgoodsInfoBean) {
        messageInfo_swipe.setRefreshing(false);
        messageInfo_swipe.setLoadingMore(false);
        // The title is applied whenever the response has a non-empty one, even when the code
        // checked below is not 1.
        if (marketgoodsInfoBean != null && !TextUtils.isEmpty(marketgoodsInfoBean.getTitle())) {
            title_text.setText(marketgoodsInfoBean.getTitle());
        }
        if (marketgoodsInfoBean.getCode() == 1) {
            // page still holds the requested page at this point. A value of 1 (after onRefresh)
            // replaces the rows; any other value appends to them.
            if (page == 1) {
                myAdapter.clear();
            }
            myAdapter.addAll(marketgoodsInfoBean.getItem());
            // The response page must be a decimal integer string, because parseInt throws
            // NumberFormatException otherwise. Example: a response with page "3" makes the next
            // onLoadMore request page 3.
            page = Integer.parseInt(marketgoodsInfoBean.getPage());
        }
    }

    @Override
    public void showLoading(String title) {
        messageInfo_swipe.setRefreshing(true);
    }

    @Override
    public void stopLoading() {
        // Stops both the refresh spinner and the load-more footer, just as a finished response
        // does.
        messageInfo_swipe.setRefreshing(false);
        messageInfo_swipe.setLoadingMore(false);
    }


    @Override
    public void showErrorTip(String msg) {
        // The toast always shows this fixed text; msg is not displayed.
        ToastUtil.ShowToast(this, "加载失败");
        messageInfo_swipe.setRefreshing(false);
        messageInfo_swipe.setLoadingMore(false);
    }

    @Override
    public void onLoadMore() {
        // page is not advanced here. getGoodsInfo stores the server's page, and this call reuses
        // it.
        getData(id);
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData(id);
    }

    /**
     * As an inner (non-static) class, it calls startActivity on the enclosing activity.
     */
    public class MyRecyclerViewAdapter extends BaseRecycleViewAdapter<MarketgoodsInfoBean.ItemBean> {
        public MyRecyclerViewAdapter(Context ctx, int layoutId) {
            super(ctx, layoutId);
        }

        @Override
        public void convert(RecyclerViewHolderHelper helper, final MarketgoodsInfoBean.ItemBean itemBean, int position) {
            // Type 1 hides the video background and play icon and shows the type label; type 2
            // does the reverse. Other values touch none of these three views, so they keep
            // whatever state the reused row view had.
            if (itemBean.getNews_type() == 1) {
                helper.getView(R.id.messageInfo_video_bg).setVisibility(View.GONE);
                //视频
                helper.getView(R.id.messageInfo_video_paly).setVisibility(View.GONE);
                //文字
                helper.getView(R.id.messageInfo_type).setVisibility(View.VISIBLE);

            } else if (itemBean.getNews_type() == 2) {
                helper.getView(R.id.messageInfo_video_bg).setVisibility(View.VISIBLE);
                //视频
                helper.getView(R.id.messageInfo_video_paly).setVisibility(View.VISIBLE);
                //文字
                helper.getView(R.id.messageInfo_type).setVisibility(View.GONE);
            }
            // The item's introduce text fills marketMessageInfo_title, and its title fills
            // marketMessageInfo_name.
            helper.setImageUrl(R.id.marketMessageInfo_img, itemBean.getTitleimage());
            helper.setText(R.id.marketMessageInfo_title, itemBean.getIntroduce());
            helper.setText(R.id.marketMessageInfo_name, itemBean.getTitle());
            helper.setText(R.id.marketMessageInfo_time, itemBean.getCreatedate());

            // The click target follows news_type. Type 1 opens TorvaRo_Article and type 2
            // opens VideoInfoActivity, both with type "magazinePreview" and the item id as
            // "newsId". Other types do nothing.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // news_type is read at click time from the item captured for this bind. Each
                    // bind sets a new listener, which replaces the one the reused row view held.
                    if (itemBean.getNews_type() == 1) {
                        Intent intent = new Intent(mContext, TorvaRo_Article.class);
                        intent.putExtra("type", "magazinePreview");
                        intent.putExtra("newsId", itemBean.getId());
                        startActivity(intent);
                    } else if (itemBean.getNews_type() == 2) {
                        Intent intent = new Intent(mContext, VideoInfoActivity.class);
                        intent.putExtra("type", "magazinePreview");
                        intent.putExtra("newsId", itemBean.getId());
                        startActivity(intent);
                    }
                }
            });
        }

    }
}
