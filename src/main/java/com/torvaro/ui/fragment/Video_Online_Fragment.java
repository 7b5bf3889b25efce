/*
 * Shows one group of video tags as a selectable strip, and below it two sections of videos for the
 * chosen tag. A pull-to-refresh or a LoadingTip reload asks the presenter for all tag groups.
 * receiverBiaoQianData then builds the strip from the group at index groupIndex and clicks its
 * first tag, whose handler asks for page 1 of that tag's videos. receiverVideoData decides, for
 * each section, whether a single-column list or a two-column grid is shown. Each adapter is shared
 * by one list and one grid, so switching layouts only changes visibility.
 */
package com.torvaro.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.torvaro.R;
import com.torvaro.base.BaseLazyFragment;
import com.torvaro.contract.VideoJiePanContract;
import com.torvaro.entity.VideoJiePanBiaoQianBean;
import com.torvaro.entity.VideoJiePanContentBean;
import com.torvaro.model.VideoJiePanModel;
import com.torvaro.presenter.VideoJiePanPresenter;
import com.torvaro.ui.adapter.VideoJiePanAdapter;
import com.torvaro.ui.adapter.VideoOnlineAdapter;
import com.torvaro.util.ToastUtil;
import com.torvaro.view.DividerDecoration;
import com.torvaro.view.FlowLayout;
import com.torvaro.view.LoadingTip;

import java.util.List;

