/*
 * Connects MeMessageCenterActivity's fields and click handler to views found in a source view, and
 * undoes that on unbind. The constructor looks up each required view and casts it where a field
 * needs a specific type. It gives four of those views a DebouncingOnClickListener that forwards to
 * bianjiClick. The clicked views are kept in fields so unbind can remove their listeners. unbind
 * also nulls the target's fields and works only once.
 */
package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.torvaro.R;

/**
 * The type parameter lets the binding serve the activity or a subclass of it.
 */
public class MeMessageCenterActivity_ViewBinding<T extends MeMessageCenterActivity> implements Unbinder {
    protected T target;

    private View allselectView;
    private View bianjiView;
    private View deleteView;
    private View fanhuiView;

    @UiThread
    public MeMessageCenterActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at bind time if the id is missing or the view has another
        // type, rather than leaving the field null.
        target.messageCenter_recycler = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'messageCenter_recycler'", RecyclerView.class);
        target.swipeToLoad = Utils.findRequiredViewAsType(source, R.id.messageCenter_swipe, "field 'swipeToLoad'", SwipeToLoadLayout.class);
        // messageCenter_allselect is both a field and a click source, so it is looked up once,
        // cast for the field and kept for its listener.
        View view = Utils.findRequiredView(source, R.id.messageCenter_allselect, "field 'messageCenter_allselect' and method 'bianjiClick'");
        target.messageCenter_allselect = Utils.castView(view, R.id.messageCenter_allselect, "field 'messageCenter_allselect'", ImageView.class);
        allselectView = view;
        // The debouncing listener drops a click that follows another too closely, then passes the
        // view to bianjiClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bianjiClick(p0);
            }
        });
        target.messageCenter_bianji_layout = Utils.findRequiredViewAsType(source, R.id.messageCenter_bianji_layout, "field 'messageCenter_bianji_layout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.messageCenter_bianji, "method 'bianjiClick'");
        bianjiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bianjiClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.messageCenter_delete, "method 'bianjiClick'");
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bianjiClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.messageCenter_head_fanhui, "method 'bianjiClick'");
        fanhuiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bianjiClick(p0);
            }
        });

        // The order of this list fixes the indices the activity uses: 0 is messageCenter_bianji
        // and 1 is selectItem_count. messageCenter_bianji is looked up again here, although it was
        // already found for its click.
        target.textviews = Utils.listOf(
            Utils.findRequiredViewAsType(source, R.id.messageCenter_bianji, "field 'textviews'", TextView.class), 
            Utils.findRequiredViewAsType(source, R.id.selectItem_count, "field 'textviews'", TextView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.messageCenter_recycler = null;
        target.swipeToLoad = null;
        target.messageCenter_allselect = null;
        target.messageCenter_bianji_layout = null;
        target.textviews = null;

        // Removing the listeners drops their references to the target.
        allselectView.setOnClickListener(null);
        allselectView = null;
        bianjiView.setOnClickListener(null);
        bianjiView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        fanhuiView.setOnClickListener(null);
        fanhuiView = null;

        this.target = null;
    }
}
