/*
 * Shows a scrolling market-info list, fetched through the presenter in pages that are marked by
 * two item-id cursors. `previd` is the id of the first shown item and `nextid` the id of the last.
 * A ThreadUtil driven by `handler` polls for items after `nextid`, and pull-up asks for the same
 * thing. Pull-down asks relative to `previd`. Every reply comes back in `receiveData` with the
 * SwipeState of its request, which chooses how the adapter merges the items and which cursor
 * moves. The timer starts in `firstinitData`, pauses and resumes with the lifecycle and visibility
 * callbacks, and closes in `onDestroy`. A seek bar owned by MainActivity sets the adapter's text
 * sizes.
 */
package com.torvaro.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.base.BaseLazyFragment;
import com.torvaro.contract.MainMarketInfoContract;
import com.torvaro.entity.MainMarketInfoItemBean;
import com.torvaro.model.MainMarketInfoModel;
import com.torvaro.presenter.MainMarketInfoPersenter;
import com.torvaro.ui.activity.MainActivity;
import com.torvaro.ui.activity.MarketInfoZBActivity;
import com.torvaro.ui.adapter.MarketInfoAdapter;
import com.torvaro.util.ThreadUtil;
import com.torvaro.util.ToastUtil;
import com.torvaro.view.LandingAnimator;

import java.util.HashMap;

