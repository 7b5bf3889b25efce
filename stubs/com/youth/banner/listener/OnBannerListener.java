/*
 * Replacement for the unserved Banner library (com.youth.banner), written from this project's callers.
 * Told which page (0-based index into the list given to update) was tapped.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
