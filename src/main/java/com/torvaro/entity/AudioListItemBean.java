/*
 * Holds a list of audio entries as public fields, with no logic; every entry field is text,
 * including audio_url.
 */
package com.torvaro.entity;

import java.util.List;

/** The audio list. */
public class AudioListItemBean {
    public List<ItemBean> item;

    public static class ItemBean {
        public String id;
        public String title;
        public String titleimage;
        public String audio_url;
        public String author;
        public String wapurl;
        public String q;
    }
}
