package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvaro.R;

/**
 * Binds the views of MedalMissionActivity by id, as ButterKnife 8 does for its @BindView
 * annotations. ButterKnife.bind finds it by name and calls the (target, View) constructor.
 */
public class MedalMissionActivity_ViewBinding<T extends MedalMissionActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MedalMissionActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
