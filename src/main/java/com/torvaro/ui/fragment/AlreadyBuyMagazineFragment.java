/*
 * Shows the user's purchased magazines. On first load it asks the presenter for cover data for the
 * current calendar year and the user id in MyApplication.uid. receiveData copies each year from
 * the response into parentList and gives the response bean to the RecyclerView adapter set up in
 * initView. The loading, error and extra-date callbacks do nothing, so they leave the screen
 * unchanged.
 */
package com.torvaro.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;

import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.base.BaseLazyFragment;
import com.torvaro.contract.MagazineCoverContract;
import com.torvaro.entity.MagazineCoverBean;
import com.torvaro.entity.MagazineExtralDateBean;
import com.torvaro.model.MagazineCoverModel;
import com.torvaro.presenter.MagazineCoverPresenter;
import com.torvaro.ui.adapter.AlreadyBuyMagazineFirstAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class AlreadyBuyMagazineFragment extends BaseLazyFragment<MagazineCoverPresenter, MagazineCoverModel> implements MagazineCoverContract.MyView {

    AlreadyBuyMagazineFirstAdapter firstAdapter;



    /**
     * Years from year_arr, stored as strings. The list is never cleared, so a second response adds
     * its years after those already held.
     */
    List<String> parentList = new ArrayList<>();
    @BindView(R.id.alreadybuy_magazine_listview)
    ExpandableListView alreadybuy_magazine_listview;
    @BindView(R.id.alreadybuyMagazine_first)
    RecyclerView firstRecycler;

    List<List<Map<String, Object>>> childMapList_list = new ArrayList<>();


    @Override
    protected void firstinitData() {

        // Asks for this year's issues, the year the first row shows expanded.
        mPresenter.doGetData("zk", "1", MyApplication.uid, String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_already_buy_magazine;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Set before super.onViewCreated runs, so anything the base class does with it there
        // already sees true.
        isInitView=true;
       super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initView() {
        // The adapter must exist before any response arrives, because receiveData writes into it.
        firstAdapter =new AlreadyBuyMagazineFirstAdapter(getActivity());
        firstRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        firstRecycler.setAdapter(firstAdapter);
    }

    @Override
    public void receiveData(MagazineCoverBean cverBean) {
        for(int i=0;i<cverBean.getYear_arr().size();i++)
        {
            parentList.add(String.valueOf(cverBean.getYear_arr().get(i)));

            // This runs once per year with the same whole bean, so for 3 years setData gets the
            // same bean 3 times. When year_arr is empty it is never called and the adapter keeps
            // its previous data.
            firstAdapter.setData(cverBean);
        }
    }




    @Override
    public void receiveExtraDate(MagazineExtralDateBean magazineExtralDateBean) {

    }


    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    /**
     * Errors are ignored, so a failed request leaves the list empty or unchanged with no message
     * shown.
     */
    @Override
    public void showErrorTip(String msg) {

    }
}
