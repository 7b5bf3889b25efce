package com.torvaro.entity;

import java.util.List;

/** Live chat messages; ctime is the send time in epoch seconds. */
public class MarketInfoZBBean {
    public List<ItemBean> item;

    /** A message. issend and sendnum are set on this side for the user's own messages. */
    public static class ItemBean {
        public String id;
        public String uid;
        public String username;
        public String header_img;
        public String content;
        public String createtime;
        public String ctime;
        public transient String issend;
        public transient int sendnum;
    }
}
