/*
 * Replacement for the unserved SwipeToLoadLayout library (com.aspsine.swipetoloadlayout), written from this
 * project's callers.
 * Told when a refresh starts (pull past the header, or setRefreshing(true)).
 */
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
