package com.torvaro.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.api.Api;
import com.torvaro.base.BaseLazyFragment;
import com.torvaro.common.AppConstant;
import com.torvaro.common.HttpHost;
import com.torvaro.contract.PersonalInfoContract;
import com.torvaro.entity.AddPersonInfoBean;
import com.torvaro.entity.MessageNumBean;
import com.torvaro.entity.PersonalInfoBean;
import com.torvaro.model.PersonalInfoModel;
import com.torvaro.presenter.PersonalInfoPresenter;
import com.torvaro.ui.activity.LoginActivity;
import com.torvaro.ui.activity.PersonalInfoActivity;
import com.torvaro.ui.adapter.ItemAdapter_Me;
import com.torvaro.util.GlideRoundTransformUtil;
import com.torvaro.util.PopupWindowUtil;
import com.torvaro.util.RxSchedulers;
import com.torvaro.util.SharePreferenceUtil;
import com.torvaro.util.ShareUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * Me tab (MainActivity page 4): the user header and ItemAdapter_Me's rows.
 * <p>
 * Logged in, the header shows the avatar, nickname and coin balance from user_info.php and opens
 * PersonalInfoActivity; logged out, it is a log-in entry that opens LoginActivity. The message
 * row carries the unread badge (user_messages.php unread). "推荐给朋友" opens the share panel
 * with the app's share link. Header and badge follow the "login", "uploadImgSucc" and
 * "isReadMessage" events, and are refreshed each time the tab is shown again.
 */
