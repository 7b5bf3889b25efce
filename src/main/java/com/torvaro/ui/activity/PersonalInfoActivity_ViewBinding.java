/*
 * Attaches PersonalInfoActivity's views to its fields and routes four clicks to its ontextClick
 * method, then undoes both in unbind. The constructor looks up each required view in source and
 * casts it to the field's type. For each clickable view it keeps the view in a private field and
 * installs a debouncing listener. unbind clears the target's fields, removes those listeners and
 * drops the target, so it must run once, after construction.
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

import com.torvaro.R;
import com.torvaro.view.BackEditText;

public class PersonalInfoActivity_ViewBinding<T extends PersonalInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Each private View field holds a clicked view only so unbind can remove its listener; the
   * persionalInfo_edit_ensure and persionInfo_head_fanhui views have no field on the target and
   * are reachable only through these fields.
   */
  private View view2131558824;

  private View view2131558825;

  private View view2131558826;

  private View view2131558821;

  @UiThread
  public PersonalInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.persionInfo_recycler = Utils.findRequiredViewAsType(source, R.id.persionInfo_recycler, "field 'persionInfo_recycler'", RecyclerView.class);
    target.persionalInfo_edit = Utils.findRequiredViewAsType(source, R.id.persionalInfo_edit, "field 'persionalInfo_edit'", BackEditText.class);
    target.persionalInfo_editlayout = Utils.findRequiredViewAsType(source, R.id.persionalInfo_editlayout, "field 'persionalInfo_editlayout'", RelativeLayout.class);
    // bg_black is both a target field and a click source, so it is looked up once as a plain View,
    // then cast for the field, and that same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.bg_black, "field 'bg_black' and method 'ontextClick'");
    target.bg_black = Utils.castView(view, R.id.bg_black, "field 'bg_black'", ImageView.class);
    view2131558824 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ontextClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.persionalInfo_edit_cancel, "field 'persionalInfo_edit_cancel' and method 'ontextClick'");
    target.persionalInfo_edit_cancel = Utils.castView(view, R.id.persionalInfo_edit_cancel, "field 'persionalInfo_edit_cancel'", TextView.class);
    view2131558825 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ontextClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.persionalInfo_edit_ensure, "method 'ontextClick'");
    view2131558826 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ontextClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.persionInfo_head_fanhui, "method 'ontextClick'");
    view2131558821 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ontextClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails fast before it touches the
    // nulled listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.persionInfo_recycler = null;
    target.persionalInfo_edit = null;
    target.persionalInfo_editlayout = null;
    target.bg_black = null;
    target.persionalInfo_edit_cancel = null;

    view2131558824.setOnClickListener(null);
    view2131558824 = null;
    view2131558825.setOnClickListener(null);
    view2131558825 = null;
    view2131558826.setOnClickListener(null);
    view2131558826 = null;
    view2131558821.setOnClickListener(null);
    view2131558821 = null;

    this.target = null;
  }
}
