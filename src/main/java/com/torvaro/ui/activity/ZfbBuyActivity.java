/*
 * Shows a WebView payment page for the id passed in the starting intent and the current
 * MyApplication.uid. Its WebViewClient keeps ordinary links inside the WebView and hands weixin,
 * alipays, mailto and tel links to the system via ACTION_VIEW. On destroy it posts zfbPaySuccess
 * on the RxBus.
 */
package com.torvaro.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.base.BaseActivity;
import com.torvaro.base.baserx.RxBus;

public class ZfbBuyActivity extends BaseActivity {

    @BindView(R.id.zfb_web)
    WebView zfb_web;
    @BindView(R.id.zfbBuy_head_fanhui)
    ImageView zfbBuy_head_fanhui;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Clicking zfbBuy_head_fanhui only finishes the activity, which then reaches onDestroy below.
     */
    @OnClick(R.id.zfbBuy_head_fanhui)
    public void onViewClick(View view){
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_zfb_buy;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void onDestroy() {

        // Posted on every destroy, whatever the page showed, so subscribers receive it each time
        // this screen closes.
        RxBus.getInstance().post("zfbPaySuccess","");
        super.onDestroy();
    }

    @Override
    public void initView() {
        // A missing extra gives 0, which is still sent as idnumber.
        int id = getIntent()
                .getIntExtra("id",0);
        zfb_web.setWebViewClient(new HelloWebViewClient());
        // JavaScript is enabled for the page scripts to run.
        zfb_web.getSettings().setJavaScriptEnabled(true);
        zfb_web.loadUrl("http://www.app-host.example/android_getscore_into.php?action=gfapp_pay&idnumber="+String.valueOf(id)+"&uid="+MyApplication.uid+"");



    }

    /**
     * 拦截自定义协议
     */
    private class HelloWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView handle a null URL itself.
            if (url == null) {
                return false;
            }
            if (url.startsWith("weixin://") || url.startsWith("alipays://")  || url.startsWith("mailto://") || url.startsWith("tel://")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    // If no app can open the link, startActivity throws and false lets the WebView
                    // try the URL.
                    return false;
                }
            }
            // Other URLs are loaded into this same WebView and true stops the default handling.
            view.loadUrl(url);
            return true;

        }

    }




}
