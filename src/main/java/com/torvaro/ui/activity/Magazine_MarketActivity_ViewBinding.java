/*
 * Connects the activity's bound fields and click handlers to views found under a given root, and
 * undoes that in unbind. The constructor looks up each required view, assigns it to the activity's
 * field, and sends clicks on four views to onViewClick through a debouncing listener. It keeps
 * each clicked view in a field so that unbind can remove its listener and drop every reference.
 */
package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvaro.R;
import com.torvaro.view.LoadingTip;

public class Magazine_MarketActivity_ViewBinding<T extends Magazine_MarketActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * The four view fields exist only so that unbind can clear the click listeners it set.
   */
  private View view2131558717;

  private View view2131558721;

  private View view2131558722;

  private View view2131558716;

  @UiThread
  public Magazine_MarketActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception raised when the view is missing or has the
    // wrong type, so a layout mismatch names the field.
    target.magzine_viewPager = Utils.findRequiredViewAsType(source, R.id.magzine_viewPager_new, "field 'magzine_viewPager'", ViewPager.class);
    target.viewpagerparent_layout = Utils.findRequiredViewAsType(source, R.id.viewpagerparent_layout_new, "field 'viewpagerparent_layout'", RelativeLayout.class);
    // This view is both a field and a click target, so it is found once, cast for the field and
    // kept for its listener.
    view = Utils.findRequiredView(source, R.id.magazine_head_right_new, "field 'magazine_head_right' and method 'onViewClick'");
    target.magazine_head_right = Utils.castView(view, R.id.magazine_head_right_new, "field 'magazine_head_right'", LinearLayout.class);
    view2131558717 = view;
    // A debouncing listener drops repeat clicks that arrive before it re-enables on the next
    // main-thread pass, so a quick double tap does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.magazine_head_right_text = Utils.findRequiredViewAsType(source, R.id.magazine_head_right_text_new, "field 'magazine_head_right_text'", TextView.class);
    target.magazineTip = Utils.findRequiredViewAsType(source, R.id.marketMagazineLoadTip_new, "field 'magazineTip'", LoadingTip.class);
    view = Utils.findRequiredView(source, R.id.magazine_buy_text, "method 'onViewClick'");
    view2131558721 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.magazine_read_text, "method 'onViewClick'");
    view2131558722 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.magzine_head_fanhui_new, "method 'onViewClick'");
    view2131558716 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The order here fixes the indexes the activity relies on: the buy text first, then the read
    // text.
    target.textViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.magazine_buy_text, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.magazine_read_text, "field 'textViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.magzine_viewPager = null;
    target.viewpagerparent_layout = null;
    target.magazine_head_right = null;
    target.magazine_head_right_text = null;
    target.magazineTip = null;
    target.textViews = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    view2131558717.setOnClickListener(null);
    view2131558717 = null;
    view2131558721.setOnClickListener(null);
    view2131558721 = null;
    view2131558722.setOnClickListener(null);
    view2131558722 = null;
    view2131558716.setOnClickListener(null);
    view2131558716 = null;

    // Clearing target marks this binding as used up.
    this.target = null;
  }
}
