/*
 * Pairs a playback status with the track it refers to; the player posts these over EventBus.
 */
package com.torvaro.audio;

public class MediaState{
   public enum S_ControlState{
        S_STOP,
        S_PLAY,
        S_PAUSE,
        S_ISPREPARED,
        S_COMP,
        S_ERR,
        S_SEEKTO
   };
    public S_ControlState sState;
    public MediaInfo mediaInfo;
}
