/*
 * Holds the videos of one tag as two blocks, item and item2, each with a title, a size and a list
 * of video entries. The two block classes have the same fields but are separate types, so code
 * written for one does not accept the other; DateBean is the entry type both lists use. Getters
 * only, so fields are filled by reflection, as a JSON mapper does.
 */
package com.torvaro.entity;

import java.util.List;

/** Videos of a tag in two blocks (item and item2); size 1 or 2 picks the row layout. */
public class VideoJiePanContentBean {
    private int value;
    private ItemBean item;
    private Item2Bean item2;

    public int getValue() {
        return value;
    }

    public ItemBean getItem() {
        return item;
    }

    public Item2Bean getItem2() {
        return item2;
    }

    public static class ItemBean {
        private String title;
        /**
         * size is held apart from the date list; nothing here ties it to the list's length.
         */
        private int size;
        private List<DateBean> date;

        public String getTitle() {
            return title;
        }

        public int getSize() {
            return size;
        }

        public List<DateBean> getDate() {
            return date;
        }
    }

    public static class Item2Bean {
        private String title;
        private int size;
        private List<DateBean> date;

        public String getTitle() {
            return title;
        }

        public int getSize() {
            return size;
        }

        public List<DateBean> getDate() {
            return date;
        }
    }

    /**
     * Entry type of both blocks' date lists; createdate stays a string with no parsing here.
     */
    public static class DateBean {
        private String id;
        private String title;
        private String titleimage;
        private String from;
        private String createdate;

        public String getId() {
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

        public String getCreatedate() {
            return createdate;
        }
    }
}
