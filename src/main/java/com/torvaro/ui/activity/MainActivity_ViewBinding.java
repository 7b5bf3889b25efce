/*
 * Connects a MainActivity (or a subclass, through T) to the views of its layout and routes their
 * clicks back to it. The constructor looks up each view by id in source, casts it, and stores it
 * in the matching field on target. For each clickable view it also keeps its own reference and
 * attaches a debouncing listener that forwards to target.onHeadRightClick or target.onViewClicked.
 * unbind undoes all of this and may run only once per instance, because a second call finds target
 * already null.
 */
package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvaro.R;
import com.torvaro.view.NoScrollViewPager;

/**
 * target stays set from construction until unbind; a null target is how unbind knows the bindings
 * are already gone.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  /**
   * These nine fields keep every view that got a click listener, so unbind can detach it. For the
   * five tab-line views they are the only reference, since nothing is stored on target for them.
   */
  private View view2131558726;

  private View view2131558727;

  private View view2131558724;

  private View view2131558728;

  private View view2131558731;

  private View view2131558734;

  private View view2131558737;

  private View view2131558740;

  private View view2131558743;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.img_logo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'img_logo'", ImageView.class);
    View view;
    // Four header views share onHeadRightClick, so that method must tell them apart by the View it
    // receives, for example by its id.
    view = Utils.findRequiredView(source, R.id.main_headRightImg, "field 'main_headRightImg' and method 'onHeadRightClick'");
    target.main_headRightImg = Utils.castView(view, R.id.main_headRightImg, "field 'main_headRightImg'", ImageView.class);
    view2131558726 = view;
    // DebouncingOnClickListener calls doClick only when no earlier debounced click is still
    // pending, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadRightClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_menu, "field 'main_menu' and method 'onHeadRightClick'");
    target.main_menu = Utils.castView(view, R.id.main_menu, "field 'main_menu'", ImageView.class);
    view2131558727 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadRightClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_main_search, "field 'img_main_search' and method 'onHeadRightClick'");
    target.img_main_search = Utils.castView(view, R.id.img_main_search, "field 'img_main_search'", ImageView.class);
    view2131558724 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadRightClick(p0);
      }
    });
    target.main_headTitle = Utils.findRequiredViewAsType(source, R.id.main_headTitle, "field 'main_headTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right_main_qiandao, "field 'right_main_qiandao' and method 'onHeadRightClick'");
    target.right_main_qiandao = Utils.castView(view, R.id.right_main_qiandao, "field 'right_main_qiandao'", TextView.class);
    view2131558728 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadRightClick(p0);
      }
    });
    target.viewpagerMainContent = Utils.findRequiredViewAsType(source, R.id.viewpager_main_content, "field 'viewpagerMainContent'", NoScrollViewPager.class);
    // The tab-line views are bound only for their clicks; target gets no field for them.
    view = Utils.findRequiredView(source, R.id.finance_tab_line, "method 'onViewClicked'");
    view2131558731 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_tab_line, "method 'onViewClicked'");
    view2131558734 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.marketinfo_tab_line, "method 'onViewClicked'");
    view2131558737 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.market_tab_line, "method 'onViewClicked'");
    view2131558740 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_tab_line, "method 'onViewClicked'");
    view2131558743 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both lists follow the same tab order: finance, video, marketinfo, market, me. Index i in
    // tabImageviews and in tabTextviews therefore belongs to the same tab.
    target.tabImageviews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.finance_imgtab, "field 'tabImageviews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.video_imgtab, "field 'tabImageviews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.marketinfo_imgtab, "field 'tabImageviews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.market_imgtab, "field 'tabImageviews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.me_imgtab, "field 'tabImageviews'", ImageView.class));
    target.tabTextviews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.finance_texttab, "field 'tabTextviews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.video_texttab, "field 'tabTextviews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.marketinfo_texttab, "field 'tabTextviews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.market_texttab, "field 'tabTextviews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.me_texttab, "field 'tabTextviews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or any unbind after target is cleared, throws here, before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the activity from holding on to its views after unbind.
    target.img_logo = null;
    target.main_headRightImg = null;
    target.main_menu = null;
    target.img_main_search = null;
    target.main_headTitle = null;
    target.right_main_qiandao = null;
    target.viewpagerMainContent = null;
    target.tabImageviews = null;
    target.tabTextviews = null;

    // Each anonymous listener captures target. Removing the listeners keeps the views from holding
    // the activity after unbind.
    view2131558726.setOnClickListener(null);
    view2131558726 = null;
    view2131558727.setOnClickListener(null);
    view2131558727 = null;
    view2131558724.setOnClickListener(null);
    view2131558724 = null;
    view2131558728.setOnClickListener(null);
    view2131558728 = null;
    view2131558731.setOnClickListener(null);
    view2131558731 = null;
    view2131558734.setOnClickListener(null);
    view2131558734 = null;
    view2131558737.setOnClickListener(null);
    view2131558737 = null;
    view2131558740.setOnClickListener(null);
    view2131558740 = null;
    view2131558743.setOnClickListener(null);
    view2131558743 = null;

    this.target = null;
  }
}
