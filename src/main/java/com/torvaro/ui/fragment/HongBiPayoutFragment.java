/*
 * Lists red-coin payout entries. It makes the same presenter request as the income screen, with
 * "score", "1" and the current uid. It keeps only the payout part (getPay) of the response and
 * appends it to the adapter's list. Unlike the income screen, the adapter is built with an extra
 * argument 2.
 */
package com.torvaro.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.base.BaseLazyFragment;
import com.torvaro.contract.HondBiPayAndComContract;
import com.torvaro.entity.HongbiPayAndComBean;
import com.torvaro.model.HongBiPayAndComModel;
import com.torvaro.presenter.HongBiPayAndComPresenter;
import com.torvaro.ui.adapter.Adapter_HongBiMingxi;

import java.util.ArrayList;
import java.util.List;

/**
 * 红币支出
 */

public class HongBiPayoutFragment extends BaseLazyFragment<HongBiPayAndComPresenter, HongBiPayAndComModel>
implements HondBiPayAndComContract.MyView{
    @BindView(R.id.hongbiPayout_recycler)
    RecyclerView hongbiPayout_recycler;
    /**
     * Shared with the adapter; receiverPayAndComInfo fills it in place.
     */
    List<HongbiPayAndComBean.PayBean> list;
    Adapter_HongBiMingxi adapter_hongBiMingxi;
    @Override
    protected void initView() {
        list = new ArrayList<>();
        // The adapter keeps this same list reference, which later responses fill.
        adapter_hongBiMingxi = new Adapter_HongBiMingxi(list,getActivity(),2);
        hongbiPayout_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        hongbiPayout_recycler.setAdapter(adapter_hongBiMingxi);
    }

    @Override
    protected void firstinitData() {
        mPresenter.doGetPayAndComInfo("score", "1", MyApplication.uid);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Set before super.onViewCreated so the base class sees it during that call.
        isInitView = true;
        super.onViewCreated(view, savedInstanceState);

    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_hong_bi_payout;
    }

    @Override
    public void initPresenter() {
        // Routes presenter responses back to receiverPayAndComInfo on this instance.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void receiverPayAndComInfo(HongbiPayAndComBean payAndComBean) {
        // Appends rather than replaces, so a second response adds its entries after the first.
        list.addAll(payAndComBean.getPay());
        adapter_hongBiMingxi.notifyDataSetChanged();
    }


    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }
}
