/*
 * Holds one page of the message list: a status code, the page number and the messages on it, each
 * with a local selection flag for the edit mode. Fields are private with getters only and no
 * constructor, so they can only be filled by reflection, as a JSON mapper does.
 */
package com.torvaro.entity;

import java.util.List;

/** One page of the user's messages. */
public class MessageCenterBean {
    private int code;
    private int page;
    private List<MsgBean> msg;

    public int getCode() {
        return code;
    }

    public int getPage() {
        return page;
    }

    public List<MsgBean> getMsg() {
        return msg;
    }

    /** A message; isread "0" means unread. selected is the local check mark of the edit mode. */
    public static class MsgBean {
        private String id;
        private String title;
        private String content;
        private String img;
        private String indate;
        private String isread;
        /**
         * transient keeps this flag out of Java serialization and out of Gson's default field
         * mapping, so it starts false on each new message object and is never sent back.
         */
        private transient boolean selected;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }

        public String getIndate() {
            return indate;
        }

        public String getIsread() {
            return isread;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
