/*
 * The control operations a playback engine offers; seekPosition takes whole seconds.
 */
package com.torvaro.audio;

public interface MyInterfacePlayBack {


     void play(MediaStateControl stateControl);
    void pause();
    void seekPosition(int seconds);
    void stop();


}
