/*
 * Connects the fragment's annotated view fields to views in the inflated layout and later
 * disconnects them. The constructor looks up each view by id in source and stores it in the
 * matching field of target. unbind sets each of those fields back to null and drops target. A
 * binding can be cleared only once; a second unbind throws.
 */
package com.torvaro.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.torvaro.R;
import com.torvaro.view.HorizontalMenu;
import com.youth.banner.Banner;

/**
 * Generic over the fragment type so that a subclass of Finance_Home_Fragment can use the same
 * binding.
 */
public class Finance_Home_Fragment_ViewBinding<T extends Finance_Home_Fragment> implements Unbinder {
  /**
   * Held from construction until unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public Finance_Home_Fragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails here, with the field
    // name in the message, instead of leaving a null field.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.advert_bottom = Utils.findRequiredViewAsType(source, R.id.advert_bottom, "field 'advert_bottom'", Banner.class);
    target.advert_bottom_wrap = Utils.findRequiredViewAsType(source, R.id.advert_bottom_wrap, "field 'advert_bottom_wrap'", FrameLayout.class);
    target.recycleviewHorizontal = Utils.findRequiredViewAsType(source, R.id.recycleview_horizontal, "field 'recycleviewHorizontal'", RecyclerView.class);
    target.recycleviewVertical = Utils.findRequiredViewAsType(source, R.id.recycleview_vertical, "field 'recycleviewVertical'", RecyclerView.class);
    target.swipeToLoad = Utils.findRequiredViewAsType(source, R.id.swipeToLoad, "field 'swipeToLoad'", SwipeToLoadLayout.class);
    target.more_hotvideo = Utils.findRequiredViewAsType(source, R.id.more_hotvideo, "field 'more_hotvideo'", FrameLayout.class);
    target.hot_more = Utils.findRequiredViewAsType(source, R.id.hot_more, "field 'hot_more'", HorizontalMenu.class);
    target.hot_wrapline = Utils.findRequiredViewAsType(source, R.id.hot_wrapline, "field 'hot_wrapline'", LinearLayout.class);
    target.swipe_target = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipe_target'", ScrollView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the fragment's references to the layout's views so they are not held past the binding.
    target.banner = null;
    target.advert_bottom = null;
    target.advert_bottom_wrap = null;
    target.recycleviewHorizontal = null;
    target.recycleviewVertical = null;
    target.swipeToLoad = null;
    target.more_hotvideo = null;
    target.hot_more = null;
    target.hot_wrapline = null;
    target.swipe_target = null;

    this.target = null;
  }
}
