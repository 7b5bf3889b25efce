/*
 * Attaches PingLunInfoActivity's annotated views to its fields and sends clicks from seven views
 * to its onViewClick. The constructor finds each required view in source, casts it to the field
 * type, keeps each clicked view in a private field and installs a debouncing listener. It then
 * fills the three view lists in the order the activity indexes them. unbind nulls the target's
 * fields, removes the seven listeners and drops the target; a second call throws.
 */
package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.torvaro.R;
import com.torvaro.view.BackEditText;

public class PingLunInfoActivity_ViewBinding<T extends PingLunInfoActivity> implements Unbinder {
  protected T target;

  /**
   * These fields exist only so unbind can detach the click listeners; some of the views, such as
   * article_pinglun_share and article_pinglun_num, have no field on the activity.
   */
  private View view2131558985;

  private View view2131558978;

  private View view2131558986;

  private View view2131558983;

  private View view2131558841;

  private View view2131558980;

  private View view2131558836;

  @UiThread
  public PingLunInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The input field is both a target field and a click source, so one lookup serves both the
    // cast and the listener.
    view = Utils.findRequiredView(source, R.id.article_pinglun_input_edit, "field 'article_pinglun_input_edit' and method 'onViewClick'");
    target.article_pinglun_input_edit = Utils.castView(view, R.id.article_pinglun_input_edit, "field 'article_pinglun_input_edit'", BackEditText.class);
    view2131558985 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.pinglunInfo_recycler = Utils.findRequiredViewAsType(source, R.id.pinglunInfo_recycler, "field 'pinglunInfo_recycler'", RecyclerView.class);
    target.pinglunInfo_swipe = Utils.findRequiredViewAsType(source, R.id.pinglunInfo_swipe, "field 'pinglunInfo_swipe'", SwipeToLoadLayout.class);
    view = Utils.findRequiredView(source, R.id.article_pinglun_input_text, "method 'onViewClick'");
    view2131558978 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The publish and background views get a listener here and are fetched again below as list
    // elements, so the same view ends up in both places.
    view = Utils.findRequiredView(source, R.id.article_pinglun_fabu, "method 'onViewClick'");
    view2131558986 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.article_pinglun_share, "method 'onViewClick'");
    view2131558983 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.article_pinglunInfo_bg_image, "method 'onViewClick'");
    view2131558841 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.article_pinglun_num, "method 'onViewClick'");
    view2131558980 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Routes taps on the like layout to onViewClick, whose pinglunInfo_zanLayout case updates the
    // like icon and count.
    view = Utils.findRequiredView(source, R.id.pinglunInfo_zanLayout, "method 'onViewClick'");
    view2131558836 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Element order is the contract with the activity: imageViews.get(2) is the like icon,
    // textViews.get(0) the publish text and layouts.get(0) the collapsed bar; reordering here
    // changes what those indexes reach.
    target.imageViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.article_pinglunInfo_bg_image, "field 'imageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.pinglunInfo_touxiang, "field 'imageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.pinglunInfo_zan, "field 'imageViews'", ImageView.class));
    target.textViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.article_pinglun_fabu, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.pinglunInfo_name, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.first_pinglunInfo, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.time_pinglunInfo, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.pinglunInfo_dianzanNum, "field 'textViews'", TextView.class));
    target.layouts = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.pinglun_input_text_layout, "field 'layouts'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.pinglun_input_edit_layout, "field 'layouts'", LinearLayout.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call fails with IllegalStateException
    // before it touches the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.article_pinglun_input_edit = null;
    target.pinglunInfo_recycler = null;
    target.pinglunInfo_swipe = null;
    // Nulling the lists releases the views they hold; the activity must not read imageViews,
    // textViews or layouts after unbind.
    target.imageViews = null;
    target.textViews = null;
    target.layouts = null;

    view2131558985.setOnClickListener(null);
    view2131558985 = null;
    view2131558978.setOnClickListener(null);
    view2131558978 = null;
    view2131558986.setOnClickListener(null);
    view2131558986 = null;
    view2131558983.setOnClickListener(null);
    view2131558983 = null;
    view2131558841.setOnClickListener(null);
    view2131558841 = null;
    view2131558980.setOnClickListener(null);
    view2131558980 = null;
    view2131558836.setOnClickListener(null);
    view2131558836 = null;

    this.target = null;
  }
}