public class Video_Online_Fragment extends BaseLazyFragment<VideoJiePanPresenter, VideoJiePanModel>
        implements VideoJiePanContract.MyView, LoadingTip.onReloadListener, OnRefreshListener {
    /**
     * Index 0 heads the first video section and index 1 the second; both contain a view with the
     * id videoOnline_title.
     */
    @BindViews({R.id.videoOnline_divides, R.id.videoJiepan_divides})
    List<View> divides;//标题
    /**
     * Index order matters: 0 and 2 are the list and the grid for the first section
     * (onlineAdapter), and 1 and 3 are the list and the grid for the second section
     * (jiepanAdapter).
     */
    @BindViews({R.id.videoOnline_recycler, R.id.videoJiePan_recycler, R.id.videoOnline_recycler1, R.id.videoJiePan_recycler1})
    List<RecyclerView> recyclers;

    @BindView(R.id.videojiepan_swipe)
    SwipeToLoadLayout videojiepan_swipe;
    @BindView(R.id.video_jiepan_flow)
    FlowLayout video_jiepan_flow;

    TextView videoOnline_title;
    TextView videoJiepan_title;
    VideoOnlineAdapter onlineAdapter;
    VideoJiePanAdapter jiepanAdapter;
    /**
     * Selects which tag group from the tag response this page shows; it comes from the "pos"
     * argument.
     */
    int groupIndex;
    /**
     * Shown when the response has a second section or when no data came back, and hidden when a
     * successful response has no second section.
     */
    @BindView(R.id.secondDivers)
    TextView secondDivers;
    /**
     * Shown when the first section has no dates and hidden when the second has none; the second
     * check runs last, so when both sections are empty it ends up hidden.
     */
    @BindView(R.id.secondDivers1)
    TextView secondDivers1;

    @Override
    protected void firstinitData() {
        // The refresh state set here sends the request (onRefresh); asking the presenter too would load the
        // tags twice, and the second answer would click the first tag again over the user's choice.
        videojiepan_swipe.setRefreshing(true);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_video_online;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Set before super so that the base class already sees the flag as true during its own
        // onViewCreated.
        isInitView = true;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        // getInt returns 0 when "pos" is missing, so the first tag group is used by default.
        groupIndex = getArguments().getInt("pos");
        // Both dividers include a title with the same id; searching inside each divider keeps the
        // two titles apart.
        videoOnline_title = divides.get(0).findViewById(R.id.videoOnline_title);
        videoJiepan_title = divides.get(1).findViewById(R.id.videoOnline_title);
        onlineAdapter = new VideoOnlineAdapter(getActivity());
        jiepanAdapter = new VideoJiePanAdapter(getActivity());
        // Vertical scrolling is switched off on all four lists, so none of them handles vertical
        // drags itself.
        recyclers.get(0).setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclers.get(0).addItemDecoration(new DividerDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclers.get(0).setAdapter(onlineAdapter);


        recyclers.get(1).setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclers.get(1).addItemDecoration(new DividerDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclers.get(1).setAdapter(jiepanAdapter);

        // Two columns; this grid replaces the list when the first section reports size 2.
        recyclers.get(2).setLayoutManager(new GridLayoutManager(getActivity(), 2) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclers.get(2).addItemDecoration(new DividerDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclers.get(2).setAdapter(onlineAdapter);


        recyclers.get(3).setLayoutManager(new GridLayoutManager(getActivity(), 2) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclers.get(3).addItemDecoration(new DividerDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclers.get(3).setAdapter(jiepanAdapter);
        // Only pull-to-refresh is enabled: there is no load-more, and every video request made
        // here asks for page 1.
        videojiepan_swipe.setLoadMoreEnabled(false);
        videojiepan_swipe.setOnRefreshListener(this);
    }

    /**
     * Highlights child pos of the strip (selected, white text) and resets the other children to
     * unselected with black text. length must not exceed the child count, and every child is cast
     * to TextView.
     */
    private void setselect(int length, int pos) {
        for (int i = 0; i < length; i++) {
            TextView view = (TextView) video_jiepan_flow.getChildAt(i);
            if (i == pos) {
                view.setSelected(true);
                view.setTextColor(Color.WHITE);
            } else {
                view.setSelected(false);
                view.setTextColor(Color.BLACK);
            }

        }
    }

    /**
     * Stops the refresh spinner whatever the result. Only a value of 1 rebuilds the strip; the
     * first tag is then clicked, which loads its videos, so every refresh also resets the
     * selection to that tag.
     */
    @Override
    public void receiverBiaoQianData(VideoJiePanBiaoQianBean videoJiePanBiaoQianBean) {
        videojiepan_swipe.setRefreshing(false);
        if (videoJiePanBiaoQianBean.getValue() == 1) {
            addBiaoQian(videoJiePanBiaoQianBean.getItem());
            if (video_jiepan_flow.getChildCount() > 0) {
                video_jiepan_flow.getChildAt(0).performClick();
            }
        }
    }

    /**
     * For value 1, each section picks its list or grid from getSize, where 1 means list and 2
     * means grid; any other size leaves the previous visibility as it was. A section header is
     * shown only when that section has at least one date entry. For any other value, empty beans
     * go to both adapters and both headers are hidden.
     */
    @Override
    public void receiverVideoData(VideoJiePanContentBean videoJiePanContentBean) {
        if (videoJiePanContentBean.getValue() == 1) {
            if (videoJiePanContentBean.getItem() != null) {
                if (videoJiePanContentBean.getItem().getSize() == 1) {
                    recyclers.get(0).setVisibility(View.VISIBLE);
                    recyclers.get(2).setVisibility(View.GONE);
                } else if (videoJiePanContentBean.getItem().getSize() == 2) {
                    recyclers.get(2).setVisibility(View.VISIBLE);
                    recyclers.get(0).setVisibility(View.GONE);
                }
            }
            if (videoJiePanContentBean.getItem2() != null) {
                secondDivers.setVisibility(View.VISIBLE);
                if (videoJiePanContentBean.getItem2().getSize() == 1) {
                    recyclers.get(1).setVisibility(View.VISIBLE);
                    recyclers.get(3).setVisibility(View.GONE);
                } else if (videoJiePanContentBean.getItem2().getSize() == 2) {
                    recyclers.get(3).setVisibility(View.VISIBLE);
                    recyclers.get(1).setVisibility(View.GONE);
                }
            } else {
                secondDivers.setVisibility(View.GONE);
            }
            onlineAdapter.addData(videoJiePanContentBean.getItem());
            jiepanAdapter.addData(videoJiePanContentBean.getItem2());
            // Checks for null first, so getDate() is only called on a section that is present.
            if (videoJiePanContentBean.getItem() != null && videoJiePanContentBean.getItem().getDate().size() > 0) {
                divides.get(0).setVisibility(View.VISIBLE);
                videoOnline_title.setText(videoJiePanContentBean.getItem().getTitle());
            } else {
                divides.get(0).setVisibility(View.GONE);
                secondDivers1.setVisibility(View.VISIBLE);
            }
            if (videoJiePanContentBean.getItem2() != null && videoJiePanContentBean.getItem2().getDate().size() > 0) {
                divides.get(1).setVisibility(View.VISIBLE);
                videoJiepan_title.setText(videoJiePanContentBean.getItem2().getTitle());
            } else {
                divides.get(1).setVisibility(View.GONE);
                secondDivers1.setVisibility(View.GONE);
            }
        } else {
            ToastUtil.ShowToast(getActivity(), "没有数据");
            onlineAdapter.addData(new VideoJiePanContentBean.ItemBean());
            jiepanAdapter.addData(new VideoJiePanContentBean.Item2Bean());
            divides.get(0).setVisibility(View.GONE);
            divides.get(1).setVisibility(View.GONE);
            secondDivers.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the strip from the tag group at index groupIndex. Each tag's click highlights it and
     * requests page 1 with that tag's id and pcid.
     */
    private void addBiaoQian(final List<VideoJiePanBiaoQianBean.ItemBean> list) {
        video_jiepan_flow.removeAllViews();
        // list must hold an entry at groupIndex; otherwise get throws IndexOutOfBoundsException.
        final int length = list.get(groupIndex).getContent_tag().size();
        for (int i = 0; i < length; i++) {
            TextView view = new TextView(getActivity());
            view.setText(list.get(groupIndex).getContent_tag().get(i).getName());
            view.setTextColor(Color.BLACK);
            view.setPadding(10, 10, 10, 10);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(18);
            // Copied into a final local so that each click handler keeps its own tag index.
            final int finalI = i;
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_video_flow_text));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Video_Online_Fragment.this.setselect(length, finalI);
                    int id = list.get(groupIndex).getContent_tag().get(finalI).getId();
                    String pcid = list.get(groupIndex).getContent_tag().get(finalI).getPcid();
                    // Always asks for page 1 of the tapped tag; the answer comes back in
                    // receiverVideoData.
                    mPresenter.doGetVideoData("get", id, pcid, 1);
                }
            });
            video_jiepan_flow.addView(view);
        }
    }

    @Override
    public void showLoading(String title) {
        videojiepan_swipe.setRefreshing(true);
    }

    @Override
    public void stopLoading() {
    }

    /**
     * Stops the spinner and shows a fixed message; the msg argument is not displayed.
     */
    @Override
    public void showErrorTip(String msg) {
        videojiepan_swipe.setRefreshing(false);
        ToastUtil.ShowToast(getActivity(), "加载数据失败");
    }

    /**
     * LoadingTip's retry reloads the tag groups, the same request a pull-to-refresh makes.
     */
    @Override
    public void reload() {
        mPresenter.doGetBiaoQianData();
    }

    /**
     * Fired by the swipe layout, including for the setRefreshing(true) call in firstinitData; the
     * reply rebuilds the strip in receiverBiaoQianData.
     */
    @Override
    public void onRefresh() {
        mPresenter.doGetBiaoQianData();
    }
}
