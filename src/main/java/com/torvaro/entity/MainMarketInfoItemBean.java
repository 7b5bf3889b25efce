/*
 * Holds a list of market news flashes, each with id, content and creation time as text, behind
 * getters that return the stored values unchanged.
 */
package com.torvaro.entity;

import java.util.List;

/** Market news flashes. */
public class MainMarketInfoItemBean {
    private List<ItemBean> item;

    public List<ItemBean> getItem() {
        return item;
    }

    public static class ItemBean {
        private String id;
        private String content;
        private String createtime;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
