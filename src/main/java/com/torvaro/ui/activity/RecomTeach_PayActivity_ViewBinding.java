/*
 * Binds RecomTeach_PayActivity's annotated fields to views in the given source and forwards taps
 * on three views to onViewClick; unbind undoes this. The constructor fills the single fields,
 * attaches debounced listeners, then builds the textViews list in the 0–5 order the activity
 * indexes by. The three clicked views are kept only so unbind can detach their listeners. unbind
 * clears every field and the stored target, so a second call finds target null and throws
 * IllegalStateException.
 */
package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvaro.R;
import com.torvaro.view.LoadingTip;

public class RecomTeach_PayActivity_ViewBinding<T extends RecomTeach_PayActivity> implements Unbinder {
  protected T target;

  private View view2131558850;

  private View view2131558847;

  private View view2131558849;

  @UiThread
  public RecomTeach_PayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from the source or the view has another
    // type, so a layout change fails here at bind time.
    target.teacherInfo_text = Utils.findRequiredViewAsType(source, R.id.teacherInfo_text, "field 'teacherInfo_text'", TextView.class);
    target.pic_teacher = Utils.findRequiredViewAsType(source, R.id.pic_teacher, "field 'pic_teacher'", ImageView.class);
    target.recomteach_layout = Utils.findRequiredViewAsType(source, R.id.recomteach_layout, "field 'recomteach_layout'", RelativeLayout.class);
    target.recomTeach_Load = Utils.findRequiredViewAsType(source, R.id.recomTeach_Load, "field 'recomTeach_Load'", LoadingTip.class);
    target.shopInfo_title = Utils.findRequiredViewAsType(source, R.id.shopInfo_title, "field 'shopInfo_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.teacher_sub, "method 'onViewClick'");
    view2131558850 = view;
    // DebouncingOnClickListener ignores further taps until the main thread runs its posted
    // re-enable, so a fast double tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recomTeach_head_fanhui, "method 'onViewClick'");
    view2131558847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recomTeach_share, "method 'onViewClick'");
    view2131558849 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // teacher_sub is looked up again as index 5: the same view is both a click target and the
    // label the activity reads and writes.
    target.textViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.shopTitle, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.teacherName, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.teach_hongbiCount, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.recomVideoName, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.content_video, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.teacher_sub, "field 'textViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.teacherInfo_text = null;
    target.pic_teacher = null;
    target.recomteach_layout = null;
    target.recomTeach_Load = null;
    target.shopInfo_title = null;
    target.textViews = null;

    // Listeners are detached before the references are dropped so the views stop holding the
    // target through the anonymous listeners.
    view2131558850.setOnClickListener(null);
    view2131558850 = null;
    view2131558847.setOnClickListener(null);
    view2131558847 = null;
    view2131558849.setOnClickListener(null);
    view2131558849 = null;

    this.target = null;
  }
}
