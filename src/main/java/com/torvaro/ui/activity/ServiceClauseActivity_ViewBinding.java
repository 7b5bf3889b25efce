package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvaro.R;

/**
 * Binds the views of ServiceClauseActivity by id, as ButterKnife 8 does for its @BindView
 * annotations. ButterKnife.bind finds it by name and calls the (target, View) constructor.
 */
public class ServiceClauseActivity_ViewBinding<T extends ServiceClauseActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ServiceClauseActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;

    this.target = null;
  }
}
