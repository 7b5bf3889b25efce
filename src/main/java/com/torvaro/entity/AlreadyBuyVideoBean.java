/*
 * Holds an int value, the page number and rows of id, title, introduction and cover image, all
 * read through getters only; AlreadyBuyInformBean extends it without adding anything.
 */
package com.torvaro.entity;

import java.util.List;

/** One page of videos the user bought; page is the next page to ask for. */
public class AlreadyBuyVideoBean {
    private int value;
    private int page;
    private List<ItemBean> item;

    public int getValue() {
        return value;
    }

    public int getPage() {
        return page;
    }

    public List<ItemBean> getItem() {
        return item;
    }

    public static class ItemBean {
        /**
         * The id is a string, not a number.
         */
        private String id;
        private String title;
        private String introduce;
        private String coverimage;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getCoverimage() {
            return coverimage;
        }
    }
}
