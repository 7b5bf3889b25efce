/*
 * Binds MedalAwardActivity's back image, RecyclerView, tip text and button to activity fields and
 * sends button clicks to onViewClicked(), which takes no argument. The back image is bound without
 * a listener here. unbind nulls the four fields, then detaches the button listener.
 */
package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvaro.R;

/**
 * Binds the views and click handlers of MedalAwardActivity by id, as ButterKnife 8 does for its
 * @BindView/@OnClick annotations. ButterKnife.bind finds it by name and calls the (target, View)
 * constructor.
 */
public class MedalAwardActivity_ViewBinding<T extends MedalAwardActivity> implements Unbinder {
  protected T target;

  private View viewButton;

  @UiThread
  public MedalAwardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.lefttopBackImg = Utils.findRequiredViewAsType(source, R.id.lefttop_back_img, "field 'lefttopBackImg'", ImageView.class);
    target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", RecyclerView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
    // The button is fetched as a plain View for the listener and the private reference, then cast
    // to TextView for the activity field.
    view = Utils.findRequiredView(source, R.id.button, "field 'button' and method 'onViewClicked'");
    target.button = Utils.castView(view, R.id.button, "field 'button'", TextView.class);
    viewButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is dropped because the target method takes no parameters.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails on a repeated unbind; target is null only once the first call has finished.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lefttopBackImg = null;
    target.recycleview = null;
    target.tip = null;
    target.button = null;

    viewButton.setOnClickListener(null);
    viewButton = null;

    this.target = null;
  }
}
