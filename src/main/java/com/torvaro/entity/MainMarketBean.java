/*
 * Holds the market page as public fields: two maps of products keyed by Integer, and one magazine
 * block. Since the position lives in the key, a reader wanting the order 1, 2, 3 has to look keys
 * up in turn, because Map iteration order depends on the implementation.
 */
package com.torvaro.entity;

import java.util.Map;

/** The market page: hot videos (item) and strategies (item2) keyed 1..n, and the magazine block (item3). */
public class MainMarketBean {
    public Map<Integer, _$1Bean> item;
    public Map<Integer, _$2BeanX> item2;
    public Item3Bean item3;

    /**
     * _$1Bean and _$2BeanX share most fields; _$2BeanX adds cover, introduce and discount and
     * lacks price and discountprice.
     */
    public static class _$1Bean {
        public String id;
        public String eid;
        public String title;
        public String coverimage;
        public String dial;
        public String price;
        public String discountprice;
        public String hongbi_num;
        public String discount_hongbi;
        public String ishongbi;
        /**
         * Flags such as opened and ishongbi are kept as text rather than boolean.
         */
        public String opened;
    }

    public static class _$2BeanX {
        public String id;
        public String eid;
        public String title;
        public String coverimage;
        public String cover;
        public String introduce;
        public String dial;
        public String discount;
        public String hongbi_num;
        public String discount_hongbi;
        public String ishongbi;
        public String opened;
    }

    public static class Item3Bean {
        public CoverBean cover;
        public SaleBean sale;

        public static class CoverBean {
            public String id;
            public String title;
            public String cover;
            public String createtime;
        }

        /** The two subscription offers. */
        public static class SaleBean {
            /**
             * d and u are the two offers, each with its own title, image and sale_de price.
             */
            public SaleItemBean d;
            public SaleItemBean u;
        }

        public static class SaleItemBean {
            public String title;
            public String img;
            public SaleDeBean sale_de;
        }

        public static class SaleDeBean {
            public String title;
            public String price;
        }
    }
}
