/*
 * Connects MagazineArticleReadFragment's annotated fields to views in its layout and clears them
 * again. The constructor looks up each required view by id and expected type, and gathers the
 * three text views into one list in title, name, time order, which the fragment reads by index.
 * unbind sets every field back to null, and the fragment's callbacks check for that null.
 */
package com.torvaro.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvaro.R;
import com.torvaro.view.FlowLayout;
import com.torvaro.view.LoadingTip;
import com.torvaro.view.ScaleImageview;

public class MagazineArticleReadFragment_ViewBinding<T extends MagazineArticleReadFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MagazineArticleReadFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if an id is missing or its view has a different
    // type, and names the quoted field in its message.
    target.sImageview = Utils.findRequiredViewAsType(source, R.id.magazine_article_content_image, "field 'sImageview'", ScaleImageview.class);
    target.readWeb = Utils.findRequiredViewAsType(source, R.id.magazine_article_content_text, "field 'readWeb'", WebView.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.magazine_article_guanjianzi_layout, "field 'flowLayout'", FlowLayout.class);
    target.loadingTip = Utils.findRequiredViewAsType(source, R.id.magazine_read_load, "field 'loadingTip'", LoadingTip.class);
    target.guanggao = Utils.findRequiredViewAsType(source, R.id.magazine_guanggao, "field 'guanggao'", ImageView.class);
    target.textViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.magazine_artcle_web_title, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.magazine_article_web_name, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.magazine_article_web_time, "field 'textViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call clears the target reference at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sImageview = null;
    target.readWeb = null;
    target.flowLayout = null;
    target.loadingTip = null;
    target.guanggao = null;
    target.textViews = null;

    this.target = null;
  }
}
