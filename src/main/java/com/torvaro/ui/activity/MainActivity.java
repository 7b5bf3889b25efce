package com.torvaro.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.api.Api;
import com.torvaro.base.BaseMediaActivity;
import com.torvaro.common.AppConstant;
import com.torvaro.download.DownloadService;
import com.torvaro.download.config.Config;
import com.torvaro.entity.MessageNumBean;
import com.torvaro.entity.UpdateBean;
import com.torvaro.ui.fragment.MainFinanceFragment;
import com.torvaro.ui.fragment.MainMarketFragment;
import com.torvaro.ui.fragment.MainMarketinfoFragment;
import com.torvaro.ui.fragment.MainMeFragment;
import com.torvaro.ui.fragment.MainVideoFragment;
import com.torvaro.util.PopupWindowUtil;
import com.torvaro.util.RxSchedulers;
import com.torvaro.util.SharePreferenceUtil;
import com.torvaro.util.ShareUtil;
import com.torvaro.util.TimerOnLineUtil;
import com.torvaro.util.ToastUtil;
import com.torvaro.view.NoScrollViewPager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseMediaActivity implements View.OnClickListener {


    @BindView(R.id.img_logo)
    ImageView img_logo;
    @BindView(R.id.img_main_search)
    ImageView img_main_search;
    @BindView(R.id.right_main_qiandao)
    TextView right_main_qiandao;
    @BindView(R.id.main_headTitle)
    TextView main_headTitle;
    @BindView(R.id.main_headRightImg)
    ImageView main_headRightImg;
    @BindView(R.id.main_menu)
    ImageView main_menu;
    @BindView(R.id.viewpager_main_content)
    NoScrollViewPager viewpagerMainContent;
    private int currentVersionCode;
    @BindViews({R.id.finance_imgtab, R.id.video_imgtab, R.id.marketinfo_imgtab, R.id.market_imgtab, R.id.me_imgtab})
    List<ImageView> tabImageviews;
    @BindViews({R.id.finance_texttab, R.id.video_texttab, R.id.marketinfo_texttab, R.id.market_texttab, R.id.me_texttab})
    List<TextView> tabTextviews;
    public static final String JUMPOTHER = "jumpotheritem";
    private int mCurrentPosi=0;
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentPos",mCurrentPosi);
    }

    @OnClick({R.id.finance_tab_line, R.id.video_tab_line, R.id.marketinfo_tab_line, R.id.market_tab_line, R.id.me_tab_line})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.finance_tab_line:
                settabselect(0);
                break;
            case R.id.video_tab_line:
                settabselect(1);
                break;
            case R.id.marketinfo_tab_line:
                settabselect(2);
                break;
            case R.id.market_tab_line:
                settabselect(3);
                break;
            case R.id.me_tab_line:
                settabselect(4);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {

    }

    @OnClick({R.id.right_main_qiandao, R.id.main_headRightImg, R.id.main_menu, R.id.img_main_search})
    public void onHeadRightClick(View view) {
        switch (view.getId()) {
            case R.id.right_main_qiandao:
                if (MyApplication.uid.equals("")) {
                    ToastUtil.ShowToast(MainActivity.this, "请先登录!");
                } else {
                    startActivity(SigninHistoryActivity.class);
                }
                break;
            case R.id.main_headRightImg:
                startActivity(MeMessageCenterActivity.class);
                break;
            case R.id.main_menu:
                setMainMarketInfoMenu();
                break;
            case R.id.img_main_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            default:
                break;
        }
    }

    void getMessageNum(){
        Map<String, String> map = new HashMap<>();
        map.put("action","unread");
        map.put("type","1");
        map.put("v","1");
        map.put("uid",MyApplication.uid);
        Api.getDefault(AppConstant.HOST_MAIN)
                .getMessageNum(map)
                .compose(RxSchedulers.<MessageNumBean>io_main())
                .subscribe(new Consumer<MessageNumBean>() {
                    @Override
                    public void accept(@NonNull MessageNumBean messageNumBean) throws Exception {
                        if(messageNumBean.num.equals("0")){
                            main_headRightImg.setImageResource(R.mipmap.nomessage);
                        }else{
                            main_headRightImg.setImageResource(R.mipmap.newmessage);
                        }
                        Log.e("wg", "accept:消息数量"+messageNumBean.num);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    private PopupWindowUtil menupop;

    void setMainMarketInfoMenu() {
        if (menupop == null) {
            menupop = new PopupWindowUtil();
            PopupWindow marketInfoMenu = menupop.getPopupWindow(this, R.layout.popup_marketinfomenu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View popupView = marketInfoMenu.getContentView();
            LinearLayout intro = popupView.findViewById(R.id.intro);
            LinearLayout share = popupView.findViewById(R.id.share);
            LinearLayout fontsize = popupView.findViewById(R.id.fontsize);
            intro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, LiveRoomIntroActivity.class);
                    startActivity(intent);
                    menupop.popdismiss();
                }
            });
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menupop.popdismiss();
                    if (sharePop == null) {
                        sharePop = new PopupWindowUtil();
                        PopupWindow sharewindow = sharePop.getPopupWindow(MainActivity.this, R.layout.dialog_share, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        View shareView = sharewindow.getContentView();
                        ImageView share_WX = shareView.findViewById(R.id.share_WX);
                        ImageView share_WXFriend = shareView.findViewById(R.id.share_WXFriend);
                        ImageView share_QQ = shareView.findViewById(R.id.share_QQ);
                        ImageView share_QQZone = shareView.findViewById(R.id.share_QQZone);
                        ImageView share_WB = shareView.findViewById(R.id.share_WB);
                        TextView cancel = shareView.findViewById(R.id.cancelDialog);
                        share_WX.setOnClickListener(myshareLis);
                        share_WXFriend.setOnClickListener(myshareLis);
                        share_QQ.setOnClickListener(myshareLis);
                        share_QQZone.setOnClickListener(myshareLis);
                        share_WB.setOnClickListener(myshareLis);
                        cancel.setOnClickListener(myshareLis);
                        sharePop.setShowWindowfull(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    } else {
                        if (sharePop.popisshowing()) {
                            sharePop.popdismiss();
                        } else {
                            sharePop.setShowWindowfull(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                        }
                    }
                }
            });
            fontsize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menupop.popdismiss();
                    if (fontsizepop == null) {
                        fontsizepop = new PopupWindowUtil();
                        PopupWindow fontwindow = fontsizepop.getPopupWindow(MainActivity.this, R.layout.popup_marketinfo_setfontsize, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        AppCompatSeekBar seekbar = fontwindow.getContentView().findViewById(R.id.fontseekbar);
                        if (!SharePreferenceUtil.getString(MainActivity.this, "fontsize").equals("")) {
                            // the live room keeps its text size (40 to 80, steps of 10) under "fontsize"
                            seekbar.setProgress((Integer.parseInt(SharePreferenceUtil.getString(MainActivity.this, "fontsize")) - 40) / 10);
                        }
                        if (mySeekBarChangeListener != null) {
                            seekbar.setOnSeekBarChangeListener(mySeekBarChangeListener);
                        }
                        fontsizepop.setShowWindowfull(getWindow().getDecorView(), Gravity.TOP, 0, 240);
                    } else {
                        if (fontsizepop.popisshowing()) {
                            fontsizepop.popdismiss();
                        } else {
                            fontsizepop.setShowWindowfull(getWindow().getDecorView(), Gravity.TOP, 0, 240);
                        }
                    }
                }
            });
            menupop.setShowWindow(main_headRightImg);
        } else {
            if (menupop.popisshowing()) {
                menupop.popdismiss();
            } else {
                menupop.setShowWindow(main_headRightImg);
            }
        }
    }

    private PopupWindowUtil sharePop;
    private SeekBar.OnSeekBarChangeListener mySeekBarChangeListener;

    public void setOnSizeSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        this.mySeekBarChangeListener = listener;
    }

    //分享
    private View.OnClickListener myshareLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.e("wg", "onClick:分享");
            if (shareUtil == null) {
                shareUtil = new ShareUtil(MainActivity.this);
            }
            String url = "http://www.livemag.example/app/info/word_live_share.php?uid="+MyApplication.uid;
            switch (v.getId()) {
                case R.id.share_WX:
                    shareUtil.getShareWX(SendMessageToWX.Req.WXSceneSession, url, "红刊直播室");
                    break;
                case R.id.share_WXFriend:
                    shareUtil.getShareWX(SendMessageToWX.Req.WXSceneTimeline, url, "红刊直播室");
                    break;
                case R.id.share_QQ:
                    shareUtil.getShareQQ(url, "红刊直播室", "");
                    break;
                case R.id.share_QQZone:
                    shareUtil.getShareQZone(url, "红刊直播室", "");
                    break;
                case R.id.share_WB:
                    break;
                case R.id.cancelDialog:
                    sharePop.popdismiss();
                    break;
            }
        }
    };
    private PopupWindowUtil fontsizepop;
    private ShareUtil shareUtil;

    void settabselect(int position) {
        mCurrentPosi=position;
        viewpagerMainContent.setCurrentItem(position,false);
        for (int i = 0; i < tabImageviews.size(); i++) {
            if (position == i) {
                tabImageviews.get(i).setSelected(true);
                tabTextviews.get(i).setSelected(true);
            } else {
                tabImageviews.get(i).setSelected(false);
                tabTextviews.get(i).setSelected(false);
            }
        }
        switch (position) {
            case 0:
                setHeadBar(View.VISIBLE, View.VISIBLE, 0, "");
                break;
            case 1:
                setHeadBar(View.GONE, View.GONE, 1, "视频");
                break;
            case 2:
                setHeadBar(View.GONE, View.GONE, 2, "红刊直播室");
                break;
            case 3:
                setHeadBar(View.GONE, View.GONE, 3, "商城");
                break;
            case 4:
                setHeadBar(View.GONE, View.GONE, 4, "个人中心");
                break;
        }
    }

    void setHeadBar(int logo, int sear, int rightimg, String text) {
        img_logo.setVisibility(logo);
        img_main_search.setVisibility(sear);
        switch (rightimg) {
            case 0:
                main_headRightImg.setVisibility(View.VISIBLE);
                right_main_qiandao.setVisibility(View.GONE);
                main_menu.setVisibility(View.GONE);
                break;
            case 1:
                main_headRightImg.setVisibility(View.GONE);
                right_main_qiandao.setVisibility(View.GONE);
                main_menu.setVisibility(View.GONE);
                break;
            case 2:
                main_headRightImg.setVisibility(View.GONE);
                right_main_qiandao.setVisibility(View.GONE);
                main_menu.setVisibility(View.VISIBLE);
                break;
            case 3:
                main_headRightImg.setVisibility(View.GONE);
                right_main_qiandao.setVisibility(View.GONE);
                main_menu.setVisibility(View.GONE);
                break;
            case 4:
                main_headRightImg.setVisibility(View.GONE);
                right_main_qiandao.setVisibility(View.VISIBLE);
                main_menu.setVisibility(View.GONE);
                break;
        }
        if (text.equals("")) {
            main_headTitle.setVisibility(View.GONE);
        } else {
            main_headTitle.setVisibility(View.VISIBLE);
            main_headTitle.setText(text);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        MainActivity.FragAdapter adapter = new MainActivity.FragAdapter(getSupportFragmentManager());
        viewpagerMainContent.setAdapter(adapter);
        viewpagerMainContent.setOffscreenPageLimit(5);
        viewpagerMainContent.addOnPageChangeListener(onPageChangeListener);
        settabselect(mCurrentPosi);
        try {
            Config config = new Config();
            config.setDownloadThread(5); //下载线程池数量
            config.setEachDownloadThread(1); //单个任务线程池大小
            config.setConnectTimeout(10000); //连接超时时间 (毫秒)
            config.setReadTimeout(10000); //读取超时时间 (毫秒)
            DownloadService.getDownloadManager(getApplicationContext(), config);
        } catch (Exception e) {
            e.printStackTrace();
        }

        new Handler().postDelayed(new Runnable(){
            public void run() {
                if(!MyApplication.uid.equals("")) {
                    getMessageNum();
                }
            }
        }, 3000);
        if (MyApplication.uid.equals("")) {
            main_headRightImg.setImageResource(R.mipmap.nomessage);
        }

        getUpdate();
    }

    private void getUpdate() {
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);

            String versionName = info.versionName;
            currentVersionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Map<String, String> map = new HashMap<>();
        map.put("action", "update");
        map.put("de", "android");
        map.put("version", currentVersionCode + "");
        Api.getDefault(AppConstant.HOST_MAIN)
                .getUpdate(map)
                .compose(RxSchedulers.<UpdateBean>io_main())
                .subscribe(new Consumer<UpdateBean>() {
                    @Override
                    public void accept(@NonNull UpdateBean updateBean) throws Exception {
                        Log.e("wg", "accept:" + updateBean.versionid);
                        SharePreferenceUtil.saveInt(MainActivity.this, "verid", updateBean.versionid, "version");
                        SharePreferenceUtil.save(MainActivity.this, "isneed", updateBean.isneed, "version");
                        Version(updateBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

    }

    //版本更新
    private void Version(UpdateBean updateBean) {
        if (SharePreferenceUtil.getInt(this, "verid", "version") > currentVersionCode) {
            System.out.println("版本更新提示框");
            //0：不强制更新 1：强制更新
            if (SharePreferenceUtil.getString(this, "isneed", "version").equals("0")) {
                showUpdateDialog(true, updateBean);
            } else if (SharePreferenceUtil.getString(this, "isneed", "version").equals("1")) {
                showUpdateDialog(false, updateBean);
            }

        }
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(savedInstanceState!=null){
            mCurrentPosi=savedInstanceState.getInt("currentPos",0);
        }
        super.onCreate(savedInstanceState);
        TimerOnLineUtil.getInstance().startTask();
        mRxManager.on(JUMPOTHER, new Consumer<Integer>() {
            @Override
            public void accept(@NonNull Integer position) throws Exception {
                settabselect(position);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showUpdateDialog(boolean force, UpdateBean updateBean) {

        final AlertDialog updateDialog = new AlertDialog.Builder(MainActivity.this).create();
        updateDialog.show();
        updateDialog.setCanceledOnTouchOutside(force);
        updateDialog.getWindow().setGravity(Gravity.CENTER);  //此处可以设置dialog显示的位置
        updateDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);  //宽高
        updateDialog.setCancelable(force);
        updateDialog.getWindow().setContentView(R.layout.dialog_layout_update);
        TextView outtv = (TextView) updateDialog.getWindow().findViewById(R.id.failure_dialog);
        outtv.setText(updateBean.tip);
        updateDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, UpdateActivity.class);
                intent.putExtra("url", updateBean.downloadurl);
                startActivity(intent);
                updateDialog.dismiss();
            }
        });
        //监听退出事件
        updateDialog.getWindow().findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (force) {
                    updateDialog.dismiss();
                } else {
                    updateDialog.dismiss();
                    System.exit(0);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        showBack();
    }

    void showBack(){
        final AlertDialog exitDialog = new AlertDialog.Builder(MainActivity.this).create();
        exitDialog.show();
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.getWindow().setGravity(Gravity.CENTER);  //此处可以设置dialog显示的位置
        exitDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);  //宽高
        exitDialog.setCancelable(false);
        exitDialog.getWindow().setContentView(R.layout.dialog_layout_update);
        TextView outtv = (TextView) exitDialog.getWindow().findViewById(R.id.failure_dialog);
        outtv.setText("确定退出吗?");
        exitDialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //监听退出事件
        exitDialog.getWindow().findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
    }

    public class FragAdapter extends FragmentPagerAdapter {
        // Fragment列表
        private List<Fragment> mFragments = new ArrayList<Fragment>();

        public FragAdapter(FragmentManager fm) {
            super(fm);
            mFragments.add(new MainFinanceFragment());
            mFragments.add(new MainVideoFragment());
            mFragments.add(new MainMarketinfoFragment());
            mFragments.add(new MainMarketFragment());
            mFragments.add(new MainMeFragment());

        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
