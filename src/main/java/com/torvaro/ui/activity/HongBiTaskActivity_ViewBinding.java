/*
 * Butter Knife binding for HongBiTaskActivity: the constructor builds the textViews list from
 * three required TextViews found in the source view, and unbind clears the list and the target.
 */
package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvaro.R;

public class HongBiTaskActivity_ViewBinding<T extends HongBiTaskActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HongBiTaskActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Utils.listOf keeps argument order, so qiandao_state is index 0, share_state 1 and
    // pinglun_state 2, the indexes the activity uses.
    target.textViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.qiandao_state, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.share_state, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.pinglun_state, "field 'textViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared before the list, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViews = null;
  }
}
