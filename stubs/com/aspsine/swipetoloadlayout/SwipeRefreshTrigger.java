/*
 * Replacement for the unserved SwipeToLoadLayout library (com.aspsine.swipetoloadlayout), written from this
 * project's callers.
 * Implemented by a header view that wants to know when the refresh starts.
 */
package com.aspsine.swipetoloadlayout;

public interface SwipeRefreshTrigger {
    void onRefresh();
}
