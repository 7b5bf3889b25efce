/*
 * Generated ButterKnife binder for AlreadyBuyItemFragment. Its constructor looks up the fragment's
 * four views by id in the given root view and assigns them to the matching fields, and unbind
 * clears those fields again. Each instance can be unbound only once.
 */
package com.torvaro.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.torvaro.R;
import com.torvaro.view.LoadingTip;

public class AlreadyBuyItemFragment_ViewBinding<T extends AlreadyBuyItemFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AlreadyBuyItemFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view is of another type, so a layout change fails here at binding time.
    target.alreadyBuy_item_recycle = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'alreadyBuy_item_recycle'", RecyclerView.class);
    target.alreadybuyLoad = Utils.findRequiredViewAsType(source, R.id.alreadybuyLoad, "field 'alreadybuyLoad'", LoadingTip.class);
    target.alreadybuySwipe = Utils.findRequiredViewAsType(source, R.id.alreadybuySwipe, "field 'alreadybuySwipe'", SwipeToLoadLayout.class);
    target.noPayContent_text = Utils.findRequiredViewAsType(source, R.id.noPayContent_text, "field 'noPayContent_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails instead of doing nothing, because target was set to null the first
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // Setting the fields to null stops the fragment from keeping the old view tree alive after its
    // views are destroyed.
    target.alreadyBuy_item_recycle = null;
    target.alreadybuyLoad = null;
    target.alreadybuySwipe = null;
    target.noPayContent_text = null;

    this.target = null;
  }
}
