/*
 * Butter Knife binding for GlobalFontSizeActivity: the constructor finds the preview TextView and
 * the AppCompatSeekBar in the source view and assigns them to the activity's fields, and unbind
 * clears them again. findRequiredViewAsType fails when an id is absent or has another type.
 */
package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvaro.R;

public class GlobalFontSizeActivity_ViewBinding<T extends GlobalFontSizeActivity> implements Unbinder {
    protected T target;

    @UiThread
    public GlobalFontSizeActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.fontsetPreview = Utils.findRequiredViewAsType(source, R.id.fontset_preview, "field 'fontsetPreview'", TextView.class);
        target.fontsetSeek = Utils.findRequiredViewAsType(source, R.id.fontset_seek, "field 'fontsetSeek'", AppCompatSeekBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled before the fields, so a second unbind reaches this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fontsetPreview = null;
        target.fontsetSeek = null;
    }
}
