package com.torvaro.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvaro.R;

/**
 * Binds the views of DownLoadTestActivity by id, as ButterKnife 8 does for its @BindView
 * annotations. ButterKnife.bind finds it by name and calls the (target, View) constructor.
 */
public class DownLoadTestActivity_ViewBinding<T extends DownLoadTestActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DownLoadTestActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv = null;

    this.target = null;
  }
}
