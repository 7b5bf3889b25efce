package com.torvaro.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvaro.R;

/**
 * Binds the views of HongBiIncomeFragment by id, as ButterKnife 8 does for its @BindView
 * annotations. ButterKnife.bind finds it by name and calls the (target, View) constructor.
 */
public class HongBiIncomeFragment_ViewBinding<T extends HongBiIncomeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HongBiIncomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.hongbiIncome_recycler = Utils.findRequiredViewAsType(source, R.id.hongbiIncome_recycler, "field 'hongbiIncome_recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.hongbiIncome_recycler = null;

    this.target = null;
  }
}
