/*
 * Shows one medal's details and lets the user share a screen capture or open its award list.
 * initView reads the medal passed under "info" and calls getdata. The detail response fills the
 * views, using getText to colour marked parts red. For an earned medal with change_url it also
 * starts get_award_list, which only stores mGetListBean. A get_award tap needs both
 * mMedalDetailBean and mGetListBean and does nothing until they arrive. Sharing runs
 * requestScreenShot, then onActivityResult, then Shotter, then getSharePop, and ends in
 * shareListener.
 */
package com.torvaro.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.api.Api;
import com.torvaro.base.BaseActivity;
import com.torvaro.common.AppConstant;
import com.torvaro.entity.GetAwardListBean;
import com.torvaro.entity.MedalAllBean;
import com.torvaro.entity.MedalDetailBean;
import com.torvaro.util.PopupWindowUtil;
import com.torvaro.util.RxSchedulers;
import com.torvaro.util.ShareUtil;
import com.torvaro.util.Shotter;
import com.torvaro.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class MedalDetailActivity extends BaseActivity {

    @BindView(R.id.lefttop_right_share)
    public ImageView lefttop_right_share;
    @BindView(R.id.get_award)
    public TextView get_award;

    /**
     * Request code that onActivityResult matches to pick out the screen-capture consent result.
     */
    private static final int REQUEST_MEDIA_PROJECTION = 15;
    @BindView(R.id.center_img)
    public ImageView center_img;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.already_mission)
    public TextView already_mission;
    @BindView(R.id.otherpeople_state)
    public TextView otherpeople_state;
    @BindView(R.id.name)
    public TextView name;
    @BindView(R.id.next_grade)
    public TextView next_grade;
    /**
     * Replaced on each getSharePop call, so the cancel button dismisses the most recently built
     * popup.
     */
    private PopupWindowUtil popupWindowUtil;
    /**
     * Created on the first share-button tap and reused for later taps.
     */
    private ShareUtil shareUtil;

    /**
     * Medal passed in by the caller; isget == 1 selects the earned path in initView, getdata and
     * its response handler.
     */
    private MedalAllBean.ItemBean.MedalBean iteminfo;
    /**
     * Assigned from every detail response, including ones whose code is not 1; the get_award tap
     * checks only that it is non-null.
     */
    private MedalDetailBean mMedalDetailBean;
    /**
     * Stays null until get_award_list gets a response, so get_award taps before then return
     * silently.
     */
    private GetAwardListBean mGetListBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_medaldetail;

    }

    @Override
    public void initPresenter() {
    }

    /**
     * Only forwards to the superclass and adds nothing of its own.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void initView() {
        // Without an "info" extra nothing is requested, and the share icon keeps its visibility
        // from the layout.
        iteminfo = getIntent().getParcelableExtra("info");
        if (iteminfo != null) {
            getdata();
           if(iteminfo.isget==1){  //已获得的勋章才有分享功能
               lefttop_right_share.setVisibility(View.VISIBLE);
            }else {
               lefttop_right_share.setVisibility(View.GONE);
           }
        }

    }

    /**
     * 初始化勋章详情
     */
    private void getdata() {
        // Request parameters: type is "g" for an earned medal and "ng" otherwise, together with
        // the user id and the medal id.
        Map<String, String> map = new HashMap<>();
        map.put("action", "info");
        map.put("v", "1");
        if (iteminfo.isget == 1) {//已经获得的勋章
            map.put("type", "g");
        } else {//没有获得的勋章
            map.put("type", "ng");
        }
        map.put("uid", MyApplication.uid);
        map.put("medalid", iteminfo.id);
        Api.getDefault(AppConstant.HOST_MAIN).getMedalData(map)
                .compose(RxSchedulers.<MedalDetailBean>io_main())
                .subscribe(new Consumer<MedalDetailBean>() {
                    @Override
                    public void accept(@NonNull MedalDetailBean medalDetailBean) throws Exception {
                        // Stored before the code check, so a failed response also counts as loaded
                        // for the get_award tap.
                        mMedalDetailBean = medalDetailBean;
                        // Code 1 means success; any other code shows the response's state text as
                        // a toast and leaves the views unchanged.
                        if (medalDetailBean.code == 1) {
                            title.setText(medalDetailBean.item.str1);
                            //标记部分变色
                            otherpeople_state.setText(getText(medalDetailBean.item.str2));
                            Glide.with(mContext).load(medalDetailBean.item.img).into(center_img);
                            already_mission.setText(getText(medalDetailBean.item.str3));
                            //获取勋章是否获得
                            if (iteminfo.isget == 1) {//已获得
                                name.setVisibility(View.GONE);
                                next_grade.setText(getText(medalDetailBean.item.str4));
                                //判断是否显示可以领取礼物
                                if (medalDetailBean.item.change_url!=null){
                                    get_award.setText(medalDetailBean.item.change_url.intr);
                                    get_award.setVisibility(View.VISIBLE);
                                    // The award list loads after the button is already visible, so
                                    // early taps find mGetListBean null and do nothing.
                                    get_award_list(iteminfo.id);
                                }else {
                                    get_award.setVisibility(View.GONE);
                                }
                             } else {//未获得
                                // For an unearned medal the name is shown and the award button is
                                // always hidden.
                                name.setVisibility(View.VISIBLE);
                                name.setText(medalDetailBean.item.name);
                                get_award.setVisibility(View.GONE);
                            }

                        } else {
                            ToastUtil.ShowToast(MedalDetailActivity.this, medalDetailBean.state);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Failures are only printed; the views keep their layout defaults and
                        // mMedalDetailBean stays null.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 部分字体修改颜色，支持单色
     */
    SpannableStringBuilder getText(String text) {
        // Colours only the first "<-" ... "->" pair red; a text without the pair stays plain. Each
        // two-character marker becomes one space, so the span runs from just after the
        // first marker to the old index of the second. Example: "ab<-cd->ef" becomes "ab cd ef",
        // and indices 3 to 6 are red, which covers "cd" and the space after it.
        int start = text.indexOf("<-");
        int end = text.indexOf("->");
        text=text.replace("<-", " ").replace("->", " ");
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
        // A pair given in reverse order is left plain: for "->x<-", end is 0 and start is 3, so no
        // span is set.
        if (start >= 0 && end > start) {
            style.setSpan(foregroundColorSpan, start + 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return style;
    }

    /**
     * On API levels below 21 nothing happens, so the share icon has no effect there.
     */
    public void requestScreenShot() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MediaProjectionManager projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            Intent captureIntent = projectionManager.createScreenCaptureIntent();
            // The system shows a consent dialog, and its answer comes back to onActivityResult
            // under REQUEST_MEDIA_PROJECTION.
            startActivityForResult(captureIntent, REQUEST_MEDIA_PROJECTION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_MEDIA_PROJECTION:
                // If the user declines, or the result carries no data, no capture is taken and no
                // share popup opens.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The popup opens only from Shotter's finish callback, so the ShareUtil
                    // local-image calls run after the capture completes.
                    final Shotter shotter = new Shotter(this, data);
                    shotter.startScreenShot(new Shotter.OnShotListener() {
                        @Override
                        public void onFinish() {
                            getSharePop();
                        }
                    });
                }
                break;
        }
    }

    @OnClick({R.id.lefttop_right_share,R.id.get_award})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lefttop_right_share:
                requestScreenShot();
                break;
            case R.id.get_award:
                // The whole award branch is skipped until a detail response has arrived.
                if (mMedalDetailBean!=null){
                    // An award response with code 0 and a message shows that message instead of
                    // the award screen.
                    if (mGetListBean!=null&&mGetListBean.code==0&&mGetListBean.msg!=null){
                        ToastUtil.ShowToast(mContext,mGetListBean.msg);
                        return;
                    }
                    //奖品列表尚未加载
                    if (mGetListBean==null){
                        return;
                    }
                    // A missing or empty award list shows the toast instead of opening MedalAwardActivity.
                    if (mGetListBean.item==null||mGetListBean.item.size()<1){
                        ToastUtil.ShowToast(mContext,"暂时还没有奖品...");//该勋章无奖品...
                        return;
                    }
                    Intent intent=new Intent(this,MedalAwardActivity.class);
                    // The medal id comes from the detail response, and the loaded award response
                    // is passed along as the "item" extra.
                    intent.putExtra("mid",mMedalDetailBean.item.id);
                    intent.putExtra("item",mGetListBean);
                    startActivity(intent);
                }

                break;
        }
    }

    /**
     * Builds a new popup on every call, shows it full width at the bottom of the window and routes
     * every button in it to shareListener.
     */
    private void getSharePop() {
        popupWindowUtil = new PopupWindowUtil();
        PopupWindow popupWindow = popupWindowUtil.getPopupWindow(this, R.layout.dialog_share, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置动画
        popupWindow.setAnimationStyle(R.style.popWindow_Share);
        //展示布局
        popupWindowUtil.setShowWindowfull(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        //获取布局中的view
        View contentView = popupWindow.getContentView();
        ImageView share_WX = (ImageView) contentView.findViewById(R.id.share_WX);
        ImageView share_WXFriend = (ImageView) contentView.findViewById(R.id.share_WXFriend);
        ImageView share_QQ = (ImageView) contentView.findViewById(R.id.share_QQ);
        ImageView share_QQZone = (ImageView) contentView.findViewById(R.id.share_QQZone);
        ImageView share_WB = (ImageView) contentView.findViewById(R.id.share_WB);
        TextView cancel = (TextView) contentView.findViewById(R.id.cancelDialog);
        //监听
        share_WX.setOnClickListener(shareListener);
        share_WXFriend.setOnClickListener(shareListener);
        share_QQ.setOnClickListener(shareListener);
        share_QQZone.setOnClickListener(shareListener);
        share_WB.setOnClickListener(shareListener);
        cancel.setOnClickListener(shareListener);
    }

    /**
     * One listener serves every button in the popup and picks the action by view id.
     */
    private View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {//分享数据
            Log.e("wg", "onClick:分享");
            if (shareUtil == null) {
                shareUtil = new ShareUtil(MedalDetailActivity.this);
            }
            switch (v.getId()) {
                case R.id.share_WX:
                    // WXSceneSession sends to a WeChat chat, while WXSceneTimeline below posts to
                    // Moments; both use the same title.
                    shareUtil.getShareLocalImage(SendMessageToWX.Req.WXSceneSession, "我的勋章");
                    break;
                case R.id.share_WXFriend:
                    shareUtil.getShareLocalImage(SendMessageToWX.Req.WXSceneTimeline, "我的勋章");
                    break;
                case R.id.share_QQ:
                    shareUtil.getShareLocalImageQQ("我的勋章");
                    break;
                case R.id.share_QQZone:
                    shareUtil.getShareLocalImageQZone("我的勋章");
                    break;
                // Dismisses through the popupWindowUtil that getSharePop stored.
                case R.id.cancelDialog:
                    popupWindowUtil.popdismiss();
                    break;
            }
        }
    };

    /**
     * 获取奖品列表
     */
   public void get_award_list(String mid){
        // Asks for action "show" for the given medal. The response is only stored for the
        // get_award tap, and a failure is printed, leaving mGetListBean unchanged.
        Map<String,String> map=new HashMap<>();
        map.put("action","show");
        map.put("uid",MyApplication.uid);
        map.put("mid",mid);
        Api.getDefault(AppConstant.HOST_MAIN).getAwardList(map)
                .compose(RxSchedulers.<GetAwardListBean>io_main())
                .subscribe(new Consumer<GetAwardListBean>() {
                    @Override
                    public void accept(@NonNull GetAwardListBean getAwardListBean) throws Exception {
                        mGetListBean=getAwardListBean;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }


}
