/*
 * Shows one article, chosen by the "newsId" intent extra, and the comments under it. initView
 * reads the extra, sets up the local databases, the list and the WebView, then getData asks the
 * presenter for the article and the first comment page and fetches an ad directly. The presenter
 * answers through receiveArticleContent, receivePingLunData, addPingLunContent, saveArticle and
 * showErrorTip. The state these share is articleContentBean, which stays null until the first
 * render and gates sharing and saving, and pinglunBean, the newest comment page, which is the
 * paging cursor. Likes are kept in a local greenDAO table, while saves ("collect") go to the
 * server. If a request fails, an article cached as JSON is shown instead, with the comment UI
 * hidden.
 */
package com.torvaro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.api.Api;
import com.torvaro.base.BaseMediaActivity;
import com.torvaro.common.AppConstant;
import com.torvaro.contract.ArticleContract;
import com.torvaro.entity.AddPingLunBean;
import com.torvaro.entity.AdvertFinanceBean;
import com.torvaro.entity.ArticleContentBean;
import com.torvaro.entity.ArticleDianZanBean;
import com.torvaro.entity.ArticleSqliteEntity;
import com.torvaro.entity.PinglunBean;
import com.torvaro.entity.SaveArticleStateBean;
import com.torvaro.greendao.gen.ArticleDianZanBeanDao;
import com.torvaro.greendao.gen.ArticleSqliteEntityDao;
import com.torvaro.model.PingLunModel;
import com.torvaro.presenter.PingLunPresenter;
import com.torvaro.ui.adapter.PinglunAdapter;
import com.torvaro.ui.fragment.PlaybackControlsFragment;
import com.torvaro.util.CodeUtil;
import com.torvaro.util.ImageJavascriptInterface;
import com.torvaro.util.ObtainDbUtil;
import com.torvaro.util.PopupWindowUtil;
import com.torvaro.util.RxSchedulers;
import com.torvaro.util.ShareUtil;
import com.torvaro.util.ToastUtil;
import com.torvaro.view.BackEditText;
import com.torvaro.view.FlowLayout;
import com.torvaro.view.LoadingTip;
import com.torvaro.view.ScaleImageview;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.Tencent;
import com.zhy.autolayout.utils.ScreenUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as the presenter's view and as the listener for its own widgets: the comment box's text
 * watcher and back key, the loading tip's reload, comment paging, the font-size seek bar, and the
 * buttons of the share popup.
 */
