package com.torvaro.entity;

/** Reply to deleting messages. */
public class DeleteMessageBean {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
