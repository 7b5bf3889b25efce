/*
 * Binds the login form: two EditText inputs without listeners and nine clickable views, each
 * stored both in an activity field and in a private view field of this binding. Every click goes
 * to the one method onViewClicked(View), so the activity has to branch on the view it is given.
 * The constructor must run before unbind, which undoes both halves: it nulls the eleven activity
 * fields, then removes the nine listeners.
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
 * Binds the views and click handlers of LoginActivity by id, as ButterKnife 8 does for its
 * @BindView/@OnClick annotations. ButterKnife.bind finds it by name and calls the (target, View)
 * constructor.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * These nine private references exist for unbind, which still needs the views after the
   * activity's fields for them have been cleared.
   */
  private View viewClear;

  private View viewClear_pass;

  private View viewPass_visi;

  private View viewForgetpass;

  private View viewLogin_button;

  private View viewRegist_now;

  private View viewQq_login;

  private View viewWechat_login;

  private View viewWeibo_login;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", EditText.class);
    // Clickable views are fetched as plain Views for the listener, then cast for the typed
    // activity field; the description string names both the field and the method, so a failed
    // lookup says which binding broke.
    view = Utils.findRequiredView(source, R.id.clear, "field 'clear' and method 'onViewClicked'");
    target.clear = Utils.castView(view, R.id.clear, "field 'clear'", ImageView.class);
    viewClear = view;
    // The listener captures the final target, so the activity stays reachable from this view until
    // unbind removes it; the debouncing base class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_pass, "field 'clear_pass' and method 'onViewClicked'");
    target.clear_pass = Utils.castView(view, R.id.clear_pass, "field 'clear_pass'", ImageView.class);
    viewClear_pass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Like userName, the password input is bound without a listener.
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.pass_visi, "field 'pass_visi' and method 'onViewClicked'");
    target.pass_visi = Utils.castView(view, R.id.pass_visi, "field 'pass_visi'", ImageView.class);
    viewPass_visi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forgetpass, "field 'forgetpass' and method 'onViewClicked'");
    target.forgetpass = Utils.castView(view, R.id.forgetpass, "field 'forgetpass'", TextView.class);
    viewForgetpass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The id and the field name differ here (login_button fills loginButton), so renaming the id
    // in the layout means changing this lookup, not the field.
    view = Utils.findRequiredView(source, R.id.login_button, "field 'loginButton' and method 'onViewClicked'");
    target.loginButton = Utils.castView(view, R.id.login_button, "field 'loginButton'", TextView.class);
    viewLogin_button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.regist_now, "field 'registNow' and method 'onViewClicked'");
    target.registNow = Utils.castView(view, R.id.regist_now, "field 'registNow'", TextView.class);
    viewRegist_now = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // qqLogin, wechatLogin and weiboLogin are bound the same way and share the same handler as the
    // form buttons.
    view = Utils.findRequiredView(source, R.id.qq_login, "field 'qqLogin' and method 'onViewClicked'");
    target.qqLogin = Utils.castView(view, R.id.qq_login, "field 'qqLogin'", ImageView.class);
    viewQq_login = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_login, "field 'wechatLogin' and method 'onViewClicked'");
    target.wechatLogin = Utils.castView(view, R.id.wechat_login, "field 'wechatLogin'", ImageView.class);
    viewWechat_login = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weibo_login, "field 'weiboLogin' and method 'onViewClicked'");
    target.weiboLogin = Utils.castView(view, R.id.weibo_login, "field 'weiboLogin'", ImageView.class);
    viewWeibo_login = view;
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
    // Guards against a second unbind: target is only null after a previous call has finished.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the activity's view fields are null, so activity code that touches them after
    // unbind would throw NullPointerException.
    target.userName = null;
    target.clear = null;
    target.clear_pass = null;
    target.password = null;
    target.pass_visi = null;
    target.forgetpass = null;
    target.loginButton = null;
    target.registNow = null;
    target.qqLogin = null;
    target.wechatLogin = null;
    target.weiboLogin = null;

    // Listeners are removed through the private copies because the activity fields were cleared
    // just above.
    viewClear.setOnClickListener(null);
    viewClear = null;
    viewClear_pass.setOnClickListener(null);
    viewClear_pass = null;
    viewPass_visi.setOnClickListener(null);
    viewPass_visi = null;
    viewForgetpass.setOnClickListener(null);
    viewForgetpass = null;
    viewLogin_button.setOnClickListener(null);
    viewLogin_button = null;
    viewRegist_now.setOnClickListener(null);
    viewRegist_now = null;
    viewQq_login.setOnClickListener(null);
    viewQq_login = null;
    viewWechat_login.setOnClickListener(null);
    viewWechat_login = null;
    viewWeibo_login.setOnClickListener(null);
    viewWeibo_login = null;

    this.target = null;
  }
}
