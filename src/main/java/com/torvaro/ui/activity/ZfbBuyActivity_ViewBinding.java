package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvaro.R;

/**
 * Binds the views and click handlers of ZfbBuyActivity by id, as ButterKnife 8 does for its
 * @BindView/@OnClick annotations. ButterKnife.bind finds it by name and calls the (target, View)
 * constructor.
 */
public class ZfbBuyActivity_ViewBinding<T extends ZfbBuyActivity> implements Unbinder {
  protected T target;

  private View viewZfbBuy_head_fanhui;

  @UiThread
  public ZfbBuyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.zfb_web = Utils.findRequiredViewAsType(source, R.id.zfb_web, "field 'zfb_web'", WebView.class);
    view = Utils.findRequiredView(source, R.id.zfbBuy_head_fanhui, "field 'zfbBuy_head_fanhui' and method 'onViewClick'");
    target.zfbBuy_head_fanhui = Utils.castView(view, R.id.zfbBuy_head_fanhui, "field 'zfbBuy_head_fanhui'", ImageView.class);
    viewZfbBuy_head_fanhui = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.zfb_web = null;
    target.zfbBuy_head_fanhui = null;

    viewZfbBuy_head_fanhui.setOnClickListener(null);
    viewZfbBuy_head_fanhui = null;

    this.target = null;
  }
}
