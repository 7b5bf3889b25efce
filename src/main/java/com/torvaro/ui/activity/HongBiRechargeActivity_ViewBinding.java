/*
 * Looks up the recycler and two clickable views in the given root view and sends both clicks to
 * the activity's single onViewClick, which has to tell them apart by the view it receives. unbind
 * reverses the work: it clears the recycler field, removes both listeners and drops the target, so
 * the views stop holding the activity.
 */
package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvaro.R;

/**
 * Binds the views and click handlers of HongBiRechargeActivity by id, as ButterKnife 8 does for its
 * @BindView/@OnClick annotations. ButterKnife.bind finds it by name and calls the (target, View)
 * constructor.
 */
public class HongBiRechargeActivity_ViewBinding<T extends HongBiRechargeActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener; the activity has no field for these two views.
   */
  private View viewHongBiRecharge_head_fanhui;

  private View viewHongBiRecharge_bt;

  @UiThread
  public HongBiRechargeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup: a missing id or a wrong view type fails here at bind time rather than
    // leaving the field null.
    target.hongbiRecharge_recycler = Utils.findRequiredViewAsType(source, R.id.hongbiRecharge_recycler, "field 'hongbiRecharge_recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.hongBiRecharge_head_fanhui, "method 'onViewClick'");
    viewHongBiRecharge_head_fanhui = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hongBiRecharge_bt, "method 'onViewClick'");
    viewHongBiRecharge_bt = view;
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
    T target = this.target;
    // A second unbind fails here, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.hongbiRecharge_recycler = null;

    viewHongBiRecharge_head_fanhui.setOnClickListener(null);
    viewHongBiRecharge_head_fanhui = null;
    viewHongBiRecharge_bt.setOnClickListener(null);
    viewHongBiRecharge_bt = null;

    this.target = null;
  }
}
