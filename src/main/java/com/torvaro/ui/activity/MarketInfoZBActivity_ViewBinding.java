/*
 * Connects MarketInfoZBActivity to its layout. The constructor looks up seven views from source by
 * id and stores them in the target's fields. Clicks on the send and face buttons are routed to
 * faceButtonclick. Both clicked views are also kept here so that unbind can detach their
 * listeners; unbind then clears every field it filled and drops the target.
 */
package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.torvaro.R;

/**
 * T may be any subclass of MarketInfoZBActivity, so this binding also serves subclasses that keep
 * these fields.
 */
public class MarketInfoZBActivity_ViewBinding<T extends MarketInfoZBActivity> implements Unbinder {
  protected T target;

  private View view2131558764;

  private View view2131558762;

  @UiThread
  public MarketInfoZBActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws if source has no view with that id or the view is
    // not of the named class, and the string names the field in that error. Note that the
    // swipe_target id fills chatList.
    target.swipeToLoad = Utils.findRequiredViewAsType(source, R.id.swipeToLoad, "field 'swipeToLoad'", SwipeToLoadLayout.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", RelativeLayout.class);
    target.chatList = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'chatList'", RecyclerView.class);
    target.inputLine = Utils.findRequiredViewAsType(source, R.id.input_line, "field 'inputLine'", LinearLayout.class);
    target.emojicontent = Utils.findRequiredViewAsType(source, R.id.emojicontent, "field 'emojicontent'", FrameLayout.class);
    target.editEmojicon = Utils.findRequiredViewAsType(source, R.id.editEmojicon, "field 'editEmojicon'", EditText.class);
    // send_button is looked up once and used both as a field and as a click source, so the view is
    // cast separately for the field and also kept in view2131558764.
    View view = Utils.findRequiredView(source, R.id.send_button, "field 'send_button' and method 'faceButtonclick'");
    target.send_button = Utils.castView(view, R.id.send_button, "field 'send_button'", TextView.class);
    view2131558764 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.faceButtonclick(p0);
      }
    });
    // face_button gets only a click listener, not a field. Both buttons call the same
    // faceButtonclick, which receives the clicked view.
    view = Utils.findRequiredView(source, R.id.face_button, "method 'faceButtonclick'");
    view2131558762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.faceButtonclick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of touching the
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeToLoad = null;
    target.topBar = null;
    target.chatList = null;
    target.inputLine = null;
    target.emojicontent = null;
    target.editEmojicon = null;
    target.send_button = null;

    // Listeners are removed before the view references are dropped, because each anonymous
    // listener holds the target.
    view2131558764.setOnClickListener(null);
    view2131558764 = null;
    view2131558762.setOnClickListener(null);
    view2131558762 = null;

    this.target = null;
  }
}
