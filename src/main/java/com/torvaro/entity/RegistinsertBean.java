package com.torvaro.entity;

/** Reply to a registration; code "1" means registered. */
public class RegistinsertBean {
    public String code;
    public String msg;
}
