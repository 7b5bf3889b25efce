package com.torvaro.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.torvaro.ui.activity.ShowWebImageActivity;

/**
 * Bridge added to article WebViews as "imagelistener": the injected script calls
 * openImage(src) when an image is tapped, which opens the image viewer on the article's images.
 */
public class ImageJavascriptInterface {

    private final Context context;
    private final String[] imageUrls;

    public ImageJavascriptInterface(Context context, String[] imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    /** Opens ShowWebImageActivity with all image URLs and the tapped one as the current image. */
    @JavascriptInterface
    public void openImage(String img) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("imageUrls", imageUrls);
        intent.putExtra("curImageUrl", img);
        intent.setClass(context, ShowWebImageActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
