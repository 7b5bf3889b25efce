/*
 * Lists medal missions in a three-column vertical grid. initView builds the layout manager and
 * adapter, wires them to the RecyclerView and then calls getData. getData requests action "index"
 * for the current user and hands the response's items to the adapter only when code is 1. The
 * width of each cell comes from the adapter's view type for its position, so a view type also
 * serves as a column count out of three.
 */
package com.torvaro.ui.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.api.Api;
import com.torvaro.base.BaseActivity;
import com.torvaro.common.AppConstant;
import com.torvaro.entity.MedalAllBean;
import com.torvaro.ui.adapter.MediaMissionAcapter;
import com.torvaro.util.RxSchedulers;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class MedalMissionActivity extends BaseActivity {

    @BindView(R.id.recycleview)
    RecyclerView recyclerView;

    /**
     * Built with the grid layout manager as well as the activity.
     */
    private MediaMissionAcapter myAdapter;
    @Override
    public int getLayoutId() {
        return R.layout.activity_medalmission;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() { //设置GridLayoutManager
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        //设置Adapter
        myAdapter = new MediaMissionAcapter(gridLayoutManager,this);
        // The view type is used directly as the span size, so it must be between 1 and 3. For
        // example, 3 fills a whole row and 1 takes one column.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return myAdapter.getItemViewType(position);
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(myAdapter);
        // Called after the adapter is attached, so addAllData has a grid to fill.
        getData();
    }
    //获取数据
    void getData(){
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "index");
        map.put("v", "1");
        map.put("uid", MyApplication.uid);
        Api.getDefault(AppConstant.HOST_MAIN).getMedalMission(map)
                .compose(RxSchedulers.<MedalAllBean>io_main())
                .subscribe(new Consumer<MedalAllBean>() {
                    @Override
                    public void accept(@NonNull MedalAllBean medalAllBean) throws Exception {
                        // Any other code, like a request failure below, leaves the grid empty with
                        // no message to the user.
                        if (medalAllBean.code==1){
                            myAdapter.addAllData(medalAllBean.item);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }
}
