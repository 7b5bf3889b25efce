/*
 * Connects ShowWebImageActivity to its layout. The constructor finds the pager and page-counter
 * views in source and stores them in the activity's fields, and unbind clears both fields and the
 * held target.
 */
package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvaro.R;
import com.torvaro.util.ScaleViewPager;

public class ShowWebImageActivity_ViewBinding<T extends ShowWebImageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ShowWebImageActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.showImagePager = Utils.findRequiredViewAsType(source, R.id.showImagePager, "field 'showImagePager'", ScaleViewPager.class);
    target.currentPage = Utils.findRequiredViewAsType(source, R.id.currentPage_webImg, "field 'currentPage'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.showImagePager = null;
    target.currentPage = null;

    this.target = null;
  }
}
