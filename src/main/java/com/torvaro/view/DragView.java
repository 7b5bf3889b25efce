/*
 * Turns touch events into either a drag or a tap. ACTION_DOWN records the finger's screen position
 * and the view's position. ACTION_MOVE switches to dragging once the finger passes the touch slop,
 * then moves the view by the finger's offset, clamped to the parent. ACTION_UP snaps a dragged
 * view to a side edge, or reports a tap through performClick. The fields carry one gesture from
 * down to up and are reset on each down.
 */
package com.torvaro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Floating button (its icon comes from the layout's src) that the user can drag anywhere
 * inside its parent. On release it slides to the nearer side edge. A touch that does not move
 * beyond the touch slop counts as a tap and calls onDragViewClickListener.
 */
public class DragView extends ImageView {

    public interface onDragViewClickListener {
        void onDragViewClick();
    }

    private static final int SNAP_DURATION_MS = 200;

    /**
     * Device-scaled distance in pixels that the finger may move before the gesture becomes a drag.
     */
    private final int touchSlop;
    private onDragViewClickListener listener;

    private float downRawX;
    private float downRawY;
    private float startX;
    private float startY;
    private boolean dragging;

    public DragView(Context context) {
        this(context, null);
    }

    public DragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setOnDragViewClickListener(onDragViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a snap still in progress, so the view is grabbed where it is now.
                animate().cancel();
                // Raw screen coordinates are used because the view moves during the drag, which
                // would shift coordinates taken relative to the view.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragging = true;
                    setPressed(false);
                    if (getParent() != null) {
                        // Keeps a scrolling parent from taking over the gesture once it has become
                        // a drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    moveTo(startX + dx, startY + dy);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (dragging) {
                    snapToEdge();
                } else {
                    performClick();
                }
                dragging = false;
                return true;
            // A cancelled gesture still snaps if it was a drag, but it never counts as a tap.
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (dragging) {
                    snapToEdge();
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        // When a listener is set, the click is reported as handled whatever super returned.
        boolean handled = super.performClick();
        if (listener != null) {
            listener.onDragViewClick();
            return true;
        }
        return handled;
    }

    /** Moves the view, keeping it inside its parent. */
    private void moveTo(float x, float y) {
        View parent = (View) getParent();
        if (parent != null) {
            // Limiting x and y to between 0 and the parent's size minus the view's size keeps the
            // whole view inside the parent.
            x = clamp(x, 0, parent.getWidth() - getWidth());
            y = clamp(y, 0, parent.getHeight() - getHeight());
        }
        setX(x);
        setY(y);
    }

    private void snapToEdge() {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        float center = getX() + getWidth() / 2f;
        // Picks the edge from the half of the parent that holds the view's centre. Example: parent
        // 1080 px, view 150 px at x 600. The centre is 675, which is past 540, so the target is
        // 930.
        float targetX = center < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth();
        animate().x(Math.max(0, targetX)).setDuration(SNAP_DURATION_MS).start();
    }

    private static float clamp(float value, float min, float max) {
        // When the view is larger than the parent the range is empty, and min is returned, which
        // pins the view to the top or left edge.
        if (max < min) {
            return min;
        }
        return Math.max(min, Math.min(max, value));
    }
}
