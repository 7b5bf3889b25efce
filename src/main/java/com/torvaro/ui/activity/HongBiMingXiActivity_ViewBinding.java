/*
 * Butter Knife binding for HongBiMingXiActivity: assigns the TabLayout and ViewPager fields from
 * the source view and routes debounced clicks on hongbiMingxi_head_fanhui to target.onViewClick.
 * unbind nulls both fields, detaches the click listener and clears target, after which a second
 * unbind throws.
 */
package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvaro.R;

public class HongBiMingXiActivity_ViewBinding<T extends HongBiMingXiActivity> implements Unbinder {
  protected T target;

  private View fanhuiView;

  @UiThread
  public HongBiMingXiActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups: a missing id or a view of another class fails here, before any click
    // listener is set.
    target.hongbiMingxi_tab = Utils.findRequiredViewAsType(source, R.id.hongbiMingxi_tab, "field 'hongbiMingxi_tab'", TabLayout.class);
    target.hongbiMingxi_viewPager = Utils.findRequiredViewAsType(source, R.id.hongbiMingxi_viewPager, "field 'hongbiMingxi_viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.hongbiMingxi_head_fanhui, "method 'onViewClick'");
    fanhuiView = view;
    // Holds target through the final parameter, so clicks reach the activity until unbind detaches
    // the listener.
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
    // A local copy keeps the target usable for clearing fields after this.target is set to null
    // below.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.hongbiMingxi_tab = null;
    target.hongbiMingxi_viewPager = null;

    fanhuiView.setOnClickListener(null);
    fanhuiView = null;

    this.target = null;
  }
}