public class MainMarketinfoFragment extends BaseLazyFragment<MainMarketInfoPersenter, MainMarketInfoModel>
        implements OnRefreshListener, OnLoadMoreListener, MainMarketInfoContract.MyView, SeekBar.OnSeekBarChangeListener {

    /**
     * Each request is tagged with one of these states so that `receiveData` knows how to merge the
     * reply: `none` is the first load, `pulldown` and `pullup` come from swipes, and `timer` comes
     * from polling.
     */
    public enum SwipeState {
        pulldown, timer, pullup, none
    }

    @BindView(R.id.swipe_target)
    RecyclerView recycleviewMarketinfo;
    @BindView(R.id.swipeToLoad)
    SwipeToLoadLayout swipeToLoad;
    @BindView(R.id.message_relative)
    RelativeLayout message_relative;
    @BindView(R.id.message_market_num)
    TextView message_market_num;
    private MarketInfoAdapter marketInfoAdapter;
    /**
     * The empty string means "no cursor yet". `getMap` then asks for type 0 with an empty nextid,
     * and the timer sends nothing.
     */
    private String nextid = "";
    private String previd = "";
    private SwipeState currentswipstate = SwipeState.none;
    /**
     * Created in `onViewCreated` and started in `firstinitData`; the lifecycle overrides below
     * assume it already exists.
     */
    private ThreadUtil threadUtil;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress p from 0 to 4 maps to (40 + 10p, 10 + 10p); for example, 2 gives (60, 30). Any
        // other value leaves the sizes as they are.
        switch (seekBar.getProgress()) {
            case 0:
                marketInfoAdapter.setTextsize(40, 10);
                break;
            case 1:
                marketInfoAdapter.setTextsize(50, 20);
                break;
            case 2:
                marketInfoAdapter.setTextsize(60, 30);
                break;
            case 3:
                marketInfoAdapter.setTextsize(70, 40);
                break;
            case 4:
                marketInfoAdapter.setTextsize(80, 50);
                break;
        }
    }

    /**
     * Both tracking callbacks are required by the interface; the size only changes through
     * `onProgressChanged`.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @OnClick(R.id.message_relative)
    public void setMessageOnclick() {
        // An empty uid means the user is not logged in, so a login prompt toast is shown instead
        // of opening MarketInfoZBActivity.
        if(MyApplication.uid.equals("")){
            ToastUtil.ShowToast(getActivity(),"请先登录!");
        }else{
            startActivity(new Intent(getActivity(), MarketInfoZBActivity.class));
        }

    }


    // Each timer tick fetches items newer than the last loaded one
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Ticks that arrive before the first non-empty load has set `nextid` send nothing.
            if (!nextid.equals("")) {
                Log.e("wg", "handleMessage:");
                mPresenter.doGetData(getMap("1"), SwipeState.timer);
            }
        }
    };

    @Override
    protected void firstinitData() {
        // The timer starts before the first request; ticks that arrive in between are skipped by
        // the `nextid` check in `handler`.
        threadUtil.start();
        mPresenter.doGetData(getMap("0"), SwipeState.none);
    }

    /**
     * Builds the request: "0" or "1" page from `nextid`, and "2" pages from `previd` but still
     * sends it under the key "nextid". If the chosen cursor is empty, type becomes "0" with an
     * empty id. For example, typ "1" with nextid "120" gives type=1, nextid=120, while typ "2"
     * with previd "" gives type=0, nextid="". Any other typ leaves out both type and nextid.
     */
    HashMap<String, String> getMap(String typ) {
        HashMap<String, String> map = new HashMap<>();
        //获取大盘咨询消息
        map.put("v",
                "1");
        map.put("kind",
                "1");
        map.put("teach",
                "1");
        map.put("uid",
                MyApplication.uid);
        if (typ.equals("0") || typ.equals("1")) {
            if (nextid.equals("")) {
                map.put("type",
                        "0");
                map.put("nextid",
                        "");
            } else {
                map.put("type",
                        typ);
                map.put("nextid",
                        nextid);
            }
        } else if (typ.equals("2")) {
            if (previd.equals("")) {
                map.put("type",
                        "0");
                map.put("nextid",
                        "");
            } else {
                map.put("type",
                        typ);
                map.put("nextid",
                        previd);
            }
        }
        return map;
    }

    /**
     * These pause and resume the same timer as onPause and onResume, so polling stops whichever
     * path signals it.
     */
    @Override
    public void hidebackground() {
        threadUtil.onThreadPause();
    }

    @Override
    public void afterfirstvisible() {
        threadUtil.onThreadResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        threadUtil.onThreadPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        threadUtil.onThreadResume();
    }

    @Override
    public void onDestroy() {
        // The polling thread is closed before `super.onDestroy()`, so no tick can reach `handler`
        // after the fragment is gone.
        threadUtil.closeThread();
        super.onDestroy();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_main_marketinfo;

    }

    @Override
    public void initPresenter() {

        mPresenter.setVM(this, mModel);
    }

    /**
     * Casts the host to MainActivity to register for seek-bar changes, so any other host activity
     * would throw a ClassCastException here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).setOnSizeSeekBarChangeListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Set before the super call, so `isInitView` is already true while the base class's
        // `onViewCreated` runs.
        isInitView = true;
        super.onViewCreated(view, savedInstanceState);
        // The timer object is created here but not started; `firstinitData` starts it.
        threadUtil = new ThreadUtil(handler, 5000);

    }

    @Override
    protected void initView() {
        // New rows animate in and out with LandingAnimator over 200 ms each.
        recycleviewMarketinfo.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recycleviewMarketinfo.setItemAnimator(new LandingAnimator());
        recycleviewMarketinfo.getItemAnimator().setAddDuration(200);
        recycleviewMarketinfo.getItemAnimator().setRemoveDuration(200);
        marketInfoAdapter = new MarketInfoAdapter(getActivity());
        recycleviewMarketinfo.setAdapter(marketInfoAdapter);
        // Both swipe gestures report to this fragment's `onRefresh` and `onLoadMore`.
        swipeToLoad.setOnRefreshListener(this);
        swipeToLoad.setOnLoadMoreListener(this);
    }

    @Override
    public void onLoadMore() {
        // Pull-up sends the same "1" request as a timer tick, so both can ask after the same
        // `nextid`; `isAfterNextid` drops the later reply.
        mPresenter.doGetData(getMap("1"), SwipeState.pullup);


    }

    @Override
    public void onRefresh() {
        // Pull-down pages from `previd` (typ "2"), and `getMap` falls back to type 0 when no load
        // has set `previd` yet.
        mPresenter.doGetData(getMap("2"), SwipeState.pulldown);
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {
        // Both indicators are cleared whichever gesture started the request.
        swipeToLoad.setLoadingMore(false);
        swipeToLoad.setRefreshing(false);
    }

    @Override
    public void showErrorTip(String msg) {

    }

    /**
     * A timer tick and a pull-up can ask after the same nextid at once; the later answer then starts
     * at or before nextid, is already shown, and is dropped.
     */
    private boolean isAfterNextid(MainMarketInfoItemBean bean) {
        // Example: with nextid "120", a batch whose first id is 121 is kept, and one starting at
        // 118 is dropped. The ids must parse as longs, or `parseLong` throws
        // NumberFormatException.
        return nextid.equals("") || Long.parseLong(bean.getItem().get(0).getId()) > Long.parseLong(nextid);
    }

    @Override
    public void receiveData(MainMarketInfoItemBean mainMarketInfoItemBean, SwipeState state) {
        // Both spinners stop first, so an empty or dropped reply still ends the gesture.
        swipeToLoad.setRefreshing(false);
        swipeToLoad.setLoadingMore(false);
        switch (state) {
            case none:
                // The first load replaces the list, sets both cursors from the ends of the batch
                // and scrolls to its last row. An empty batch leaves both cursors empty, so
                // polling stays idle.
                if (mainMarketInfoItemBean.getItem().size() != 0) {
                    marketInfoAdapter.normalload(mainMarketInfoItemBean.getItem());
                    marketInfoAdapter.notifyDataSetChanged();
                    previd = mainMarketInfoItemBean.getItem().get(0).getId() + "";
                    nextid = mainMarketInfoItemBean.getItem().get(mainMarketInfoItemBean.getItem().size() - 1).getId() + "";
                    recycleviewMarketinfo.smoothScrollToPosition(mainMarketInfoItemBean.getItem().size() - 1);
                }
                break;
            case pulldown:
                if (mainMarketInfoItemBean.getItem().size() != 0) {
                    // Only `previd` moves on pull-down; `nextid` keeps tracking the newest item.
                    previd = mainMarketInfoItemBean.getItem().get(0).getId() + "";
                    marketInfoAdapter.pullDownload(mainMarketInfoItemBean.getItem());
                    marketInfoAdapter.notifyDataSetChanged();
                }
                break;
            case pullup:
                if (mainMarketInfoItemBean.getItem().size() != 0 && isAfterNextid(mainMarketInfoItemBean)) {

                    // The batch's last id becomes the new cursor; for example, ids 121 to 125 set
                    // nextid to "125".
                    nextid = mainMarketInfoItemBean.getItem().get(mainMarketInfoItemBean.getItem().size() - 1).getId() + "";
                    marketInfoAdapter.pullUpload(mainMarketInfoItemBean.getItem());
                    marketInfoAdapter.notifyDataSetChanged();
                }
                break;
            case timer:
                if (mainMarketInfoItemBean.getItem().size() != 0 && isAfterNextid(mainMarketInfoItemBean)) {
                    // Timer replies use the same duplicate check and cursor update as pull-up, but
                    // merge through `timerload`.
                    nextid = mainMarketInfoItemBean.getItem().get(mainMarketInfoItemBean.getItem().size() - 1).getId() + "";
                    marketInfoAdapter.timerload(mainMarketInfoItemBean.getItem());
                    marketInfoAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
