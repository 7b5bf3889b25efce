/*
 * A command sent over EventBus: which control action to take, plus the track it applies to where
 * one is needed.
 */
package com.torvaro.audio;

public class MediaStateControl {
        public enum ControlState{
            _NONE,
            _STOP,
            _PLAY,
            _PAUSE,
            _SEEKTO,
            _NEXT,
            _PREV,
            AUTO_NEXT,
            PREPARED
        }
        public  ControlState state;//控制指令
        public  MediaInfo mediaInfo;
}
