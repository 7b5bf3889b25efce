/*
 * Shows one video item, picked by the "newsId" intent extra: it loads the item's article, a paged
 * comment list and recommended videos, plays the video, and handles like, collect, comment and
 * share taps. getData starts the requests; the presenter answers through receiveArticleContent,
 * receivePingLunData, addPingLunContent and saveArticle, which keep the replies in
 * articleContentBean and pinglunBean and update the views, while recommendations come straight
 * from Api. Playback starts in an embedded WebView. Script injected after each page load calls
 * back into JsObject, which either rotates the screen or posts a stream address on the RxBus
 * "m3u8Url" channel. initView's subscriber then swaps the WebView for the native VideoPlayView.
 * The bottom bar switches between a text bar and an edit bar, tracked by pinglunInput, through
 * showEdit and back.
 */
package com.torvaro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.api.Api;
import com.torvaro.audio.MediaStateControl;
import com.torvaro.base.BaseActivity;
import com.torvaro.base.baserx.RxBus;
import com.torvaro.common.AppConstant;
import com.torvaro.contract.ArticleContract;
import com.torvaro.entity.AddPingLunBean;
import com.torvaro.entity.ArticleContentBean;
import com.torvaro.entity.ArticleDianZanBean;
import com.torvaro.entity.PinglunBean;
import com.torvaro.entity.SaveArticleStateBean;
import com.torvaro.entity.VideoTuiJianBean;
import com.torvaro.greendao.gen.ArticleDianZanBeanDao;
import com.torvaro.model.PingLunModel;
import com.torvaro.presenter.PingLunPresenter;
import com.torvaro.ui.adapter.PinglunAdapter;
import com.torvaro.ui.adapter.VideoAdapter_TJ;
import com.torvaro.util.CodeUtil;
import com.torvaro.util.GlideRoundTransformUtil;
import com.torvaro.util.ObtainDbUtil;
import com.torvaro.util.PopupWindowUtil;
import com.torvaro.util.ShareUtil;
import com.torvaro.util.ToastUtil;
import com.torvaro.view.BackEditText;
import com.torvaro.view.LoadingTip;
import com.torvaro.view.MyVideoView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.Tencent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class VideoInfoActivity extends BaseActivity<PingLunPresenter, PingLunModel> implements
        ArticleContract.MyView, TextWatcher, BackEditText.BackListener, OnLoadMoreListener,
        LoadingTip.onReloadListener, View.OnClickListener, VideoAdapter_TJ.callbackListen {
    /**
     * Its visibility also serves as the full-screen flag: onViewClick and onBackPressed treat a
     * hidden header as full screen and a visible one as normal.
     */
    @BindView(R.id.VideoInfo_head)
    RelativeLayout VideoInfo_head;
    @BindView(R.id.VideoPlayView)
    MyVideoView VideoPlayView;
    @BindView(R.id.activity_video_info)
    RelativeLayout activity_video_info;
    @BindView(R.id.video_progressBar)
    ProgressBar bar;
    /**
     * Index 0 is the collapsed text bar and index 1 the edit bar, in the order of the ids in the
     * annotation; every show/hide below relies on this order.
     */
    @BindViews({R.id.pinglun_input_text_layout, R.id.pinglun_input_edit_layout})
    List<LinearLayout> layouts;
    @BindView(R.id.article_pinglun_save)
    ImageView save;
    @BindView(R.id.article_pinglun_fabu)
    TextView article_pinglun_fabu;
    @BindView(R.id.article_pinglun_input_edit)
    BackEditText article_pinglun_input_edit;
    @BindView(R.id.video_pinglun_bg_image)
    ImageView video_pinglun_bg_image;

    @BindView(R.id.article_pinglun_num)
    ImageView pinglun_num_bg;
    @BindView(R.id.pinglun_num_text)
    TextView pinglun_num_text;
    @BindView(R.id.videoinfo_head_fanhui)
    ImageView videoinfo_head_fanhui;
    @BindView(R.id.video_fullscreen)
    ImageView video_fullscreen;
    @BindView(R.id.videoinfo_dianzan)
    ImageView videoinfo_dianzan;
    @BindView(R.id.videoInfo_title)
    TextView videoInfo_title;
    @BindView(R.id.video_name_user)
    TextView video_name_user;
    @BindView(R.id.videoInfo_icon)
    ImageView videoInfo_icon;
    @BindView(R.id.videotuijian_layout)
    FrameLayout videotuijian_layout;
    @BindView(R.id.video_tuijian)
    RecyclerView video_tuijian;

    @BindView(R.id.video_webView)
    WebView video_webView;
    @BindView(R.id.videoPlay_content)
    FrameLayout videoPlay_content;
    @BindView(R.id.video_zuixinpinglun_head)
    FrameLayout video_zuixinpinglun_head;
    @BindView(R.id.swipe_target)
    ScrollView swipe_target;

    @BindView(R.id.videoShare_layout)
    LinearLayout videoShare_layout;
    @BindView(R.id.video_pingLun)
    RecyclerView video_pingLun;
    @BindView(R.id.videoInfo_swipe)
    SwipeToLoadLayout videoInfo_swipe;
    @BindView(R.id.videoInfo_loadTip)
    LoadingTip videoInfo_loadTip;

    /**
     * Built in onCreate and used by the share taps, the share popup and onActivityResult, which
     * hands it the SDK's share result.
     */
    private ShareUtil shareUtil;
    /**
     * True only between showEdit and the next back(); back() uses it to choose between closing the
     * edit bar and finishing the activity.
     */
    private boolean pinglunInput = false;
    private VideoAdapter_TJ tjAdapter;
    private PinglunAdapter pinglunAdapter;

    private DisplayMetrics mMetric;
    /**
     * Screen density, used to size the player: 180 times density below 2, else 220 times density;
     * at 1.5 that is 270 px, at 3.0 it is 660 px.
     */
    private float mDesi;
    /**
     * Local like records; the key of a row is newsId and uid joined as strings, so newsId "123"
     * with uid "45" gives "12345".
     */
    private ArticleDianZanBeanDao dianZanDao;

    /**
     * Replaced each time the share popup is built, so cancel always dismisses the most recently
     * shown popup.
     */
    private PopupWindowUtil popupWindowUtil;
    /**
     * The "from" extra, sent with every article request and, as "t", with the recommendation query
     * (empty string there when absent).
     */
    private String from;
    /**
     * Query for the recommendation request; initView fills it before the first getData, and reload
     * reuses it unchanged.
     */
    private HashMap<String, String> tuiJianMap;
    private String newsId;
    /**
     * The most recent comment page received; onLoadMore takes the id of its last item as the
     * paging cursor, so it must be set before load more can run.
     */
    private PinglunBean pinglunBean;

    /**
     * Null until the first article reply; collect and all share paths check it and do nothing
     * before it arrives, except cancel in the popup.
     */
    private ArticleContentBean articleContentBean;
    /**
     * Latest text of the edit field, written by afterTextChanged; publishing reads this field, not
     * the view.
     */
    private String editContent;


    @OnClick({R.id.videoinfo_head_fanhui, R.id.video_fullscreen, R.id.videoinfo_dianzan,
            R.id.videoInfo_wxfriendShare, R.id.videoInfo_wxShare,R.id.video_pinglun_bg_image,
            R.id.article_pinglun_input_text,R.id.article_pinglun_num,R.id.article_pinglun_save,
            R.id.article_pinglun_share,R.id.article_pinglun_fabu
    })
    public void onViewClick(View v) {
        // One handler for the header, player, share row and bottom bar buttons, dispatched by view
        // id.
        switch (v.getId()) {
            case R.id.videoinfo_head_fanhui:
                back();
                break;
            case R.id.video_fullscreen:
                // A visible header means normal layout, so this branch enters full screen: the
                // player fills its parent and both bottom bars go away.
                if (VideoInfo_head.getVisibility()==View.VISIBLE){
                    VideoInfo_head.setVisibility(View.GONE);
                    videoPlay_content.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    layouts.get(0).setVisibility(View.GONE);
                    layouts.get(1).setVisibility(View.GONE);
                }else {
                    // Leaving full screen restores the player height from density and shows only
                    // the text bar; the edit bar stays hidden.
                    if (mDesi<2){
                        videoPlay_content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                (int)(180*mDesi)));
                    }else {
                        videoPlay_content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                (int)(220*mDesi)));
                    }
                    VideoInfo_head.setVisibility(View.VISIBLE);
                    layouts.get(0).setVisibility(View.VISIBLE);
                }
                // Rotation follows the current orientation, so each tap both switches the layout
                // and flips portrait and landscape.
                setFullScreen();

                break;
            case R.id.videoinfo_dianzan:
                // Likes live only in the local database: a matching row is deleted (unlike) and a
                // missing one is inserted (like), with the icon switched to match.
                if (!TextUtils.isEmpty(MyApplication.uid)) {
                    // unique() gives the single row whose key equals newsId plus uid, or null when
                    // there is none.
                    ArticleDianZanBean dianZanBean = dianZanDao.queryBuilder()
                            .where(ArticleDianZanBeanDao.Properties.OnlyId
                                    .eq(newsId + MyApplication.uid)).unique();
                    if (dianZanBean != null) {
                        dianZanDao.delete(dianZanBean);
                        videoinfo_dianzan.setImageResource(R.mipmap.article_nozan);
                        ToastUtil.ShowToast(this, "取消成功");
                    } else {
                        ArticleDianZanBean newDianZanBean = new ArticleDianZanBean();
                        newDianZanBean.setOnlyId(newsId + MyApplication.uid);
                        dianZanDao.insert(newDianZanBean);
                        videoinfo_dianzan.setImageResource(R.mipmap.article_yizan);
                        ToastUtil.ShowToast(this, "点赞成功");
                    }
                } else {
                    ToastUtil.ShowToast(this, "请登录");
                }
                break;
            case R.id.videoInfo_wxfriendShare:
                // The first argument, 0 or 1, selects one of the two WeChat targets. Both paths
                // need articleContentBean to have arrived; before that a tap does nothing.
                if (articleContentBean != null) {
                    shareUtil.getShareWX(SendMessageToWX.Req.WXSceneTimeline, articleContentBean.getItem().getWapurl(), articleContentBean.getItem().getTitle());
                }
                break;
            case R.id.videoInfo_wxShare:
                if (articleContentBean != null) {
                    shareUtil.getShareWX(SendMessageToWX.Req.WXSceneSession, articleContentBean.getItem().getWapurl(), articleContentBean.getItem().getTitle());
                }
                break;
            case R.id.video_pinglun_bg_image:
                back();
                break;
            case R.id.article_pinglun_input_text:
                showEdit();
                break;
            case R.id.article_pinglun_num:
                swipe_target.smoothScrollTo(0, video_zuixinpinglun_head.getTop());
                break;
            case R.id.article_pinglun_save:
                // The icon changes at once, before the server answers; saveArticle then refetches
                // the article so the stored collect flag catches up.
                if (TextUtils.isEmpty(MyApplication.uid)) {
                    ToastUtil.ShowToast(this, "请登录");
                } else if (articleContentBean != null) {
                    // The collect flag comes with the video's article, so a tap before it does
                    // nothing.
                    HashMap<String, String> saveMap = new HashMap<>();
                    saveMap.put("action", "collect");
                    saveMap.put("v", "1");
                    saveMap.put("uid", MyApplication.uid);
                    saveMap.put("newsid", newsId);
                    // Flag 0 sends type "1" and flag 1 sends type "2"; any other flag value sends
                    // no request and leaves the icon as it is.
                    if (articleContentBean.getItem().getCollect() == 0) {
                        save.setImageResource(R.mipmap.alreadyshoucang);
                        saveMap.put("type", "1");
                        mPresenter.doSaveArticle(saveMap);
                    } else if (articleContentBean.getItem().getCollect() == 1) {
                        save.setImageResource(R.mipmap.shoucang);
                        saveMap.put("type", "2");
                        mPresenter.doSaveArticle(saveMap);
                    }
                }

                break;
            case R.id.article_pinglun_share:
                getSharePop();
                break;
            case R.id.article_pinglun_fabu:

                // Publishing needs a logged-in uid and non-empty editContent; with empty text
                // nothing is sent and the edit bar stays open.
                if (TextUtils.isEmpty(MyApplication.uid)) {
                    ToastUtil.ShowToast(this, "请登录");
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    if (!TextUtils.isEmpty(editContent)) {
                        map.put("aa", "1");
                        map.put("newsid", newsId);
                        map.put("uid", MyApplication.uid);
                        map.put("content", editContent);
                        map.put("pcid", "0");
                        map.put("ccid", "0");

                        // The sign is computed over the map before "sign" is added, so it covers
                        // exactly the six fields above.
                        CodeUtil codeUtil = new CodeUtil();
                        String sign = codeUtil.getCode(map);
                        map.put("sign", sign);
                        mPresenter.doAddPingLunContent(map);
                        // The edit bar closes and the text clears as soon as the request goes out,
                        // without waiting for addPingLunContent.
                        back();
                    }
                }

                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, with the activity as its context.
        shareUtil = new ShareUtil(this);
    }


    /**
     * 请求视频   文章内容和推荐视频
     */
    private void getData() {
        // With no id, no request goes out and the screen keeps its empty views.
        if (!TextUtils.isEmpty(newsId)) {

            Log.e("======", "id=" + newsId);
            Log.e("======", "from=" + from);

            // The article reply arrives in receiveArticleContent, which may start the WebView.
            mPresenter.doGetArticleContent("2", newsId, MyApplication.uid, from);
            // The last argument is the paging cursor: "0" asks for the first page, while
            // onLoadMore passes the id of the last comment shown.
            mPresenter.doGetPingLunData("get", newsId, MyApplication.uid, "1", "0", "0");

            // Recommendations are fetched on the io scheduler and delivered on the main thread; an
            // empty list hides the whole section, and an error is ignored, so the section stays as
            // it was.
            Api.getDefault(AppConstant.HOST_MAIN)
                    .getTuiJianVideo(tuiJianMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<VideoTuiJianBean>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull VideoTuiJianBean tuiJianBean) {
                            if (tuiJianBean.getItem().size() > 0) {
                                tjAdapter.setData(tuiJianBean);
                            } else {
                                videotuijian_layout.setVisibility(View.GONE);
                                video_tuijian.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_video_info;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {

        // Other audio is asked to pause through EventBus before this screen starts its own video.
        MediaStateControl mediaStateControl = new MediaStateControl();
        mediaStateControl.state = MediaStateControl.ControlState._PAUSE;
        EventBus.getDefault().post(mediaStateControl);

        tuiJianMap = new HashMap<>();

        // JsObject.showToast posts page-supplied stream addresses on this channel. Each address
        // tears down the WebView and plays the stream in the native view with a media controller,
        // and shows the full-screen button.
        mRxManager.on("m3u8Url", new Consumer<String>() {
            @Override
            public void accept(@NonNull String s) throws Exception {

                // A scheme-less address ("//host/path") gets "http:"; an absolute one plays as
                // it is.
                String url = s.startsWith("//") ? "http:" + s : s;
                Log.e("====",url);
                video_webView.destroy();
                video_webView.setVisibility(View.GONE);
                VideoPlayView.setVisibility(View.VISIBLE);
                MediaController controller = new MediaController(VideoInfoActivity.this);
                VideoPlayView.setVideoURI(Uri.parse(url));
                VideoPlayView.start();
                video_fullscreen.setVisibility(View.VISIBLE);
                controller.setMediaPlayer(VideoPlayView);
                VideoPlayView.setMediaController(controller);
            }
        });

        // newsId and from come only from the intent; callBack starts a fresh instance with new
        // extras instead of changing these fields.
        Intent intent = getIntent();
        newsId = intent.getStringExtra("newsId");
        from = intent.getStringExtra("from");
        String type = intent.getStringExtra("type");

        tuiJianMap.put("action", "re");
        tuiJianMap.put("v", "1");
        // A missing "from" is sent as an empty string in this query only; article requests still
        // pass null.
        tuiJianMap.put("t", from == null ? "" : from);
        tuiJianMap.put("id", newsId);
        tuiJianMap.put("uid", MyApplication.uid);


        // The magazine preview mode hides the comment list, both bottom bars, the comments header
        // and the share row; all data is still requested.
        if (!TextUtils.isEmpty(type) && type.equals("magazinePreview")) {
            video_pingLun.setVisibility(View.GONE);
            layouts.get(0).setVisibility(View.GONE);
            layouts.get(1).setVisibility(View.GONE);
            video_zuixinpinglun_head.setVisibility(View.GONE);
            videoShare_layout.setVisibility(View.GONE);
        }
        getData();

        // The like icon starts from the local record under the same newsId plus uid key the like
        // tap uses; without a login it shows as not liked.
        dianZanDao = ObtainDbUtil.getInstance().getDaoSession().getArticleDianZanBeanDao();
        if (!TextUtils.isEmpty(MyApplication.uid)) {
            ArticleDianZanBean dianZanBean = dianZanDao.queryBuilder()
                    .where(ArticleDianZanBeanDao.Properties.OnlyId
                            .eq(newsId + MyApplication.uid)).unique();
            if (dianZanBean != null) {
                videoinfo_dianzan.setImageResource(R.mipmap.article_yizan);
            } else {
                videoinfo_dianzan.setImageResource(R.mipmap.article_nozan);
            }

        } else {
            videoinfo_dianzan.setImageResource(R.mipmap.article_nozan);
        }

        // Two-column grid with its own vertical scrolling turned off, so the outer ScrollView
        // scrolls the page and the grid lays out all its rows.
        video_tuijian.setLayoutManager(new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        video_pingLun.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            // A layout pass that throws IndexOutOfBoundsException is caught and logged, so it
            // doesn't end the activity.
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });


        tjAdapter = new VideoAdapter_TJ(this, this);
        pinglunAdapter = new PinglunAdapter(this,R.layout.article_pinglun_item);
        video_tuijian.setAdapter(tjAdapter);
        video_pingLun.setAdapter(pinglunAdapter);

        // Pull-to-refresh is off. Load more is turned on or off later by receivePingLunData,
        // depending on page size.
        videoInfo_swipe.setRefreshEnabled(false);
        videoInfo_swipe.setOnLoadMoreListener(this);
        videoInfo_loadTip.setOnReloadListener(this);

        mMetric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mMetric);
        mDesi = mMetric.density;

        // Only densities below 2 set the height here; at 2 or more the layout file's height stays
        // until leaving full screen applies 220 times density.
        if (mDesi<2){
            videoPlay_content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int)(180*mDesi)));
        }

        video_fullscreen.getBackground().setAlpha(220);  //0~255透明度值
    }

    @Override
    public void receivePingLunData(PinglunBean pinglunBean) {
        // Every reply ends the load-more spinner and clears the loading tip, whatever its value.
        videoInfo_swipe.setLoadingMore(false);
        videoInfo_loadTip.setLoadingTip(LoadingTip.LoadStatus.finish);
        this.pinglunBean = pinglunBean;
        // Items are appended only when value is 1, so pages add up in the adapter and the badge
        // counts all of them.
        if (pinglunBean.getValue() == 1) {
            pinglunAdapter.addAll(pinglunBean.getItem());
        }
        // The badge shows the number of comments listed so far, across the pages received.
        int size = pinglunBean.getItem().size();
        if (pinglunAdapter.getSize()>0){
            pinglun_num_bg.setImageResource(R.mipmap.pinglun_num);
            pinglun_num_text.setVisibility(View.VISIBLE);
            pinglun_num_text.setText(pinglunAdapter.getSize()+"");
        }else {
            pinglun_num_bg.setImageResource(R.mipmap.nopinglun_icon);
            pinglun_num_text.setVisibility(View.GONE);
        }
        // A page of 9 or more items means more may follow, so load more is enabled; for example 10
        // items enable it and 5 disable it.
        if (size>=9){
            videoInfo_swipe.setLoadMoreEnabled(true);
            videoInfo_swipe.setOnLoadMoreListener(this);
        }else {
            videoInfo_swipe.setLoadMoreEnabled(false);
        }
    }

    @Override
    public void receiveArticleContent(ArticleContentBean contentBean) {
        // Stored before the code check, so share and collect act on any reply that arrives.
        articleContentBean = contentBean;
        videoInfo_loadTip.setLoadingTip(LoadingTip.LoadStatus.finish);
        // Only code 1 updates the collect icon, title, avatar and video; any other code leaves
        // those views as they were.
        if (contentBean.getCode() == 1) {
            if (contentBean.getItem().getCollect() == 1) {
                save.setImageResource(R.mipmap.alreadyshoucang);
            } else {
                save.setImageResource(R.mipmap.shoucang);
            }

            videoInfo_title.setText(contentBean.getItem().getTitle());
            Glide.with(this)
                    .load(contentBean.getItem().getTitleimage())
                    .error(R.mipmap.nologin_icon)
                    .transform(new GlideRoundTransformUtil(this))
                    .into(videoInfo_icon);

            // Every reply that has a video address reloads the WebView, including the refetch that
            // saveArticle triggers after a collect tap.
            if (!TextUtils.isEmpty(contentBean.getItem().getVideo_url())) {
                Log.e("=====", contentBean.getItem().getVideo_url());
                initWebView(contentBean.getItem().getVideo_url());
            }
        }
    }

    @Override
    public void addPingLunContent(AddPingLunBean addPingLunBean) {
        if (!TextUtils.isEmpty(addPingLunBean.getState())) {
            ToastUtil.ShowToast(this, addPingLunBean.getState());
        }
        if (!TextUtils.isEmpty(addPingLunBean.getValue())) {
            // On success the list is cleared and the first page refetched, so the new comment
            // appears in order; the scroll starts before that page arrives.
            if (addPingLunBean.getValue().equals("1")) {
                pinglunAdapter.clear();
                mPresenter.doGetPingLunData("get", newsId, MyApplication.uid, "1", "0", "0");
                swipe_target.smoothScrollTo(0, video_zuixinpinglun_head.getTop());
            }
        }
    }

    @Override
    public void saveArticle(SaveArticleStateBean stateBean) {
        // The article is fetched again to pick up the collect flag the server now holds.
        ToastUtil.ShowToast(this, stateBean.getMsg());
        mPresenter.doGetArticleContent("2", newsId, MyApplication.uid, from);
    }

    @Override
    public void showLoading(String title) {
        // The loading tip covers the page until a reply or error replaces it.
        videoInfo_loadTip.setLoadingTip(LoadingTip.LoadStatus.loading);
    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        // The error tip offers reload, which runs getData again.
        videoInfo_swipe.setLoadingMore(false);
        videoInfo_loadTip.setLoadingTip(LoadingTip.LoadStatus.error);
    }

    private void getSharePop() {
        // A new popup is built for each tap and anchored at the bottom over the text bar; its
        // buttons route to onClick.
        popupWindowUtil = new PopupWindowUtil();
        PopupWindow sharePop = popupWindowUtil.getPopupWindow(this,
                R.layout.dialog_share, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        sharePop.setAnimationStyle(R.style.popWindow_Share);
        popupWindowUtil.setShowWindowfull(layouts.get(0), Gravity.BOTTOM, 0, 0);
        View contentView = sharePop.getContentView();
        ImageView share_WX = (ImageView) contentView.findViewById(R.id.share_WX);
        ImageView share_WXFriend = (ImageView) contentView.findViewById(R.id.share_WXFriend);
        ImageView share_QQ = (ImageView) contentView.findViewById(R.id.share_QQ);
        ImageView share_QQZone = (ImageView) contentView.findViewById(R.id.share_QQZone);
        ImageView share_WB = (ImageView) contentView.findViewById(R.id.share_WB);
        TextView cancel = (TextView) contentView.findViewById(R.id.cancelDialog);
        share_WX.setOnClickListener(this);
        share_WXFriend.setOnClickListener(this);
        share_QQ.setOnClickListener(this);
        share_QQZone.setOnClickListener(this);
        share_WB.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The publish label turns to the active color when there is text and back to the hint
        // color when empty.
        editContent = s.toString();
        if (editContent.length() != 0) {
            article_pinglun_fabu.setTextColor(getResources().getColor(R.color.marketmes_sub));
        } else {
            article_pinglun_fabu.setTextColor(getResources().getColor(R.color.edittext_hint));
        }
    }

    @Override
    public void back() {
        // Reached from the back arrow, the dimmed background image, a sent comment and the edit
        // field's back key.
        if (pinglunInput) {
            video_pinglun_bg_image.setVisibility(View.GONE);
            layouts.get(0).setVisibility(View.VISIBLE);
            layouts.get(1).setVisibility(View.GONE);
            // Clearing the text runs afterTextChanged, which resets editContent to an empty string
            // and the publish color.
            article_pinglun_input_edit.setText(null);
            hintKbTwo(article_pinglun_input_edit);
            pinglunInput = false;
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // A page's own player shown full screen (onShowCustomView) is left first.
        if (xwebchromeclient != null && xwebchromeclient.mCustomView != null) {
            // Hiding that view restores the WebView and portrait, and the back press ends there.
            xwebchromeclient.onHideCustomView();
            return;
        }

        // With the header visible the activity closes; otherwise the press only leaves the native
        // full-screen layout and forces portrait.
        if (VideoInfo_head.getVisibility()==View.VISIBLE){
            finish();
            super.onBackPressed();
        }else {
            VideoInfo_head.setVisibility(View.VISIBLE);
            layouts.get(0).setVisibility(View.VISIBLE);
            if (mDesi<2){
                videoPlay_content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        (int)(180*mDesi)));
            }else {
                videoPlay_content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        (int)(220*mDesi)));
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void hintKbTwo(EditText editText) {
        // Hides the soft keyboard using the edit field's window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void showEdit() {
        // The dimmed background image appears behind the edit bar; tapping it calls back().
        video_pinglun_bg_image.setVisibility(View.VISIBLE);
        layouts.get(0).setVisibility(View.GONE);
        layouts.get(1).setVisibility(View.VISIBLE);
        article_pinglun_input_edit.setFocusableInTouchMode(true);
        article_pinglun_input_edit.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) article_pinglun_input_edit.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(article_pinglun_input_edit, 0);
        // The watcher and back listener are attached here rather than in initView, so text changes
        // are tracked only after the first showEdit.
        article_pinglun_input_edit.addTextChangedListener(this);
        article_pinglun_input_edit.setBackListener(this);
        pinglunInput = true;
    }


    @Override
    public void onLoadMore() {
        // The cursor is the id of the last item of the last page; if that item's id is 57, the
        // next request passes "57".
        int size = pinglunBean.getItem().size();
        PinglunBean.ItemBean itemBean = pinglunBean.getItem().get(size - 1);
        mPresenter.doGetPingLunData("get", newsId, MyApplication.uid, "1", "0", String.valueOf(itemBean.getId()));
    }

    @Override
    public void reload() {
        // Repeats every request, including the comment first page and recommendations.
        getData();
    }


    private void initWebView(String url) {
        WebSettings ws = video_webView.getSettings();

        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setPluginState(WebSettings.PluginState.ON);
        ws.setAllowFileAccess(false);
        ws.setBuiltInZoomControls(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setSavePassword(true);
        ws.setSaveFormData(false);
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        // This later call decides the setting, so the built-in zoom controls end up off.
        ws.setBuiltInZoomControls(false);
        video_webView.setSaveEnabled(false);

        // Kept in a field so onBackPressed can close a page's own full-screen view.
        xwebchromeclient = new XWebChromeClient();
        video_webView.setWebChromeClient(xwebchromeclient);
        video_webView.setWebViewClient(new XWebViewClientent());
        video_webView.loadUrl(url);
        //若是乐视、优酷等站点的视频，注入js对象接收全屏点击和视频地址
        if (isVideoSite(url)) {
            video_webView.addJavascriptInterface(new JsObject(this), "console");
        }

        // While a gesture is in progress over the page, the ScrollView is told not to take the
        // touches, so the page gets drags and taps; ACTION_UP hands them back. Returning false
        // lets the WebView handle every event too.
        video_webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    swipe_target.requestDisallowInterceptTouchEvent(false);
                } else {
                    swipe_target.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The share targets need the video's article; before it arrives only cancel acts.
        if (articleContentBean == null && view.getId() != R.id.cancelDialog) {
            return;
        }
        switch (view.getId()) {
            case R.id.share_WX:
                shareUtil.getShareWX(SendMessageToWX.Req.WXSceneSession, articleContentBean.getItem().getWapurl(),
                        articleContentBean.getItem().getTitle());
                break;
            case R.id.share_WXFriend:
                shareUtil.getShareWX(SendMessageToWX.Req.WXSceneTimeline, articleContentBean.getItem().getWapurl(),
                        articleContentBean.getItem().getTitle());
                break;
            case R.id.share_QQ:
                shareUtil.getShareQQ(articleContentBean.getItem().getWapurl(),
                        articleContentBean.getItem().getTitle(),
                        articleContentBean.getItem().getTitleimage());
                break;
            case R.id.share_QQZone:
                shareUtil.getShareQZone(articleContentBean.getItem().getWapurl(),
                        articleContentBean.getItem().getTitle(),
                        articleContentBean.getItem().getTitleimage());
                break;
            case R.id.cancelDialog:
                popupWindowUtil.popdismiss();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Share results go to the Tencent SDK with the share listener, only when the application's
        // Tencent instance exists.
        if (MyApplication.mTencent != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, shareUtil.getUiListener());
        }
    }

    @Override
    public void callBack(int id, String from) {
        // A tapped recommendation opens a new instance of this screen for that id and the current
        // one finishes, so the back stack doesn't grow.
        Intent intent = new Intent(this, VideoInfoActivity.class);
        intent.putExtra("newsId", String.valueOf(id));
        intent.putExtra("from", from);
        startActivity(intent);
        finish();
    }

// ================================================WebView相关=================================================================

    private XWebChromeClient xwebchromeclient;

    private static boolean isVideoSite(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        if (host.equals("e.vhall.com")) {
            return true;
        }
        String[] labels = host.split("\\.");
        if (labels.length < 2) {
            return false;
        }
        String domain = labels[labels.length - 2];
        return domain.equals("letv") || domain.equals("youku") || domain.equals("bilibili") || domain.equals("qq");
    }

    private void setFullScreen() {
        // Any orientation other than portrait, including undefined, is treated as landscape and
        // flipped to portrait.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    // 提供给js调用的对象
    public class JsObject {

        /**
         * The context passed in at construction.
         */
        Context mContext;

        /** Instantiate the interface and set the context */
        JsObject(Context c) {
            mContext = c;
        }

        /**
         * Called by the click listener that BrowserJsInject adds to a site's full-screen button;
         * it flips the screen orientation.
         */
        @JavascriptInterface
        public void log() {
            System.out.println("返回结果");
            setFullScreen();
        }

        /**
         * Takes a stream address from page script and posts it on "m3u8Url", where initView's
         * subscriber switches to the native player.
         */
        @JavascriptInterface
        public void showToast(String url ) {
            Log.e("====",url);

            RxBus.getInstance().post("m3u8Url",url);
        }

    }

    public class XWebViewClientent extends WebViewClient {

        /**
         * Each navigation rechecks the host, adding the "console" interface for listed hosts and
         * removing it otherwise. The view then loads the URL itself, and returning true stops the
         * WebView from loading it a second time.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isVideoSite(url)) {
                view.addJavascriptInterface(new JsObject(VideoInfoActivity.this), "console");
            } else {
                view.removeJavascriptInterface("console");
            }
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
            // Pages on that host get the bundled "video.js" asset run in place of the click hook.
            if(url.contains("e.vhall.com")){
                StringBuffer buffer = new StringBuffer();
                try {
                    InputStream inputstream = getResources().getAssets().open("video.js");
                    BufferedReader bufferreader = new BufferedReader(new InputStreamReader(inputstream));
                    String line = bufferreader.readLine();
                    // Lines are joined without line breaks, so the asset's statements must not
                    // depend on newlines; if reading fails, whatever was read so far is still run.
                    while (line != null)        {
                        buffer.append(line);
                        line = bufferreader.readLine();
                    }
                    inputstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String mFiletext = buffer.toString();
                view.loadUrl("javascript:"+mFiletext);
            } else {
                // For other pages the click hook is run, or an empty "javascript:" when no class
                // matches.
                view.loadUrl(BrowserJsInject.fullScreenByJs(url));
            }
        }
    }

    //js代码注入，监听各站点的全屏按钮点击
    static class BrowserJsInject {


        public static String fullScreenByJs(String url) {
            String refer = referParser(url);
            // Builds a script that adds a click listener to the first element with the site's
            // class; the listener calls console.log(), which reaches JsObject.log.
            return refer != null ? "javascript:document.getElementsByClassName('" + referParser(url) + "')[0].addEventListener('click',function(){console.log();return false;});" : "javascript:";
        }


        public static String referParser(String url) {
            // Matches by substring anywhere in the URL and checks names in the order shown, so a
            // URL containing two names uses the first match.
            return url.contains("letv") ? "hv_ico_screen" : url.contains("youku") ? "x-zoomin"
                    : url.contains("bilibili") ? "icon-widescreen" : url.contains("qq") ? "tvp_fullscreen_button" : null;

        }

    }

    public class XWebChromeClient extends WebChromeClient {

        /**
         * Non-null while a page's own full-screen view is attached to the root layout.
         */
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // A second request while one view is showing is refused at once through its callback.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            mCustomView.setLayoutParams(new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT));
            activity_video_info.addView(mCustomView);
            mCustomViewCallback = callback;
            video_webView.setVisibility(View.GONE);
            //设置横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            // The WebView is made visible even when no custom view is showing, which makes calling
            // this always leave the page visible.
            video_webView.setVisibility(View.VISIBLE);
            if (mCustomView == null) {
                return;
            }
            mCustomView.setVisibility(View.GONE);
            activity_video_info.removeView(mCustomView);
            mCustomViewCallback.onCustomViewHidden();
            mCustomView = null;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar shows and tracks progress below 100 and hides when the page reaches 100.
            if (newProgress == 100) {
                bar.setVisibility(View.GONE);
            } else {
                if (View.GONE == bar.getVisibility()) {
                    bar.setVisibility(View.VISIBLE);
                }
                bar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is cleared and destroyed inside a try, so super.onDestroy runs even if that
        // throws.
        if (video_webView != null) {
            try {
                video_webView.clearView();
                video_webView.clearCache(true);
                video_webView.destroy();
                video_webView = null;
            } catch (Exception e) {
                System.out.println("后台no kills");
            }
        }
        super.onDestroy();
    }

}
