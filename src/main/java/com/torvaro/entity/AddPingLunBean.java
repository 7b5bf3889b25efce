package com.torvaro.entity;

/** Reply to posting a comment: a message and "1" on success. */
public class AddPingLunBean {
    private String state;
    private String value;

    public String getState() {
        return state;
    }

    public String getValue() {
        return value;
    }
}
