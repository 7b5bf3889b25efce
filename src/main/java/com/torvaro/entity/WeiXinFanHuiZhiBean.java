package com.torvaro.entity;

import com.google.gson.annotations.SerializedName;

/** A WeChat prepay order, handed to the WeChat SDK as it is. */
public class WeiXinFanHuiZhiBean {
    public String prepayid;
    public String noncestr;
    public String timestamp;
    // "package" is a Java keyword; the reply may carry the value under either name.
    @SerializedName(value = "packageValue", alternate = {"package"})
    public String packageValue;
    public String sign;
}
