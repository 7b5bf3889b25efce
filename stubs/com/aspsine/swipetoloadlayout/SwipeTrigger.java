/*
 * Replacement for the unserved SwipeToLoadLayout library (com.aspsine.swipetoloadlayout), written from this
 * project's callers.
 * Implemented by a header or footer view that follows the swipe: onPrepare when a swipe begins, onMove with
 * the content's offset in pixels (isComplete once the work has finished and the view returns, automatic when
 * the layout is moving by itself rather than under the finger), onRelease when released past the trigger point,
 * onComplete when the refresh / load finishes, onReset when back at rest.
 */
package com.aspsine.swipetoloadlayout;

public interface SwipeTrigger {
    void onPrepare();

    void onMove(int yScrolled, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
