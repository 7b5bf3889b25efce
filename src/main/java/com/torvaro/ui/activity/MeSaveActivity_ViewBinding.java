/*
 * Connects MeSaveActivity's annotated fields to views in its inflated layout, and routes clicks on
 * four views to onViewClick. The constructor looks up each view by id, assigns the field, and
 * attaches a debouncing click listener. The clickable views are kept in fields so that unbind can
 * detach their listeners. unbind nulls every field and listener, and it may only be called once.
 */
package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.torvaro.R;

public class MeSaveActivity_ViewBinding<T extends MeSaveActivity> implements Unbinder {
  /**
   * The activity being bound. It is null once unbind has run.
   */
  protected T target;

  private View view2131558792;

  private View view2131558796;

  private View view2131558793;

  private View view2131558799;

  @UiThread
  public MeSaveActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The string
    // names the field in that error.
    target.meSaveRecycler = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'meSaveRecycler'", RecyclerView.class);
    target.mySaveSwipe = Utils.findRequiredViewAsType(source, R.id.mySaveSwipe, "field 'mySaveSwipe'", SwipeToLoadLayout.class);
    View view;
    // The same view serves as both the field value and the click source, so it is cast once and
    // stored for unbind.
    view = Utils.findRequiredView(source, R.id.meSave_bianji, "field 'meSave_bianji' and method 'onViewClick'");
    target.meSave_bianji = Utils.castView(view, R.id.meSave_bianji, "field 'meSave_bianji'", TextView.class);
    view2131558793 = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one call, which keeps a double
    // tap from running a delete or finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.bianji_layout = Utils.findRequiredViewAsType(source, R.id.mesave_bianji_layout, "field 'bianji_layout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.mesave_allselect, "field 'mesave_allselect' and method 'onViewClick'");
    target.mesave_allselect = Utils.castView(view, R.id.mesave_allselect, "field 'mesave_allselect'", ImageView.class);
    view2131558796 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.selectItem_count = Utils.findRequiredViewAsType(source, R.id.mesave_selectItem_count, "field 'selectItem_count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mesave_delete, "field 'mesave_delete' and method 'onViewClick'");
    target.mesave_delete = Utils.castView(view, R.id.mesave_delete, "field 'mesave_delete'", TextView.class);
    view2131558799 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The back button gets a click listener but no field.
    view = Utils.findRequiredView(source, R.id.mesave_head_fanhui, "method 'onViewClick'");
    view2131558792 = view;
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
    // A second unbind call fails here instead of detaching listeners from views that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.meSaveRecycler = null;
    target.mySaveSwipe = null;
    target.meSave_bianji = null;
    target.bianji_layout = null;
    target.mesave_allselect = null;
    target.selectItem_count = null;
    target.mesave_delete = null;

    // Removing the listeners drops their references to the activity, so the views no longer keep
    // it alive.
    view2131558793.setOnClickListener(null);
    view2131558793 = null;
    view2131558796.setOnClickListener(null);
    view2131558796 = null;
    view2131558799.setOnClickListener(null);
    view2131558799 = null;
    view2131558792.setOnClickListener(null);
    view2131558792 = null;

    this.target = null;
  }
}
