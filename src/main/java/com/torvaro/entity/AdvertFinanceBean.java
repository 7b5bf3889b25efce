package com.torvaro.entity;

import java.util.List;

/** Adverts for one slot (banners), each with name, picture and link. */
public class AdvertFinanceBean {
    public String state;
    public List<ItemBean> item;

    public static class ItemBean {
        public String name;
        public String pic;
        public String url;
    }
}
