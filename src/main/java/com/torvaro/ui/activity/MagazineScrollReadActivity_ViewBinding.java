/*
 * Binds MagazineScrollReadActivity's guide image, title bar and article ViewPager to activity
 * fields, and sends clicks from the guide image, the return view and the size view to one
 * onViewClick(View). Only the guide image is both a field and a click source; the title bar and
 * pager get no listener, and the return and size views get no field. unbind nulls the three fields
 * and detaches the three listeners.
 */
package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvaro.R;

/**
 * Binds the views and click handlers of MagazineScrollReadActivity by id, as ButterKnife 8 does for
 * its @BindView/@OnClick annotations. ButterKnife.bind finds it by name and calls the (target,
 * View) constructor.
 */
public class MagazineScrollReadActivity_ViewBinding<T extends MagazineScrollReadActivity> implements Unbinder {
  protected T target;

  private View viewGuide_magazine;

  private View viewMagazine_article_return;

  private View viewMagazine_article_size;

  @UiThread
  public MagazineScrollReadActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The id guide_magazine fills the field named guide, so the two names do not match.
    view = Utils.findRequiredView(source, R.id.guide_magazine, "field 'guide' and method 'onViewClick'");
    target.guide = Utils.castView(view, R.id.guide_magazine, "field 'guide'", ImageView.class);
    viewGuide_magazine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Bound for display only; no click handler is attached to the title bar or the pager.
    target.magazine_article_title = Utils.findRequiredViewAsType(source, R.id.magazine_article_title, "field 'magazine_article_title'", RelativeLayout.class);
    target.magazinePager = Utils.findRequiredViewAsType(source, R.id.magazine_article_viewpager, "field 'magazinePager'", ViewPager.class);
    // These two views are needed only for their clicks, so they are kept in private references for
    // unbind instead of activity fields.
    view = Utils.findRequiredView(source, R.id.magazine_article_return, "method 'onViewClick'");
    viewMagazine_article_return = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.magazine_article_size, "method 'onViewClick'");
    viewMagazine_article_size = view;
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
    // A repeated unbind fails here because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.guide = null;
    target.magazine_article_title = null;
    target.magazinePager = null;

    viewGuide_magazine.setOnClickListener(null);
    viewGuide_magazine = null;
    viewMagazine_article_return.setOnClickListener(null);
    viewMagazine_article_return = null;
    viewMagazine_article_size.setOnClickListener(null);
    viewMagazine_article_size = null;

    this.target = null;
  }
}
