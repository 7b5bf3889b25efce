/*
 * Shows a subscription purchase panel. onCreate turns numbered intent extras into a list of plans,
 * shows only the first, and loads the user's nickname, red-coin balance and avatar. The user picks
 * a plan through callBack, which stores the index in position, and can expand or collapse the full
 * list. Tapping the pay button disables it and, depending on type, either opens a confirm dialog
 * or first fetches a back-issue notice from the server. The confirm dialog sends the pay request:
 * success posts an RxBus event and closes the panel with the result code, while cancel, error and
 * failed-payment paths re-enable the button.
 */
package com.torvaro.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.api.Api;
import com.torvaro.base.BaseActivity;
import com.torvaro.base.baserx.RxBus;
import com.torvaro.common.AppConstant;
import com.torvaro.entity.MagazineExtralDateBean;
import com.torvaro.entity.PayScoreBean;
import com.torvaro.entity.PersonalInfoBean;
import com.torvaro.ui.adapter.MarketSubsAdapter;
import com.torvaro.util.GlideRoundTransformUtil;
import com.torvaro.util.MessageCenterItemCallBack;
import com.torvaro.util.RxSchedulers;
import com.torvaro.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;


/**
 * MarketSubsAdapter is built with this activity, which serves as its MessageCenterItemCallBack;
 * the View.OnClickListener side drives the expand/collapse toggle set up in initView.
 */
public class Subs_MarketVideoActivity extends BaseActivity implements MessageCenterItemCallBack,View.OnClickListener {
    @BindView(R.id.subsmarketvideo_icon)
    ImageView subsmarketvideo_icon;
    @BindView(R.id.marketSubs_recycler)
    RecyclerView marketSubs_recycler;
    private MarketSubsAdapter marketSubsAdapter;
    private List<MarketSubsAdapter.MySubsItem> mySubsItems = new ArrayList<>();
    /**
     * Index order matters, because the code reaches these views only by position: 0 name, 1
     * balance, 2 hint, 3 pay button, 4 the subscribe-more toggle.
     */
    @BindViews({R.id.subs_userName, R.id.user_hongbiExtra, R.id.hint_recharge, R.id.sub_marketvideo_recharge,R.id.recharge_more})
    List<TextView> textViews;
    /**
     * Result handed back on close: it stays 0 unless a pay response arrives, and then it holds
     * that response's code, where 1 means paid.
     */
    private int code;
    /**
     * Index of the chosen plan in mySubsItems, set by callBack; it is 0 until the user picks a
     * plan.
     */
    private int position;
    private String type;
    private String eid;
    private String sid;
    private String nid;
    /**
     * True while the list is collapsed to a single plan.
     */
    boolean isShouqi = true;
    /**
     * Position supplied by the caller and echoed back by finishActivity; it is read only for zk,
     * video and news, so it is 0 for other types.
     */
    private int pos;

    /**
     * R.id.recharge_more has no case here; its expand/collapse behaviour is in onClick.
     */
    @OnClick({R.id.sub_marketvideo_close, R.id.subsMagazine_bg, R.id.sub_marketvideo_recharge, R.id.recharge_more})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.sub_marketvideo_close:
                finishActivity();
                break;
            case R.id.subsMagazine_bg://背景色
                finishActivity();//关闭面板不支付
                break;
            case R.id.sub_marketvideo_recharge:
                // An empty uid means the user is not logged in, so only a login toast is shown.
                if (TextUtils.isEmpty(MyApplication.uid)) {
                    ToastUtil.ShowToast(Subs_MarketVideoActivity.this, "请登录");
                } else {
                    if (isNetworkConnected(Subs_MarketVideoActivity.this)) {
                        if (!TextUtils.isEmpty(type)) {
                                // The button is disabled before any request so that repeated taps
                                // cannot start a second purchase; the cancel, error and
                                // failed-payment paths turn it back on.
                                textViews.get(3).setTextColor(getResources().getColor(R.color.alpha_gray));
                                textViews.get(3).setEnabled(false);
                            if (type.equals("zk")) {
                                // For zk, the first plan is bought through the weekly branch,
                                // while any other plan first asks the server for the back-issue
                                // notice.
                                if(position==0){
                                    getPayTiShiDialog(mySubsItems.get(0).title, "weekly");
                                }else {
                                    getExtraDate();//年刊的补订提示
                                }
                            }else if (type.equals("video") || type.equals("news")) {
                                getPayTiShiDialog(mySubsItems.get(0).title, type);

                            }else if(type.equals("weekly")){
                                getPayTiShiDialog(mySubsItems.get(0).title, type);
                            }else if(type.equals("zk1")){
                                // zk1 always goes through the back-issue notice, and confirming
                                // that notice buys through the zk branch.
                                getExtraDate();//年刊的补订提示
                            }

                        }
                    }else{
                        ToastUtil.ShowToast( Subs_MarketVideoActivity.this,"请连接网络");
                    }
                }

