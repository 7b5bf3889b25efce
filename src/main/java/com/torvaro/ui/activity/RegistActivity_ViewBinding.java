/*
 * Wires RegistActivity's registration form into the activity's fields: the terms link, the
 * checkbox, the phone, code and password fields, the send-code button, the password visibility
 * icon and the submit button. Four of these views send clicks to the same onViewClicked, which
 * gets the clicked view and so must branch on its id. Lookups run in a fixed order, and a missing
 * id or wrong widget type throws from the constructor before any later field is set.
 */
package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvaro.R;

/**
 * Binds the views and click handlers of RegistActivity by id, as ButterKnife 8 does for its
 * @BindView/@OnClick annotations. ButterKnife.bind finds it by name and calls the (target, View)
 * constructor.
 */
public class RegistActivity_ViewBinding<T extends RegistActivity> implements Unbinder {
  protected T target;

  /**
   * These four fields mirror the clickable views so unbind can remove each listener; each is set
   * once in the constructor and nulled in unbind.
   */
  private View viewServiceclause;

  private View viewSend_code;

  private View viewPass_visi;

  private View viewLogin_button;

  @UiThread
  public RegistActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.serviceclause, "field 'serviceclause' and method 'onViewClicked'");
    target.serviceclause = Utils.castView(view, R.id.serviceclause, "field 'serviceclause'", TextView.class);
    viewServiceclause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The checkbox and the edit fields are bound without listeners, so the activity reads their
    // state itself.
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.registPhoneEdit = Utils.findRequiredViewAsType(source, R.id.regist_phone_edit, "field 'registPhoneEdit'", EditText.class);
    target.registCodeEdit = Utils.findRequiredViewAsType(source, R.id.regist_code_edit, "field 'registCodeEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_code, "field 'sendCode' and method 'onViewClicked'");
    target.sendCode = Utils.castView(view, R.id.send_code, "field 'sendCode'", TextView.class);
    viewSend_code = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.registPassEdit = Utils.findRequiredViewAsType(source, R.id.regist_pass_edit, "field 'registPassEdit'", EditText.class);
    // castView checks that the found view is an ImageView; a layout that used another widget for
    // this id fails here with the field name in the message.
    view = Utils.findRequiredView(source, R.id.pass_visi, "field 'pass_visi' and method 'onViewClicked'");
    target.pass_visi = Utils.castView(view, R.id.pass_visi, "field 'pass_visi'", ImageView.class);
    viewPass_visi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    // Calling unbind twice throws here instead of reaching a null listener field below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.serviceclause = null;
    target.checkbox = null;
    target.registPhoneEdit = null;
    target.registCodeEdit = null;
    target.sendCode = null;
    target.registPassEdit = null;
    target.pass_visi = null;
    target.loginButton = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer reach the activity after unbind.
    viewServiceclause.setOnClickListener(null);
    viewServiceclause = null;
    viewSend_code.setOnClickListener(null);
    viewSend_code = null;
    viewPass_visi.setOnClickListener(null);
    viewPass_visi = null;
    viewLogin_button.setOnClickListener(null);
    viewLogin_button = null;

    this.target = null;
  }
}
