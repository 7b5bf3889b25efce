package com.torvaro.entity;

import java.util.List;

/** Introduction of the live room: entry 0 the host, entry 1 the room. */
public class LiveRoomIntro {
    private int code;
    private List<ItemBean> item;

    public int getCode() {
        return code;
    }

    public List<ItemBean> getItem() {
        return item;
    }

    public static class ItemBean {
        private String author;
        private String content;

        public String getAuthor() {
            return author;
        }

        public String getContent() {
            return content;
        }
    }
}