                break;
            default:

                break;
        }
    }

    /**
     * Returns code and pos to the caller. It is used for the close button, a background tap and a
     * successful payment.
     */
    private void finishActivity() {
        Intent intent=new Intent();
        intent.putExtra("code", code);//点击X就返回code== 0
        intent.putExtra("position",pos);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Returns false for a null context or when no network is active; otherwise it returns whatever
     * the active network reports as available.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }

        return false;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent=getIntent();
        Bundle extras = intent.getExtras();
        type = extras.getString("type");
        // length is the number of plans. Plan i arrives as title<i>, hongbiNum<i> and k<i>, so
        // length 2 reads title0/title1 and so on.
        int length = extras.getInt("length", 0);
        // Starts the asynchronous profile request; its result fills the views later on the main
        // thread.
        getData();
        // With length 0 neither branch runs, so the toggle keeps the visibility set in the layout.
        if(length>1){
            textViews.get(4).setVisibility(View.VISIBLE);
        }else if(length==1){
            textViews.get(4).setVisibility(View.GONE);//只有一个套餐时没有订阅更多
        }
        if("zk".equals(type)){
            nid = extras.getString("id");
            pos = extras.getInt("position", 0);
        }else if("video".equals(type)||"news".equals(type)){
            eid = extras.getString("eid");
            sid = extras.getString("sid");
            pos = extras.getInt("position", 0);
        }else if("weekly".equals(type)){
            nid = extras.getString("id");
        }
        for (int i = 0; i < length; i++) {
            String title = extras.getString("title" + i);
            String hongbiNum = extras.getString("hongbiNum" + i);
            String k = extras.getString("k" + i);
            MarketSubsAdapter.MySubsItem mySubsItem = new MarketSubsAdapter.MySubsItem();
            mySubsItem.title = title;
            mySubsItem.hongbiNum = hongbiNum;
            mySubsItem.k = k;
            mySubsItem.type = type;
            // The first plan starts selected, which matches position starting at 0.
            if (i == 0) {
                mySubsItem.select = true;
            } else {
                mySubsItem.select = false;
            }
            mySubsItems.add(mySubsItem);
        }
        // The panel starts collapsed with only the first plan shown, consistent with isShouqi
        // being true.
        List<MarketSubsAdapter.MySubsItem> oneList = new ArrayList<>();
        if(mySubsItems.size()!=0){
            oneList.add(mySubsItems.get(0));
        }

        // Needs marketSubsAdapter, which initView creates, to exist already at this point.
        marketSubsAdapter.setDatas(oneList);
    }

    /**
     * Requests the user's profile and fills in the nickname, the balance with the 红币 suffix and a
     * rounded avatar. An error only shows a toast, so the fields keep their layout text.
     */
    private void getData() {
        Api.getDefault(AppConstant.HOST_MAIN).getPersonalInfoData("info", "1", MyApplication.uid)
                .subscribeOn(Schedulers.io())//指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PersonalInfoBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Disposed when the screen is destroyed.
                        mRxManager.add(d);
                    }

                    @Override
                    public void onNext(@NonNull PersonalInfoBean personalInfoBean) {
                        // A null bean or a null item leaves every view unchanged.
                        if(personalInfoBean!=null){
                            if(personalInfoBean.getItem()!=null){
                                textViews.get(0).setText(personalInfoBean.getItem().getNickname());
                                textViews.get(1).setText(personalInfoBean.getItem().getHb() + "红币");
                                Glide.with(Subs_MarketVideoActivity.this).load(personalInfoBean.getItem().getIcon()).transform(new GlideRoundTransformUtil(Subs_MarketVideoActivity.this)).into(subsmarketvideo_icon);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ToastUtil.ShowToast(Subs_MarketVideoActivity.this, "error");

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_subs__market_video;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // The adapter must exist before onCreate calls setDatas, and listening on view 4 routes
        // toggle taps to onClick.
        marketSubs_recycler.setLayoutManager(new LinearLayoutManager(this));
        marketSubsAdapter = new MarketSubsAdapter(this);
        marketSubs_recycler.setAdapter(marketSubsAdapter);
        textViews.get(4).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
            if(isShouqi){
                textViews.get(4).setText("收起");
                marketSubsAdapter.setDatas(mySubsItems);
                isShouqi=false;
            }else{
                isShouqi=true;
                textViews.get(4).setText("订阅更多");
                List<MarketSubsAdapter.MySubsItem> list = new ArrayList<>();
                list.add(mySubsItems.get(position));
                marketSubsAdapter.setDatas(list);
            }
    }

    @Override
    public void callBack(int position, boolean isSelected) {
        this.position=position;
        for (int i = 0; i < mySubsItems.size(); i++) {
            if (i == position) {
                mySubsItems.get(position).select = isSelected;
            } else {
                mySubsItems.get(i).select = !isSelected;
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode== KeyEvent.KEYCODE_BACK){
            Intent intent=new Intent();
            intent.putExtra("code", code);//点击X就返回code 0
            setResult(RESULT_OK, intent);
        }
        return super.onKeyDown(keyCode,event);
    }
    /**
     * Asks the server (action check, type 1) for the back-issue notice and shows its message in a
     * dialog. On error it only re-enables the pay button, with no message.
     */
    private void getExtraDate() {//获取年刊全部的补订提示
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "check");
        map.put("v", "1");
        map.put("type", "1");
        map.put("uid", MyApplication.uid);
        Api.getDefault(AppConstant.HOST_MAIN).getUserExtralDate(map)
                .compose(RxSchedulers.io_main())
                .subscribe(new Consumer<MagazineExtralDateBean>() {
                    @Override
                    public void accept(@NonNull MagazineExtralDateBean magazineExtralDateBean) throws Exception {

                        getPayYearTiShiDialog(magazineExtralDateBean.getMsg());

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        textViews.get(3).setEnabled(true);
                        textViews.get(3).setTextColor(getResources().getColor(R.color.text_recommend_red));
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }
    /**
     * Shows a modal confirm that cannot be closed by an outside tap or by back. The type parameter
     * shadows the field, so the branches below follow the caller's argument; for example, zk with
     * plan 0 arrives here as weekly.
     */
    private void getPayTiShiDialog(String name, String type) {
        final AlertDialog dateDialog = new AlertDialog.Builder(Subs_MarketVideoActivity.this).create();
        dateDialog.show();
        dateDialog.setCanceledOnTouchOutside(false);
        dateDialog.getWindow().setGravity(Gravity.CENTER);
        dateDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dateDialog.setCancelable(false);
        dateDialog.getWindow().setContentView(R.layout.dialog_payhongbi);
        final TextView tishi = (TextView) dateDialog.getWindow().findViewById(R.id.pay_failure_dialog);
        // The message lists the given name and the coin price of the plan at position.
        tishi.setText("您将购买"+name+"\n"+"共"+ mySubsItems.get(position).hongbiNum+"红币"+"\n"+"是否购买");
        final HashMap<String, String> map = new HashMap<>();
        // Each type fills t, price, eid, sid, nid and k before the request is sent; a type that
        // matches no branch sends only action, long and uid.
        dateDialog.getWindow().findViewById(R.id.pay_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map.put("action", "pay");
                map.put("long", "1");
                map.put("uid", MyApplication.uid);
                // Only zk takes both the price and k from the selected plan.
                if (type.equals("zk")) {
                    map.put("t", "zk");//zk:杂志 video:视频 news:新闻 weekly:周刊 yearly:年刊 zk杂刊-zk1年刊
                    map.put("price", mySubsItems.get(position).hongbiNum);
                    map.put("eid", "1");
                    map.put("sid", "1");
                    map.put("nid", "1");
                    map.put("k",mySubsItems.get(position).k);
                } else if (type.equals("video") || type.equals("news")) {
                    map.put("t", type);//type为video或者news
                    map.put("price",mySubsItems.get(0).hongbiNum);
                    // eid and sid are sent only when they are non-empty.
                    if (!TextUtils.isEmpty(eid)) {
                        map.put("eid", eid);
                    }
                    if (!TextUtils.isEmpty(sid)) {
                        map.put("sid", sid);
                    }
                    map.put("nid","1");
                    map.put("k", "1");
                }else if(type.equals("weekly")){
                    map.put("t", type);
                    map.put("price",mySubsItems.get(0).hongbiNum);
                    map.put("eid", "99");
                    map.put("sid", "0");
                    map.put("nid", nid);
                    map.put("k", "1");
                }

                        Api.getDefault(AppConstant.HOST_MAIN).getPayScoreState(map)
                                .compose(RxSchedulers.io_main())
                                .subscribe(new Consumer<PayScoreBean>() {
                                    @Override
                                    public void accept(@NonNull PayScoreBean payScoreBean) throws Exception {
                                        // code is stored so that finishActivity returns it, and
                                        // the server's state text is shown as a toast whatever the
                                        // outcome.
                                        code = payScoreBean.getCode();
                                        ToastUtil.ShowToast(Subs_MarketVideoActivity.this, payScoreBean.getState());
                                        // On code 1 an RxBus event named after the type is posted,
                                        // with video and news carrying sid, and then the panel
                                        // closes.
                                        if(code ==1){
                                            if (type.equals("zk")) {
                                                RxBus.getInstance().post("zkBuy", "");
                                            } else if(type.equals("weekly")){
                                                RxBus.getInstance().post("weeklyBuy", "");
                                            }else if(type.equals("video")){
                                                RxBus.getInstance().post("videoBuy", sid);
                                            }else if(type.equals("news")){
                                                RxBus.getInstance().post("newsBuy", sid);
                                            }
                                            finishActivity();//支付成功关闭并且跳转
                                        }else{//支付失败恢复可点击
                                            textViews.get(3).setEnabled(true);
                                            textViews.get(3).setTextColor(getResources().getColor(R.color.text_recommend_red));
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(@NonNull Throwable throwable) throws Exception {
                                        textViews.get(3).setEnabled(true);
                                        textViews.get(3).setTextColor(getResources().getColor(R.color.text_recommend_red));
                                    }
                                }, new Action() {
                                    @Override
                                    public void run() throws Exception {

                                    }
                                });
                    // The dialog closes as soon as the request is sent, before any response
                    // arrives.
                    dateDialog.dismiss();
            }
        });
        dateDialog.getWindow().findViewById(R.id.pay_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textViews.get(3).setEnabled(true);
                textViews.get(3).setTextColor(getResources().getColor(R.color.text_recommend_red));
                dateDialog.dismiss();
            }
        });
    }

    /**
     * Reuses the pay dialog layout to show the server's notice text. Confirming opens the zk pay
     * dialog for the chosen plan, and cancelling re-enables the pay button.
     */
    private void getPayYearTiShiDialog(String money) {
        final AlertDialog dateDialog = new AlertDialog.Builder(Subs_MarketVideoActivity.this).create();
        dateDialog.show();
        dateDialog.setCanceledOnTouchOutside(false);
        dateDialog.getWindow().setGravity(Gravity.CENTER);
        dateDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dateDialog.setCancelable(false);
        dateDialog.getWindow().setContentView(R.layout.dialog_payhongbi);
        final TextView tishi = (TextView) dateDialog.getWindow().findViewById(R.id.pay_failure_dialog);
        tishi.setText(money);

        dateDialog.getWindow().findViewById(R.id.pay_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//第二次弹框
                getPayTiShiDialog(mySubsItems.get(position).title, "zk");
                dateDialog.dismiss();
            }
        });
        dateDialog.getWindow().findViewById(R.id.pay_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textViews.get(3).setEnabled(true);
                textViews.get(3).setTextColor(getResources().getColor(R.color.text_recommend_red));
                dateDialog.dismiss();
            }
        });
    }
}
