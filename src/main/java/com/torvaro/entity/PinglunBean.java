/*
 * Models the comment list of a news item: a value flag, then comments, each with author fields,
 * text, counters and a nested list of replies whose entries name the user they answer. The types
 * nest three deep (ItemBean, ConCommentlistBean, QuestionerinfoBean) to mirror the shape of the
 * reply. Getters only, so fields are filled by reflection, as a JSON mapper does.
 */
package com.torvaro.entity;

import java.util.List;

/** Comments of a news item; value 1 means the list came back. */
public class PinglunBean {
    private int value;
    private List<ItemBean> item;

    public int getValue() {
        return value;
    }

    public List<ItemBean> getItem() {
        return item;
    }

    /** A comment with its replies (con_commentlist, con_commentnum of them). */
    public static class ItemBean {
        private String id;
        private String uid;
        private String newsid;
        private String nicheng;
        private String icon;
        private String content;
        private String createdate;
        /**
         * good and con_commentnum are ints, so a value the reply leaves out reads as 0 rather than
         * null.
         */
        private int good;
        /**
         * This count is held apart from con_commentlist; nothing here keeps the two in step, so
         * use the list's size when walking the replies.
         */
        private int con_commentnum;
        private List<ConCommentlistBean> con_commentlist;

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getNewsid() {
            return newsid;
        }

        public String getNicheng() {
            return nicheng;
        }

        public String getIcon() {
            return icon;
        }

        public String getContent() {
            return content;
        }

        public String getCreatedate() {
            return createdate;
        }

        public int getGood() {
            return good;
        }

        public int getCon_commentnum() {
            return con_commentnum;
        }

        public List<ConCommentlistBean> getCon_commentlist() {
            return con_commentlist;
        }

        /** A reply; questionerinfo is the user it answers. */
        public static class ConCommentlistBean {
            /**
             * Reply ids are ints while comment ids are strings, so the two cannot be compared
             * without converting one of them.
             */
            private int id;
            private String nicheng;
            private String content;
            /**
             * Null when the reply carries no questionerinfo object, so reading its nicheng needs a
             * null check first.
             */
            private QuestionerinfoBean questionerinfo;

            public int getId() {
                return id;
            }

            public String getNicheng() {
                return nicheng;
            }

            public String getContent() {
                return content;
            }

            public QuestionerinfoBean getQuestionerinfo() {
                return questionerinfo;
            }

            public static class QuestionerinfoBean {
                private String nicheng;

                public String getNicheng() {
                    return nicheng;
                }
            }
        }
    }
}
