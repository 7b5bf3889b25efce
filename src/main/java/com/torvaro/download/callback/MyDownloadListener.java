package com.torvaro.download.callback;

import java.lang.ref.SoftReference;

/**
 * Told about every change of a DownloadInfo (status, progress, size, speed). onRefresh always
 * runs on the main thread, so it may touch views. The user tag is kept softly so that a running
 * download does not keep a list row alive.
 */
public abstract class MyDownloadListener {
    private final SoftReference<Object> userTag;

    public MyDownloadListener(SoftReference<Object> userTag) {
        this.userTag = userTag;
    }

    public SoftReference<Object> getUserTag() {
        return userTag;
    }

    /**
     * Read the current state from the DownloadInfo and redraw.
     */
    public abstract void onRefresh();
}
