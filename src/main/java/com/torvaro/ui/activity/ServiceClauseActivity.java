/*
 * Shows the service agreement, stored as an HTML file in the app's assets, in a WebView with a
 * single-column layout and both scrollbars hidden.
 */
package com.torvaro.ui.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.torvaro.R;
import com.torvaro.base.BaseActivity;

public class ServiceClauseActivity extends BaseActivity  {

    @BindView(R.id.web)
    WebView   webView;
    @Override
    public int getLayoutId() {
        return R.layout.activity_serviceclause;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        webView.getSettings().setLayoutAlgorithm
                (WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Text is drawn at 250 percent of its normal size.
        webView.getSettings().setTextZoom(250);
        // A wide viewport together with overview mode zooms the page out to fit its width on
        // screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.loadUrl("file:///android_asset/证券市场红周刊网络服务使用协议.html");
    }
}
