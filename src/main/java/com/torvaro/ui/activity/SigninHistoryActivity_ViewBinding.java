/*
 * Connects SigninHistoryActivity to its layout. The constructor finds each required view in source
 * and stores it in the matching activity field. For the two arrows and the sign area it also
 * installs a click listener that forwards to onViewClicked. Those three views are kept in their
 * own fields, so unbind can detach their listeners after clearing the activity's fields.
 */
package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvaro.R;
import com.torvaro.view.LoadingTip;

public class SigninHistoryActivity_ViewBinding<T extends SigninHistoryActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can take away the click listener set on the left arrow.
   */
  private View view2131558882;

  /**
   * Held only so unbind can take away the click listener set on the right arrow.
   */
  private View view2131558883;

  /**
   * Held only so unbind can take away the click listener set on the sign area.
   */
  private View view2131558885;

  @UiThread
  public SigninHistoryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleDate = Utils.findRequiredViewAsType(source, R.id.title_date, "field 'titleDate'", TextView.class);
    // A required lookup fails with a message naming the field and the method that need the view
    // when the id is not found in source.
    View view = Utils.findRequiredView(source, R.id.move_left, "field 'moveLeft' and method 'onViewClicked'");
    target.moveLeft = Utils.castView(view, R.id.move_left, "field 'moveLeft'", ImageView.class);
    view2131558882 = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // rapid double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.head_img = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'head_img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.move_right, "field 'moveRight' and method 'onViewClicked'");
    target.moveRight = Utils.castView(view, R.id.move_right, "field 'moveRight'", ImageView.class);
    view2131558883 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.calendar = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'calendar'", RecyclerView.class);
    target.signinStart = Utils.findRequiredViewAsType(source, R.id.signin_start, "field 'signinStart'", TextView.class);
    target.singinEnd = Utils.findRequiredViewAsType(source, R.id.singin_end, "field 'singinEnd'", TextView.class);
    target.signinContent = Utils.findRequiredViewAsType(source, R.id.signin_content, "field 'signinContent'", TextView.class);
    target.loadingTip = Utils.findRequiredViewAsType(source, R.id.loadingTip, "field 'loadingTip'", LoadingTip.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    target.issign_layout = Utils.findRequiredViewAsType(source, R.id.issign_layout, "field 'issign_layout'", RelativeLayout.class);
    // The sign area is found the same way as the arrows, and its click is also routed to
    // onViewClicked, which then checks issign.
    view = Utils.findRequiredView(source, R.id.sign_layout, "field 'sign_layout' and method 'onViewClicked'");
    target.sign_layout = Utils.castView(view, R.id.sign_layout, "field 'sign_layout'", RelativeLayout.class);
    view2131558885 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleDate = null;
    target.moveLeft = null;
    target.head_img = null;
    target.moveRight = null;
    target.calendar = null;
    target.signinStart = null;
    target.singinEnd = null;
    target.signinContent = null;
    target.loadingTip = null;
    target.content = null;
    target.issign_layout = null;
    target.sign_layout = null;

    // The listeners capture the activity, so removing them from the stored views stops those views
    // from holding it after unbinding.
    view2131558882.setOnClickListener(null);
    view2131558882 = null;
    view2131558883.setOnClickListener(null);
    view2131558883 = null;
    view2131558885.setOnClickListener(null);
    view2131558885 = null;

    this.target = null;
  }
}
