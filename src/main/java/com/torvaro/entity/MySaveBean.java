package com.torvaro.entity;

import java.util.List;

/** One page of the user's saved news; next_page is the page to ask for next. */
public class MySaveBean {
    private int next_page;
    private List<ItemBean> item;

    public int getNext_page() {
        return next_page;
    }

    public List<ItemBean> getItem() {
        return item;
    }

    /** A saved entry; news_type 1 article, 2 video, 3 audio. selected is the local check mark of the edit mode. */
    public static class ItemBean {
        private String id;
        private String title;
        private String titleimage;
        private String author;
        private String comefrom;
        private String onlinetime;
        private String audio_url;
        private int news_type;
        private transient boolean selected;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleimage() {
            return titleimage;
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

        public String getAudio_url() {
            return audio_url;
        }

        public int getNews_type() {
            return news_type;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
