package com.torvaro.entity;

import java.util.List;

/** Table of contents of an issue; open 1 means the user may read it. */
public class MagazinePreviewBean {
    public int open;
    public List<DataBean> data;

    public static class DataBean {
        public String name;
        public List<ItemBean> item;
    }

    public static class ItemBean {
        public String id;
        public String title;
        public String introduce;
    }
}
