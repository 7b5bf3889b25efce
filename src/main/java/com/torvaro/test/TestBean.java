/*
 * Nested response shape: article holds a list of Item, each Item holds a list of At, and each At
 * holds one Items record with aid, title and titleimg1.
 */
package com.torvaro.test;

import java.util.List;

public class TestBean {

    public article article;

    public static class article {
        public List<Item> item;
    }

    public static class Item {
        public List<At> at;
    }

    public static class At {
        public Items item;
    }
    public static class Items {
        public String aid;
        public String title;
        public String titleimg1;
    }
}
