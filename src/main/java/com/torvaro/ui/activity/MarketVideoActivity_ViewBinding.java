/*
 * Connects MarketVideoActivity to its layout. The target's RecyclerView, return ImageView and
 * swipe layout fields are filled from source by id, and clicks on market_video_return go to
 * onViewClick. unbind clears those three fields, detaches that listener through view2131558758 and
 * drops the target. A second call to unbind therefore throws IllegalStateException.
 */
package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.torvaro.R;

public class MarketVideoActivity_ViewBinding<T extends MarketVideoActivity> implements Unbinder {
  protected T target;

  private View view2131558758;

  @UiThread
  public MarketVideoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.market_video_info = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'market_video_info'", RecyclerView.class);
    // The return button is found once and used twice: castView checks that it is an ImageView
    // before it fills the field, and the same view gets the click listener.
    View view = Utils.findRequiredView(source, R.id.market_video_return, "field 'market_video_return' and method 'onViewClick'");
    target.market_video_return = Utils.castView(view, R.id.market_video_return, "field 'market_video_return'", ImageView.class);
    view2131558758 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Throws if source has no view with this id or the view is not a SwipeToLoadLayout.
    target.marketVideoSwipe = Utils.findRequiredViewAsType(source, R.id.marketVideoSwipeToLoad, "field 'marketVideoSwipe'", SwipeToLoadLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.market_video_info = null;
    target.market_video_return = null;
    target.marketVideoSwipe = null;

    // Removing the listener releases its reference to the target before the view reference is
    // dropped.
    view2131558758.setOnClickListener(null);
    view2131558758 = null;

    this.target = null;
  }
}
