/*
 * Holds one page of a finance tab: the main list and the banner share ItemBean, and page gives the
 * next page as text. Fields are private with getters only, and each getter returns the stored list
 * as is.
 */
package com.torvaro.entity;

import java.util.List;

/** One page of a finance tab: the list, its banner (turn) and the next page. */
public class FinanceOtherBean {
    private List<ItemBean> item;
    private List<ItemBean> turn;
    /**
     * A String, not an int as in MarketVideoMessageBean, so any arithmetic on it needs a parse
     * first.
     */
    private String page;

    public List<ItemBean> getItem() {
        return item;
    }

    public List<ItemBean> getTurn() {
        return turn;
    }

    public String getPage() {
        return page;
    }

    /** A news entry; news_type 1 article, 2 video, 3 audio, 4 advert. */
    public static class ItemBean {
        private String id;
        private String title;
        private String titleimage;
        private String url;
        /**
         * The same url_state and news_type pair as the home page banner entry, here on every list
         * entry.
         */
        private int url_state;
        private int news_type;
        private String audio_url;
        private String author;
        private String comefrom;
        /**
         * The time stays text; the home page entries name their time createdate instead.
         */
        private String onlinetime;
        private String wapurl;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleimage() {
            return titleimage;
        }

        public String getUrl() {
            return url;
        }

        public int getUrl_state() {
            return url_state;
        }

        public int getNews_type() {
            return news_type;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public String getAuthor() {
            return author;
        }

        public String getComefrom() {
            return comefrom;
        }

        public String getOnlinetime() {
            return onlinetime;
        }

        public String getWapurl() {
            return wapurl;
        }
    }
}
