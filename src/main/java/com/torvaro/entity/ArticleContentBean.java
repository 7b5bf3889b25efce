/*
 * Holds one parsed article reply: an int code and a single item with its text fields, an int
 * collect and the list of body images. new_content alone has a setter, so a caller can swap the
 * body after reading it while every other field stays as received.
 */
package com.torvaro.entity;

import java.util.List;

/** One article (or video) with its body; new_content holds <-IMG#n-> marks for new_img_arr. */
public class ArticleContentBean {
    private int code;
    private ItemBean item;

    public int getCode() {
        return code;
    }

    public ItemBean getItem() {
        return item;
    }

    public static class ItemBean {
        private String id;
        private String title;
        private String titleimage;
        private String comefrom;
        private String createdate;
        /**
         * Both wapurl and video_url are kept as plain strings; neither is checked or parsed here.
         */
        private String wapurl;
        private String video_url;
        private String keyword;
        private String new_content;
        /**
         * Defaults to 0 until set.
         */
        private int collect;
        /**
         * Each entry holds only an image source string; the list is null until filled.
         */
        private List<NewImgArrBean> new_img_arr;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleimage() {
            return titleimage;
        }

        public String getComefrom() {
            return comefrom;
        }

        public String getCreatedate() {
            return createdate;
        }

        public String getWapurl() {
            return wapurl;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getKeyword() {
            return keyword;
        }

        public String getNew_content() {
            return new_content;
        }

        public void setNew_content(String new_content) {
            this.new_content = new_content;
        }

        public int getCollect() {
            return collect;
        }

        public List<NewImgArrBean> getNew_img_arr() {
            return new_img_arr;
        }

        public static class NewImgArrBean {
            private String src;

            public String getSrc() {
                return src;
            }
        }
    }
}
