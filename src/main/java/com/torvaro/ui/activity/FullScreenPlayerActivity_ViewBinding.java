/*
 * Looks up the player screen's text, image, seek bar and layout views by id and assigns them to
 * the activity's fields. Ten clickable views get a debounced listener that calls
 * target.onViewClicked with the clicked view. Four of them, play_pause, all_list, prev and next,
 * are also fields; the other six are kept only privately for unbind. unbind clears every field,
 * detaches all ten listeners and then clears target, so a second call throws.
 */
package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvaro.R;

/**
 * Binds the views and click handlers of FullScreenPlayerActivity by id, as ButterKnife 8 does for
 * its @BindView/@OnClick annotations. ButterKnife.bind finds it by name and calls the (target,
 * View) constructor.
 */
public class FullScreenPlayerActivity_ViewBinding<T extends FullScreenPlayerActivity> implements Unbinder {
  /**
   * target is non-null only while bound, and unbind tests it to reject a second call.
   */
  protected T target;

  /**
   * These ten fields exist only so that unbind can remove the listeners set in the constructor.
   */
  private View viewPlay_pause;

  private View viewAll_list;

  private View viewPrev;

  private View viewNext;

  private View viewPlay_leftspeed;

  private View viewPlay_rightspeed;

  private View viewZan_line;

  private View viewArticle_line;

  private View viewShare_line;

  private View viewDownload_line;

  @UiThread
  public FullScreenPlayerActivity_ViewBinding(final T target, View source) {
    // Each lookup throws IllegalStateException, naming the quoted field, when the id is missing or
    // the view has another type, so a layout change fails here.
    this.target = target;

    View view;
    // The ids and field names differ: line1, line2 and line3 fill title, author and other.
    target.title = Utils.findRequiredViewAsType(source, R.id.line1, "field 'title'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.line2, "field 'author'", TextView.class);
    target.other = Utils.findRequiredViewAsType(source, R.id.line3, "field 'other'", TextView.class);
    target.zan_fullplayer = Utils.findRequiredViewAsType(source, R.id.zan_fullplayer, "field 'zan_fullplayer'", ImageView.class);
    target.pole_set = Utils.findRequiredViewAsType(source, R.id.pole_set, "field 'pole_set'", ImageView.class);
    // One lookup gives both the mPlayPause field and its click listener, and castView checks for
    // an ImageView.
    view = Utils.findRequiredView(source, R.id.play_pause, "field 'mPlayPause' and method 'onViewClicked'");
    target.mPlayPause = Utils.castView(view, R.id.play_pause, "field 'mPlayPause'", ImageView.class);
    viewPlay_pause = view;
    // The debouncing listener ignores clicks on any debounced view until the main thread
    // re-enables them after the current click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_list, "field 'all_list' and method 'onViewClicked'");
    target.all_list = Utils.castView(view, R.id.all_list, "field 'all_list'", TextView.class);
    viewAll_list = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The prev and next ids fill the fields mSkipPrev and mSkipNext.
    view = Utils.findRequiredView(source, R.id.prev, "field 'mSkipPrev' and method 'onViewClicked'");
    target.mSkipPrev = Utils.castView(view, R.id.prev, "field 'mSkipPrev'", ImageView.class);
    viewPrev = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'mSkipNext' and method 'onViewClicked'");
    target.mSkipNext = Utils.castView(view, R.id.next, "field 'mSkipNext'", ImageView.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // seekBar1, background_image, startText and endText fill mSeekbar, audioImg, mStart and mEnd
    // respectively.
    target.mSeekbar = Utils.findRequiredViewAsType(source, R.id.seekBar1, "field 'mSeekbar'", SeekBar.class);
    target.audioImg = Utils.findRequiredViewAsType(source, R.id.background_image, "field 'audioImg'", ImageView.class);
    target.mStart = Utils.findRequiredViewAsType(source, R.id.startText, "field 'mStart'", TextView.class);
    target.mEnd = Utils.findRequiredViewAsType(source, R.id.endText, "field 'mEnd'", TextView.class);
    target.rotate_disk = Utils.findRequiredViewAsType(source, R.id.rotate_disk, "field 'rotate_disk'", RelativeLayout.class);
    // From here on the six views are click-only. The activity gets no field for them and must
    // identify them inside onViewClicked by the view it receives.
    view = Utils.findRequiredView(source, R.id.play_leftspeed, "method 'onViewClicked'");
    viewPlay_leftspeed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_rightspeed, "method 'onViewClicked'");
    viewPlay_rightspeed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zan_line, "method 'onViewClicked'");
    viewZan_line = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.article_line, "method 'onViewClicked'");
    viewArticle_line = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_line, "method 'onViewClicked'");
    viewShare_line = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.download_line, "method 'onViewClicked'");
    viewDownload_line = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the activity's references to the views.
    target.title = null;
    target.author = null;
    target.other = null;
    target.zan_fullplayer = null;
    target.pole_set = null;
    target.mPlayPause = null;
    target.all_list = null;
    target.mSkipPrev = null;
    target.mSkipNext = null;
    target.mSeekbar = null;
    target.audioImg = null;
    target.mStart = null;
    target.mEnd = null;
    target.rotate_disk = null;

    // Every listener calls into target, so each one is removed before its stored view is released.
    viewPlay_pause.setOnClickListener(null);
    viewPlay_pause = null;
    viewAll_list.setOnClickListener(null);
    viewAll_list = null;
    viewPrev.setOnClickListener(null);
    viewPrev = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewPlay_leftspeed.setOnClickListener(null);
    viewPlay_leftspeed = null;
    viewPlay_rightspeed.setOnClickListener(null);
    viewPlay_rightspeed = null;
    viewZan_line.setOnClickListener(null);
    viewZan_line = null;
    viewArticle_line.setOnClickListener(null);
    viewArticle_line = null;
    viewShare_line.setOnClickListener(null);
    viewShare_line = null;
    viewDownload_line.setOnClickListener(null);
    viewDownload_line = null;

    // target is cleared last, which marks this binding as unbound for the check above.
    this.target = null;
  }
}
