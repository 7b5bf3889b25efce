/*
 * Looks up each view MedalDetailActivity needs in the source view tree and stores it in the
 * activity's fields. Clicks on the share icon and on the award text both go to onViewClicked,
 * which receives the clicked view so it can tell the two apart. The listener views are kept in
 * private fields so unbind can detach them. unbind then clears every field the constructor set, so
 * it must run after the constructor and only once.
 */
package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvaro.R;

/**
 * Binds the views and click handlers of MedalDetailActivity by id, as ButterKnife 8 does for its
 * @BindView/@OnClick annotations. ButterKnife.bind finds it by name and calls the (target, View)
 * constructor.
 */
public class MedalDetailActivity_ViewBinding<T extends MedalDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener; the activity's field for the same view is
   * cleared separately.
   */
  private View viewLefttop_right_share;

  private View viewGet_award;

  @UiThread
  public MedalDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming this field and method when the layout has no
    // such id, so a renamed id fails at bind time rather than as a later null.
    view = Utils.findRequiredView(source, R.id.lefttop_right_share, "field 'lefttop_right_share' and method 'onViewClicked'");
    target.lefttop_right_share = Utils.castView(view, R.id.lefttop_right_share, "field 'lefttop_right_share'", ImageView.class);
    viewLefttop_right_share = view;
    // The anonymous listener captures target, so the view keeps the activity reachable until
    // unbind sets the listener back to null.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_award, "field 'get_award' and method 'onViewClicked'");
    target.get_award = Utils.castView(view, R.id.get_award, "field 'get_award'", TextView.class);
    viewGet_award = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.center_img = Utils.findRequiredViewAsType(source, R.id.center_img, "field 'center_img'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.already_mission = Utils.findRequiredViewAsType(source, R.id.already_mission, "field 'already_mission'", TextView.class);
    target.otherpeople_state = Utils.findRequiredViewAsType(source, R.id.otherpeople_state, "field 'otherpeople_state'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.next_grade = Utils.findRequiredViewAsType(source, R.id.next_grade, "field 'next_grade'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, rather than dereferencing the cleared view
    // fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lefttop_right_share = null;
    target.get_award = null;
    target.center_img = null;
    target.title = null;
    target.already_mission = null;
    target.otherpeople_state = null;
    target.name = null;
    target.next_grade = null;

    viewLefttop_right_share.setOnClickListener(null);
    viewLefttop_right_share = null;
    viewGet_award.setOnClickListener(null);
    viewGet_award = null;

    this.target = null;
  }
}
