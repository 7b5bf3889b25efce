package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvaro.R;

/**
 * Binds the views and click handlers of Subs_MarketVideoActivity by id, as ButterKnife 8 does for
 * its @BindView/@OnClick annotations. ButterKnife.bind finds it by name and calls the (target,
 * View) constructor.
 */
public class Subs_MarketVideoActivity_ViewBinding<T extends Subs_MarketVideoActivity> implements Unbinder {
  protected T target;

  private View view2131558893;

  private View view2131558914;

  private View view2131558907;

  private View view2131558908;

  @UiThread
  public Subs_MarketVideoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.subsmarketvideo_icon = Utils.findRequiredViewAsType(source, R.id.subsmarketvideo_icon, "field 'subsmarketvideo_icon'", ImageView.class);
    target.marketSubs_recycler = Utils.findRequiredViewAsType(source, R.id.marketSubs_recycler, "field 'marketSubs_recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.sub_marketvideo_close, "method 'onViewClick'");
    view2131558893 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.subsMagazine_bg, "method 'onViewClick'");
    view2131558914 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sub_marketvideo_recharge, "method 'onViewClick'");
    view2131558907 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge_more, "method 'onViewClick'");
    view2131558908 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.textViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.subs_userName, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.user_hongbiExtra, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.hint_recharge, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.sub_marketvideo_recharge, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.recharge_more, "field 'textViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.subsmarketvideo_icon = null;
    target.marketSubs_recycler = null;
    target.textViews = null;

    view2131558893.setOnClickListener(null);
    view2131558893 = null;
    view2131558914.setOnClickListener(null);
    view2131558914 = null;
    view2131558907.setOnClickListener(null);
    view2131558907 = null;
    view2131558908.setOnClickListener(null);
    view2131558908 = null;

    this.target = null;
  }
}
