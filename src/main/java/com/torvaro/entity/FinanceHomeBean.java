/*
 * Models the finance home page as nested read-only holders: the top object carries a result code
 * and one ItemBeanX, which groups six lists by page section. The lists news1 and news2 reuse
 * ZkBean.ItemBean instead of a type of their own, so a change to that class reaches the topic
 * blocks and both news lists alike. Fields are private with getters only, so values can be set
 * only through reflection or by code inside the class. Each getter returns the stored reference as
 * is, so a section that was never filled comes back null, not empty.
 */
package com.torvaro.entity;

import java.util.List;

/** The finance home page: banner (turn), shortcut row (nav), hot videos, topic blocks (zk) and two news lists. */
public class FinanceHomeBean {
    /**
     * An int, unlike the String codes of the sign-in replies; it reads 0 when never set.
     */
    private int code;
    /**
     * The whole page payload; every section below is reached through it, so a null here leaves no
     * section to read.
     */
    private ItemBeanX item;

    public int getCode() {
        return code;
    }

    public ItemBeanX getItem() {
        return item;
    }

    /**
     * Groups the page sections; each list keeps the order it was filled in, and no getter copies
     * or checks it.
     */
    public static class ItemBeanX {
        private List<TurnBean> turn;
        private List<NavBean> nav;
        private List<HotVideoBean> hot_video;
        private List<ZkBean> zk;
        /**
         * Same entry type as the topic blocks' item and item_in lists, so one row layout can serve
         * all four lists.
         */
        private List<ZkBean.ItemBean> news1;
        private List<ZkBean.ItemBean> news2;

        /**
         * Returns the list itself, so a change made by one caller is seen by every later caller.
         */
        public List<TurnBean> getTurn() {
            return turn;
        }

        public List<NavBean> getNav() {
            return nav;
        }

        public List<HotVideoBean> getHot_video() {
            return hot_video;
        }

        public List<ZkBean> getZk() {
            return zk;
        }

        public List<ZkBean.ItemBean> getNews1() {
            return news1;
        }

        public List<ZkBean.ItemBean> getNews2() {
            return news2;
        }

        /** A banner entry; url_state 1 opens url, otherwise news_type picks the screen. */
        public static class TurnBean {
            private String id;
            private String title;
            private String titleimage;
            private String url;
            /**
             * Any value other than 1, including 0 when the field was never set, falls to the
             * news_type path.
             */
            private int url_state;
            private int news_type;
            /**
             * Together with id, title, titleimage and wapurl these carry the same field names as
             * an audio list entry.
             */
            private String audio_url;
            private String author;
            private String wapurl;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getTitleimage() {
                return titleimage;
            }

            public String getUrl() {
                return url;
            }

            public int getUrl_state() {
                return url_state;
            }

            public int getNews_type() {
                return news_type;
            }

            public String getAudio_url() {
                return audio_url;
            }

            public String getAuthor() {
                return author;
            }

            public String getWapurl() {
                return wapurl;
            }
        }

        /** A shortcut; publicity names the target ("hbcz", "ad", "news_word", ...). */
        public static class NavBean {
            /**
             * Named newsid here, while every other entry type in this file uses id.
             */
            private String newsid;
            private String title;
            private String titleimage;
            private String url;
            /**
             * A String, not an enum, so whatever target name the data holds is kept unchanged.
             */
            private String publicity;

            public String getNewsid() {
                return newsid;
            }

            public String getTitle() {
                return title;
            }

            public String getTitleimage() {
                return titleimage;
            }

            public String getUrl() {
                return url;
            }

            public String getPublicity() {
                return publicity;
            }
        }

        /**
         * Only id, title and titleimage; unlike the news entries it has no news_type to pick a
         * screen by.
         */
        public static class HotVideoBean {
            private String id;
            private String title;
            private String titleimage;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getTitleimage() {
                return titleimage;
            }
        }

        /** A block of news; is_zt not 0 makes it a topic (zt_item) with the rolling item_in list. */
        public static class ZkBean {
            /**
             * An int flag: 0, which is also the value when the field was never set, makes a plain
             * block, and any other value makes a topic.
             */
            private int is_zt;
            private ZtItemBean zt_item;
            /**
             * Both lists share the ItemBean type, so an entry can move between them without
             * conversion.
             */
            private List<ItemBean> item;
            private List<ItemBean> item_in;

            public int getIs_zt() {
                return is_zt;
            }

            public ZtItemBean getZt_item() {
                return zt_item;
            }

            public List<ItemBean> getItem() {
                return item;
            }

            public List<ItemBean> getItem_in() {
                return item_in;
            }

            /**
             * Title and link of a topic, with no id of its own.
             */
            public static class ZtItemBean {
                private String title;
                private String url;

                public String getTitle() {
                    return title;
                }

                public String getUrl() {
                    return url;
                }
            }

            /** A news entry; news_type 1 article, 2 video, 3 audio. */
            public static class ItemBean {
                private String id;
                private String title;
                private String titleimage;
                private String comefrom;
                /**
                 * The date stays text; no parsing or time zone handling happens here.
                 */
                private String createdate;
                private String author;
                private String audio_url;
                private String wapurl;
                /**
                 * An int, so a missing type reads 0, which matches none of 1, 2 or 3.
                 */
                private int news_type;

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

                public String getAuthor() {
                    return author;
                }

                public String getAudio_url() {
                    return audio_url;
                }

                public String getWapurl() {
                    return wapurl;
                }

                public int getNews_type() {
                    return news_type;
                }
            }
        }
    }
}
