/*
 * Wires a VideoInfoActivity to its inflated layout: the constructor looks up each required view
 * under source, stores it in a field of the target, and routes clicks on twelve of those views to
 * target.onViewClick. The View references kept here exist only so unbind can detach those
 * listeners later. Construct once per target while on the UI thread, then call unbind exactly
 * once; a second unbind throws.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.torvaro.R;
import com.torvaro.view.BackEditText;
import com.torvaro.view.LoadingTip;
import com.torvaro.view.MyVideoView;

public class VideoInfoActivity_ViewBinding<T extends VideoInfoActivity> implements Unbinder {
  /**
   * The bound activity; non-null from construction until unbind, and unbind uses null here to
   * detect a repeated call.
   */
  protected T target;

  /**
   * Each View field below holds a view that received a click listener, kept so unbind can remove
   * the listener even for views with no matching target field.
   */
  private View videoinfoHeadFanhuiView;

  private View videoPinglunBgImageView;

  private View videoinfoDianzanView;

  private View articlePinglunSaveView;

  private View articlePinglunNumView;

  private View articlePinglunInputEditView;

  private View articlePinglunFabuView;

  private View videoFullscreenView;

  private View articlePinglunInputTextView;

  private View articlePinglunShareView;

  private View videoInfoWxShareView;

  private View videoInfoWxfriendShareView;

  /**
   * Any missing id or wrong view type makes the Utils lookups throw, so the layout must contain
   * every id referenced here before this runs.
   */
  @UiThread
  public VideoInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message when the view is absent or of
    // the wrong type.
    target.video_tuijian = Utils.findRequiredViewAsType(source, R.id.video_tuijian, "field 'video_tuijian'", RecyclerView.class);
    target.video_pingLun = Utils.findRequiredViewAsType(source, R.id.video_pingLun, "field 'video_pingLun'", RecyclerView.class);
    // Clickable views take two steps: findRequiredView gets the plain View for the listener, then
    // castView checks the type for the typed field.
    view = Utils.findRequiredView(source, R.id.videoinfo_head_fanhui, "field 'videoinfo_head_fanhui' and method 'onViewClick'");
    target.videoinfo_head_fanhui = Utils.castView(view, R.id.videoinfo_head_fanhui, "field 'videoinfo_head_fanhui'", ImageView.class);
    videoinfoHeadFanhuiView = view;
    // The debouncing listener suppresses a burst of clicks so only the first within one main-loop
    // pass reaches onViewClick; every clickable view shares that one handler, which must tell
    // views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_pinglun_bg_image, "field 'video_pinglun_bg_image' and method 'onViewClick'");
    target.video_pinglun_bg_image = Utils.castView(view, R.id.video_pinglun_bg_image, "field 'video_pinglun_bg_image'", ImageView.class);
    videoPinglunBgImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.videoinfo_dianzan, "field 'videoinfo_dianzan' and method 'onViewClick'");
    target.videoinfo_dianzan = Utils.castView(view, R.id.videoinfo_dianzan, "field 'videoinfo_dianzan'", ImageView.class);
    videoinfoDianzanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The field name save differs from the id article_pinglun_save, so searching for the field by
    // id will not match.
    view = Utils.findRequiredView(source, R.id.article_pinglun_save, "field 'save' and method 'onViewClick'");
    target.save = Utils.castView(view, R.id.article_pinglun_save, "field 'save'", ImageView.class);
    articlePinglunSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.videoInfo_icon = Utils.findRequiredViewAsType(source, R.id.videoInfo_icon, "field 'videoInfo_icon'", ImageView.class);
    // The id article_pinglun_num binds to the field pinglun_num_bg, not to pinglun_num_text, which
    // is a separate TextView.
    view = Utils.findRequiredView(source, R.id.article_pinglun_num, "field 'pinglun_num_bg' and method 'onViewClick'");
    target.pinglun_num_bg = Utils.castView(view, R.id.article_pinglun_num, "field 'pinglun_num_bg'", ImageView.class);
    articlePinglunNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.article_pinglun_input_edit, "field 'article_pinglun_input_edit' and method 'onViewClick'");
    target.article_pinglun_input_edit = Utils.castView(view, R.id.article_pinglun_input_edit, "field 'article_pinglun_input_edit'", BackEditText.class);
    articlePinglunInputEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.article_pinglun_fabu, "field 'article_pinglun_fabu' and method 'onViewClick'");
    target.article_pinglun_fabu = Utils.castView(view, R.id.article_pinglun_fabu, "field 'article_pinglun_fabu'", TextView.class);
    articlePinglunFabuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.videoInfo_swipe = Utils.findRequiredViewAsType(source, R.id.videoInfo_swipe, "field 'videoInfo_swipe'", SwipeToLoadLayout.class);
    target.swipe_target = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipe_target'", ScrollView.class);
    target.videoInfo_loadTip = Utils.findRequiredViewAsType(source, R.id.videoInfo_loadTip, "field 'videoInfo_loadTip'", LoadingTip.class);
    target.video_zuixinpinglun_head = Utils.findRequiredViewAsType(source, R.id.video_zuixinpinglun_head, "field 'video_zuixinpinglun_head'", FrameLayout.class);
    target.video_webView = Utils.findRequiredViewAsType(source, R.id.video_webView, "field 'video_webView'", WebView.class);
    target.activity_video_info = Utils.findRequiredViewAsType(source, R.id.activity_video_info, "field 'activity_video_info'", RelativeLayout.class);
    target.pinglun_num_text = Utils.findRequiredViewAsType(source, R.id.pinglun_num_text, "field 'pinglun_num_text'", TextView.class);
    target.videoInfo_title = Utils.findRequiredViewAsType(source, R.id.videoInfo_title, "field 'videoInfo_title'", TextView.class);
    target.video_name_user = Utils.findRequiredViewAsType(source, R.id.video_name_user, "field 'video_name_user'", TextView.class);
    target.videoShare_layout = Utils.findRequiredViewAsType(source, R.id.videoShare_layout, "field 'videoShare_layout'", LinearLayout.class);
    target.VideoPlayView = Utils.findRequiredViewAsType(source, R.id.VideoPlayView, "field 'VideoPlayView'", MyVideoView.class);
    // The field bar comes from the id video_progressBar.
    target.bar = Utils.findRequiredViewAsType(source, R.id.video_progressBar, "field 'bar'", ProgressBar.class);
    target.videoPlay_content = Utils.findRequiredViewAsType(source, R.id.videoPlay_content, "field 'videoPlay_content'", FrameLayout.class);
    target.VideoInfo_head = Utils.findRequiredViewAsType(source, R.id.VideoInfo_head, "field 'VideoInfo_head'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.video_fullscreen, "field 'video_fullscreen' and method 'onViewClick'");
    target.video_fullscreen = Utils.castView(view, R.id.video_fullscreen, "field 'video_fullscreen'", ImageView.class);
    videoFullscreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.videotuijian_layout = Utils.findRequiredViewAsType(source, R.id.videotuijian_layout, "field 'videotuijian_layout'", FrameLayout.class);
    // The four views from here on get only a click listener; the target has no field for them, so
    // this class alone keeps their references.
    view = Utils.findRequiredView(source, R.id.article_pinglun_input_text, "method 'onViewClick'");
    articlePinglunInputTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.article_pinglun_share, "method 'onViewClick'");
    articlePinglunShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.videoInfo_wxShare, "method 'onViewClick'");
    videoInfoWxShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.videoInfo_wxfriendShare, "method 'onViewClick'");
    videoInfoWxfriendShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Both layouts land in one list in this order, so index 0 is pinglun_input_text_layout and
    // index 1 is pinglun_input_edit_layout.
    target.layouts = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.pinglun_input_text_layout, "field 'layouts'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.pinglun_input_edit_layout, "field 'layouts'", LinearLayout.class));
  }

  /**
   * Subclasses overriding this must call super so the fields below and the listeners are released.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second call, which would otherwise dereference the already nulled View
    // fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every target field lets the views be collected once the activity drops its layout;
    // any later access to these fields from the activity sees null.
    target.video_tuijian = null;
    target.video_pingLun = null;
    target.videoinfo_head_fanhui = null;
    target.video_pinglun_bg_image = null;
    target.videoinfo_dianzan = null;
    target.save = null;
    target.videoInfo_icon = null;
    target.pinglun_num_bg = null;
    target.article_pinglun_input_edit = null;
    target.article_pinglun_fabu = null;
    target.videoInfo_swipe = null;
    target.swipe_target = null;
    target.videoInfo_loadTip = null;
    target.video_zuixinpinglun_head = null;
    target.video_webView = null;
    target.activity_video_info = null;
    target.pinglun_num_text = null;
    target.videoInfo_title = null;
    target.video_name_user = null;
    target.videoShare_layout = null;
    target.VideoPlayView = null;
    target.bar = null;
    target.videoPlay_content = null;
    target.VideoInfo_head = null;
    target.video_fullscreen = null;
    target.videotuijian_layout = null;
    target.layouts = null;

    // Each listener captures target, so clearing it breaks the link from the view back to the
    // activity before the reference is dropped.
    videoinfoHeadFanhuiView.setOnClickListener(null);
    videoinfoHeadFanhuiView = null;
    videoPinglunBgImageView.setOnClickListener(null);
    videoPinglunBgImageView = null;
    videoinfoDianzanView.setOnClickListener(null);
    videoinfoDianzanView = null;
    articlePinglunSaveView.setOnClickListener(null);
    articlePinglunSaveView = null;
    articlePinglunNumView.setOnClickListener(null);
    articlePinglunNumView = null;
    articlePinglunInputEditView.setOnClickListener(null);
    articlePinglunInputEditView = null;
    articlePinglunFabuView.setOnClickListener(null);
    articlePinglunFabuView = null;
    videoFullscreenView.setOnClickListener(null);
    videoFullscreenView = null;
    articlePinglunInputTextView.setOnClickListener(null);
    articlePinglunInputTextView = null;
    articlePinglunShareView.setOnClickListener(null);
    articlePinglunShareView = null;
    videoInfoWxShareView.setOnClickListener(null);
    videoInfoWxShareView = null;
    videoInfoWxfriendShareView.setOnClickListener(null);
    videoInfoWxfriendShareView = null;

    // Cleared last so the guard above catches any repeat call.
    this.target = null;
  }
}
