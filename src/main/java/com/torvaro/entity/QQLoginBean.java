package com.torvaro.entity;

import java.io.Serializable;

/** The QQ user profile, as the QQ SDK returns it, plus the openid. */
public class QQLoginBean implements Serializable {
    public String openid;
    public String nickname;
    public String gender;
    public String province;
    public String city;
    public String figureurl;
    public String figureurl_1;
    public String figureurl_2;
    public String figureurl_qq_1;
    public String figureurl_qq_2;
}
