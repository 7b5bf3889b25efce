/*
 * Shows a recommended-stock screen with a ranking summary, a four-column grid of recommended
 * stocks and a track list for one selected stock. Requests go through the presenter with the same
 * four-key query (action, v, issue, uid) from the first lazy load, pull-to-refresh, a login event
 * and, when shown with SHOWMORE, a "datechange" event. receiveData stores the returned bean,
 * updates currentissue and renders it. NorA picks which ranking setStockRank shows (0 stock, 1
 * score), and the two rank buttons and tab clicks re-render from the stored bean.
 */
package com.torvaro.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.base.BaseActivity;
import com.torvaro.base.BaseLazyFragment;
import com.torvaro.base.baserx.RxBus;
import com.torvaro.contract.FinanceRecommendStockContrack;
import com.torvaro.entity.FinanceRecommendStockBean;
import com.torvaro.model.FinanceRecommendStockModel;
import com.torvaro.presenter.FinanceRecommendStockPresenter;
import com.torvaro.ui.activity.RecommendStockHistoryActivity;
import com.torvaro.ui.adapter.RecommendStockListAdapter;
import com.torvaro.ui.adapter.RecommendStockTrackAdapter;
import com.torvaro.view.LineDividerDecoration;
import com.torvaro.view.SimpleTabLayout;
import com.torvaro.view.UpDownTextview;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class Finance_RecommendStock_Fragment extends BaseLazyFragment<FinanceRecommendStockPresenter, FinanceRecommendStockModel> implements FinanceRecommendStockContrack.MyView, OnRefreshListener {


    /**
     * Arguments key. When true, initView hides the history button and subscribes to "datechange"
     * events.
     */
    public static final String SHOWMORE = "showmoredate";

    @BindView(R.id.swipeToLoad)
    SwipeToLoadLayout swipeToLoad;

    @BindView(R.id.stocklist)
    RecyclerView stocklist;

    @BindView(R.id.nora_line)
    LinearLayout nora_line;

    @BindView(R.id.rand_now)
    TextView randNow;

    @BindView(R.id.rand_all)
    TextView randAll;

    @BindView(R.id.organization)
    TextView organization;

    @BindView(R.id.author)
    TextView author;

    @BindView(R.id.stock_content)
    RecyclerView stockContent;

    @BindView(R.id.jigou)
    UpDownTextview jigou;

    @BindView(R.id.tuijian)
    UpDownTextview tuijian;

    @BindView(R.id.jianxun)
    UpDownTextview jianxun;

    @BindView(R.id.daima)
    UpDownTextview daima;

    @BindView(R.id.zdf)
    UpDownTextview zdf;

    @BindView(R.id.zgzf)
    UpDownTextview zgzf;

    @BindView(R.id.simpletablayout)
    SimpleTabLayout simpletablayout;

    @BindView(R.id.tuijianpingjun)
    UpDownTextview tuijianpingjun;

    @BindView(R.id.stocktrack_pre_button)
    ImageView stocktrack_pre_button;

    private RecommendStockTrackAdapter recommendStockTrackAdapter;
    private RecommendStockListAdapter recommendStockListAdapter;
    /**
     * Ranking mode, 0 for the stock ranking and 1 for the score ranking. The rank buttons and
     * receiveData keep it in step with whichever button is selected.
     */
    private int NorA = 0;
    /**
     * Issue sent with every request. It starts empty and is replaced by details_issue_arr from
     * each response and by each datechange event.
     */
    private String currentissue = "";
    /**
     * Last bean whose stock map was non-empty. Tab clicks and rank buttons re-render from it
     * without a new request.
     */
    private FinanceRecommendStockBean mFinanceRecommendStockBean;

    /**
     * Opens the history screen. The cast requires the host activity to be a BaseActivity.
     */
    @OnClick(R.id.stocktrack_pre_button)
    public void preOnClick() {
        ((BaseActivity) getActivity()).startActivity(RecommendStockHistoryActivity.class);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_finance_recommendstock;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        isInitView = true;
        // After super returns, rand_now starts selected and rand_all unselected, matching the
        // initial NorA of 0.
        super.onViewCreated(view, savedInstanceState);
        setrandNowbutton(true);
        setrandAllbutton(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each MyApplication.LOGIN event reloads the current issue, with the uid read at the
        // moment the event arrives.
        mRxManager.on(MyApplication.LOGIN, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                HashMap<String, String> queryMap = new HashMap<>();
                queryMap.put("action", "stock");
                queryMap.put("v", "1");
                queryMap.put("issue", currentissue);
                queryMap.put("uid", MyApplication.uid);
                mPresenter.doGetData(queryMap);
            }
        });
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            boolean showmore = bundle.getBoolean(SHOWMORE, false);
            if (showmore) {
                stocktrack_pre_button.setVisibility(View.GONE);
                // Only registered when SHOWMORE is set, so the embedded use of this fragment
                // ignores date changes.
                mRxManager.on("datechange", new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String s) throws Exception {
                        String TAG = "wg";
                        Log.e(TAG, "accept: " + s);
                        // the refresh started below reloads currentissue, so it is the chosen one
                        currentissue = s;
                        HashMap<String, String> queryMap = new HashMap<>();
                        queryMap.put("action", "stock");
                        queryMap.put("v", "1");
                        queryMap.put("issue", s);
                        queryMap.put("uid", MyApplication.uid);
                        mPresenter.doGetData(queryMap);
                        swipeToLoad.setRefreshing(true);
                    }
                });
            }
        }

        // Only pull-to-refresh is used, because the screen has no paging.
        swipeToLoad.setLoadMoreEnabled(false);

        swipeToLoad.setOnRefreshListener(this);

        // Tab positions are 0-based and ranking keys are 1-based, so tab position 2 shows key "3".
        // Clicks before the first data arrives are ignored.
        simpletablayout.setOnItemclicklisten(new SimpleTabLayout.OnItemClickTab() {
            @Override
            public void OnItemclick(int position) {
                if (mFinanceRecommendStockBean != null)
                    setStockRank(mFinanceRecommendStockBean, position + 1 + "", NorA);
            }
        });

        // Vertical scrolling is turned off for this grid, so it never scrolls on its own.
        stocklist.setLayoutManager(new GridLayoutManager(getActivity(), 4, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        recommendStockListAdapter = new RecommendStockListAdapter(getActivity(), R.layout.listitem_recommendstocklist);
        stocklist.setAdapter(recommendStockListAdapter);
        // Tapping a stock replaces the track list with that stock's details and shows its agency
        // and recommender. recommendStockTrackAdapter is only created further down, but this
        // callback can only run after initView has finished.
        recommendStockListAdapter.setOnclick(new RecommendStockListAdapter.MyOnClickStock() {
            @Override
            public void OnClick(final FinanceRecommendStockBean.StockDetailsIn detailsIn) {
                recommendStockTrackAdapter.clear();
                recommendStockTrackAdapter.addAll(detailsIn.details);
                recommendStockTrackAdapter.notifyDataSetChanged();
                organization.setText(detailsIn.agency);
                author.setText(detailsIn.recommender);
            }
        });

        stockContent.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        recommendStockTrackAdapter = new RecommendStockTrackAdapter(getActivity(), R.layout.listitem_recommendstocktrack_new);

        stockContent.addItemDecoration(new LineDividerDecoration(getContext()));

        stockContent.setAdapter(recommendStockTrackAdapter);

    }

    /**
     * rankKey is a key such as "1". Mode 0 reads stock["item"] and fills all seven fields. Any
     * other mode reads score["item"], hides nora_line, fills four fields, and relabels daima and
     * jianxun for score and count. A missing "item" map or a bean without the chosen map throws.
     */
    void setStockRank(FinanceRecommendStockBean financeRecommendStockBean, String rankKey, int rankMode) {
        if (rankMode == 0) {
            // Made visible again here because mode 1 hides it. Mode 1 leaves zdf, zgzf and
            // tuijianpingjun with whatever mode 0 last wrote.
            nora_line.setVisibility(View.VISIBLE);
            jigou.setText("机构", financeRecommendStockBean.stock.get("item").get(rankKey).agency);
            tuijian.setText("推荐人", financeRecommendStockBean.stock.get("item").get(rankKey).recommender);
            daima.setText("代码", financeRecommendStockBean.stock.get("item").get(rankKey).code);
            jianxun.setText("简讯", financeRecommendStockBean.stock.get("item").get(rankKey).name);
            zdf.setText("涨跌幅", financeRecommendStockBean.stock.get("item").get(rankKey).netchange);
            zgzf.setText("最高涨幅", financeRecommendStockBean.stock.get("item").get(rankKey).bigchange);
            tuijianpingjun.setText("荐股次均涨幅", financeRecommendStockBean.stock.get("item").get(rankKey).average_change);
        } else {
            nora_line.setVisibility(View.GONE);
            jigou.setText("机构", financeRecommendStockBean.score.get("item").get(rankKey).agency);
            tuijian.setText("推荐人", financeRecommendStockBean.score.get("item").get(rankKey).recommender);
            daima.setText("得分", financeRecommendStockBean.score.get("item").get(rankKey).totlescore);
            jianxun.setText("推荐次数", financeRecommendStockBean.score.get("item").get(rankKey).num);
        }
    }

    @Override
    protected void firstinitData() {
        // Initial request. currentissue is still empty here unless an earlier response or event
        // has set it. No spinner is shown, but stopLoading and showErrorTip still clear any
        // refresh state.
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("action", "stock");
        queryMap.put("v", "1");
        queryMap.put("issue", currentissue);
        queryMap.put("uid", MyApplication.uid);
        mPresenter.doGetData(queryMap);
    }

    /**
     * Left empty. The only spinner is the swipe layout's own refresh state, which starts from a
     * pull or from setRefreshing(true).
     */
    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {
        // Ends the refresh spinner whether it was started by a pull or by a datechange event.
        swipeToLoad.setRefreshing(false);
    }

    @Override
    public void showErrorTip(String msg) {
        // On failure the spinner stops and the screen keeps the last data it showed.
        swipeToLoad.setRefreshing(false);
    }

    @Override
    public void receiveData(FinanceRecommendStockBean financeRecommendStockBean) {
        // Stored even when the stock map is empty, so the next refresh or login reload asks for
        // the issue named in this response.
        currentissue = financeRecommendStockBean.details_issue_arr;
        // Only a non-empty stock map replaces what is shown. Rank "1" is displayed in the current
        // mode; the score ranking falls back to the stock ranking when the response has no score map.
        if (financeRecommendStockBean.stock.size() != 0) {
            mFinanceRecommendStockBean = financeRecommendStockBean;
            // Example: rand_all is selected (NorA 1) and a response arrives with no score map. The
            // buttons switch back to rand_now and NorA becomes 0 before rank "1" is shown.
            if (NorA == 1 && (financeRecommendStockBean.score == null || financeRecommendStockBean.score.size() == 0)) {
                setrandNowbutton(true);
                setrandAllbutton(false);
                NorA = 0;
            }
            setStockRank(financeRecommendStockBean, "1", NorA);
            recommendStockListAdapter.clear();
            recommendStockListAdapter.addAll(financeRecommendStockBean.stock_details);
            recommendStockListAdapter.notifyDataSetChanged();

            // The summary and track list are filled from the first stock in the grid. If
            // stock_details is empty, organization, author and the track list keep their previous
            // contents.
            if (financeRecommendStockBean.stock_details.size() != 0) {
                organization.setText(financeRecommendStockBean.stock_details.get(0).agency);
                author.setText(financeRecommendStockBean.stock_details.get(0).recommender);
                recommendStockTrackAdapter.clear();
                if (financeRecommendStockBean.stock_details.get(0).details.size() != 0) {
                    recommendStockTrackAdapter.addAll(financeRecommendStockBean.stock_details.get(0).details);
                    recommendStockTrackAdapter.notifyDataSetChanged();
                }
            }
            Log.e("wg", "receiveData:接收到新数据");
            // Posts each rendered bean on RxBus under "his". A response with an empty stock map is
            // never posted.
            RxBus.getInstance().post("his", financeRecommendStockBean);
        }
    }

    @OnClick({R.id.rand_now, R.id.rand_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rand_now://涨跌幅排行
                if (!randNow.isSelected()) {
                    setrandNowbutton(true);
                    setrandAllbutton(false);
                    NorA = 0;
                    setStockRank(mFinanceRecommendStockBean, "1", NorA);
                }
                break;
            case R.id.rand_all://综合得分排行
                if (!randAll.isSelected()) {
                    if (mFinanceRecommendStockBean != null && mFinanceRecommendStockBean.score != null && mFinanceRecommendStockBean.score.size() >= 1) {
                        setrandNowbutton(false);
                        setrandAllbutton(true);
                        NorA = 1;
                        setStockRank(mFinanceRecommendStockBean, "1", NorA);
                    }
                }

                break;
        }

    }

    /**
     * Selected means white text and unselected means gray. Both setters are always called in pairs
     * so that exactly one rank button is selected.
     */
    void setrandNowbutton(boolean set) {
        if (set) {
            randNow.setSelected(true);
            randNow.setTextColor(Color.parseColor("#ffffff"));
        } else {
            randNow.setSelected(false);
            randNow.setTextColor(Color.parseColor("#A8A8A8"));
        }
    }

    void setrandAllbutton(boolean set) {
        if (set) {
            randAll.setSelected(true);
            randAll.setTextColor(Color.parseColor("#ffffff"));
        } else {
            randAll.setSelected(false);
            randAll.setTextColor(Color.parseColor("#A8A8A8"));
        }

    }

    @Override
    public void onRefresh() {
        Log.e("wg", "onRefresh:" + currentissue);
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("action", "stock");
        queryMap.put("v", "1");
        queryMap.put("issue", currentissue);
        queryMap.put("uid", MyApplication.uid);
        mPresenter.doGetData(queryMap);
    }
}
