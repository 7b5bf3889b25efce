package com.torvaro.entity;

import java.util.List;
import java.util.Map;

/** Stock picks of one issue: rankings keyed "item" then rank "1".."n", and each pick with its tracking notes. */
public class FinanceRecommendStockBean {
    public String details_issue_arr;
    public List<String> stock_issue_arr;
    public Map<String, Map<String, StockBean>> stock;
    public Map<String, Map<String, ScoreBean>> score;
    public List<StockDetailsIn> stock_details;

    /** A ranking row by price change. */
    public static class StockBean {
        public String agency;
        public String recommender;
        public String code;
        public String name;
        public String netchange;
        public String bigchange;
        public String average_change;
        public String year;
        public String issue;
    }

    /** A ranking row by score. */
    public static class ScoreBean {
        public String agency;
        public String recommender;
        public String totlescore;
        public String num;
    }

    /** One pick and its tracking notes. */
    public static class StockDetailsIn {
        public String agency;
        public String recommender;
        public String code;
        public String name;
        public List<Details> details;
    }

    public static class Details {
        public String content;
        public String time;
        public List<ImageBean> image;
    }

    public static class ImageBean {
        public String src;
    }
}
