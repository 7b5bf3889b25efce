/*
 * Holds the list of videos recommended next to one video, each with an id, title, title image and
 * source, read through getters only.
 */
package com.torvaro.entity;

import java.util.List;

/** Videos recommended next to a video. */
public class VideoTuiJianBean {
    private List<ItemBean> item;

    public List<ItemBean> getItem() {
        return item;
    }

    public static class ItemBean {
        /**
         * The id is an int here, while DateBean in VideoJiePanContentBean keeps it as a string.
         */
        private int id;
        private String title;
        private String titleimage;
        private String from;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleimage() {
            return titleimage;
        }

        public String getFrom() {
            return from;
        }
    }
}
