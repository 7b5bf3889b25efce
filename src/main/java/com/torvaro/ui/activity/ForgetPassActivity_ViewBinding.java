/*
 * Looks up the back image, the title, the phone and code inputs, and the send-code and login
 * buttons by id, and assigns them to the activity's fields. Taps on the send-code and login
 * buttons both go to target.onViewClicked. unbind clears those fields, detaches both listeners and
 * then clears target, so a second call throws.
 */
package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvaro.R;

/**
 * Binds the views and click handlers of ForgetPassActivity by id, as ButterKnife 8 does for its
 * @BindView/@OnClick annotations. ButterKnife.bind finds it by name and calls the (target, View)
 * constructor.
 */
public class ForgetPassActivity_ViewBinding<T extends ForgetPassActivity> implements Unbinder {
  /**
   * target is non-null only while bound, and unbind tests it to reject a second call.
   */
  protected T target;

  /**
   * These fields are kept only so that unbind can remove the two click listeners.
   */
  private View viewSend_code;

  private View viewLogin_button;

  @UiThread
  public ForgetPassActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException when the id is missing or has the wrong view type,
    // so layout mismatches fail at bind time.
    target.lefttopBackImg = Utils.findRequiredViewAsType(source, R.id.lefttop_back_img, "field 'lefttopBackImg'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.registPhoneEdit = Utils.findRequiredViewAsType(source, R.id.regist_phone_edit, "field 'registPhoneEdit'", EditText.class);
    // One lookup feeds both sendCode and its debounced listener, and castView checks for a
    // TextView.
    view = Utils.findRequiredView(source, R.id.send_code, "field 'sendCode' and method 'onViewClicked'");
    target.sendCode = Utils.castView(view, R.id.send_code, "field 'sendCode'", TextView.class);
    viewSend_code = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.registCodeEdit = Utils.findRequiredViewAsType(source, R.id.regist_code_edit, "field 'registCodeEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_button, "field 'loginButton' and method 'onViewClicked'");
    target.loginButton = Utils.castView(view, R.id.login_button, "field 'loginButton'", TextView.class);
    viewLogin_button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lefttopBackImg = null;
    target.title = null;
    target.registPhoneEdit = null;
    target.sendCode = null;
    target.registCodeEdit = null;
    target.loginButton = null;

    // The listeners capture target, so they are removed before the view references are dropped.
    viewSend_code.setOnClickListener(null);
    viewSend_code = null;
    viewLogin_button.setOnClickListener(null);
    viewLogin_button = null;

    this.target = null;
  }
}
