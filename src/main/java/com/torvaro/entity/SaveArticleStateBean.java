package com.torvaro.entity;

/** Reply to saving or unsaving a news item. */
public class SaveArticleStateBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
