package com.torvaro.entity;

/** Reply to the password reset steps; code "1" means done. */
public class ForgetPassBean {
    public String code;
    public String msg;
    public String upid;
    public String token;
}
