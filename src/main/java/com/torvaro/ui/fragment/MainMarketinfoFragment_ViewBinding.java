/*
 * Butter Knife view binding for MainMarketinfoFragment: the constructor fills the fragment's four
 * view fields from `source`. One of them, message_relative, also sends debounced clicks to
 * `setMessageOnclick`. `unbind` clears the fields, detaches that listener and nulls `target`, so a
 * second call throws.
 */
package com.torvaro.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.torvaro.R;

public class MainMarketinfoFragment_ViewBinding<T extends MainMarketinfoFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so that `unbind` can remove the click listener.
   */
  private View messageRelativeView;

  @UiThread
  public MainMarketinfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recycleviewMarketinfo = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recycleviewMarketinfo'", RecyclerView.class);
    target.swipeToLoad = Utils.findRequiredViewAsType(source, R.id.swipeToLoad, "field 'swipeToLoad'", SwipeToLoadLayout.class);
    // message_relative is both a field and a click source, so it is looked up once as a View, then
    // cast for the field. A missing id or wrong type throws here.
    view = Utils.findRequiredView(source, R.id.message_relative, "field 'message_relative' and method 'setMessageOnclick'");
    target.message_relative = Utils.castView(view, R.id.message_relative, "field 'message_relative'", RelativeLayout.class);
    messageRelativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMessageOnclick();
      }
    });
    target.message_market_num = Utils.findRequiredViewAsType(source, R.id.message_market_num, "field 'message_market_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // `target` is null only after a previous `unbind`, so the bindings can be cleared once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycleviewMarketinfo = null;
    target.swipeToLoad = null;
    target.message_relative = null;
    target.message_market_num = null;

    // Detaching the listener drops its reference to the fragment through `target`.
    messageRelativeView.setOnClickListener(null);
    messageRelativeView = null;

    this.target = null;
  }
}
