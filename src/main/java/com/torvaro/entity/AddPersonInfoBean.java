package com.torvaro.entity;

/** Reply to a profile update: a message and the result value. */
public class AddPersonInfoBean {
    private String state;
    private String value;

    public String getState() {
        return state;
    }

    public String getValue() {
        return value;
    }
}
