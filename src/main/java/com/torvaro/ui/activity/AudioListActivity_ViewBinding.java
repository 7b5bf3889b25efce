/*
 * Looks up the list and the swipe layout by id in the source view and stores them in
 * AudioListActivity; unbind nulls both fields and the target.
 */
package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.torvaro.R;

public class AudioListActivity_ViewBinding<T extends AudioListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AudioListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The list is bound from the swipe_target id, even though its field name differs from the id.
    target.recycleview = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recycleview'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoad, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycleview = null;
    target.swipeToLoadLayout = null;

    this.target = null;
  }
}
