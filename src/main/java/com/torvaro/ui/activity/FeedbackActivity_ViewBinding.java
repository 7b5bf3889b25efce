/*
 * The constructor finds every view by id under the source view and stores the typed ones in the
 * activity's fields. Taps on the picture button, the submit button and six radio buttons all go to
 * one target.onViewClicked, which receives the clicked view to tell them apart. Each clickable
 * view is also kept in a private field so that unbind can detach its listener. unbind clears the
 * activity's fields and those listeners, then clears target, after which a second call throws.
 */
package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvaro.R;

/**
 * Binds the views and click handlers of FeedbackActivity by id, as ButterKnife 8 does for its
 * @BindView/@OnClick annotations. ButterKnife.bind finds it by name and calls the (target, View)
 * constructor.
 */
public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
  /**
   * This stays non-null only between construction and unbind, and unbind uses it to detect a
   * repeated call.
   */
  protected T target;

  /**
   * These private view fields exist only so that unbind can remove the listeners set in the
   * constructor.
   */
  private View viewPic_select_button;

  private View viewSubmit;

  private View viewRadio1;

  private View viewRadio2;

  private View viewRadio3;

  private View viewRadio4;

  private View viewRadio5;

  private View viewRadio6;

  @UiThread
  public FeedbackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, with the quoted description in its
    // message, when the id is absent or the view has the wrong type. A layout mismatch therefore
    // fails at bind time, not at first use.
    target.feedbackContent = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'feedbackContent'", EditText.class);
    // A single lookup serves both the field and the click listener, and castView checks that the
    // view is an ImageView before the assignment.
    view = Utils.findRequiredView(source, R.id.pic_select_button, "field 'picSelectButton' and method 'onViewClicked'");
    target.picSelectButton = Utils.castView(view, R.id.pic_select_button, "field 'picSelectButton'", ImageView.class);
    viewPic_select_button = view;
    // ButterKnife's debouncing listener drops further clicks, on this or any other debounced view,
    // until the main thread has re-enabled clicks after the current one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Here radio1 gets only its click handler. The typed RadioButton reference for the same view
    // arrives later through radiolist.
    view = Utils.findRequiredView(source, R.id.radio1, "method 'onViewClicked'");
    viewRadio1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio2, "method 'onViewClicked'");
    viewRadio2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio3, "method 'onViewClicked'");
    viewRadio3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio4, "method 'onViewClicked'");
    viewRadio4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio5, "method 'onViewClicked'");
    viewRadio5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio6, "method 'onViewClicked'");
    viewRadio6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list order fixes the indices: img1 is index 0 and img3 is index 2.
    target.imglist = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.img1, "field 'imglist'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.img2, "field 'imglist'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.img3, "field 'imglist'", ImageView.class));
    // These are the same six views whose clicks were wired above, in order radio1 to radio6 at
    // indices 0 to 5.
    target.radiolist = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.radio1, "field 'radiolist'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.radio2, "field 'radiolist'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.radio3, "field 'radiolist'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.radio4, "field 'radiolist'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.radio5, "field 'radiolist'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.radio6, "field 'radiolist'", RadioButton.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after a previous unbind, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the activity's references to views that are being torn down.
    target.feedbackContent = null;
    target.picSelectButton = null;
    target.submit = null;
    target.imglist = null;
    target.radiolist = null;

    // Each listener calls into target, so it is removed before the stored view reference is
    // dropped.
    viewPic_select_button.setOnClickListener(null);
    viewPic_select_button = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewRadio1.setOnClickListener(null);
    viewRadio1 = null;
    viewRadio2.setOnClickListener(null);
    viewRadio2 = null;
    viewRadio3.setOnClickListener(null);
    viewRadio3 = null;
    viewRadio4.setOnClickListener(null);
    viewRadio4 = null;
    viewRadio5.setOnClickListener(null);
    viewRadio5 = null;
    viewRadio6.setOnClickListener(null);
    viewRadio6 = null;

    // target is cleared last, which marks this binding as unbound for the check above.
    this.target = null;
  }
}
