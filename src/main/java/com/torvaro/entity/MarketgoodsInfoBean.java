/*
 * Holds one page of a paid product's news: a code, a title, the next page as text and the entries,
 * all read-only through getters.
 */
package com.torvaro.entity;

import java.util.List;

/** One page of the news of a paid product. */
public class MarketgoodsInfoBean {
    private int code;
    private String title;
    /**
     * Text, so it needs parsing before it can be incremented.
     */
    private String page;
    private List<ItemBean> item;

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getPage() {
        return page;
    }

    public List<ItemBean> getItem() {
        return item;
    }

    /** A news entry; news_type 1 article, 2 video. */
    public static class ItemBean {
        private String id;
        private String title;
        private String titleimage;
        private String introduce;
        /**
         * The date stays text, with no parsing here.
         */
        private String createdate;
        /**
         * An int; a value that was never set reads 0, which is neither 1 nor 2.
         */
        private int news_type;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleimage() {
            return titleimage;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getCreatedate() {
            return createdate;
        }

        public int getNews_type() {
            return news_type;
        }
    }
}
