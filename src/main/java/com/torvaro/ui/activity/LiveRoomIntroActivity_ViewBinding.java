/*
 * Assigns four TextView fields of LiveRoomIntroActivity from the root view, with no click
 * handlers; unbind sets them back to null and may run only once.
 */
package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvaro.R;

/**
 * Binds the views of LiveRoomIntroActivity by id, as ButterKnife 8 does for its @BindView
 * annotations. ButterKnife.bind finds it by name and calls the (target, View) constructor.
 */
public class LiveRoomIntroActivity_ViewBinding<T extends LiveRoomIntroActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LiveRoomIntroActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The field authorintro is filled from the id author, not author_title, so the field and id
    // names differ here.
    target.authorintro = Utils.findRequiredViewAsType(source, R.id.author, "field 'authorintro'", TextView.class);
    target.author_title = Utils.findRequiredViewAsType(source, R.id.author_title, "field 'author_title'", TextView.class);
    target.content_title = Utils.findRequiredViewAsType(source, R.id.content_title, "field 'content_title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call fails here; after the first call
    // the activity's four text fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.authorintro = null;
    target.author_title = null;
    target.content_title = null;
    target.content = null;

    this.target = null;
  }
}
