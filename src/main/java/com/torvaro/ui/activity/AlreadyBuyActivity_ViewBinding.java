/*
 * Finds the tab layout, the pager and the back image by id in the source view and stores them in
 * the AlreadyBuyActivity fields. Clicks on the back image are routed to onViewClick. unbind
 * reverses this: it nulls the fields, removes the click listener and drops the target, and it may
 * be called only once.
 */
package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvaro.R;

public class AlreadyBuyActivity_ViewBinding<T extends AlreadyBuyActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View view2131558552;

  @UiThread
  public AlreadyBuyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.alreadyBuy_tab = Utils.findRequiredViewAsType(source, R.id.alreadyBuy_tab, "field 'alreadyBuy_tab'", TabLayout.class);
    target.alreadyBuy_viewpager = Utils.findRequiredViewAsType(source, R.id.alreadyBuy_viewpager, "field 'alreadyBuy_viewpager'", ViewPager.class);
    View view = Utils.findRequiredView(source, R.id.alreadyBuy_head_fanhui, "field 'alreadyBuy_head_fanhui' and method 'onViewClick'");
    target.alreadyBuy_head_fanhui = Utils.castView(view, R.id.alreadyBuy_head_fanhui, "field 'alreadyBuy_head_fanhui'", ImageView.class);
    view2131558552 = view;
    // The debouncing listener drops a repeat click that arrives before clicking is re-enabled, so
    // rapid taps do not call onViewClick twice in a row.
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
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.alreadyBuy_tab = null;
    target.alreadyBuy_viewpager = null;
    target.alreadyBuy_head_fanhui = null;

    view2131558552.setOnClickListener(null);
    view2131558552 = null;

    this.target = null;
  }
}
