package com.torvaro.entity;

/** Reply to a sign-in or bind with a third-party account; code "1" means done. */
public class DeviceLoginBean {
    public String code;
    public String msg;
    public String uid;
}
