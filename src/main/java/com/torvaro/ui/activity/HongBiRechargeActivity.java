/*
 * Shows purchasable red-coin packages in a two-column grid, lets the user select one and pay for
 * it. onCreate asks the presenter for the package list, and receiverHongBiRecharge stores a code 1
 * reply in rechargeBean and fills the adapter. Tapping an item sets pos; the buy button copies
 * that item's price and num and opens a popup with two payment options. One option requests pay
 * parameters from the server and sends a PayReq through the application's msgApi, the other starts
 * ZfbBuyActivity with the item's id.
 */
package com.torvaro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.api.Api;
import com.torvaro.base.BaseActivity;
import com.torvaro.base.BaseRecycleViewAdapter;
import com.torvaro.base.RecyclerViewHolderHelper;
import com.torvaro.common.AppConstant;
import com.torvaro.contract.HongBiRechargeContract;
import com.torvaro.entity.HongBiRechargeBean;
import com.torvaro.entity.WeiXinFanHuiZhiBean;
import com.torvaro.model.HongBiRechargeModel;
import com.torvaro.presenter.HongBiRechargePresenter;
import com.torvaro.util.PopupWindowUtil;
import com.torvaro.util.RxSchedulers;
import com.torvaro.util.ToastUtil;
import com.torvaro.view.DividerDecoration;
import com.tencent.mm.opensdk.modelpay.PayReq;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HongBiRechargeActivity extends BaseActivity<HongBiRechargePresenter, HongBiRechargeModel>
        implements HongBiRechargeContract.MyView , View.OnClickListener {

    @BindView(R.id.hongbiRecharge_recycler)
    RecyclerView hongbiRecharge_recycler;
    HongBiRechargeAdapter adapter;
    /**
     * Index of the selected package; it starts at 0, matching setDatas marking item 0 as selected.
     */
    private int pos;
    private HongBiRechargeBean rechargeBean;
    /**
     * num and price are copied when the buy button is pressed and later sent as strings by the
     * wxPay_text branch of onClick.
     */
    private int num;
    private int price;
    private PopupWindow popupWindow;

    @OnClick({R.id.hongBiRecharge_head_fanhui, R.id.hongBiRecharge_bt})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.hongBiRecharge_head_fanhui:
                finish();
                break;
            case R.id.hongBiRecharge_bt:
                if(rechargeBean != null) {
                    // Reads the item at pos, which is 0 unless the user tapped another package.
                    price = rechargeBean.getItem().get(pos).getPrice();
                    num = rechargeBean.getItem().get(pos).getNum();
                    if (TextUtils.isEmpty(String.valueOf(price)) || TextUtils.isEmpty(String.valueOf(num))) {
                        ToastUtil.ShowToast(HongBiRechargeActivity.this, "请选择你要购买的红币");
                        return;
                    }

                    PopupWindowUtil util = new PopupWindowUtil();
                    popupWindow = util.getPopupWindow(this, R.layout.buyhongbi_layout,
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    util.setShowWindowfull(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    //popupWindow上的控件点击事件必须写在设置完PopWindow后面
                    View contentView = popupWindow.getContentView();
                    TextView wxPay_text = (TextView) contentView.findViewById(R.id.wxPay_text);
                    TextView zfbPay_text = (TextView) contentView.findViewById(R.id.zfbPay_text);
                    // Both options route to this activity's onClick, which tells them apart by
                    // view id.
                    wxPay_text.setOnClickListener(this);
                    zfbPay_text.setOnClickListener(this);
                }

                break;
        }
    }

    @Override
    public int getLayoutId() { return R.layout.activity_hong_bi_recharge; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getData needs mPresenter and, once the reply arrives, the adapter created in initView,
        // so it runs only after super.onCreate.
        getData();
    }

    private void getData() {
        mPresenter.doGetHongBiRecharge("buy", MyApplication.uid);
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        hongbiRecharge_recycler.setLayoutManager(new GridLayoutManager(this,2));
        hongbiRecharge_recycler.addItemDecoration(new DividerDecoration(this,DividerDecoration.VERTICAL));
        adapter = new HongBiRechargeAdapter(HongBiRechargeActivity.this,R.layout.listitem_hongbirecharge);
        hongbiRecharge_recycler.setAdapter(adapter);
    }


    @Override
    public void showLoading(String title) { }

    @Override
    public void stopLoading() { }

    @Override
    public void showErrorTip(String msg) { }

    @Override
    public void receiverHongBiRecharge(HongBiRechargeBean rechargeBean) {
        // Only a code 1 reply is kept and fills the grid; with none kept, the buy button does nothing.
        if (rechargeBean.getCode() == 1) {
            this.rechargeBean = rechargeBean;
            adapter.setDatas(rechargeBean.getItem());
        }
    }

    /**
     * map holds one selected flag per list position; convert paints the selected package red with
     * white text and the others gray, and item clicks move the selection.
     */
    public class HongBiRechargeAdapter extends BaseRecycleViewAdapter<HongBiRechargeBean.ItemBean> {

        Map<Integer,Boolean> map = new HashMap<>();

        public HongBiRechargeAdapter(Context mContext, int layoutId) {
            super(mContext, layoutId);
        }

        @Override
        public void convert(RecyclerViewHolderHelper helper, HongBiRechargeBean.ItemBean itemBean, final int position) {

            helper.setText(R.id.rechargeItem_hongbinum, itemBean.getNum()+"红币");
            // Casting to double shows a price of 6 as "6.0元".
            helper.setText(R.id.rechargeItem_price, (double) itemBean.getPrice()+"元");

            // A position absent from map gets neither style, so the row keeps whatever look its
            // recycled view had.
            if (map.containsKey(position) && !map.get(position)){
                helper.setBackgroundRes(R.id.rechargeItem_layout,R.drawable.text_back_grayline);
                helper.setTextColorRes(R.id.rechargeItem_hongbinum,R.color.wenzhang_content);
                helper.setBackgroundRes(R.id.rechargeItem_divides,R.color.wenzhang_content);
                helper.setTextColorRes(R.id.rechargeItem_price,R.color.wenzhang_content);
            }else if (map.containsKey(position) && map.get(position)){
                helper.setBackgroundRes(R.id.rechargeItem_layout,R.drawable.text_back_redcontent);
                helper.setTextColorRes(R.id.rechargeItem_hongbinum,R.color.white);
                helper.setBackgroundRes(R.id.rechargeItem_divides,R.color.white);
                helper.setTextColorRes(R.id.rechargeItem_price,R.color.white);
            }

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example with four items and item 2 tapped: pos becomes 2, indexes 0, 1 and 3
                    // are set false, index 2 becomes true; tapping the already selected item
                    // leaves it true. notifyDataSetChanged then repaints every row.
                    Set<Integer> integers = map.keySet();
                    Log.e("===",""+ integers.size());
                    pos = position;
                    for (int i = 0; i < integers.size(); i++) {
                        if(i == position){
                            if (!map.get(position)){
                                map.put(i,true);
                            }

                        }else{
                            map.put(i,false);
                        }

                    }

                    notifyDataSetChanged();
                }
            });

        }

        /**
         * Every index is first set false and then index 0 true, so the first package shows as
         * preselected; the list is appended to mDatas.
         */
        public void setDatas(List<HongBiRechargeBean.ItemBean> list){

            for (int i = 0; i < list.size(); i++) {
                map.put(i,false);
            }
            map.put(0,true);
            mDatas.addAll(list);

            notifyDataSetChanged();
        }
    }

    /**
     * Sends uid, price, num and "1" to the server; the reply is handled on the main thread, and an
     * error goes to the empty consumer, so nothing is shown.
     */
    private void wxPayData(String price,String score) {
        Api.getDefault(AppConstant.HOST_MAIN).getweixinPayList(MyApplication.uid,price, score,"1")
                .compose(RxSchedulers.io_main())
                .subscribe(new Consumer<WeiXinFanHuiZhiBean>() {
                    @Override
                    public void accept(@NonNull WeiXinFanHuiZhiBean weiXinFanHuiZhiBean) throws Exception {
                        sendPayReq(weiXinFanHuiZhiBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * appId and partnerId are fixed here; the prepay id, nonce, timestamp, package and sign are
     * copied from the server reply before the request goes to the application's msgApi.
     */
    private void sendPayReq(WeiXinFanHuiZhiBean result) {
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = "YOUR_WECHAT_PARTNER_ID";
        req.prepayId = result.prepayid;
        req.nonceStr = result.noncestr;
        req.timeStamp = result.timestamp;
        req.packageValue = result.packageValue;
        req.sign = result.sign;

        MyApplication.getInstance().msgApi.sendReq(req);

    }

    /**
     * The wxPay_text branch uses price and num copied when the popup opened, while the zfbPay_text
     * branch reads the id of the item at pos at click time; both close the popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wxPay_text:
                wxPayData(String.valueOf(price), String.valueOf(num));
                popupWindow.dismiss();
                break;
            case R.id.zfbPay_text:
                Intent intent = new Intent(this,ZfbBuyActivity.class);
                intent.putExtra("id", rechargeBean.getItem().get(pos).getId());
                startActivity(intent);
                popupWindow.dismiss();
                break;
        }
    }
}
