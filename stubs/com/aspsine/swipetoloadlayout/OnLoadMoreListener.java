/*
 * Replacement for the unserved SwipeToLoadLayout library (com.aspsine.swipetoloadlayout), written from this
 * project's callers.
 * Told when loading more starts (pull up past the footer at the end of the list, or setLoadingMore(true)).
 */
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
