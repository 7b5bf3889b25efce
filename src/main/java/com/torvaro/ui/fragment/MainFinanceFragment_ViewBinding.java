package com.torvaro.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvaro.R;
import com.torvaro.view.LoadingTip;
import com.torvaro.view.NoScrollViewPager;

/**
 * Binds the views of MainFinanceFragment by id, as ButterKnife 8 does for its @BindView
 * annotations. ButterKnife.bind finds it by name and calls the (target, View) constructor.
 */
public class MainFinanceFragment_ViewBinding<T extends MainFinanceFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MainFinanceFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.viewpagerFinance = Utils.findRequiredViewAsType(source, R.id.viewpager_finance, "field 'viewpagerFinance'", NoScrollViewPager.class);
    target.loadingTip = Utils.findRequiredViewAsType(source, R.id.loadingTip, "field 'loadingTip'", LoadingTip.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabs = null;
    target.viewpagerFinance = null;
    target.loadingTip = null;

    this.target = null;
  }
}