public class TorvaRo_Article extends BaseMediaActivity<PingLunPresenter, PingLunModel>
        implements ArticleContract.MyView, BackEditText.BackListener, TextWatcher, LoadingTip.onReloadListener,
        OnLoadMoreListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * The article id. It is the request parameter, the prefix of the local like key, and the key
     * for the offline cache lookup.
     */
    private String newsId;
    /**
     * Index 0 is the collapsed input bar with its "write a comment" prompt and index 1 is the
     * expanded edit bar; showEdit and back always show exactly one of them.
     */
    @BindViews({R.id.pinglun_input_text_layout, R.id.pinglun_input_edit_layout})
    List<LinearLayout> layouts;
    @BindView(R.id.swipe_target) ScrollView articleScroll;
    @BindView(R.id.article_pinglun_input_edit) BackEditText article_pinglun_input_edit;
    @BindView(R.id.articlePinglun_swipe) SwipeToLoadLayout pinglunSwipe;
    /**
     * Indices used in this class: 0 is the dim background shown while typing, 2 is the save icon
     * and 3 is the like icon; index 1 is the same view as contentImg.
     */
    @BindViews({R.id.article_pinglun_bg_image, R.id.article_content_image, R.id.article_pinglun_save,
            R.id.article_web_dianzan}) List<ImageView> imageViews;
    /**
     * Indices: 0 is the source, 1 the date, 2 the title, 3 the "no comments" label, and 4 the
     * publish button, whose colour follows whether the input is empty.
     */
    @BindViews({R.id.article_web_name, R.id.article_web_time, R.id.artcle_web_title, R.id.nopinglun,
            R.id.article_pinglun_fabu}) List<TextView> textViews;
    @BindView(R.id.article_pinglun) RecyclerView article_pinglun;
    @BindView(R.id.article_content_image) ScaleImageview contentImg;
    @BindView(R.id.article_content_text) WebView article_content_webView;
    @BindView(R.id.article_pinglun_num) ImageView pinglun_num_bg;
    @BindView(R.id.article_pinglun_save) ImageView article_pinglun_save;
    @BindView(R.id.articleShare_layout) LinearLayout articleShare_layout;
    @BindView(R.id.pinglun_num_text) TextView pinglun_num_text;
    @BindView(R.id.article_guanggao) ImageView article_guanggao;
    @BindView(R.id.atricle_head) RelativeLayout atricle_head;
    @BindView(R.id.article_guanjianzi_layout) FlowLayout article_guanjianzi_layout;
    @BindView(R.id.title_zuixinpinglun) FrameLayout title_zuixinpinglun;
    /**
     * Latest text of the comment box, set in afterTextChanged; publishing sends this value, not
     * the view's current text.
     */
    private String editContent;
    @BindView(R.id.articleLoad) LoadingTip articleLoad;
    private PinglunAdapter pAdapter;
    private PlaybackControlsFragment playFragment;
    /**
     * Most recent comment page received; onLoadMore takes the id of its last item as the cursor
     * for the next page.
     */
    private PinglunBean pinglunBean;
    /**
     * True while the edit bar is open, so that back collapses the input instead of closing the
     * screen.
     */
    private boolean pinglunInput = false;
    /**
     * Null until initArticle runs, from the network or from the cache.
     */
    private ArticleContentBean articleContentBean;
    private Tencent mTencent;
    // 分享
    private ShareUtil shareUtil;
    private ArticleDianZanBeanDao dianZanDao;
    private PopupWindowUtil popupWindowUtil;
    /**
     * Font level from 0 to 4, mapped to text zoom 60, 80, 100, 120 and 140 percent, a step of 20;
     * the default 2 gives 100.
     */
    private int fontSizeLevel;
    private WebSettings webSet;
    private ArticleSqliteEntityDao articleDao;

    @OnClick({R.id.article_head_fanhui, R.id.article_head_size, R.id.article_web_dianzan, R.id.article_web_wx,
            R.id.article_pinglun_bg_image, R.id.article_pinglun_input_text, R.id.article_pinglun_num, R.id
            .article_pinglun_save, R.id.article_pinglun_share, R.id.article_pinglun_fabu, R.id.article_web_wxfriend})
    public void onViewClick(View v) {
        // The share and save cases return early while articleContentBean is null, because their
        // data comes from the rendered article.
        switch (v.getId()) {
            case R.id.article_head_fanhui:
                back();
                break;
            case R.id.article_head_size:
                getSizeWindow();

                break;
            case R.id.article_web_dianzan:
                if (!TextUtils.isEmpty(MyApplication.uid)) {
                    // Liking is local only: a row whose OnlyId is newsId followed directly by uid,
                    // so newsId "42" with uid "7" is stored as "427".
                    ArticleDianZanBean dianZanBean = dianZanDao.queryBuilder().where(ArticleDianZanBeanDao.Properties
                            .OnlyId.eq(newsId + MyApplication.uid)).unique();
                    // A row that already exists means the article is liked, so this tap deletes
                    // the row to unlike it and returns before the insert below.
                    if (dianZanBean != null) {
                        dianZanDao.delete(dianZanBean);
                        imageViews.get(3).setImageResource(R.mipmap.article_nozan);
                        ToastUtil.ShowToast(this, "取消成功");
                        return;
                    }
                    ArticleDianZanBean newDianZanBean = new ArticleDianZanBean();
                    newDianZanBean.setOnlyId(newsId + MyApplication.uid);
                    dianZanDao.insert(newDianZanBean);
                    imageViews.get(3).setImageResource(R.mipmap.article_yizan);
                    ToastUtil.ShowToast(this, "点赞成功");
                } else ToastUtil.ShowToast(this, "请登录");
                break;
            case R.id.article_web_wxfriend:
                // Sharing and saving need the article; before it is shown a tap does nothing.
                if (articleContentBean == null) return;
                shareUtil.getShareWX(SendMessageToWX.Req.WXSceneTimeline, articleContentBean.getItem().getWapurl(), articleContentBean.getItem()
                        .getTitle());
                break;
            case R.id.article_web_wx:
                if (articleContentBean == null) return;
                shareUtil.getShareWX(SendMessageToWX.Req.WXSceneSession, articleContentBean.getItem().getWapurl(), articleContentBean.getItem()
                        .getTitle());

                break;
            case R.id.article_pinglun_bg_image:
                back();
                break;
            case R.id.article_pinglun_input_text:
                showEdit();
                article_pinglun_input_edit.setHint("写评论");
                break;
            case R.id.article_pinglun_num:
                // Scrolls the outer ScrollView to the "latest comments" heading; the list cannot
                // scroll by itself.
                articleScroll.smoothScrollTo(0, title_zuixinpinglun.getTop());
                break;
            case R.id.article_pinglun_save:
                if (TextUtils.isEmpty(MyApplication.uid)) {
                    ToastUtil.ShowToast(this, "请登录");
                    return;
                }
                if (articleContentBean == null) return;
                HashMap<String, String> saveMap = new HashMap<>();
                saveMap.put("action", "collect");
                saveMap.put("v", "1");
                saveMap.put("uid", MyApplication.uid);
                saveMap.put("newsid", newsId);
                // A collect flag of 0 sends type "1" to save and a flag of 1 sends type "2" to
                // remove; any other value sends nothing. saveArticle then reloads the article so
                // the flag and icon follow the server.
                if (articleContentBean.getItem().getCollect() == 0) {
                    saveMap.put("type", "1");
                    mPresenter.doSaveArticle(saveMap);
                } else if (articleContentBean.getItem().getCollect() == 1) {
                    saveMap.put("type", "2");
                    mPresenter.doSaveArticle(saveMap);
                }
                break;
            case R.id.article_pinglun_share:
                getSharePop();
                break;
            case R.id.article_pinglun_fabu:
                if (TextUtils.isEmpty(MyApplication.uid)) {
                    ToastUtil.ShowToast(this, "请登录");
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                // An empty comment sends nothing and leaves the bar open.
                if (!TextUtils.isEmpty(editContent)) {
                    map.put("aa", "1");
                    map.put("newsid", newsId);
                    map.put("uid", MyApplication.uid);
                    map.put("content", editContent);
                    map.put("pcid", "0");
                    map.put("ccid", "0");
                    // The sign is computed from the map before "sign" is added, so any field put
                    // after this call would not be part of what getCode received.
                    String code = new CodeUtil().getCode(map);
                    map.put("sign", code);
                    mPresenter.doAddPingLunContent(map);
                    // Collapses the bar and clears the box, and the cleared text resets
                    // editContent through afterTextChanged.
                    back();
                }
                break;
        }
    }

    /**
     * Builds a fresh popup under the header whose seek bar starts at the current level; moving it
     * goes to onProgressChanged, which saves and applies the level.
     */
    private void getSizeWindow() {
        PopupWindowUtil sizePopWindow = new PopupWindowUtil();
        PopupWindow popWindow = sizePopWindow.getPopupWindow(TorvaRo_Article.this, R.layout
                .article_fontsize_layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sizePopWindow.setShowWindow(atricle_head);
        AppCompatSeekBar seekBar = (AppCompatSeekBar) popWindow.getContentView().findViewById(R.id.article_fontseekbar);
        seekBar.setProgress(fontSizeLevel);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One share helper for the activity, used by the header share buttons, the share popup and
        // onActivityResult.
        shareUtil = new ShareUtil(this);
    }

    /**
     * Without a newsId nothing is requested. Otherwise three independent requests run: the
     * article, the first comment page and the ad.
     */
    private void getData() {
        if (!TextUtils.isEmpty(newsId)) {
            // 文章内容
            mPresenter.doGetArticleContent("1", newsId, MyApplication.uid, "");
            // 评论数据
            mPresenter.doGetPingLunData("get", newsId, MyApplication.uid, "1", "0", "0");
            getad();
        }
    }

    /**
     * Calls the API directly rather than through the presenter. Only the first ad item is shown
     * and opened, an empty list hides the banner, and an error is only printed, which leaves the
     * banner as it was.
     */
    private void getad() {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "get");
        map.put("advert", "3");
        Api.getDefault(AppConstant.HOST_MAIN).getFinanceAdvertData(map).compose(RxSchedulers.<AdvertFinanceBean>io_main())
                .subscribe(new Consumer<AdvertFinanceBean>() {
                    @Override
                    public void accept(@NonNull final AdvertFinanceBean advertFinanceBean) throws Exception {
                        // Assumes item is non-null; a result with zero items takes the GONE
                        // branch.
                        if (advertFinanceBean.item.size() > 0) {
                            article_guanggao.setVisibility(View.VISIBLE);
                            Glide.with(TorvaRo_Article.this).load(advertFinanceBean.item.get(0).pic).into
                                    (article_guanggao);
                            article_guanggao.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(TorvaRo_Article.this, WebActivity.class);
                                    intent.putExtra("url", advertFinanceBean.item.get(0).url);
                                    intent.putExtra("title", advertFinanceBean.item.get(0).name);
                                    startActivity(intent);
                                }
                            });
                        } else
                            article_guanggao.setVisibility(View.GONE);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hong_zhou_kan__article;
    }

    @Override
    public void initPresenter() {
        // Connects the presenter to this view and to the model before any request is made.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        // The DAOs are fetched first because the like check below queries dianZanDao, and the
        // cache fallback in showErrorTip queries articleDao.
        dianZanDao = ObtainDbUtil.getInstance().getDaoSession().getArticleDianZanBeanDao();
        articleDao = ObtainDbUtil.getInstance().getDaoSession().getArticleSqliteEntityDao();
        playFragment = (PlaybackControlsFragment) getFragmentManager().findFragmentById(R.id
                .fragment_playback_controls);
        // Tells the playback controls fragment that the article screen hosts it.
        playFragment.setIsArticleJump("is");

        Intent intent = getIntent();
        newsId = intent.getStringExtra("newsId");
        String type = intent.getStringExtra("type");
        // Magazine preview hides the comment list, both input bars, the comment heading and the
        // share row.
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("magazinePreview")) {
                article_pinglun.setVisibility(View.GONE);
                layouts.get(0).setVisibility(View.GONE);
                layouts.get(1).setVisibility(View.GONE);
                title_zuixinpinglun.setVisibility(View.GONE);
                articleShare_layout.setVisibility(View.GONE);
            }
        }
        mTencent = MyApplication.getInstance().mTencent;
        getData();
        // Sets the starting like icon from the same newsId+uid key that the like button uses; a
        // guest always sees it unliked.
        if (!TextUtils.isEmpty(MyApplication.uid)) {
            ArticleDianZanBean dianZanBean = dianZanDao.queryBuilder().where(ArticleDianZanBeanDao.Properties.OnlyId
                    .eq(newsId + MyApplication.uid)).unique();
            if (dianZanBean != null) {
                imageViews.get(3).setImageResource(R.mipmap.article_yizan);
            } else {
                imageViews.get(3).setImageResource(R.mipmap.article_nozan);
            }
        } else {
            imageViews.get(3).setImageResource(R.mipmap.article_nozan);
        }
        // The same preferences file and key are written in onProgressChanged, so the chosen level
        // lasts across articles.
        SharedPreferences sp = getSharedPreferences("fontSize", Context.MODE_PRIVATE);
        fontSizeLevel = sp.getInt("fontsize", 2);
        articleLoad.setOnReloadListener(this);
        // Pull-to-refresh stays off for good; load-more stays off until receivePingLunData gets a
        // full page.
        pinglunSwipe.setRefreshEnabled(false);
        pinglunSwipe.setLoadMoreEnabled(false);
        // Vertical scrolling is turned off so the list lays out at full height inside the
        // ScrollView. Layout IndexOutOfBoundsExceptions are caught and printed rather than thrown.
        article_pinglun.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
        pAdapter = new PinglunAdapter(this, R.layout.article_pinglun_item);
        article_pinglun.setAdapter(pAdapter);
        webSet = article_content_webView.getSettings();
        // JavaScript is needed for the injected image-click script and the "imagelistener" bridge.
        webSet.setJavaScriptEnabled(true);
        webSet.setDefaultFontSize(15);
        // Same mapping as onProgressChanged; a stored value outside 0 to 4 leaves the WebView's
        // own zoom.
        switch (fontSizeLevel) {
            case 0:
                webSet.setTextZoom(60);
                break;
            case 1:
                webSet.setTextZoom(80);
                break;
            case 2:
                webSet.setTextZoom(100);
                break;
            case 3:
                webSet.setTextZoom(120);
                break;
            case 4:
                webSet.setTextZoom(140);
                break;
        }

    }

    @Override
    public void receivePingLunData(PinglunBean pinglunBean) {
        // Value 1 appends the page and hides the "no comments" label. Value 0 shows the label only
        // if nothing is loaded yet, so an empty later page keeps the list as it is.
        pinglunSwipe.setLoadingMore(false);
        this.pinglunBean = pinglunBean;
        if (pinglunBean.getValue() == 1) {
            textViews.get(3).setVisibility(View.GONE);
            pAdapter.addAll(pinglunBean.getItem());
        } else if (pinglunBean.getValue() == 0 && pAdapter.getSize() == 0) {
            textViews.get(3).setVisibility(View.VISIBLE);
        }
        // 评论数目
        int size = pinglunBean.getItem().size();
        // The badge counts comments loaded into the adapter, not a server total: pages of 10 and
        // then 5 show 15.
        if (pAdapter.getSize() > 0) {
            pinglun_num_bg.setImageResource(R.mipmap.pinglun_num);
            pinglun_num_text.setVisibility(View.VISIBLE);
            pinglun_num_text.setText("" + pAdapter.getSize());
        } else {
            pinglun_num_bg.setImageResource(R.mipmap.nopinglun_icon);
            pinglun_num_text.setVisibility(View.GONE);
        }
        // A page with at least nine items is taken to have a successor. Nine items turn load-more
        // on and eight turn it off, which ends paging.
        if (size >= 9) {
            pinglunSwipe.setLoadMoreEnabled(true);
            pinglunSwipe.setOnLoadMoreListener(this);
        } else pinglunSwipe.setLoadMoreEnabled(false);
    }

    @Override
    public void showLoading(String title) {
        articleLoad.setLoadingTip(LoadingTip.LoadStatus.loading);
    }

    /**
     * Ends only the load-more spinner; the loading tip is cleared by initArticle or set to error
     * in showErrorTip.
     */
    @Override
    public void stopLoading() {
        pinglunSwipe.setLoadingMore(false);
    }

    /**
     * Every presenter failure ends up here, whatever the request. A cached article whose Cacheposi
     * equals newsId is rendered with the comment UI hidden; with no cache the tip shows the error,
     * and its reload button calls reload.
     */
    @Override
    public void showErrorTip(String msg) {
        Log.e("===", msg);
        pinglunSwipe.setLoadingMore(false);
        ArticleSqliteEntity unique = articleDao.queryBuilder().where(ArticleSqliteEntityDao.Properties.Cacheposi
                .eq(newsId)).unique();

        if (unique != null) {
            article_pinglun.setVisibility(View.GONE);
            layouts.get(0).setVisibility(View.GONE);
            layouts.get(1).setVisibility(View.GONE);
            title_zuixinpinglun.setVisibility(View.GONE);

            Gson gson = new Gson();
            String cachejson = unique.getCachejson();
            // This local variable hides the field; initArticle stores it into the field, so
            // sharing and saving work from the cached copy too.
            ArticleContentBean articleContentBean = gson.fromJson(cachejson, ArticleContentBean.class);

            initArticle(articleContentBean);


        } else {
            articleLoad.setLoadingTip(LoadingTip.LoadStatus.error);
            pinglunSwipe.setLoadMoreEnabled(false);
        }
    }

    @Override
    public void receiveArticleContent(ArticleContentBean articleContentBean) {

        initArticle(articleContentBean);

    }

    /**
     * Shared by the network path and the cache path. It clears the loading tip, stores the bean,
     * and fills the title, source, date, save icon and title image before building the body.
     */
    private void initArticle(ArticleContentBean articleContentBean) {

        articleLoad.setLoadingTip(LoadingTip.LoadStatus.finish);
        this.articleContentBean = articleContentBean;
        textViews.get(2).setText(articleContentBean.getItem().getTitle());
        textViews.get(0).setText(articleContentBean.getItem().getComefrom());
        textViews.get(1).setText(articleContentBean.getItem().getCreatedate());
        if (articleContentBean.getItem().getCollect() == 1) {
            imageViews.get(2).setImageResource(R.mipmap.alreadyshoucang);
        } else imageViews.get(2).setImageResource(R.mipmap.shoucang);
        if (TextUtils.isEmpty(articleContentBean.getItem().getTitleimage())) {
            contentImg.setVisibility(View.GONE);
        } else {
            loadIntoUseFitWidth(TorvaRo_Article.this, articleContentBean.getItem().getTitleimage(), contentImg);
        }

        // Prepended to the article HTML so that paragraphs are indented by two ems and justified.
        String css = "\n" +
                "<style type=\"text/css\">\n" +
                "    \n" +
                "p{\n" +
                "    line-height: auto;\n" +
                "    text-indent: 2em;\n" +
                "    text-align:justify;\n" +
                "/*    text-align-last:justify;*/\n" +
                "}\n" +
                "\n" +
                "\n" +
                "  </style>\n";

        // Each placeholder "<-IMG#i->" becomes an img tag for the i-th image, with its src
        // HTML-encoded; with two images, "<-IMG#0->" and "<-IMG#1->" are replaced. The trailing
        // "->" keeps "<-IMG#1->" from matching "<-IMG#10->".
        String[] imageUrls = new String[articleContentBean.getItem().getNew_img_arr().size()];
        if (articleContentBean.getItem().getNew_img_arr().size() != 0) {
            for (int i = 0; i < articleContentBean.getItem().getNew_img_arr().size(); i++) {
                String newContent = articleContentBean.getItem().getNew_content().replace("<-IMG#" + i + "->",
                        "<img style=\"display:  max-height:auto      ;max-width:100%;\" src=\""
                                + TextUtils.htmlEncode(articleContentBean.getItem().getNew_img_arr().get(i).getSrc())
                                + " \">");
                // The result is written back into the bean so that the next loop step replaces in
                // the updated text, which leaves the bean's content already expanded afterwards.
                articleContentBean.getItem().setNew_content(newContent);
                // The raw URLs are kept in placeholder order for the JavaScript bridge, which
                // opens the image the user tapped.
                imageUrls[i] = articleContentBean.getItem().getNew_img_arr().get(i).getSrc();
            }
        }
        // A null base URL together with inline HTML; the CSS block goes in front of the body.
        article_content_webView.loadDataWithBaseURL(null, css + articleContentBean.getItem().getNew_content(),
                "text/html", "utf-8", null);

        // The bridge is registered only when there are images, under the name the injected script
        // calls, window.imagelistener.
        if (imageUrls.length != 0) {
            article_content_webView.addJavascriptInterface(new ImageJavascriptInterface(this, imageUrls),
                    "imagelistener");
        }
        article_content_webView.setWebViewClient(new MyWebViewClient());
        // Keywords are split on commas and empty pieces are skipped, so "a,,b" gives two tags and
        // an empty string gives none. The layout is cleared first so that a second render does not
        // duplicate tags, and it is hidden when nothing was added.
        String[] guanjianzi = articleContentBean.getItem().getKeyword().split(",");
        article_guanjianzi_layout.removeAllViews();
        for (int i = 0; i < guanjianzi.length; i++) {
            TextView view = new TextView(this);
            if (!TextUtils.isEmpty(guanjianzi[i])) {
                view.setText("# " + guanjianzi[i] + " #");
                view.setTextColor(getResources().getColor(R.color.wenzhang_guanjianzi));
                view.setPadding(10, 3, 10, 3);
                view.setGravity(Gravity.CENTER);
                view.setTextSize(13);
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_back_grayline));
                article_guanjianzi_layout.addView(view);
            }
        }
        article_guanjianzi_layout.setVisibility(article_guanjianzi_layout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void addPingLunContent(AddPingLunBean addPingLunBean) {
        // The server's state text is shown as is.
        if (!TextUtils.isEmpty(addPingLunBean.getState())) {
            ToastUtil.ShowToast(this, addPingLunBean.getState());
        }
        if (!TextUtils.isEmpty(addPingLunBean.getValue())) {
            // On success the adapter is cleared and the first page is fetched again (cursor "0"),
            // so the new comment appears in server order instead of being added locally.
            if (addPingLunBean.getValue().equals("1")) {
                pAdapter.clear();
                mPresenter.doGetPingLunData("get", newsId, MyApplication.uid, "1", "0", "0");
                articleScroll.smoothScrollTo(0, title_zuixinpinglun.getTop());
            }
        }
    }

    /**
     * Refetches the article after the save toggle so that the collect flag, which drives the next
     * toggle, and the icon match the server; the whole body is rendered again.
     */
    @Override
    public void saveArticle(SaveArticleStateBean stateBean) {
        ToastUtil.ShowToast(this, stateBean.getMsg());
        mPresenter.doGetArticleContent("1", newsId, MyApplication.uid, "");
    }

    /**
     * Creates a new popup on each tap and keeps its helper in a field so the cancel button in
     * onClick can dismiss it; all buttons route to onClick(View).
     */
    private void getSharePop() {
        popupWindowUtil = new PopupWindowUtil();
        PopupWindow sharePop = popupWindowUtil.getPopupWindow(TorvaRo_Article.this, R.layout.dialog_share,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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

    /**
     * Called from the back button, the dim background, after publishing, and as the edit box's
     * back listener. While typing it hides the keyboard, restores the collapsed bar and clears the
     * text; otherwise it finishes the activity.
     */
    @Override
    public void back() {
        if (pinglunInput) {
            hintKbTwo(article_pinglun_input_edit);
            imageViews.get(0).setVisibility(View.GONE);
            layouts.get(0).setVisibility(View.VISIBLE);
            layouts.get(1).setVisibility(View.GONE);
            article_pinglun_input_edit.setText(null);
            pinglunInput = false;
        } else finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Kept for publishing; the button colour shows whether the text is empty.
        editContent = s.toString();
        if (editContent.length() != 0) {
            textViews.get(4).setTextColor(getResources().getColor(R.color.marketmes_sub));
        } else {
            textViews.get(4).setTextColor(getResources().getColor(R.color.edittext_hint));
        }
    }

    private void hintKbTwo(EditText editText) {
        // Hides the soft keyboard through the edit box's window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void showEdit() {
        // Shows the dim background and the edit bar, focuses the box and opens the keyboard, then
        // connects the text watcher and the back listener so that typing and back reach this
        // class.
        imageViews.get(0).setVisibility(View.VISIBLE);
        layouts.get(0).setVisibility(View.GONE);
        layouts.get(1).setVisibility(View.VISIBLE);
        article_pinglun_input_edit.setFocusable(true);
        article_pinglun_input_edit.setFocusableInTouchMode(true);
        article_pinglun_input_edit.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) article_pinglun_input_edit.getContext()
                .getSystemService(INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(article_pinglun_input_edit, 0);
        article_pinglun_input_edit.addTextChangedListener(this);
        article_pinglun_input_edit.setBackListener(this);
        pinglunInput = true;
    }

    @Override
    public void reload() {
        // Turns load-more back on before fetching; receivePingLunData sets it again from the size
        // of the first page.
        pinglunSwipe.setLoadMoreEnabled(true);
        getData();
    }

    @Override
    public void onLoadMore() {
        // The listener is registered only in receivePingLunData after a page of at least nine
        // items, so pinglunBean holds items here. The cursor is the id of the last item; an id of
        // 1234 asks for comments after "1234".
        int size = pinglunBean.getItem().size();
        PinglunBean.ItemBean itemBean = pinglunBean.getItem().get(size - 1);
        mPresenter.doGetPingLunData("get", newsId, MyApplication.uid, "1", "0", String.valueOf(itemBean.getId()));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // commit() writes at once, so the level is saved on every step of the slider, not only
        // when the user lets go.
        SharedPreferences sp = getSharedPreferences("fontSize", Context.MODE_PRIVATE);
        sp.edit().putInt("fontsize", progress).commit();
        fontSizeLevel = progress;
        // Level 1 sets zoom to 80 percent; the WebView reflows without reloading.
        switch (progress) {
            case 0:
                webSet.setTextZoom(60);
                break;
            case 1:
                webSet.setTextZoom(80);
                break;
            case 2:
                webSet.setTextZoom(100);
                break;
            case 3:
                webSet.setTextZoom(120);
                break;
            case 4:
                webSet.setTextZoom(140);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onClick(View view) {
        // Before the article exists only cancel works, since every share needs its URL and title.
        if (articleContentBean == null && view.getId() != R.id.cancelDialog) return;
        switch (view.getId()) {
            case R.id.share_WX:
                shareUtil.getShareWX(SendMessageToWX.Req.WXSceneSession, articleContentBean.getItem().getWapurl(), articleContentBean.getItem()
                        .getTitle());
                break;
            case R.id.share_WXFriend:
                shareUtil.getShareWX(SendMessageToWX.Req.WXSceneTimeline, articleContentBean.getItem().getWapurl(), articleContentBean.getItem()
                        .getTitle());
                break;
            case R.id.share_QQ:
                // The QQ and QZone shares also pass the title image; the chat and timeline shares
                // send only the URL and title.
                shareUtil.getShareQQ(articleContentBean.getItem().getWapurl(), articleContentBean.getItem()
                        .getTitle(), articleContentBean.getItem().getTitleimage());
                break;
            case R.id.share_QQZone:
                shareUtil.getShareQZone(articleContentBean.getItem().getWapurl(), articleContentBean.getItem()
                        .getTitle(), articleContentBean.getItem().getTitleimage());
                break;
            case R.id.cancelDialog:
                popupWindowUtil.popdismiss();
                break;
        }

    }

    /**
     * Loads the image through Glide with the source cached on disk. When it is ready, the view is
     * sized to screen width and the height keeps the image's ratio: a screen 1080 wide and a
     * 600x400 image give a scale of 1.8 and a height of 720. Returning false lets Glide set the
     * drawable itself.
     */
    public void loadIntoUseFitWidth(Context context, final String imageUrl, final ImageView imageView) {
        Glide.with(context).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener<String,
                GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean
                    isFirstResource) {

                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean
                    isFromMemoryCache, boolean isFirstResource) {
                if (imageView != null) {
                    int width = ScreenUtils.getScreenSize(TorvaRo_Article.this, true)[0];
                    ViewGroup.LayoutParams para = imageView.getLayoutParams();
                    para.width = width;
                    final int vw = width;
                    final float scale = (float) vw / (float) resource
                            .getIntrinsicWidth();
                    final int vh = Math.round(resource.getIntrinsicHeight
                            () * scale);
                    para.height = vh;
                    imageView.setLayoutParams(para);
                }
                return false;
            }
        }).into(imageView);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Sends activity results to the Tencent SDK with the share helper's listener so that QQ
        // share results reach it.
        if (mTencent != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, shareUtil.getUiListener());
        }
    }

    /**
     * Turns JavaScript on at page start and finish; after each load it injects a script that sends
     * every image tap to the "imagelistener" bridge.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            addImageClickListener(view);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);

        }

        // 注入js函数监听
        private void addImageClickListener(WebView webView) {
            // 这段js函数的功能就是，遍历所有的img节点，并添加onclick函数，在点击的时候调用本地接口传递url过去
            webView.loadUrl("javascript:(function(){" +
                    "var objs = document.getElementsByTagName(\"img\"); " +
                    "for(var i=0;i<objs.length;i++)  " +
                    "{" +
                    "    objs[i].onclick=function()  " +
                    "    {  " +
                    "          window.imagelistener.openImage(this.src);  " +
                    "    }  " +
                    "}" +
                    "})()");
        }
    }
}
