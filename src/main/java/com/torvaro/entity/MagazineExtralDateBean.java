package com.torvaro.entity;

/** The user's red coins and remaining subscription time. */
public class MagazineExtralDateBean {
    private int code;
    private String msg;
    private String score;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getScore() {
        return score;
    }
}
