/*
 * Butter Knife binding for HongBiExplainActivity that routes clicks on the
 * hongBiExplain_head_fanhui view to target.onViewClick. The view is kept in fanhuiView so unbind
 * can remove the listener and drop the reference.
 */
package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvaro.R;

public class HongBiExplainActivity_ViewBinding<T extends HongBiExplainActivity> implements Unbinder {
  protected T target;

  private View fanhuiView;

  @UiThread
  public HongBiExplainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.hongBiExplain_head_fanhui, "method 'onViewClick'");
    fanhuiView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so onViewClick runs once per quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Leaves no target fields to clear, since this binding assigns none.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    fanhuiView.setOnClickListener(null);
    fanhuiView = null;

    target = null;
  }
}
