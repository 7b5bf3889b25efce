/*
 * Holds the magazine cover page: a result code, the available years, one year's issues and the
 * subscription offers, all read through getters only. Each getter returns the stored list itself,
 * without a copy or a null check.
 */
package com.torvaro.entity;

import java.util.List;

/** Magazine issues of a year, the years available and the subscription offers. */
public class MagazineCoverBean {
    private int code;
    /**
     * Boxed Integer values; unboxing a null entry would throw NullPointerException.
     */
    private List<Integer> year_arr;
    private List<ItemBean> item;
    private List<SaleDeBean> sale_de;

    public int getCode() {
        return code;
    }

    public List<Integer> getYear_arr() {
        return year_arr;
    }

    public List<ItemBean> getItem() {
        return item;
    }

    public List<SaleDeBean> getSale_de() {
        return sale_de;
    }

    /** An issue; openid 1 means the user owns it. */
    public static class ItemBean {
        private String id;
        private String title;
        private String cover;
        private String createtime;
        /**
         * Kept as text under this spelling, and getScroe returns it unchanged.
         */
        private String scroe;
        /**
         * An int; a value that was never set reads 0, which counts as not owned, since only 1
         * means owned.
         */
        private int openid;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getScroe() {
            return scroe;
        }

        public int getOpenid() {
            return openid;
        }
    }

    public static class SaleDeBean {
        private String id;
        private String title;
        /**
         * The price is text here, unlike the int prices of the red-coin packages.
         */
        private String price;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }
    }
}
