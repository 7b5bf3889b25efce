package com.torvaro.entity;

/** Reply to the online-time report. */
public class OnLineBean {
    public String state;
    public String tt;
}
