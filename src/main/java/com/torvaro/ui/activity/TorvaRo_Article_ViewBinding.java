/*
 * Binds the views of an article screen to fields of a TorvaRo_Article and routes clicks from
 * twelve of them to its onViewClick, through ButterKnife's Unbinder contract. The constructor
 * looks up every view in the given source view and assigns it to the target. It also keeps each
 * clickable view in a private field. unbind later uses those fields to remove the listeners and
 * null the target's view fields. unbind may run only once per binding: the first call clears
 * target and a second call throws.
 */
package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.torvaro.R;
import com.torvaro.view.BackEditText;
import com.torvaro.view.FlowLayout;
import com.torvaro.view.LoadingTip;
import com.torvaro.view.ScaleImageview;

/**
 * T lets the same binding serve TorvaRo_Article and its subclasses, because the constructor only
 * needs the fields and onViewClick declared there.
 */
public class TorvaRo_Article_ViewBinding<T extends TorvaRo_Article> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind. Null here means the bindings are
   * already released.
   */
  protected T target;

  /**
   * Each of these twelve fields holds one view that got a click listener. They exist only so
   * unbind can detach that listener again.
   */
  private View view2131558681;

  private View view2131558985;

  private View view2131558982;

  private View view2131558978;

  private View view2131558986;

  private View view2131558983;

  private View view2131558980;

  private View view2131558663;

  private View view2131558664;

  private View view2131558675;

  private View view2131558674;

  private View view2131558673;

  /**
   * Must run on the UI thread. Every lookup is required: a missing id or a view of the wrong class
   * fails with an exception, and the quoted text names the field or method in that message.
   */
  @UiThread
  public TorvaRo_Article_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Field-only bindings use findRequiredViewAsType, which finds and casts in one step.
    target.atricle_head = Utils.findRequiredViewAsType(source, R.id.atricle_head, "field 'atricle_head'", RelativeLayout.class);
    target.contentImg = Utils.findRequiredViewAsType(source, R.id.article_content_image, "field 'contentImg'", ScaleImageview.class);
    target.article_guanjianzi_layout = Utils.findRequiredViewAsType(source, R.id.article_guanjianzi_layout, "field 'article_guanjianzi_layout'", FlowLayout.class);
    target.article_content_webView = Utils.findRequiredViewAsType(source, R.id.article_content_text, "field 'article_content_webView'", WebView.class);
    target.article_pinglun = Utils.findRequiredViewAsType(source, R.id.article_pinglun, "field 'article_pinglun'", RecyclerView.class);
    // Views with both a field and a click handler are found once, then cast into the field. The
    // same View object gets the listener and is stored for unbind.
    view = Utils.findRequiredView(source, R.id.article_pinglun_input_edit, "field 'article_pinglun_input_edit' and method 'onViewClick'");
    target.article_pinglun_input_edit = Utils.castView(view, R.id.article_pinglun_input_edit, "field 'article_pinglun_input_edit'", BackEditText.class);
    view2131558985 = view;
    // The listener debounces rapid repeated taps. Every handler passes the tapped view, so one
    // onViewClick method serves all twelve sources. The anonymous class captures target, which is
    // why unbind must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.articleLoad = Utils.findRequiredViewAsType(source, R.id.articleLoad, "field 'articleLoad'", LoadingTip.class);
    target.pinglunSwipe = Utils.findRequiredViewAsType(source, R.id.articlePinglun_swipe, "field 'pinglunSwipe'", SwipeToLoadLayout.class);
    target.articleScroll = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'articleScroll'", ScrollView.class);
    target.title_zuixinpinglun = Utils.findRequiredViewAsType(source, R.id.title_zuixinpinglun, "field 'title_zuixinpinglun'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.article_pinglun_save, "field 'article_pinglun_save' and method 'onViewClick'");
    target.article_pinglun_save = Utils.castView(view, R.id.article_pinglun_save, "field 'article_pinglun_save'", ImageView.class);
    view2131558982 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.pinglun_num_text = Utils.findRequiredViewAsType(source, R.id.pinglun_num_text, "field 'pinglun_num_text'", TextView.class);
    // The field pinglun_num_bg is bound from R.id.article_pinglun_num, not from an id of the same
    // name.
    view = Utils.findRequiredView(source, R.id.article_pinglun_num, "field 'pinglun_num_bg' and method 'onViewClick'");
    target.pinglun_num_bg = Utils.castView(view, R.id.article_pinglun_num, "field 'pinglun_num_bg'", ImageView.class);
    view2131558980 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.articleShare_layout = Utils.findRequiredViewAsType(source, R.id.articleShare_layout, "field 'articleShare_layout'", LinearLayout.class);
    target.article_guanggao = Utils.findRequiredViewAsType(source, R.id.article_guanggao, "field 'article_guanggao'", ImageView.class);
    // These views get only a click handler and no field on the target. The stored view field is
    // the only reference kept to them.
    view = Utils.findRequiredView(source, R.id.article_pinglun_input_text, "method 'onViewClick'");
    view2131558978 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.article_pinglun_fabu, "method 'onViewClick'");
    view2131558986 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.article_pinglun_share, "method 'onViewClick'");
    view2131558983 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.article_head_fanhui, "method 'onViewClick'");
    view2131558663 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.article_pinglun_bg_image, "method 'onViewClick'");
    view2131558681 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.article_head_size, "method 'onViewClick'");
    view2131558664 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.article_web_wxfriend, "method 'onViewClick'");
    view2131558674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.article_web_wx, "method 'onViewClick'");
    view2131558675 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.article_web_dianzan, "method 'onViewClick'");
    view2131558673 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Some of these views are also bound to single fields or to click handlers above, so the same
    // view object is reachable in several ways. List order fixes each view's index.
    target.imageViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.article_pinglun_bg_image, "field 'imageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.article_content_image, "field 'imageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.article_pinglun_save, "field 'imageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.article_web_dianzan, "field 'imageViews'", ImageView.class));
    // article_pinglun_fabu is cast to TextView here, while its click handler above uses it as a
    // plain View.
    target.textViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.article_web_name, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.article_web_time, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.artcle_web_title, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.nopinglun, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.article_pinglun_fabu, "field 'textViews'", TextView.class));
    target.layouts = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.pinglun_input_text_layout, "field 'layouts'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.pinglun_input_edit_layout, "field 'layouts'", LinearLayout.class));
  }

  /**
   * Subclasses that override unbind must call this method, or the fields and listeners bound here
   * stay in place.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This check rejects a second call, because the last step below nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the activity drop its view references after unbinding, while the
    // activity itself may live on.
    target.atricle_head = null;
    target.contentImg = null;
    target.article_guanjianzi_layout = null;
    target.article_content_webView = null;
    target.article_pinglun = null;
    target.article_pinglun_input_edit = null;
    target.articleLoad = null;
    target.pinglunSwipe = null;
    target.articleScroll = null;
    target.title_zuixinpinglun = null;
    target.article_pinglun_save = null;
    target.pinglun_num_text = null;
    target.pinglun_num_bg = null;
    target.articleShare_layout = null;
    target.article_guanggao = null;
    target.imageViews = null;
    target.textViews = null;
    target.layouts = null;

    // Removing each listener breaks the link from the view back to target, and nulling the field
    // drops this binding's own reference to the view.
    view2131558985.setOnClickListener(null);
    view2131558985 = null;
    view2131558982.setOnClickListener(null);
    view2131558982 = null;
    view2131558980.setOnClickListener(null);
    view2131558980 = null;
    view2131558978.setOnClickListener(null);
    view2131558978 = null;
    view2131558986.setOnClickListener(null);
    view2131558986 = null;
    view2131558983.setOnClickListener(null);
    view2131558983 = null;
    view2131558663.setOnClickListener(null);
    view2131558663 = null;
    view2131558681.setOnClickListener(null);
    view2131558681 = null;
    view2131558664.setOnClickListener(null);
    view2131558664 = null;
    view2131558674.setOnClickListener(null);
    view2131558674 = null;
    view2131558675.setOnClickListener(null);
    view2131558675 = null;
    view2131558673.setOnClickListener(null);
    view2131558673 = null;

    // From here on the binding is spent. Any further unbind call hits the check above.
    this.target = null;
  }
}
