package com.torvaro.view;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;

/**
 * Animate viewHolder, for implementing animation when items are added to or removed from
 * a {@link RecyclerView}.
 */
public interface AnimateViewHolder {
    /**
     * Each add and remove step comes in two calls: a pre-animate call taking only the holder, then
     * an animate call that also takes a listener.
     */
    void preAnimateAddImpl(RecyclerView.ViewHolder holder);

    void preAnimateRemoveImpl(RecyclerView.ViewHolder holder);

    void animateAddImpl(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener);

    void animateRemoveImpl(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener);
}
