/*
 * Holds the tag groups reply: a value flag and a list of named groups, each with its own list of
 * tags carrying an int id, a name and a pcid string. Getters only, so fields are filled by
 * reflection, as a JSON mapper does.
 */
package com.torvaro.entity;

import java.util.List;

/** Tag groups of the video page. */
public class VideoJiePanBiaoQianBean {
    private int value;
    private List<ItemBean> item;

    public int getValue() {
        return value;
    }

    public List<ItemBean> getItem() {
        return item;
    }

    public static class ItemBean {
        private String name;
        private List<ContentTagBean> content_tag;

        public String getName() {
            return name;
        }

        public List<ContentTagBean> getContent_tag() {
            return content_tag;
        }

        public static class ContentTagBean {
            /**
             * The tag id is an int, while pcid is kept as a string.
             */
            private int id;
            private String name;
            private String pcid;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPcid() {
                return pcid;
            }
        }
    }
}
