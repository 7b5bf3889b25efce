package com.torvaro.entity;

/**
 * Details of one medal; str1..str4 are text lines that may carry markup, change_url is present when
 * awards can be claimed.
 */
public class MedalDetailBean {
    public int code;
    public String state;
    public ItemBean item;

    public static class ItemBean {
        public String id;
        public String name;
        public String img;
        public String str1;
        public String str2;
        public String str3;
        public String str4;
        public ChangeUrlBean change_url;

        public static class ChangeUrlBean {
            public String intr;
        }
    }
}
