package com.torvaro.entity;

import java.util.List;

/** Contact entries; method "tel" marks a phone number. */
public class ContactUsBean {
    public List<ItemBean> item;

    public static class ItemBean {
        public String name;
        public String contact;
        public String method;
    }
}
