/*
 * Finds the date title of RecommendStockHistoryActivity, stores it in title_date and sends its
 * clicks, debounced, to the activity's onclick with the tapped view. unbind reverses both steps
 * and may run only once.
 */
package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvaro.R;

/**
 * Binds the views and click handlers of RecommendStockHistoryActivity by id, as ButterKnife 8 does
 * for its @BindView/@OnClick annotations. ButterKnife.bind finds it by name and calls the (target,
 * View) constructor.
 */
public class RecommendStockHistoryActivity_ViewBinding<T extends RecommendStockHistoryActivity> implements Unbinder {
  protected T target;

  private View viewTitle_date;

  @UiThread
  public RecommendStockHistoryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_date, "field 'title_date' and method 'onclick'");
    target.title_date = Utils.castView(view, R.id.title_date, "field 'title_date'", TextView.class);
    // The view is kept here, apart from target.title_date, so unbind can still detach the listener
    // after clearing the activity's field.
    viewTitle_date = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise dereference the already nulled
    // viewTitle_date.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title_date = null;

    viewTitle_date.setOnClickListener(null);
    viewTitle_date = null;

    this.target = null;
  }
}
