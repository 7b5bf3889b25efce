package com.torvaro.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvaro.R;

/**
 * Binds the views of HongBiPayoutFragment by id, as ButterKnife 8 does for its @BindView
 * annotations. ButterKnife.bind finds it by name and calls the (target, View) constructor.
 */
public class HongBiPayoutFragment_ViewBinding<T extends HongBiPayoutFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HongBiPayoutFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.hongbiPayout_recycler = Utils.findRequiredViewAsType(source, R.id.hongbiPayout_recycler, "field 'hongbiPayout_recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.hongbiPayout_recycler = null;

    this.target = null;
  }
}
