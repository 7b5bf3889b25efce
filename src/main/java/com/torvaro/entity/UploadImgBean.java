package com.torvaro.entity;

/** Reply to an image upload; value "1" means stored, icon is the stored image's address. */
public class UploadImgBean {
    public String value;
    public String state;
    public String icon;
}
