/*
 * Binds MeHongBiActivity's coin count text and two container layouts to activity fields and sends
 * clicks from seven views to one onItemClick(View) method, which has to tell them apart by the
 * view it is given. The clickable views have no activity fields; they are held privately only so
 * unbind can detach them. unbind nulls the three fields first, then removes the seven listeners,
 * and throws if called a second time.
 */
package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvaro.R;

/**
 * Binds the views and click handlers of MeHongBiActivity by id, as ButterKnife 8 does for its
 * @BindView/@OnClick annotations. ButterKnife.bind finds it by name and calls the (target, View)
 * constructor.
 */
public class MeHongBiActivity_ViewBinding<T extends MeHongBiActivity> implements Unbinder {
  protected T target;

  private View viewHongBi_head_fanhui;

  private View viewHongbiRecharge;

  private View viewHongbiMingxi;

  private View viewHongbiTask;

  private View viewHongbiExplain;

  private View viewMeHongBi_shop;

  private View viewMeHongBi_zixun;

  @UiThread
  public MeHongBiActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The count text and both layouts are display-only here: no listener is set on them, and a
    // missing id or a wrong view type throws at bind time.
    target.hongbiCount = Utils.findRequiredViewAsType(source, R.id.hongbiCount, "field 'hongbiCount'", TextView.class);
    target.hongbicount_layout = Utils.findRequiredViewAsType(source, R.id.hongbicount_layout, "field 'hongbicount_layout'", LinearLayout.class);
    // nohongbicount_layout is a RelativeLayout while hongbicount_layout is a LinearLayout; each
    // type must match the layout file or the lookup fails.
    target.nohongbicount_layout = Utils.findRequiredViewAsType(source, R.id.nohongbicount_layout, "field 'nohongbicount_layout'", RelativeLayout.class);
    // From here on each view is fetched untyped, since it is only needed for its click, and stored
    // for unbind before its listener is set.
    view = Utils.findRequiredView(source, R.id.hongBi_head_fanhui, "method 'onItemClick'");
    viewHongBi_head_fanhui = view;
    // Each debouncing listener calls onItemClick with the clicked view; the anonymous class holds
    // the final target, keeping the activity reachable from the view until unbind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hongbiRecharge, "method 'onItemClick'");
    viewHongbiRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hongbiMingxi, "method 'onItemClick'");
    viewHongbiMingxi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hongbiTask, "method 'onItemClick'");
    viewHongbiTask = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hongbiExplain, "method 'onItemClick'");
    viewHongbiExplain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.meHongBi_shop, "method 'onItemClick'");
    viewMeHongBi_shop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.meHongBi_zixun, "method 'onItemClick'");
    viewMeHongBi_zixun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after a finished unbind, so a second call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.hongbiCount = null;
    target.hongbicount_layout = null;
    target.nohongbicount_layout = null;

    // Listeners are cleared through the private references, since the activity holds no fields for
    // these seven views.
    viewHongBi_head_fanhui.setOnClickListener(null);
    viewHongBi_head_fanhui = null;
    viewHongbiRecharge.setOnClickListener(null);
    viewHongbiRecharge = null;
    viewHongbiMingxi.setOnClickListener(null);
    viewHongbiMingxi = null;
    viewHongbiTask.setOnClickListener(null);
    viewHongbiTask = null;
    viewHongbiExplain.setOnClickListener(null);
    viewHongbiExplain = null;
    viewMeHongBi_shop.setOnClickListener(null);
    viewMeHongBi_shop = null;
    viewMeHongBi_zixun.setOnClickListener(null);
    viewMeHongBi_zixun = null;

    this.target = null;
  }
}
