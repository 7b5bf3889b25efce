package com.torvaro.entity;

/** Reply to liking a comment. */
public class PingLunZanBean {
    private String state;

    public String getState() {
        return state;
    }
}
