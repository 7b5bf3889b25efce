/*
 * Butter Knife view binding for Finance_Other_Fragment. The constructor looks up the two required
 * views in source and stores them in the fragment's fields, and unbind clears both fields and
 * drops the target. The target must be bound once and unbound once, because a second unbind call
 * throws IllegalStateException.
 */
package com.torvaro.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.torvaro.R;

public class Finance_Other_Fragment_ViewBinding<T extends Finance_Other_Fragment> implements Unbinder {
    protected T target;


    @UiThread
    public Finance_Other_Fragment_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
        target.swipeToLoad = Utils.findRequiredViewAsType(source, R.id.swipeToLoad, "field 'swipeToLoad'", SwipeToLoadLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.swipeToLoad = null;

        this.target = null;
    }
}
