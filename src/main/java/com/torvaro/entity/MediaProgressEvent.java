package com.torvaro.entity;

/** Playback position of the current audio in whole seconds, posted on EventBus once a second. */
public class MediaProgressEvent {
    public int p;

    public MediaProgressEvent(int p) {
        this.p = p;
    }
}
