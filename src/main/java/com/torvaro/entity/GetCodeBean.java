package com.torvaro.entity;

/** Reply to a request for an SMS code. */
public class GetCodeBean {
    public String code;
    public String msg;
}
