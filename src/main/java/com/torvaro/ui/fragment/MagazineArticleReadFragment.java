/*
 * Shows one magazine article as a header above a WebView. initView sets up the WebView, applies
 * the stored text size and subscribes to "changeReadSize". firstinitData then fetches the article
 * named by the "id" argument and fills in the title, source and date. It shows the title image at
 * full screen width and turns image placeholders in the HTML into img tags, which open through a
 * JavaScript bridge when tapped. It also lists the comma-separated keywords as tags, and loads an
 * advert banner with a second request. The loading tip shows progress and errors, and its reload
 * repeats both requests.
 */
package com.torvaro.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.api.Api;
import com.torvaro.base.BaseLazyFragment;
import com.torvaro.common.AppConstant;
import com.torvaro.entity.AdvertFinanceBean;
import com.torvaro.entity.ArticleContentBean;
import com.torvaro.ui.activity.WebActivity;
import com.torvaro.util.ImageJavascriptInterface;
import com.torvaro.util.RxSchedulers;
import com.torvaro.view.FlowLayout;
import com.torvaro.view.LoadingTip;
import com.torvaro.view.ScaleImageview;
import com.zhy.autolayout.utils.ScreenUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MagazineArticleReadFragment extends BaseLazyFragment implements LoadingTip.onReloadListener {
    /**
     * The article id comes from the "id" argument and is read again on every load.
     */
    private String id;

    private WebSettings webSet;

    @BindViews({R.id.magazine_artcle_web_title,
            R.id.magazine_article_web_name,
            R.id.magazine_article_web_time})
    List<TextView> textViews;

    @BindView(R.id.magazine_article_content_image)
    ScaleImageview sImageview;

    @BindView(R.id.magazine_article_content_text)
    WebView readWeb;

    @BindView(R.id.magazine_article_guanjianzi_layout)
    FlowLayout flowLayout;

    @BindView(R.id.magazine_read_load)
    LoadingTip loadingTip;

    @BindView(R.id.magazine_guanggao)
    ImageView guanggao;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_magazine_article_read;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The flag is set before super.onViewCreated runs, so any base class code in that call
        // already sees the view as created.
        isInitView = true;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initView() {
        loadingTip.setOnReloadListener(this);
        webSet = readWeb.getSettings();
        //让webview中读取js
        webSet.setJavaScriptEnabled(true);
        //让webview内容自适应屏幕
        webSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The base size of 15 is then scaled by changeSize through the text zoom.
        webSet.setDefaultFontSize(15);
        // Uses the same preference name, key and default of 2 as MagazineScrollReadActivity, so a
        // page opened later starts at the last chosen size.
        int fontSize = getActivity().getSharedPreferences("fontSize", Context.MODE_PRIVATE).getInt("fontsize", 2);
        changeSize(fontSize);
        // Live updates from the size seek bar; the posted Integer is passed straight to
        // changeSize.
        mRxManager.on("changeReadSize", new Consumer<Integer>() {
            @Override
            public void accept(@NonNull Integer integer) throws Exception {
                changeSize(integer);
            }
        });

    }


    @Override
    protected void firstinitData() {
        getData();
    }

    private void getData() {
        // The id is read again on each call, so reload fetches the same article that the pager
        // assigned to this page.
        id = getArguments().getString("id");
        loadingTip.setLoadingTip(LoadingTip.LoadStatus.loading);
        // The response is taken as a plain string and parsed by hand with Gson below.
        Api.getScalarsService(AppConstant.HOST_MAIN).getArticleContent("1", "1", id, MyApplication.uid, "").enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // unbind sets loadingTip to null, so a response that arrives after the views are
                // released does no UI work.
                if (loadingTip == null) {
                    return;
                }
                // A non-2xx answer has no body: the error state, whose reload asks again.
                if (!response.isSuccessful()) {
                    loadingTip.setLoadingTip(LoadingTip.LoadStatus.error);
                    return;
                }
                loadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
                String art = response.body().toString();
                Gson g = new Gson();
                // Maps the JSON body onto ArticleContentBean; every field used below comes from
                // its item.
                ArticleContentBean article = g.fromJson(art, ArticleContentBean.class);
                Log.e("===title===", article.getItem().getTitle());
                textViews.get(0).setText(article.getItem().getTitle());
                textViews.get(1).setText(article.getItem().getComefrom());
                textViews.get(2).setText(article.getItem().getCreatedate());
                // With no title image, the scaled image view is hidden completely instead of
                // leaving an empty gap.
                if (TextUtils.isEmpty(article.getItem().getTitleimage())) {
                    //隐藏顶部的image图
                    sImageview.setVisibility(View.GONE);
                } else {
                    loadIntoUseFitWidth(getActivity(), article.getItem().getTitleimage(), sImageview);
                }

                //内联样式
                String css = "\n<style type=\"text/css\">\n" +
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

                //处理webview中的图片和js脚本
                String[] imgUrl = new String[article.getItem().getNew_img_arr().size()];
                // The content marks image i with the placeholder <-IMG#i->. Each pass swaps that
                // marker for a full-width img tag that uses the i-th src, and records the src in
                // imgUrl, so imgUrl keeps the order of new_img_arr. Example: with two images,
                // <-IMG#0-> and <-IMG#1-> become tags for the first and second src.
                if (article.getItem().getNew_img_arr().size() != 0) {
                    for (int i = 0; i < article.getItem().getNew_img_arr().size(); i++) {
                        String imageContent = article.getItem().getNew_content().replace("<-IMG#" + i + "->", "<img style=\"display:" +
                                "  height:auto      ;width:100%;\" src=\"" + article.getItem().getNew_img_arr().get(i).getSrc() + " \">");
                        // Writes the content back, so the next pass works on text where the
                        // earlier markers are already replaced.
                        article.getItem().setNew_content(imageContent);
                        imgUrl[i] = article.getItem().getNew_img_arr().get(i).getSrc();
                    }
                }
                // The style block goes first, so every paragraph is indented by two em and
                // justified.
                readWeb.loadDataWithBaseURL(null, css + article.getItem().getNew_content(), "text/html", "utf-8", null);

                // The bridge name "imagelistener" matches window.imagelistener in the script that
                // MyWebViewClient injects; the bridge is only added when the article has images.
                if (imgUrl.length != 0) {
                    //绑定js供给addImageClickListener()调用
                    readWeb.addJavascriptInterface(new ImageJavascriptInterface(getActivity(), imgUrl), "imagelistener");
                }
                // MyWebViewClient injects the image click script once the page has finished
                // loading.
                readWeb.setWebViewClient(new MyWebViewClient());
                //flowLayout
                String[] pieces = article.getItem().getKeyword().split(",");
                flowLayout.removeAllViews();
                for (int i = 0; i < pieces.length; i++) {
                    TextView textView = new TextView(getActivity());
                    if (!TextUtils.isEmpty(pieces[i])) {
                        textView.setText("# " + pieces[i] + " #");
                        textView.setTextColor(getResources().getColor(R.color.wenzhang_guanjianzi));
                        textView.setPadding(10, 3, 10, 3);
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextSize(13);
                        textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_back_grayline));
                        flowLayout.addView(textView);
                    }
                }
                // Hides the tag area when no non-empty keyword was found.
                flowLayout.setVisibility(flowLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
                if (loadingTip != null) {
                    loadingTip.setLoadingTip(LoadingTip.LoadStatus.error);
                }
            }
        });
        //获取广告
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("action", "get");
        map1.put("advert", "3");
        // The advert request is added to mRxManager and runs alongside the article request; reload
        // repeats it too.
        mRxManager.add(Api.getDefault(AppConstant.HOST_MAIN).getFinanceAdvertData(map1)
                .compose(RxSchedulers.io_main())
                .subscribe(new Consumer<AdvertFinanceBean>() {
                    @Override
                    public void accept(@NonNull final AdvertFinanceBean advertBean) throws Exception {
                        // Only the first advert is used: its pic is shown, and a tap opens its url
                        // in WebActivity with its name as the title. An empty list hides the
                        // banner.
                        if (advertBean.item.size() > 0) {
                            guanggao.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).load(advertBean.item.get(0).pic).into(guanggao);
                            guanggao.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), WebActivity.class);
                                    intent.putExtra("url", advertBean.item.get(0).url);
                                    intent.putExtra("title", advertBean.item.get(0).name);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            guanggao.setVisibility(View.GONE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // A failed advert request is only logged, and the banner keeps its current
                        // visibility.
                        throwable.printStackTrace();
                    }
                }));
    }

    //让图片填充整个宽度

    public void loadIntoUseFitWidth(Context context, String imageUrl, final ImageView imageView) {


        // Loads the image with its source data cached on disk. When it is ready, the listener
        // sizes the view to the screen width while keeping the picture's aspect ratio. Both
        // listener methods return false, so Glide still sets the image, or the error, on the view.
        Glide.with(context).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<String, GlideDrawable>() {

                    @Override
                    public boolean onException(Exception exception, String model, Target<GlideDrawable> glideDrawableTarget, boolean isFirstResource) {

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> glideDrawableTarget, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (imageView != null) {
                            //根据屏幕宽度和原始图片的宽高比例改变图片高度
                            int screenWidth = ScreenUtils.getScreenSize(getActivity(), true)[0];
                            ViewGroup.LayoutParams para = imageView.getLayoutParams();
                            para.width = screenWidth;
                            // Example: a screen 720 px wide and an image of 1440 x 960 give a
                            // scale of 0.5 and a height of 480 px.
                            float scale = (float) screenWidth / (float) resource.getIntrinsicWidth();
                            para.height = Math.round(resource.getIntrinsicHeight() * scale);
                            imageView.setLayoutParams(para);

                        }
                        return false;
                    }
                })
                .into(imageView);
    }

    //重新加载
    @Override
    public void reload() {
        // Called by the loading tip; it repeats both the article request and the advert request.
        getData();
    }

    /**
     * Turns JavaScript on again when a page starts and when it finishes. After the page finishes,
     * it injects a script that gives every img an onclick handler, which passes the image src to
     * the imagelistener bridge.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            addImageClickListener(view);//待网页加载完全后设置图片点击的监听方法

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);

        }

        // 注入js函数监听
        private void addImageClickListener(WebView webView) {
            // 这段js函数的功能就是，注册图片的监听函数
            String jsCode = "javascript:(function(){" +
                    "var objs = document.getElementsByTagName(\"img\"); " +
                    "for(var i=0;i<objs.length;i++)  " +
                    "{    " +
                    "objs[i].onclick=function()  " +
                    "    {  " +
                    "        window.imagelistener.openImage(this.src);  " +
                    "    }  " +
                    "}" +
                    "})()";
            // A javascript: URL runs the script in the current page instead of navigating away.
            webView.loadUrl(jsCode);

        }
    }

    /**
     * Maps size levels 0 to 4 to text zooms of 60, 80, 100, 120 and 140 percent, in steps of 20;
     * any other value leaves the zoom as it is. For example, level 3 gives 120. webSet must
     * already be set, which initView does before its first call.
     */
    public void changeSize(Integer integer) {
        switch (integer) {
            case 0: {
                webSet.setTextZoom(60);
            }
            break;
            case 1: {
                webSet.setTextZoom(80);
            }
            break;
            case 2: {
                webSet.setTextZoom(100);
            }
            break;
            case 3: {
                webSet.setTextZoom(120);
            }
            break;
            case 4: {
                webSet.setTextZoom(140);
            }
            break;
        }
    }
}
