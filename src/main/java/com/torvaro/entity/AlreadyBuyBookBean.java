/*
 * Holds a parsed list of owned books: an int code and entries that each wrap one item carrying the
 * PDF link, cover, name and publish time as strings, all read through getters only.
 */
package com.torvaro.entity;

import java.util.List;

/** Books the user owns. */
public class AlreadyBuyBookBean {
    private int code;
    private List<BookarrBean> bookarr;

    public int getCode() {
        return code;
    }

    public List<BookarrBean> getBookarr() {
        return bookarr;
    }

    public static class BookarrBean {
        private ItemBean item;

        public ItemBean getItem() {
            return item;
        }

        public static class ItemBean {
            private String pdf;
            private String cover;
            private String name;
            /**
             * Kept as the raw string; nothing here parses it as a date.
             */
            private String publish_time;

            public String getPdf() {
                return pdf;
            }

            public String getCover() {
                return cover;
            }

            public String getName() {
                return name;
            }

            public String getPublish_time() {
                return publish_time;
            }
        }
    }
}
