/*
 * Binds Subs_MagazineActivity's collapse text, three magazine images and three subscription
 * layouts. Clicks from the collapse text, the close control and each of the three layouts go to
 * onViewClick with the tapped view. The layouts are bound twice, once for their listeners and once
 * into the layouts list, so they are both click sources and list members. The two lists keep week,
 * month, year order, so the same index picks the matching image and layout.
 */
package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvaro.R;

/**
 * Binds the views and click handlers of Subs_MagazineActivity by id, as ButterKnife 8 does for its
 * @BindView/@OnClick annotations. ButterKnife.bind finds it by name and calls the (target, View)
 * constructor.
 */
public class Subs_MagazineActivity_ViewBinding<T extends Subs_MagazineActivity> implements Unbinder {
  protected T target;

  private View viewHongbi_shouqi;

  /**
   * Only hongbi_shouqi among the clickable views also has an activity field; the other four are
   * held here solely for unbind.
   */
  private View viewSub_marketvideo_close;

  private View viewWeekMagazine_hongbi;

  private View viewMonthMagazine_hongbi;

  private View viewYearMagazine_hongbi;

  @UiThread
  public Subs_MagazineActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.hongbi_shouqi, "field 'hongbi_shouqi' and method 'onViewClick'");
    target.hongbi_shouqi = Utils.castView(view, R.id.hongbi_shouqi, "field 'hongbi_shouqi'", TextView.class);
    viewHongbi_shouqi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The close control is looked up only to attach the listener; no activity field holds it.
    view = Utils.findRequiredView(source, R.id.sub_marketvideo_close, "method 'onViewClick'");
    viewSub_marketvideo_close = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weekMagazine_hongbi, "method 'onViewClick'");
    viewWeekMagazine_hongbi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.monthMagazine_hongbi, "method 'onViewClick'");
    viewMonthMagazine_hongbi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yearMagazine_hongbi, "method 'onViewClick'");
    viewYearMagazine_hongbi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Index 0 is the week image, 1 month and 2 year; reordering these lines changes which view a
    // given index reaches in the activity.
    target.imageViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.magazine_week_img, "field 'imageViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.magazine_month_img, "field 'imageViews'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.magazine_year_img, "field 'imageViews'", ImageView.class));
    // These ids are the same views that got listeners above, now cast to LinearLayout; a different
    // widget type for any of them fails the cast here.
    target.layouts = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.weekMagazine_hongbi, "field 'layouts'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.monthMagazine_hongbi, "field 'layouts'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.yearMagazine_hongbi, "field 'layouts'", LinearLayout.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of calling setOnClickListener on nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.hongbi_shouqi = null;
    // Clearing the list fields drops the activity's reference to all six grouped views at once.
    target.imageViews = null;
    target.layouts = null;

    viewHongbi_shouqi.setOnClickListener(null);
    viewHongbi_shouqi = null;
    viewSub_marketvideo_close.setOnClickListener(null);
    viewSub_marketvideo_close = null;
    viewWeekMagazine_hongbi.setOnClickListener(null);
    viewWeekMagazine_hongbi = null;
    viewMonthMagazine_hongbi.setOnClickListener(null);
    viewMonthMagazine_hongbi = null;
    viewYearMagazine_hongbi.setOnClickListener(null);
    viewYearMagazine_hongbi = null;

    this.target = null;
  }
}
