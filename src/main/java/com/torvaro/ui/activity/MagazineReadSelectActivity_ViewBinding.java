/*
 * Wires four clickable image views of MagazineReadSelectActivity to its one onViewClick(View)
 * handler and gathers two of them into the imageViews list. No view gets its own activity field;
 * the activity reaches them only through the list or the view passed to onViewClick. unbind clears
 * the list, then removes the four listeners through the private references kept here.
 */
package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvaro.R;

/**
 * Binds the views and click handlers of MagazineReadSelectActivity by id, as ButterKnife 8 does for
 * its @BindView/@OnClick annotations. ButterKnife.bind finds it by name and calls the (target,
 * View) constructor.
 */
public class MagazineReadSelectActivity_ViewBinding<T extends MagazineReadSelectActivity> implements Unbinder {
  protected T target;

  /**
   * One reference per clickable view, needed by unbind to remove its listener.
   */
  private View viewPdfRead_img;

  private View viewListRead_img;

  private View viewSelectRead_sure;

  private View viewSelectRead_cancel;

  @UiThread
  public MagazineReadSelectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pdfRead_img, "method 'onViewClick'");
    viewPdfRead_img = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.listRead_img, "method 'onViewClick'");
    viewListRead_img = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.selectRead_sure, "method 'onViewClick'");
    viewSelectRead_sure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.selectRead_cancel, "method 'onViewClick'");
    viewSelectRead_cancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The list holds listRead_img at index 0 and pdfRead_img at index 1, the reverse of the order
    // their listeners were set above; the same two views are looked up a second time, now with a
    // type check to ImageView.
    target.imageViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.listRead_img, "field 'imageViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.pdfRead_img, "field 'imageViews'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the list reference is cleared here; the click handlers are detached below.
    target.imageViews = null;

    viewPdfRead_img.setOnClickListener(null);
    viewPdfRead_img = null;
    viewListRead_img.setOnClickListener(null);
    viewListRead_img = null;
    viewSelectRead_sure.setOnClickListener(null);
    viewSelectRead_sure = null;
    viewSelectRead_cancel.setOnClickListener(null);
    viewSelectRead_cancel = null;

    this.target = null;
  }
}