public class MainMeFragment extends BaseLazyFragment<PersonalInfoPresenter, PersonalInfoModel>
        implements PersonalInfoContract.MyView, ItemAdapter_Me.CallBackListener {

    private static final int REQUEST_PERSONAL_INFO = 1;

    View me_head_layout;
    ImageView me_head_icon;
    TextView me_head_name;
    TextView me_head_hint;
    TextView me_head_hongbi;
    RecyclerView me_recycler;

    private ItemAdapter_Me itemAdapter;
    private PopupWindowUtil sharePop;
    private ShareUtil shareUtil;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged in (or as another user): header and badge for the new uid.
        mRxManager.on(MyApplication.LOGIN, new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                refreshUser();
            }
        });
        // New avatar uploaded in PersonalInfoActivity.
        mRxManager.on("uploadImgSucc", new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                refreshUser();
            }
        });
        // A message was read in the message center.
        mRxManager.on("isReadMessage", new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                getMessageNum();
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_main_me;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        isInitView = true;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        me_head_layout = rootView.findViewById(R.id.me_head_layout);
        me_head_icon = (ImageView) rootView.findViewById(R.id.me_head_icon);
        me_head_name = (TextView) rootView.findViewById(R.id.me_head_name);
        me_head_hint = (TextView) rootView.findViewById(R.id.me_head_hint);
        me_head_hongbi = (TextView) rootView.findViewById(R.id.me_head_hongbi);
        me_recycler = (RecyclerView) rootView.findViewById(R.id.me_recycler);

        itemAdapter = new ItemAdapter_Me(getActivity(), this);
        me_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        me_recycler.setAdapter(itemAdapter);

        me_head_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoggedIn()) {
                    startActivityForResult(new Intent(getActivity(), PersonalInfoActivity.class), REQUEST_PERSONAL_INFO);
                } else {
                    startActivity(LoginActivity.class);
                }
            }
        });
        showHeader();
    }

    @Override
    protected void firstinitData() {
        refreshUser();
    }

    @Override
    public void afterfirstvisible() {
        refreshUser();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PersonalInfoActivity answers RESULT_OK when it closes; the profile may have changed.
        if (requestCode == REQUEST_PERSONAL_INFO && resultCode == Activity.RESULT_OK) {
            refreshUser();
        }
    }

    private boolean isLoggedIn() {
        return !TextUtils.isEmpty(MyApplication.uid);
    }

    /**
     * Shows the header for the current uid from what is stored, then (logged in) asks the server
     * for the profile and the unread count.
     */
    private void refreshUser() {
        if (rootView == null) {
            return;
        }
        showHeader();
        if (isLoggedIn()) {
            mPresenter.doGetInfoData("info", "1", MyApplication.uid);
            getMessageNum();
        } else {
            itemAdapter.isHaveUnread(false);
        }
    }

    /**
     * Logged out: the log-in entry. Logged in: the nickname and avatar saved by the last profile
     * answer, until the new one arrives.
     */
    private void showHeader() {
        if (!isLoggedIn()) {
            me_head_icon.setImageResource(android.R.drawable.sym_def_app_icon);
            me_head_name.setText("立即登录");
            me_head_hint.setText("登录后享受更多精彩");
            me_head_hongbi.setVisibility(View.GONE);
            return;
        }
        String nickname = SharePreferenceUtil.getString(getActivity(), SharePreferenceUtil.NC);
        me_head_name.setText(TextUtils.isEmpty(nickname) ? "未设置昵称" : nickname);
        me_head_hint.setText("点击查看个人资料");
        showIcon(SharePreferenceUtil.getString(getActivity(), SharePreferenceUtil.PL));
    }

    private void showIcon(String icon) {
        if (TextUtils.isEmpty(icon)) {
            me_head_icon.setImageResource(android.R.drawable.sym_def_app_icon);
        } else {
            Glide.with(this).load(icon).bitmapTransform(new GlideRoundTransformUtil(getActivity()))
                    .error(android.R.drawable.sym_def_app_icon).into(me_head_icon);
        }
    }

    /**
     * Profile answer: header shown and the avatar / nickname saved under "login" (PL, NC), where
     * the live room reads them for the user's own pending messages.
     */
    @Override
    public void receiverInfoData(PersonalInfoBean bean) {
        if (rootView == null || !isLoggedIn() || bean == null || bean.getCode() != 1 || bean.getItem() == null) {
            return;
        }
        PersonalInfoBean.ItemBean item = bean.getItem();
        String icon = item.getIcon() == null ? "" : item.getIcon();
        String nickname = item.getNickname() == null ? "" : item.getNickname();
        SharePreferenceUtil.save(getActivity(), SharePreferenceUtil.PL, icon);
        SharePreferenceUtil.save(getActivity(), SharePreferenceUtil.NC, nickname);
        me_head_name.setText(TextUtils.isEmpty(nickname) ? "未设置昵称" : nickname);
        showIcon(icon);
        if (TextUtils.isEmpty(item.getHb())) {
            me_head_hongbi.setVisibility(View.GONE);
        } else {
            me_head_hongbi.setVisibility(View.VISIBLE);
            me_head_hongbi.setText("红币：" + item.getHb());
        }
    }

    @Override
    public void addInfoData(AddPersonInfoBean bean) {

    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    /**
     * A failed profile request leaves the header as it is.
     */
    @Override
    public void showErrorTip(String msg) {

    }

    /**
     * Unread count of the logged-in user: any number but "0" shows the badge on 消息中心.
     */
    private void getMessageNum() {
        if (rootView == null || !isLoggedIn()) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("action", "unread");
        map.put("type", "1");
        map.put("v", "1");
        map.put("uid", MyApplication.uid);
        mRxManager.add(Api.getDefault(AppConstant.HOST_MAIN)
                .getMessageNum(map)
                .compose(RxSchedulers.<MessageNumBean>io_main())
                .subscribe(new Consumer<MessageNumBean>() {
                    @Override
                    public void accept(@NonNull MessageNumBean messageNumBean) throws Exception {
                        if (itemAdapter != null) {
                            itemAdapter.isHaveUnread(messageNumBean.num != null && !messageNumBean.num.equals("0"));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * 推荐给朋友: the share panel (WeChat, moments, QQ, QZone) with the app's share link.
     */
    @Override
    public void callBack() {
        if (sharePop == null) {
            sharePop = new PopupWindowUtil();
            PopupWindow shareWindow = sharePop.getPopupWindow(getActivity(), R.layout.dialog_share, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View shareView = shareWindow.getContentView();
            shareView.findViewById(R.id.share_WX).setOnClickListener(shareListener);
            shareView.findViewById(R.id.share_WXFriend).setOnClickListener(shareListener);
            shareView.findViewById(R.id.share_QQ).setOnClickListener(shareListener);
            shareView.findViewById(R.id.share_QQZone).setOnClickListener(shareListener);
            shareView.findViewById(R.id.share_WB).setOnClickListener(shareListener);
            shareView.findViewById(R.id.cancelDialog).setOnClickListener(shareListener);
        }
        if (sharePop.popisshowing()) {
            sharePop.popdismiss();
        } else {
            sharePop.setShowWindowfull(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    private View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (shareUtil == null) {
                shareUtil = new ShareUtil(getActivity());
            }
            String url = HttpHost.set_share;
            String title = getString(R.string.app_name);
            switch (v.getId()) {
                case R.id.share_WX:
                    shareUtil.getShareWX(SendMessageToWX.Req.WXSceneSession, url, title);
                    break;
                case R.id.share_WXFriend:
                    shareUtil.getShareWX(SendMessageToWX.Req.WXSceneTimeline, url, title);
                    break;
                case R.id.share_QQ:
                    shareUtil.getShareQQ(url, title, "");
                    break;
                case R.id.share_QQZone:
                    shareUtil.getShareQZone(url, title, "");
                    break;
                default:
                    break;
            }
            sharePop.popdismiss();
        }
    };
}
