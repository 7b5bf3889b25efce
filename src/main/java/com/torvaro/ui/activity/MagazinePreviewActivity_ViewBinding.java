/*
 * Binds MagazinePreviewActivity's recyclerView and swipeToLoad fields to their views by id,
 * failing with a message that names the field if a view is missing or has the wrong type. unbind
 * clears both fields and the target, and a second unbind throws IllegalStateException.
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

public class MagazinePreviewActivity_ViewBinding<T extends MagazinePreviewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MagazinePreviewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.swipeToLoad = Utils.findRequiredViewAsType(source, R.id.swipeToLoad, "field 'swipeToLoad'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.swipeToLoad = null;

    this.target = null;
  }
}
