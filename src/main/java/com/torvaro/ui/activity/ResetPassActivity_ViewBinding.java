/*
 * Binds ResetPassActivity's phone and code edit fields and its submit button, and sends taps on
 * the button to the no-argument onViewClicked. unbind clears the three fields and the listener.
 */
package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvaro.R;

/**
 * Binds the views and click handlers of ResetPassActivity by id, as ButterKnife 8 does for its
 * @BindView/@OnClick annotations. ButterKnife.bind finds it by name and calls the (target, View)
 * constructor.
 */
public class ResetPassActivity_ViewBinding<T extends ResetPassActivity> implements Unbinder {
  protected T target;

  private View viewLogin_button;

  @UiThread
  public ResetPassActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.registPhoneEdit = Utils.findRequiredViewAsType(source, R.id.regist_phone_edit, "field 'registPhoneEdit'", EditText.class);
    target.registCodeEdit = Utils.findRequiredViewAsType(source, R.id.regist_code_edit, "field 'registCodeEdit'", EditText.class);
    // The button is the only view with a listener, which is why only one view is kept in a private
    // field.
    view = Utils.findRequiredView(source, R.id.login_button, "field 'loginButton' and method 'onViewClicked'");
    target.loginButton = Utils.castView(view, R.id.login_button, "field 'loginButton'", TextView.class);
    viewLogin_button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is not passed on, since the handler takes no argument and only this
        // one view reaches it.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, before the nulled viewLogin_button could be touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.registPhoneEdit = null;
    target.registCodeEdit = null;
    target.loginButton = null;

    viewLogin_button.setOnClickListener(null);
    viewLogin_button = null;

    this.target = null;
  }
}
