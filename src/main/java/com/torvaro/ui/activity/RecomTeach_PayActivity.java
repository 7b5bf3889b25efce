/*
 * Shows one paid course item fetched by id and turns a bottom label into one of three actions.
 * initView reads the id, type and position extras and calls getData; the presenter answers through
 * the MyView callbacks, and receiveShopInfo keeps the bean that both click handlers later read.
 * onViewClick chooses its action from the current text of the teacher_sub label, not from stored
 * flags, so that text is state shared by receiveShopInfo, onActivityResult and the click. Taps on
 * the share popup's icons come back to onClick, which builds a share link from the item id and the
 * user's uid.
 */
package com.torvaro.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.base.BaseActivity;
import com.torvaro.contract.ShopInfoContract;
import com.torvaro.entity.ShopInfoBean;
import com.torvaro.model.ShopInfoModel;
import com.torvaro.presenter.ShopInfoPresent;
import com.torvaro.util.PopupWindowUtil;
import com.torvaro.util.ShareUtil;
import com.torvaro.util.ToastUtil;
import com.torvaro.view.LoadingTip;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;

//推荐教程--立即订阅
public class RecomTeach_PayActivity extends BaseActivity<ShopInfoPresent,ShopInfoModel> implements  ShopInfoContract.MyView ,LoadingTip.onReloadListener,View.OnClickListener{

    /**
     * Item id from the launching intent; sent to the presenter, passed on as sid or id to the next
     * screens and appended as shopid in share links.
     */
    private String id;
    private String type;
    /**
     * Last response from the presenter; null until the first receiveShopInfo, and read by both
     * click handlers for title, price, eid and dial number.
     */
    private ShopInfoBean shopInfoBean;

    @BindView(R.id.recomteach_layout)
    RelativeLayout recomteach_layout;
    @BindView(R.id.recomTeach_Load)
    LoadingTip recomTeach_Load;

    /**
     * Index order follows this id list: 0 title, 1 teacher name, 2 price, 3 video name, 4 video
     * intro, 5 the action label that is also a click target.
     */
    @BindViews({R.id.shopTitle,R.id.teacherName,R.id.teach_hongbiCount,R.id.recomVideoName,R.id.content_video,R.id.teacher_sub})
    List<TextView> textViews;

    @BindView(R.id.teacherInfo_text)
    TextView teacherInfo_text;

    @BindView(R.id.pic_teacher)
    ImageView pic_teacher;

    @BindView(R.id.shopInfo_title)
    TextView shopInfo_title;

    /**
     * A new instance is made each time the share popup opens; the cancel tap dismisses through
     * whichever instance was created last.
     */
    private PopupWindowUtil popupWindowUtil;

    private ShareUtil shareUtil;

    private String shareUrl="http://www.app.example/app/info/shop_share.php";

    /**
     * Request code sent with the subscribe screen launch and matched again in onActivityResult.
     */
    public static int PAYCODE = 2222;

    /**
     * From the "position" extra, 0 when absent, and passed through unchanged to the subscribe
     * screen.
     */
    private int position;

    @OnClick({R.id.teacher_sub,R.id.recomTeach_head_fanhui,R.id.recomTeach_share})
    public void onViewClick(View v){
        switch (v.getId()){
            case R.id.recomTeach_head_fanhui:
                    finish();
                break;
            case R.id.teacher_sub:

                // These three labels must match exactly the ones receiveShopInfo and
                // onActivityResult set; any other text makes the tap do nothing.
                if(textViews.get(5).getText().equals("立即订阅")){
                    if(shopInfoBean.getItem1().getIshongbi() == 1){
                        Intent intent = new Intent(mContext,Subs_MarketVideoActivity.class);
                        Bundle bundle = new Bundle();
                        // Same price rule as the display: a nonzero discount wins, otherwise the
                        // full amount; discount 0 with hongbi_num 30 sends "30", discount 20 sends
                        // "20".
                        if(shopInfoBean.getItem1().getDiscount_hongbi() != 0){
                            String hongbi=String.valueOf(shopInfoBean.getItem1().getDiscount_hongbi());
                            bundle.putString("hongbiNum0", hongbi);
                        }else{
                            String hongbi=String.valueOf(shopInfoBean.getItem1().getHongbi_num());
                            bundle.putString("hongbiNum0", hongbi);
                        }

                        bundle.putString("type", type);
                        // length and k0 go on the intent itself while the rest travel in the
                        // bundle; length 1 goes with the single set of keys ending in 0.
                        intent.putExtra("length",1);
                        intent.putExtra("k0",-1);

                        bundle.putString("eid", shopInfoBean.getItem1().getEid());
                        bundle.putString("sid", id);
                        bundle.putString("title0", shopInfoBean.getItem1().getTitle());
                        bundle.putInt("position",position);
                        intent.putExtras(bundle);
                        // Started for a result so onActivityResult can switch the label once the
                        // subscribe screen reports back.
                        startActivityForResult(intent,PAYCODE);
                    }

                }else if(textViews.get(5).getText().equals("立即查看")){
                    Intent intent = new Intent(this,MarketMessageInfoActivity.class);
                    intent.putExtra("id",id);
                    startActivity(intent);
                }else if(textViews.get(5).getText().equals("联系客服")){

                    // 用intent启动拨打电话
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shopInfoBean.getItem1().getDial()));
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.recomTeach_share:
                getSharePop();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareUtil = new ShareUtil(this);
    }

