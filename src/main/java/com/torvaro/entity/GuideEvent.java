/*
 * Wraps one GEvent value, either RECOMMEND or HOME_TAB, as an event payload.
 */
package com.torvaro.entity;

public class GuideEvent {
    public GEvent gEvent;

    public GuideEvent(GEvent gEvent) {
        this.gEvent = gEvent;
    }

    public enum GEvent{
        RECOMMEND,
        HOME_TAB}
}
