/*
 * Binds MessageCenterInfoActivity's views from a source view and wires its back button to
 * onViewClick. The constructor fills the target's fields, and unbind clears them and removes the
 * listener. After one unbind the target is null, so a second call throws.
 */
package com.torvaro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvaro.R;

public class MessageCenterInfoActivity_ViewBinding<T extends MessageCenterInfoActivity> implements Unbinder {

    /**
     * Non-null while bound; unbind sets it to null to mark the bindings as cleared.
     */
    protected T target;

    /**
     * Kept so that unbind can remove the click listener it set.
     */
    private View fanhuiView;

    @UiThread
    public MessageCenterInfoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not an ImageView, and
        // the description string goes into that error.
        target.messageCenterInfo_img = Utils.findRequiredViewAsType(source, R.id.messageCenterInfo_img, "field 'messageCenterInfo_img'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.messageCenterinfo_head_fanhui, "method 'onViewClick'");
        fanhuiView = view;
        // Butter Knife's debouncing listener drops a repeated tap that comes before the previous
        // one has been handled, so rapid taps don't call onViewClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // The list follows the same order as the @BindViews ids, which keeps textViews.get(0),
        // get(1) and get(2) matching title, time and content.
        target.textViews = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.messageCenterInfo_title, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.messageCenterInfo_time, "field 'textViews'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.messageCenterInfo_content, "field 'textViews'", TextView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.messageCenterInfo_img = null;
        target.textViews = null;

        // Removing the listener stops the back view from keeping the activity reachable after
        // unbinding.
        fanhuiView.setOnClickListener(null);
        fanhuiView = null;

        this.target = null;
    }
}
