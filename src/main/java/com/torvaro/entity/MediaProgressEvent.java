package com.torvaro.entity;

/** Playback position of the current audio in whole seconds, posted on EventBus once a second. */
public class MediaProgressEvent {
    public int position;

    public MediaProgressEvent(int position) {
        this.position = position;
    }
}
