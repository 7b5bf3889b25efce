package com.torvaro.entity;

/** Sign-in state ("find": islogin and record, the number of days in a row) or the reply to signing in / a feedback. */
public class SigninBean {
    public int code;
    public String msg;
    public String islogin;
    public String record;
}
