package com.torvaro.entity;

import java.util.List;

/** A month of the sign-in calendar; months are "YYYY-MM", an empty m means no such month. */
public class SigninHistoryBean {
    public int code;
    public String now_day;
    public String now_month;
    public MonthBean last_month;
    public MonthBean next_month;
    public List<ItemBean> item;

    public static class MonthBean {
        public String m;
    }

    /** A day; islog 1 signed, 0 not signed, -1 still to come, 99 outside the month. */
    public static class ItemBean {
        public String day;
        public int islog;
    }
}
