/*
 * Binds the views of a Video_Online_Fragment layout into the fragment's fields. The constructor
 * looks up each id under the given root view and stores the view on the target. unbind later sets
 * those same fields to null, so the fragment stops holding the views. The constructor must run
 * first. unbind may run only once, because it clears target and a second call finds it null.
 */
package com.torvaro.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.torvaro.R;
import com.torvaro.view.FlowLayout;

public class Video_Online_Fragment_ViewBinding<T extends Video_Online_Fragment> implements Unbinder {
  protected T target;

  @UiThread
  public Video_Online_Fragment_ViewBinding(T target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is missing from source or the view is not of
    // the given class. A layout that lacks any of these ids therefore fails here rather than later
    // on first use.
    target.video_jiepan_flow = Utils.findRequiredViewAsType(source, R.id.video_jiepan_flow, "field 'video_jiepan_flow'", FlowLayout.class);
    target.secondDivers = Utils.findRequiredViewAsType(source, R.id.secondDivers, "field 'secondDivers'", TextView.class);
    target.secondDivers1 = Utils.findRequiredViewAsType(source, R.id.secondDivers1, "field 'secondDivers1'", TextView.class);
    target.videojiepan_swipe = Utils.findRequiredViewAsType(source, R.id.videojiepan_swipe, "field 'videojiepan_swipe'", SwipeToLoadLayout.class);
    // The list order fixes the indexes callers see: 0 and 2 are the two videoOnline recyclers, and
    // 1 and 3 are the two videoJiePan ones.
    target.recyclers = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.videoOnline_recycler, "field 'recyclers'", RecyclerView.class),
        Utils.findRequiredViewAsType(source, R.id.videoJiePan_recycler, "field 'recyclers'", RecyclerView.class),
        Utils.findRequiredViewAsType(source, R.id.videoOnline_recycler1, "field 'recyclers'", RecyclerView.class),
        Utils.findRequiredViewAsType(source, R.id.videoJiePan_recycler1, "field 'recyclers'", RecyclerView.class));
    target.divides = Utils.listOf(
        Utils.findRequiredView(source, R.id.videoOnline_divides, "field 'divides'"),
        Utils.findRequiredView(source, R.id.videoJiepan_divides, "field 'divides'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing this.target at the end of unbind is what makes this guard fire on a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.video_jiepan_flow = null;
    target.secondDivers = null;
    target.secondDivers1 = null;
    target.videojiepan_swipe = null;
    target.recyclers = null;
    target.divides = null;

    this.target = null;
  }
}
