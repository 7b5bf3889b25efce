/*
 * Holds the award list reply as public fields; ItemBean also implements Serializable, as nested
 * entries must for the list to serialize.
 */
package com.torvaro.entity;

import java.io.Serializable;
import java.util.List;

/** Awards a medal can be exchanged for. */
public class GetAwardListBean implements Serializable {
    public int code;
    public String msg;
    public String show_str;
    public List<ItemBean> item;

    public static class ItemBean implements Serializable {
        public String id;
        public String token;
        public String name;
        public String cover;
        public String content;
    }
}
