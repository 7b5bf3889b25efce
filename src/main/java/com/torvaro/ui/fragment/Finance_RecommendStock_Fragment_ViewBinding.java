/*
 * Binds the recommend-stock fragment's views by id from a source view into the target's fields,
 * and hooks three clickable views to the fragment's handlers; unbind undoes both. The constructor
 * looks up each view, casts it to the field's type and stores it on the target. It also keeps the
 * three clickable views privately so their listeners can be removed later. The pre button goes to
 * preOnClick, while rand_now and rand_all both go to onViewClicked with the clicked view, so that
 * handler must tell them apart by id. Each binding instance can be unbound once.
 */
package com.torvaro.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.torvaro.R;
import com.torvaro.view.SimpleTabLayout;
import com.torvaro.view.UpDownTextview;

/**
 * T lets a subclass of the fragment be bound with the same field assignments.
 */
public class Finance_RecommendStock_Fragment_ViewBinding<T extends Finance_RecommendStock_Fragment> implements Unbinder {
  /**
   * Held until unbind, which sets it to null and uses that null to detect a second call.
   */
  protected T target;

  /**
   * Kept only so unbind can detach its click listener; the target field holds the same view.
   */
  private View preButtonView;

  private View randNowView;

  private View randAllView;

  @UiThread
  public Finance_RecommendStock_Fragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, so a layout missing any of these
    // views fails here rather than later with a null field.
    view = Utils.findRequiredView(source, R.id.stocktrack_pre_button, "field 'stocktrack_pre_button' and method 'preOnClick'");
    target.stocktrack_pre_button = Utils.castView(view, R.id.stocktrack_pre_button, "field 'stocktrack_pre_button'", ImageView.class);
    preButtonView = view;
    // A debouncing listener drops a click that arrives too soon after the previous one, so a quick
    // double tap calls preOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rand_now, "field 'randNow' and method 'onViewClicked'");
    target.randNow = Utils.castView(view, R.id.rand_now, "field 'randNow'", TextView.class);
    randNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the clicked view through is what lets onViewClicked distinguish rand_now from
        // rand_all.
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are found and cast in one step, and nothing is kept for unbind.
    target.organization = Utils.findRequiredViewAsType(source, R.id.organization, "field 'organization'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.author, "field 'author'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rand_all, "field 'randAll' and method 'onViewClicked'");
    target.randAll = Utils.castView(view, R.id.rand_all, "field 'randAll'", TextView.class);
    randAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.simpletablayout = Utils.findRequiredViewAsType(source, R.id.simpletablayout, "field 'simpletablayout'", SimpleTabLayout.class);
    target.jigou = Utils.findRequiredViewAsType(source, R.id.jigou, "field 'jigou'", UpDownTextview.class);
    target.tuijian = Utils.findRequiredViewAsType(source, R.id.tuijian, "field 'tuijian'", UpDownTextview.class);
    target.daima = Utils.findRequiredViewAsType(source, R.id.daima, "field 'daima'", UpDownTextview.class);
    target.jianxun = Utils.findRequiredViewAsType(source, R.id.jianxun, "field 'jianxun'", UpDownTextview.class);
    target.zdf = Utils.findRequiredViewAsType(source, R.id.zdf, "field 'zdf'", UpDownTextview.class);
    target.zgzf = Utils.findRequiredViewAsType(source, R.id.zgzf, "field 'zgzf'", UpDownTextview.class);
    target.tuijianpingjun = Utils.findRequiredViewAsType(source, R.id.tuijianpingjun, "field 'tuijianpingjun'", UpDownTextview.class);
    target.stocklist = Utils.findRequiredViewAsType(source, R.id.stocklist, "field 'stocklist'", RecyclerView.class);
    target.stockContent = Utils.findRequiredViewAsType(source, R.id.stock_content, "field 'stockContent'", RecyclerView.class);
    target.swipeToLoad = Utils.findRequiredViewAsType(source, R.id.swipeToLoad, "field 'swipeToLoad'", SwipeToLoadLayout.class);
    target.nora_line = Utils.findRequiredViewAsType(source, R.id.nora_line, "field 'nora_line'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind on the same instance throws here instead of touching fields that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field drops the fragment's references to the old view hierarchy.
    target.stocktrack_pre_button = null;
    target.randNow = null;
    target.organization = null;
    target.author = null;
    target.randAll = null;
    target.simpletablayout = null;
    target.jigou = null;
    target.tuijian = null;
    target.daima = null;
    target.jianxun = null;
    target.zdf = null;
    target.zgzf = null;
    target.tuijianpingjun = null;
    target.stocklist = null;
    target.stockContent = null;
    target.swipeToLoad = null;
    target.nora_line = null;

    // Listeners are removed before the saved views are dropped, since each anonymous listener
    // captures target.
    preButtonView.setOnClickListener(null);
    preButtonView = null;
    randNowView.setOnClickListener(null);
    randNowView = null;
    randAllView.setOnClickListener(null);
    randAllView = null;

    this.target = null;
  }
}
