/*
 * Connects MarketMessageInfoActivity to its layout. The RecyclerView, swipe layout and title
 * TextView are looked up by id into the target's fields, and clicks on marketMessageInfo_fanhui go
 * to onViewClick. unbind clears those three fields, detaches the listener through view2131558754
 * and drops the target. A second call to unbind therefore throws IllegalStateException.
 */
package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.torvaro.R;

public class MarketMessageInfoActivity_ViewBinding<T extends MarketMessageInfoActivity> implements Unbinder {
  protected T target;

  private View view2131558754;

  @UiThread
  public MarketMessageInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or the view is of another class; the
    // string names the field in the error.
    target.infoRecycler = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'infoRecycler'", RecyclerView.class);
    target.messageInfo_swipe = Utils.findRequiredViewAsType(source, R.id.messageInfo_swipe, "field 'messageInfo_swipe'", SwipeToLoadLayout.class);
    target.title_text = Utils.findRequiredViewAsType(source, R.id.marketinfo_title_text, "field 'title_text'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.marketMessageInfo_fanhui, "method 'onViewClick'");
    view2131558754 = view;
    // The debouncing listener ignores clicks that arrive before it has re-enabled itself after the
    // previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.infoRecycler = null;
    target.messageInfo_swipe = null;
    target.title_text = null;

    view2131558754.setOnClickListener(null);
    view2131558754 = null;

    this.target = null;
  }
}
