package com.torvaro.entity;

import java.io.Serializable;

/** The WeChat user profile, posted on EventBus after a WeChat sign-in; mark set means the sign-in is still running. */
public class WXLoginEntity implements Serializable {
    public String openid;
    public String unionid;
    public String nickname;
    public int sex;
    public String province;
    public String city;
    public String country;
    public String headimgurl;
    public String language;
    public String mark;
}
