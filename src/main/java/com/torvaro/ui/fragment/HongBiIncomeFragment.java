/*
 * Lists red-coin income entries. initView binds an empty list to the adapter, and firstinitData
 * asks the presenter for data with "score", "1" and the current uid. The presenter answers through
 * receiverPayAndComInfo, which appends the income part (getGet) of the response and refreshes the
 * list.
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
 * 红币收入
 */

public class HongBiIncomeFragment extends BaseLazyFragment<HongBiPayAndComPresenter, HongBiPayAndComModel>
implements HondBiPayAndComContract.MyView{
    @BindView(R.id.hongbiIncome_recycler)
    RecyclerView hongbiIncome_recycler;

    /**
     * This is the same list instance the adapter was given, so adding to it and notifying updates
     * the screen.
     */
    List<HongbiPayAndComBean.GetBean> list;
    Adapter_HongBiMingxi adapter_hongBiMingxi;
    @Override
    protected void initView() {
        list = new ArrayList<>();
        hongbiIncome_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter_hongBiMingxi = new Adapter_HongBiMingxi(list,getActivity());
        hongbiIncome_recycler.setAdapter(adapter_hongBiMingxi);
    }

    @Override
    protected void firstinitData() {
        // receiverPayAndComInfo writes to list and the adapter, so both must exist before this
        // request's response arrives.
        mPresenter.doGetPayAndComInfo("score", "1", MyApplication.uid);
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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Set before super.onViewCreated so the base class sees it during that call.
        isInitView = true;
        super.onViewCreated(view, savedInstanceState);

    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_hong_bi_income;
    }

    @Override
    public void initPresenter() {
        // Connects this view and the model to the presenter so that responses come back to
        // receiverPayAndComInfo.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void receiverPayAndComInfo(HongbiPayAndComBean payAndComBean) {
        // Entries are appended, not replaced, so each response adds to what is already shown.
        list.addAll(payAndComBean.getGet());
        adapter_hongBiMingxi.notifyDataSetChanged();
    }
}
