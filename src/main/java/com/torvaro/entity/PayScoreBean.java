package com.torvaro.entity;

/** Reply to paying with red coins; code 1 means paid. */
public class PayScoreBean {
    private int code;
    private String state;

    public int getCode() {
        return code;
    }

    public String getState() {
        return state;
    }
}
