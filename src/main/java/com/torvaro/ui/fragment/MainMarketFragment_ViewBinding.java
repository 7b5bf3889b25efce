/*
 * Butter Knife view binding for MainMarketFragment: the constructor finds each view by id in
 * `source`, stores typed views in the fragment's fields and attaches debounced click listeners
 * that call the fragment's handlers. Views that take clicks are also kept in private fields, so
 * `unbind` can later detach their listeners. `unbind` clears the fragment's fields, removes every
 * listener and then drops `target`. It must run at most once per binding; a second call throws.
 */
package com.torvaro.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.torvaro.R;
import com.torvaro.view.DragView;
import com.torvaro.view.TextImgView;
import com.youth.banner.Banner;

/**
 * Bounding `T` by MainMarketFragment lets a subclass of the fragment be bound too; `target` holds
 * it until `unbind` sets it to null.
 */
public class MainMarketFragment_ViewBinding<T extends MainMarketFragment> implements Unbinder {
  protected T target;

  /**
   * Only `unbind` reads these fields; without them it could not reach the clickable views to
   * remove their listeners.
   */
  private View marketM1View;

  private View marketM2View;

  private View marketM3View;

  private View marketVideoLineView;

  private View marketMessageLineView;

  private View marketRedcoinLineView;

  private View marketMagezineLineView;

  private View stockStrategyMoreView;

  private View videoMoreView;

  private View magazineMoreView;

  /**
   * Each required lookup throws at once if the layout lacks the id or the view has the wrong type,
   * and the quoted description goes into the error message, so a layout change fails here instead
   * of as a null field later.
   */
  @UiThread
  public MainMarketFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.swipeToLoad = Utils.findRequiredViewAsType(source, R.id.swipeToLoad, "field 'swipeToLoad'", SwipeToLoadLayout.class);
    target.recycleviewHotvideo = Utils.findRequiredViewAsType(source, R.id.recycleview_hotvideo, "field 'recycleviewHotvideo'", RecyclerView.class);
    target.recycleviewStrategy = Utils.findRequiredViewAsType(source, R.id.recycleview_strategy, "field 'recycleviewStrategy'", RecyclerView.class);
    // market_m1 is both a field and a click source, so it is looked up once as a plain View, then
    // cast for the field and kept for `unbind`.
    view = Utils.findRequiredView(source, R.id.market_m1, "field 'market_m1' and method 'setOnclick'");
    target.market_m1 = Utils.castView(view, R.id.market_m1, "field 'market_m1'", TextImgView.class);
    marketM1View = view;
    // DebouncingOnClickListener ignores taps that follow a handled one too closely, so a fast
    // double tap reaches the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // market_m1, market_m2 and market_m3 all call the same `setOnclick` and pass the tapped
        // view, which lets the fragment tell them apart.
        target.setOnclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.market_m2, "field 'market_m2' and method 'setOnclick'");
    target.market_m2 = Utils.castView(view, R.id.market_m2, "field 'market_m2'", TextImgView.class);
    marketM2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.market_m3, "field 'market_m3' and method 'setOnclick'");
    target.market_m3 = Utils.castView(view, R.id.market_m3, "field 'market_m3'", TextImgView.class);
    marketM3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnclick(p0);
      }
    });
    target.dragView = Utils.findRequiredViewAsType(source, R.id.dragView, "field 'dragView'", DragView.class);
    target.market_banner = Utils.findRequiredViewAsType(source, R.id.market_banner, "field 'market_banner'", Banner.class);
    target.marketfirstMes_layout = Utils.findRequiredViewAsType(source, R.id.marketfirstMes_layout, "field 'marketfirstMes_layout'", LinearLayout.class);
    // From here on the views only take clicks: the fragment gets no field for them, and their
    // handlers take no arguments.
    view = Utils.findRequiredView(source, R.id.market_video_line, "method 'videoButtonClick'");
    marketVideoLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.market_message_line, "method 'messageButtonClick'");
    marketMessageLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.messageButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.market_redcoin_line, "method 'marketredcoinClick'");
    marketRedcoinLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.marketredcoinClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.market_magezine_line, "method 'marketMagazineClick'");
    marketMagezineLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.marketMagazineClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.stock_strategy_more, "method 'stockStrategyMoreClick'");
    stockStrategyMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stockStrategyMoreClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_more, "method 'videoMoreClick'");
    videoMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoMoreClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.magazine_more, "method 'magazineMoreClick'");
    magazineMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.magazineMoreClick();
      }
    });
  }

  /**
   * Clears the fragment's fields first, then detaches listeners, and nulls `target` last. That
   * last step is what makes a repeated call fail the null check below.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeToLoad = null;
    target.recycleviewHotvideo = null;
    target.recycleviewStrategy = null;
    target.market_m1 = null;
    target.market_m2 = null;
    target.market_m3 = null;
    target.dragView = null;
    target.market_banner = null;
    target.marketfirstMes_layout = null;

    // Each anonymous listener holds the fragment through `target`. Setting it to null stops a view
    // that outlives the binding from keeping the fragment reachable.
    marketM1View.setOnClickListener(null);
    marketM1View = null;
    marketM2View.setOnClickListener(null);
    marketM2View = null;
    marketM3View.setOnClickListener(null);
    marketM3View = null;
    marketVideoLineView.setOnClickListener(null);
    marketVideoLineView = null;
    marketMessageLineView.setOnClickListener(null);
    marketMessageLineView = null;
    marketRedcoinLineView.setOnClickListener(null);
    marketRedcoinLineView = null;
    marketMagezineLineView.setOnClickListener(null);
    marketMagezineLineView = null;
    stockStrategyMoreView.setOnClickListener(null);
    stockStrategyMoreView = null;
    videoMoreView.setOnClickListener(null);
    videoMoreView = null;
    magazineMoreView.setOnClickListener(null);
    magazineMoreView = null;

    this.target = null;
  }
}
