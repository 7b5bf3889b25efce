/*
 * Shows the awards that can be exchanged for a medal and lets the user pick one and claim it. The
 * list comes from a GetAwardListBean passed as the "item" extra, or, without that extra, is
 * fetched with the "mid" extra. The adapter's select callback stores the picked position and marks
 * the button as active. A click on the active button sends the exchange request with that award's
 * id and token, and the screen closes when the reply's code is 1.
 */
package com.torvaro.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.api.Api;
import com.torvaro.base.BaseActivity;
import com.torvaro.common.AppConstant;
import com.torvaro.entity.GetAwardListBean;
import com.torvaro.ui.adapter.MedalAwardAdapter;
import com.torvaro.util.RxSchedulers;
import com.torvaro.util.ToastUtil;
import com.torvaro.view.LineDividerDecoration;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/***
 * 类描述：勋章兑换
 */

public class MedalAwardActivity extends BaseActivity {


    @BindView(R.id.lefttop_back_img)
    ImageView lefttopBackImg;
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    @BindView(R.id.tip)
    TextView tip;
    @BindView(R.id.button)
    TextView button;
    private MedalAwardAdapter medalAwardAdapter;
    /**
     * Source of the award list. getAward indexes its item list with selectItem, so it must hold
     * the same list the adapter shows.
     */
    private GetAwardListBean getAwardListBean;

    /**
     * -1 means nothing has been picked yet. Otherwise it is the adapter position, used as an index
     * into getAwardListBean.item.
     */
    private int selectItem=-1;
    @Override
    public int getLayoutId() {
        return R.layout.activity_medalaward;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {


        recycleview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycleview.addItemDecoration(new LineDividerDecoration(this));
        medalAwardAdapter = new MedalAwardAdapter(this);

        medalAwardAdapter.setListener(new MedalAwardAdapter.SelListener() {
            @Override
            public void select(int position) {
                // A position of -1 is ignored. Once any award is picked the button stays active,
                // and later picks only overwrite the position.
                if (position != -1) {

                    button.setText("就选它");
                    button.setSelected(true);
                    tip.setVisibility(View.VISIBLE);
                    selectItem=position;
                }

            }
        });

        recycleview.setAdapter(medalAwardAdapter);

        // A prefilled bean avoids the network request, but its data is only shown when its code is
        // 1.
        getAwardListBean = (GetAwardListBean) getIntent().getSerializableExtra("item");
        if (getAwardListBean != null) {
            if (getAwardListBean.code == 1) {
                tip.setText(getAwardListBean.show_str);
                medalAwardAdapter.setData(getAwardListBean.item);
                medalAwardAdapter.notifyDataSetChanged();


            }
        } else {
            String mid = getIntent().getStringExtra("mid");
            get_award_list(mid);

        }
    }

    @OnClick(R.id.button)
    public void onViewClicked() {
        // The button only becomes selected after a pick, so tapping before one shows the prompt
        // instead.
        if (button.isSelected()){
            if (selectItem!=-1){
                getAward();
            }

        }else{
             ToastUtil.ShowToast(this,"请先选择商品!");
        }
    }


    /**
     * Requests the award list with the "show" action for the given medal id. Only a code of 1
     * fills the list, and errors are only printed.
     */
    public void get_award_list(String mid) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "show");
        map.put("uid", MyApplication.uid);
        map.put("mid", mid);
        Api.getDefault(AppConstant.HOST_MAIN).getAwardList(map)
                .compose(RxSchedulers.<GetAwardListBean>io_main())
                .subscribe(new Consumer<GetAwardListBean>() {
                    @Override
                    public void accept(@NonNull GetAwardListBean getAward) throws Exception {
                        if (getAward.code == 1) {
                            // Stored so that getAward can read the id and token of the picked
                            // award from the same list.
                            getAwardListBean = getAward;
                            tip.setText(getAward.show_str);
                            medalAwardAdapter.setData(getAward.item);
                            medalAwardAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();

                    }
                });

    }

    /**
     * Sends the exchange request. The medal id is read again from the intent, and the award's id
     * and token come from the row at selectItem.
     */
    private void getAward(){
        Map<String,String> map=new HashMap<>();
        map.put("action","get");
        map.put("uid",MyApplication.uid);
        map.put("mid",getIntent().getStringExtra("mid"));
        map.put("gid",getAwardListBean.item.get(selectItem).id);
        map.put("token",getAwardListBean.item.get(selectItem).token);
        Api.getDefault(AppConstant.HOST_MAIN).getExchangeAward(map)
                .compose(RxSchedulers.<GetAwardListBean>io_main())
                .subscribe(new Consumer<GetAwardListBean>() {
                    @Override
                    public void accept(@NonNull GetAwardListBean getAwardListBean) throws Exception {
                        // The server message is always shown, but only a code of 1 closes the
                        // screen, so on any other code the user can pick again.
                        ToastUtil.ShowToast(MedalAwardActivity.this,getAwardListBean.msg);
                        if (getAwardListBean.code==1){
                            MedalAwardActivity.this.finish();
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
