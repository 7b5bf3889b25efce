package com.torvaro.entity;

/** Number of unread messages. */
public class MessageNumBean {
    public String num;
}
