/*
 * Binds the in-progress downloads fragment's list, state label and two buttons from a source view.
 * Clicks on both buttons go to onViewClick, which tells them apart by view id. The two clickable
 * views are also kept here so unbind can remove their listeners before clearing the target's
 * fields.
 */
package com.torvaro.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvaro.R;

public class IsDownloadingFragment_ViewBinding<T extends IsDownloadingFragment> implements Unbinder {
  protected T target;

  private View allStartView;

  private View allDeleteView;

  @UiThread
  public IsDownloadingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.downloading_recycler = Utils.findRequiredViewAsType(source, R.id.downloading_recycler, "field 'downloading_recycler'", RecyclerView.class);
    target.allState_text = Utils.findRequiredViewAsType(source, R.id.allState_text, "field 'allState_text'", TextView.class);
    // Throws if the id is missing from source; the same view is stored on the target and also kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.downing_allStart, "field 'allStart' and method 'onViewClick'");
    target.allStart = Utils.castView(view, R.id.downing_allStart, "field 'allStart'", RelativeLayout.class);
    allStartView = view;
    // Debounced, so a second tap that follows too quickly on start-all is ignored instead of
    // toggling the label again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.downing_allDelete, "field 'allDelete' and method 'onViewClick'");
    target.allDelete = Utils.castView(view, R.id.downing_allDelete, "field 'allDelete'", RelativeLayout.class);
    allDeleteView = view;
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
    // A second unbind throws here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.downloading_recycler = null;
    target.allState_text = null;
    target.allStart = null;
    target.allDelete = null;

    // Listeners are removed before the views are dropped, because each listener holds target.
    allStartView.setOnClickListener(null);
    allStartView = null;
    allDeleteView.setOnClickListener(null);
    allDeleteView = null;

    this.target = null;
  }
}
