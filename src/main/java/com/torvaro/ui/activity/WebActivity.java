package com.torvaro.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvaro.R;
import com.torvaro.base.BaseActivity;

/**
 * Web page screen: loads the "url" extra in a WebView under a head bar titled with the "title"
 * extra (ads, about us, agreements, customer service). Without a title the page's own title is
 * shown. The head bar's back button closes the screen; the back key first steps back through the
 * pages opened inside it.
 */
public class WebActivity extends BaseActivity {

    ImageView web_head_fanhui;
    TextView web_head_title;
    ProgressBar web_progress;
    WebView web_webview;

    /**
     * True when the caller gave a title; then the page's own title does not replace it.
     */
    private boolean hasTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        web_head_fanhui = (ImageView) findViewById(R.id.web_head_fanhui);
        web_head_title = (TextView) findViewById(R.id.web_head_title);
        web_progress = (ProgressBar) findViewById(R.id.web_progress);
        web_webview = (WebView) findViewById(R.id.web_webview);

        web_head_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String title = getIntent().getStringExtra("title");
        hasTitle = !TextUtils.isEmpty(title);
        web_head_title.setText(hasTitle ? title : "");

        WebSettings settings = web_webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        web_webview.setWebViewClient(new InnerWebViewClient());
        web_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                web_progress.setProgress(newProgress);
                web_progress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (!hasTitle && pageTitle != null) {
                    web_head_title.setText(pageTitle);
                }
            }
        });

        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            web_webview.loadUrl(url);
        } else {
            web_progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        if (web_webview != null && web_webview.canGoBack()) {
            web_webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (web_webview != null) {
            web_webview.stopLoading();
            web_webview.destroy();
        }
        super.onDestroy();
    }

    /**
     * Keeps http(s) pages inside the WebView; other schemes (tel:, mailto:, app links) go to the
     * app that handles them, or are ignored when none does.
     */
    private class InnerWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null) {
                return false;
            }
            if (url.startsWith("http://") || url.startsWith("https://")) {
                return false;
            }
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }
}
