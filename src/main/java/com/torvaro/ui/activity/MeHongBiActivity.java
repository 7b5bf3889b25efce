/*
 * Shows the signed-in user's coin balance and routes this screen's buttons. initView picks one of
 * two layouts from whether MyApplication.uid is empty. getData then fetches the balance on an io
 * thread and writes it on the main thread. The same fetch runs again whenever the RxManager
 * delivers a wxPaySuccess or zfbPaySuccess event, so a recharge finished on another screen updates
 * the count here. With no uid, the back and shop buttons still work and every other button only
 * shows a toast.
 */
package com.torvaro.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.api.Api;
import com.torvaro.base.BaseActivity;
import com.torvaro.base.baserx.RxBus;
import com.torvaro.common.AppConstant;
import com.torvaro.entity.MagazineExtralDateBean;
import com.torvaro.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class MeHongBiActivity extends BaseActivity {

    @BindView(R.id.hongbiCount)
    TextView hongbiCount;

    @BindView(R.id.hongbicount_layout)
    LinearLayout hongbicount_layout;
    @BindView(R.id.nohongbicount_layout)
    RelativeLayout nohongbicount_layout;

    /**
     * Login state is checked at click time, not when the screen was created, so it picks the
     * branch. The shop button posts jumpotheritem with the value 3 on the RxBus and closes this
     * screen in both branches, so it works signed out too.
     */
    @OnClick({R.id.hongBi_head_fanhui,R.id.hongbiRecharge,R.id.hongbiMingxi,R.id.hongbiTask,R.id.hongbiExplain,
            R.id.meHongBi_shop,R.id.meHongBi_zixun})
    public void onItemClick(View view){
        if (TextUtils.isEmpty(MyApplication.uid)){
            switch (view.getId()){
                case R.id.hongBi_head_fanhui://返回
                    finish();
                    break;
                case R.id.hongbiRecharge://余额充值
                case R.id.hongbiMingxi://余额明细
                case R.id.hongbiTask://任务中心
                case R.id.hongbiExplain://红币说明
                case R.id.meHongBi_zixun://联系网站客服
                    ToastUtil.ShowToast(this,"请登录");
                    break;
                case R.id.meHongBi_shop://前往商城
                    RxBus.getInstance().post("jumpotheritem",3);
                    finish();
                    break;
            }
        }else {
            switch (view.getId()){
                case R.id.hongBi_head_fanhui://返回
                    finish();
                    break;
                case R.id.hongbiRecharge://余额充值
                    startActivity(HongBiRechargeActivity.class);
                    break;
                case R.id.hongbiMingxi://余额明细
                    startActivity(HongBiMingXiActivity.class);
                    break;
                case R.id.hongbiTask://任务中心
                    startActivity(HongBiTaskActivity.class);
                    break;
                case R.id.hongbiExplain://红币说明
                    startActivity(HongBiExplainActivity.class);
                    break;
                case R.id.meHongBi_shop://前往商城
                    RxBus.getInstance().post("jumpotheritem",3);
                    finish();
                    break;
                case R.id.meHongBi_zixun://联系网站客服
                    // Customer contact opens a WebActivity with a fixed chat page address passed
                    // under the url extra.
                    Intent intent=new Intent(this,WebActivity.class);
                    intent.putExtra("url","https://www.sobot.com/chat/h5/index.html?sysNum=YOUR_SOBOT_SYS_NUM&source=2");
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_hong_bi;
    }

    @Override
    public void initPresenter() {

    }
    /**
     * Does nothing when no uid is set. The request carries action hb, v 1, type 1 and the uid.
     * Only a reply with code 1 changes the label, and failures reach an empty handler, so the
     * count keeps its previous text.
     */
    private void getData(){
        if (!TextUtils.isEmpty(MyApplication.uid)){
            HashMap<String, String> map = new HashMap<>();
            map.put("action","hb");
            map.put("v","1");
            map.put("type","1");
            map.put("uid", MyApplication.uid);
            Api.getDefault(AppConstant.HOST_MAIN).getUserExtralDate(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MagazineExtralDateBean>() {
                @Override
                public void accept(@NonNull MagazineExtralDateBean extralDateBean) throws Exception {
                    if (extralDateBean.getCode() == 1){
                        hongbiCount.setText(extralDateBean.getScore());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                }
            });
        }


    }

    @Override
    public void initView() {
        // The two layouts are shown one at a time: one for signed out, the other for signed in.
        if (TextUtils.isEmpty(MyApplication.uid)){
            hongbicount_layout.setVisibility(View.GONE);
            nohongbicount_layout.setVisibility(View.VISIBLE);
        }else {
            hongbicount_layout.setVisibility(View.VISIBLE);
            nohongbicount_layout.setVisibility(View.GONE);
        }
        getData();
        // Registered after the first fetch. Each payment success event triggers another fetch, and
        // getData's own uid check still applies.
        mRxManager.on("wxPaySuccess", new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                getData();
            }
        });
        mRxManager.on("zfbPaySuccess", new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                getData();
            }
        });
    }
}
