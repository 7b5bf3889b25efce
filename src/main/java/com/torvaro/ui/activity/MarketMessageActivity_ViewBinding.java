/*
 * Connects MarketMessageActivity to its layout. The RecyclerView and swipe layout are looked up by
 * id into the target's fields, and a click on market_message_return calls onViewClick. unbind
 * nulls both fields, detaches the return listener through view2131558751 and drops the target.
 * Calling unbind a second time throws IllegalStateException.
 */
package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.torvaro.R;

public class MarketMessageActivity_ViewBinding<T extends MarketMessageActivity> implements Unbinder {
  protected T target;

  private View view2131558751;

  @UiThread
  public MarketMessageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source lacks either id or holds a view of another class
    // there.
    target.market_message_info = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'market_message_info'", RecyclerView.class);
    target.marketMessageSwipe = Utils.findRequiredViewAsType(source, R.id.marketMessageSwipeToLoad, "field 'marketMessageSwipe'", SwipeToLoadLayout.class);
    View view = Utils.findRequiredView(source, R.id.market_message_return, "method 'onViewClick'");
    view2131558751 = view;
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

    target.market_message_info = null;
    target.marketMessageSwipe = null;

    view2131558751.setOnClickListener(null);
    view2131558751 = null;

    this.target = null;
  }
}
