/*
 * Shows the contents of one magazine, given by the "id" extra, as a pull-to-refresh list of group
 * headers followed by their items. getData and onRefresh send the same newslist request through
 * the presenter, which answers through showLoading, stopLoading, showErrorTip and receiveData. A
 * tapped item opens the article when the magazine's open flag is 1; when the flag is 0 it opens
 * the purchase screen for a result instead. A successful purchase reloads the list and posts
 * "alreadybuy" with the "position" extra so other screens can update that entry.
 */
package com.torvaro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.base.BaseActivity;
import com.torvaro.base.baserx.RxBus;
import com.torvaro.contract.MagazinePreviewContract;
import com.torvaro.entity.MagazinePreviewBean;
import com.torvaro.model.MagazinePreviewModel;
import com.torvaro.presenter.MagazinePreviewPresenter;
import com.torvaro.ui.adapter.MagazinePreviewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 杂志预览
 */
public class MagazinePreviewActivity extends BaseActivity<MagazinePreviewPresenter, MagazinePreviewModel>
        implements MagazinePreviewContract.MyView, OnRefreshListener, MagazinePreviewAdapter.MyClick {
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.swipeToLoad)
    SwipeToLoadLayout swipeToLoad;

    private MagazinePreviewAdapter magazinePreviewAdapter;
    private String id;
    /**
     * Holds the open flag copied from previewBean on each tap.
     */
    private int openid;
    private MagazinePreviewBean previewBean;
    /**
     * Launch extras, kept so they can be passed on unchanged to the purchase screen.
     */
    private Bundle bundle;
    private int pagePso;
    /**
     * Request code that matches the purchase screen result in onActivityResult.
     */
    public static int PAYCODE = 1112;

    @Override
    public int getLayoutId() {
        return R.layout.common_swiptoload_recyclerview;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(MagazinePreviewActivity.this, mModel);
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // The launch intent must carry extras with "id"; "position" defaults to 0 when it is
        // missing.
        bundle = intent.getExtras();
        id = bundle.getString("id");
        pagePso = bundle.getInt("position");
        swipeToLoad.setOnRefreshListener(this);
        // Only pull-to-refresh is enabled; the whole list comes back in one request.
        swipeToLoad.setLoadMoreEnabled(false);
        magazinePreviewAdapter = new MagazinePreviewAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(magazinePreviewAdapter);
        magazinePreviewAdapter.setOnclick(this);
        getData();

    }

    private void getData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "newslist");
        map.put("v", "1");
        // The uid is sent with the request, so the answer can reflect what this user has bought.
        map.put("uid", MyApplication.uid);
        map.put("idnumber", id);

        mPresenter.doGetData(map);
    }

    @Override
    public void showLoading(String title) {
        swipeToLoad.setRefreshing(true);
    }

    @Override
    public void stopLoading() {
        swipeToLoad.setRefreshing(false);
    }

    @Override
    public void showErrorTip(String msg) {
        swipeToLoad.setRefreshing(false);
    }

    /**
     * Flattens groups into one list: a header row holding the group name, then one row per item. A
     * group with no items adds nothing. For example, groups A with 2 items, B with 0 and C with 1
     * give 5 rows: A, a1, a2, C, c1.
     */
    @Override
    public void receiveData(MagazinePreviewBean bean) {
        previewBean = bean;
        List<MagazinePreviewAdapter.MyWrapData> list = new ArrayList<>();

        for (int i = 0; i < bean.data.size(); i++) {
            MagazinePreviewAdapter.MyWrapData wrapData = new MagazinePreviewAdapter.MyWrapData();
            wrapData.title = bean.data.get(i).name;

            // The header is added only when the group has children ("有子集"), so empty groups leave
            // no header row behind.
            if (bean.data.get(i).item.size() != 0) {//有子集
                list.add(wrapData);
            }
            for (int j = 0; j < bean.data.get(i).item.size(); j++) {
                MagazinePreviewAdapter.MyWrapData wrapData_detail = new MagazinePreviewAdapter.MyWrapData();
                wrapData_detail.myItemBean = bean.data.get(i).item.get(j);
                list.add(wrapData_detail);
            }
        }


        magazinePreviewAdapter.setDatas(list);
        magazinePreviewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "newslist");
        map.put("v", "1");
        map.put("uid", MyApplication.uid);
        map.put("idnumber", id);

        mPresenter.doGetData(map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clicks are turned back on for any result of the purchase screen, including a cancel.
        if (requestCode == PAYCODE) {
            magazinePreviewAdapter.setViewCanclick(true);
            // -1 is Activity.RESULT_OK; only an OK result with the extra "code" equal to 1 counts
            // as a purchase.
            if (resultCode == -1 && data.getIntExtra("code", 0) == 1) {
                getData();
                RxBus.getInstance().post("alreadybuy", pagePso);
            }
        }
    }

    @Override
    public void onclick(int position, List<MagazinePreviewAdapter.MyWrapData> objects) {
        openid = previewBean.open;

        if (openid == 1) {
            Intent intent = new Intent(this, TorvaRo_Article.class);
            intent.putExtra("type", "magazinePreview");
            intent.putExtra("newsId", objects.get(position).myItemBean.id);
            startActivity(intent);
        } else if (openid == 0) {
            Intent intent = new Intent(this, Subs_MarketVideoActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, PAYCODE);
            // Clicks stay off while the purchase screen is open, which keeps a second one from
            // being started; onActivityResult turns them back on.
            magazinePreviewAdapter.setViewCanclick(false);
        }
    }
}