    private void getData(String id,String uid){
        // 网络请求
        mPresenter.doGetShopInfo(id,uid);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recomteach_pay;
    }



    @Override
    public void initPresenter() {
        mPresenter.setVM(this,mModel);
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        id =intent.getStringExtra("id");
        type = intent.getStringExtra("type");
        position =intent.getIntExtra("position",0);

        // The uid of the current user goes with the id; the answer comes back through the MyView
        // callbacks below.
        getData(id, MyApplication.uid);

        // Only "video" and "news" change the header; any other or missing type leaves the layout's
        // own title.
        if(!TextUtils.isEmpty(type)){
            if(type.equals("video")){
                shopInfo_title.setText("视频");
            }else if(type.equals("news")){
                shopInfo_title.setText("资讯");
            }
        }

        recomTeach_Load.setOnReloadListener(this);
        //监听事件
        mRxManager.on("buySuccess", new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                getData(id, MyApplication.uid);
            }
        });
    }

    @Override
    public void showLoading(String title) {
        recomTeach_Load.setLoadingTip(LoadingTip.LoadStatus.loading);
    }

    /**
     * Left empty: the loading tip changes state only through receiveShopInfo (finish) or
     * showErrorTip (error).
     */
    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        recomTeach_Load.setLoadingTip(LoadingTip.LoadStatus.error);
    }
    //数据
    @Override
    public void receiveShopInfo(ShopInfoBean shopInfoBean) {
        this.shopInfoBean=shopInfoBean;
        recomTeach_Load.setLoadingTip(LoadingTip.LoadStatus.finish);
        // value 1 marks a usable response; any other value shows the state text as a toast and
        // hides the whole content layout.
        if(shopInfoBean.getValue() ==1){
            recomteach_layout.setVisibility(View.VISIBLE);
            textViews.get(0).setText(shopInfoBean.getItem1().getTitle());
            textViews.get(1).setText("老师 : "+shopInfoBean.getItem1().getTname());
            // With ishongbi 1 the amount gets the 红币 suffix, e.g. "30红币"; otherwise discountprice
            // or price is shown as a bare number, again with a nonzero discount taking priority.
            if(shopInfoBean.getItem1().getIshongbi() == 1){
                if(shopInfoBean.getItem1().getDiscount_hongbi() != 0){
                    textViews.get(2).setText(shopInfoBean.getItem1().getDiscount_hongbi()+"红币");
                }else{
                    textViews.get(2).setText(shopInfoBean.getItem1().getHongbi_num()+"红币");
                }
            }else{
                if(shopInfoBean.getItem1().getDiscountprice() != 0){
                    textViews.get(2).setText(String.valueOf(shopInfoBean.getItem1().getDiscountprice()));
                }else{
                    textViews.get(2).setText(String.valueOf(shopInfoBean.getItem1().getPrice()));
                }
            }

            textViews.get(3).setText(shopInfoBean.getItem2().getTitle());
            textViews.get(4).setText(shopInfoBean.getItem2().getIntroduce());
            Glide.with(this).load(shopInfoBean.getItem2().getCoverimage()).into(pic_teacher);
            // The span colors only the teacher name: for tname "Li" it covers 0 to 2, leaving "介绍
            // " and the intro in the default color; an empty name leaves the text view as it was.
            if(!TextUtils.isEmpty(shopInfoBean.getItem3().getTname())){
                String teacher_str=shopInfoBean.getItem3().getTname()+"介绍 "+shopInfoBean.getItem3().getTintr();
                SpannableString ss=new SpannableString(teacher_str);
                ForegroundColorSpan span=new ForegroundColorSpan(getResources().getColor(R.color.wenzhang_content));
                ss.setSpan(span, 0, shopInfoBean.getItem3().getTname().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                teacherInfo_text.setText(ss);
            }

            // opened other than 0 gives 立即查看, opened 0 with ishongbi 1 gives 立即订阅, opened 0
            // otherwise gives 联系客服; onViewClick maps these to the detail screen, the subscribe
            // screen and the dialer.
            if(shopInfoBean.getItem3().getOpened() == 0){
                if(shopInfoBean.getItem1().getIshongbi() ==1){
                    textViews.get(5).setText("立即订阅");
                }else{
                    textViews.get(5).setText("联系客服");
                }

            }else{
                textViews.get(5).setText("立即查看");
            }
        }else{
            ToastUtil.ShowToast(this,shopInfoBean.getState());
            recomteach_layout.setVisibility(View.GONE);
        }
    }

    //刷新数据
    @Override
    public void reload() {
        // Retry callback of the loading tip; refetches with the same id and the current uid.
        getData(id, MyApplication.uid);
    }

    // 分享pop
    private void getSharePop() {
        popupWindowUtil = new PopupWindowUtil();
        PopupWindow sharePop = popupWindowUtil.getPopupWindow(this, R.layout.dialog_share,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sharePop.setAnimationStyle(R.style.popWindow_Share);
        // Shown full width at the bottom, anchored to teacherInfo_text.
        popupWindowUtil.setShowWindowfull(teacherInfo_text, Gravity.BOTTOM, 0, 0);
        View contentView = sharePop.getContentView();
        ImageView share_WX = (ImageView) contentView.findViewById(R.id.share_WX);
        ImageView share_WXFriend = (ImageView) contentView.findViewById(R.id.share_WXFriend);
        ImageView share_QQ = (ImageView) contentView.findViewById(R.id.share_QQ);
        ImageView share_QQZone = (ImageView) contentView.findViewById(R.id.share_QQZone);
        ImageView share_WB = (ImageView) contentView.findViewById(R.id.share_WB);
        TextView cancel = (TextView) contentView.findViewById(R.id.cancelDialog);

        // Every icon and the cancel text report to this activity's onClick.
        share_WX.setOnClickListener(RecomTeach_PayActivity.this);
        share_WXFriend.setOnClickListener(RecomTeach_PayActivity.this);
        share_QQ.setOnClickListener(RecomTeach_PayActivity.this);
        share_QQZone.setOnClickListener(RecomTeach_PayActivity.this);
        share_WB.setOnClickListener(RecomTeach_PayActivity.this);
        cancel.setOnClickListener(RecomTeach_PayActivity.this);

    }
    @Override
    public void onClick(View view) {
        // Sharing needs the item loaded for its title; before that, or after the fetch failed,
        // only cancel acts.
        if ((shopInfoBean == null || shopInfoBean.getValue() != 1) && view.getId() != R.id.cancelDialog) {
            return;
        }
        // Each share link has the form shareUrl?uid=<uid>&shopid=<id>, so every target carries
        // both the item and the sharing user, with the item title as text.
        switch (view.getId()) {
            case R.id.share_WX://微信好友
                // The first argument picks the WeChat target: 0 for share_WX, 1 for
                // share_WXFriend.
                shareUtil.getShareWX(SendMessageToWX.Req.WXSceneSession, shareUrl+ "?uid=" + MyApplication.uid + "&shopid=" + id, shopInfoBean.getItem1().getTitle());
                break;
            case R.id.share_WXFriend:
                shareUtil.getShareWX(SendMessageToWX.Req.WXSceneTimeline, shareUrl + "?uid=" + MyApplication.uid + "&shopid=" + id, shopInfoBean.getItem1().getTitle());
                break;
            case R.id.share_QQ:
                shareUtil.getShareQQ(shareUrl + "?uid=" + MyApplication.uid + "&shopid=" + id, shopInfoBean.getItem1().getTitle(), "");
                break;
            case R.id.share_QQZone:
                shareUtil.getShareQZone(shareUrl + "?uid=" + MyApplication.uid + "&shopid=" + id, shopInfoBean.getItem1().getTitle(), "");
                break;
            case R.id.cancelDialog:
                popupWindowUtil.popdismiss();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only PAYCODE with RESULT_OK and a "code" extra of 1 counts (a missing extra reads as 0);
        // the label then flips to 立即查看 without a refetch, so the next tap opens the detail screen.
        if(requestCode == PAYCODE  && resultCode == RESULT_OK){
            if(data.getIntExtra("code",0) == 1){
                textViews.get(5).setText("立即查看");
            }


        }
    }
}
