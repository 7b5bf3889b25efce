/*
 * Binds SettingActivity's four setting rows, the audio, video and push switches, the version text
 * and the logout text. It then attaches one debounced listener each to the font-size, feedback,
 * about-us, current-version and logout views, all calling onViewClicked with the tapped view.
 * Field binding and listener wiring are two passes, and each clickable view is looked up a second
 * time by the same id. The field and the listener field therefore refer to the same view object.
 * The switches and version text get no listener here, so their changes are not routed through
 * onViewClicked.
 */
package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvaro.R;

/**
 * Binds the views and click handlers of SettingActivity by id, as ButterKnife 8 does for its
 * @BindView/@OnClick annotations. ButterKnife.bind finds it by name and calls the (target, View)
 * constructor.
 */
public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  /**
   * These five fields each hold one clickable view, in the order the listeners are attached, so
   * unbind can clear that listener; their names are used as they stand.
   */
  private View view2131558870;

  private View view2131558874;

  private View view2131558875;

  private View view2131558876;

  private View view2131558878;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and casts, so a missing id or a wrong widget type stops
    // binding here with the field name in the error.
    target.fontsizeLine = Utils.findRequiredViewAsType(source, R.id.fontsize_line, "field 'fontsizeLine'", RelativeLayout.class);
    target.feedback = Utils.findRequiredViewAsType(source, R.id.feedback_line, "field 'feedback'", RelativeLayout.class);
    target.currentversionLine = Utils.findRequiredViewAsType(source, R.id.currentversion_line, "field 'currentversionLine'", RelativeLayout.class);
    target.aboutusLine = Utils.findRequiredViewAsType(source, R.id.aboutus_line, "field 'aboutusLine'", RelativeLayout.class);
    target.switchAudio = Utils.findRequiredViewAsType(source, R.id.switch_audio, "field 'switchAudio'", SwitchCompat.class);
    target.switchVideo = Utils.findRequiredViewAsType(source, R.id.switch_video, "field 'switchVideo'", SwitchCompat.class);
    target.switchPush = Utils.findRequiredViewAsType(source, R.id.switch_push, "field 'switchPush'", SwitchCompat.class);
    target.version_text = Utils.findRequiredViewAsType(source, R.id.version_text, "field 'version_text'", TextView.class);
    target.logout = Utils.findRequiredViewAsType(source, R.id.logout, "field 'logout'", TextView.class);
    // The description says only 'method' because this lookup serves the listener; the fontsizeLine
    // field was already set from the same id above.
    view = Utils.findRequiredView(source, R.id.fontsize_line, "method 'onViewClicked'");
    view2131558870 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_line, "method 'onViewClicked'");
    view2131558874 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aboutus_line, "method 'onViewClicked'");
    view2131558875 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.currentversion_line, "method 'onViewClicked'");
    view2131558876 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // logout is both a bound field and a click source, like the four rows; the switches bound
    // above are not.
    view = Utils.findRequiredView(source, R.id.logout, "method 'onViewClicked'");
    view2131558878 = view;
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
    // A repeat unbind throws here, since the listener fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fontsizeLine = null;
    target.feedback = null;
    target.currentversionLine = null;
    target.aboutusLine = null;
    target.switchAudio = null;
    target.switchVideo = null;
    target.switchPush = null;
    target.version_text = null;
    target.logout = null;

    // Detaching each listener lets the views drop the anonymous classes that capture target.
    view2131558870.setOnClickListener(null);
    view2131558870 = null;
    view2131558874.setOnClickListener(null);
    view2131558874 = null;
    view2131558875.setOnClickListener(null);
    view2131558875 = null;
    view2131558876.setOnClickListener(null);
    view2131558876 = null;
    view2131558878.setOnClickListener(null);
    view2131558878 = null;

    this.target = null;
  }
}
