/*
 * Connects SearchActivity's annotated fields to views found by id in source. Clicks on the exit
 * view go to target.exit() through a listener that drops rapid repeated clicks. unbind clears
 * those fields and the listener; a second call throws IllegalStateException because target is then
 * already null.
 */
package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvaro.R;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the exit view.
   */
  private View view2131558868;

  @UiThread
  public SearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is of another type, naming
    // the field in the message.
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editText'", EditText.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.exit, "field 'exit' and method 'exit'");
    target.exit = Utils.castView(view, R.id.exit, "field 'exit'", TextView.class);
    view2131558868 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editText = null;
    target.recyclerview = null;
    target.exit = null;

    view2131558868.setOnClickListener(null);
    view2131558868 = null;

    this.target = null;
  }
}
