/*
 * Follows RecyclerView's item-animator protocol. animateRemove and animateAdd only queue holders
 * and return true. runPendingAnimations later starts the queued removals at once and the queued
 * additions after a delay of one remove duration. Each holder moves from a pending list to a
 * running list and is dispatched finished when it leaves, whether its animation ends or
 * endAnimation or endAnimations stops it early. The list removal guards each dispatch, so a holder
 * is reported finished only once. When all four lists are empty, dispatchAnimationsFinished tells
 * the RecyclerView that the pass is over.
 */
package com.torvaro.view;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator for the live-info list: an added item "lands", shrinking from 1.5x to its size
 * while fading in; a removed item grows to 1.5x while fading out. Additions start once the
 * removals of the same pass have finished. Moves and changes are applied at once, without
 * animation. A holder implementing AnimateViewHolder runs its own add/remove animation instead.
 */
public class LandingAnimator extends SimpleItemAnimator {

    private static final float LANDING_SCALE = 1.5f;

    /**
     * Holders queued by animateRemove and animateAdd, waiting for runPendingAnimations.
     */
    private final List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    /**
     * Holders whose animations have started and not yet finished.
     */
    private final List<RecyclerView.ViewHolder> removeAnimations = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> addAnimations = new ArrayList<>();

    public LandingAnimator() {
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // Ends anything still queued or running for this holder first. The holder then never sits
        // in a list twice, and its earlier animation is reported finished.
        endAnimation(holder);
        if (holder instanceof AnimateViewHolder) {
            ((AnimateViewHolder) holder).preAnimateRemoveImpl(holder);
        }
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        if (holder instanceof AnimateViewHolder) {
            ((AnimateViewHolder) holder).preAnimateAddImpl(holder);
        } else {
            View view = holder.itemView;
            // Sets the starting state: invisible and 1.5 times its size, so the add animation
            // shrinks the view into place.
            view.setAlpha(0f);
            view.setScaleX(LANDING_SCALE);
            view.setScaleY(LANDING_SCALE);
        }
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        endAnimation(holder);
        // The move is reported finished at once and false is returned, so the RecyclerView expects
        // no pending run for it. The item simply appears at its new place.
        dispatchMoveFinished(holder);
        return false;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromLeft, int fromTop, int toLeft, int toTop) {
        if (oldHolder != null) {
            endAnimation(oldHolder);
            // The true and false flags tell the RecyclerView which holder of the pair is the old
            // one.
            dispatchChangeFinished(oldHolder, true);
        }
        if (newHolder != null && newHolder != oldHolder) {
            endAnimation(newHolder);
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void runPendingAnimations() {
        boolean removals = !pendingRemovals.isEmpty();
        if (!removals && pendingAdditions.isEmpty()) {
            return;
        }
        for (RecyclerView.ViewHolder holder : pendingRemovals) {
            doAnimateRemove(holder);
        }
        pendingRemovals.clear();
        // Additions wait one remove duration, so they start as the removals end. With no removals
        // they start at once.
        long addDelay = removals ? getRemoveDuration() : 0;
        for (RecyclerView.ViewHolder holder : pendingAdditions) {
            doAnimateAdd(holder, addDelay);
        }
        pendingAdditions.clear();
    }

    private void doAnimateRemove(final RecyclerView.ViewHolder holder) {
        removeAnimations.add(holder);
        ViewPropertyAnimatorListener listener = new Listener() {
            @Override
            public void onAnimationStart(View view) {
                dispatchRemoveStarting(holder);
            }

            @Override
            public void onAnimationEnd(View view) {
                // ViewCompat.animate returns the same animator for a view each time. The listener
                // is cleared so it does not fire for a later animation of a recycled view.
                ViewCompat.animate(view).setListener(null);
                // The removed view gets full alpha and scale back before the RecyclerView reuses
                // it.
                reset(view);
                // remove returns false when endAnimation or endAnimations has already finished
                // this holder, which prevents a second dispatch.
                if (removeAnimations.remove(holder)) {
                    dispatchRemoveFinished(holder);
                }
                dispatchFinishedWhenDone();
            }
        };
        if (holder instanceof AnimateViewHolder) {
            ((AnimateViewHolder) holder).animateRemoveImpl(holder, listener);
        } else {
            ViewCompat.animate(holder.itemView)
                    .alpha(0f)
                    .scaleX(LANDING_SCALE)
                    .scaleY(LANDING_SCALE)
                    .setDuration(getRemoveDuration())
                    .setStartDelay(0)
                    .setListener(listener)
                    .start();
        }
    }

    private void doAnimateAdd(final RecyclerView.ViewHolder holder, long delay) {
        addAnimations.add(holder);
        ViewPropertyAnimatorListener listener = new Listener() {
            @Override
            public void onAnimationStart(View view) {
                dispatchAddStarting(holder);
            }

            @Override
            public void onAnimationCancel(View view) {
                // A cancelled add would otherwise leave the view partly faded and enlarged. reset
                // puts it in its final state.
                reset(view);
            }

            @Override
            public void onAnimationEnd(View view) {
                ViewCompat.animate(view).setListener(null);
                if (addAnimations.remove(holder)) {
                    dispatchAddFinished(holder);
                }
                dispatchFinishedWhenDone();
            }
        };
        if (holder instanceof AnimateViewHolder) {
            ((AnimateViewHolder) holder).animateAddImpl(holder, listener);
        } else {
            ViewCompat.animate(holder.itemView)
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(getAddDuration())
                    .setStartDelay(delay)
                    .setListener(listener)
                    .start();
        }
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        // A running animation's listener dispatches the finish itself when cancelled.
        ViewCompat.animate(view).cancel();
        if (pendingRemovals.remove(holder)) {
            reset(view);
            dispatchRemoveFinished(holder);
        }
        if (pendingAdditions.remove(holder)) {
            reset(view);
            dispatchAddFinished(holder);
        }
        if (removeAnimations.remove(holder)) {
            reset(view);
            dispatchRemoveFinished(holder);
        }
        if (addAnimations.remove(holder)) {
            reset(view);
            dispatchAddFinished(holder);
        }
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimations() {
        // Iterating from the end keeps remove(i) from shifting entries not yet visited.
        for (int i = pendingRemovals.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder holder = pendingRemovals.remove(i);
            reset(holder.itemView);
            dispatchRemoveFinished(holder);
        }
        for (int i = pendingAdditions.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder holder = pendingAdditions.remove(i);
            reset(holder.itemView);
            dispatchAddFinished(holder);
        }
        // Copies are iterated because a cancel can run a listener that removes the holder from the
        // live list.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(removeAnimations)) {
            ViewCompat.animate(holder.itemView).cancel();
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(addAnimations)) {
            ViewCompat.animate(holder.itemView).cancel();
        }
        // Anything a cancel did not report is finished here.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(removeAnimations)) {
            removeAnimations.remove(holder);
            reset(holder.itemView);
            dispatchRemoveFinished(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(addAnimations)) {
            addAnimations.remove(holder);
            reset(holder.itemView);
            dispatchAddFinished(holder);
        }
        // Called whether or not anything was running, so a caller of endAnimations always gets the
        // all-finished callback.
        dispatchAnimationsFinished();
    }

    @Override
    public boolean isRunning() {
        // Queued work counts as running, so the pass is not reported done between animateAdd and
        // runPendingAnimations.
        return !pendingRemovals.isEmpty() || !pendingAdditions.isEmpty()
                || !removeAnimations.isEmpty() || !addAnimations.isEmpty();
    }

    private void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    private static void reset(View view) {
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
    }

    /**
     * Empty callbacks, so each animation listener overrides only the events it handles.
     */
    private static class Listener implements ViewPropertyAnimatorListener {
        @Override
        public void onAnimationStart(View view) {
        }

        @Override
        public void onAnimationEnd(View view) {
        }

        @Override
        public void onAnimationCancel(View view) {
        }
    }
}
