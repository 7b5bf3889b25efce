package com.torvaro.entity;

/** Reply to a password sign-in; value "1" means signed in. */
public class LoginBean {
    public String value;
    public String state;
    public String uid;
}
