/*
 * Holds the profile reply: a status code and a single item with the user's icon, nickname,
 * personal and contact fields. Every item field is a plain string with a getter and no setter, so
 * the object is read-only once filled by reflection, as a JSON mapper does.
 */
package com.torvaro.entity;

/** The user's profile. */
public class PersonalInfoBean {
    private int code;
    /**
     * A single object, not a list; it is null until set, so a reply without it leaves getItem
     * returning null and callers must check before reading fields.
     */
    private ItemBean item;

    public int getCode() {
        return code;
    }

    public ItemBean getItem() {
        return item;
    }

    public static class ItemBean {
        private String icon;
        private String nickname;
        /**
         * sex and birthday stay strings exactly as received; nothing here parses them or checks
         * their format.
         */
        private String sex;
        private String birthday;
        private String address;
        private String company;
        private String profession;
        private String mail;
        private String qq;
        private String wxid;
        private String hb;
        private String heart;

        public String getIcon() {
            return icon;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getAddress() {
            return address;
        }

        public String getCompany() {
            return company;
        }

        public String getProfession() {
            return profession;
        }

        public String getMail() {
            return mail;
        }

        public String getQq() {
            return qq;
        }

        public String getWxid() {
            return wxid;
        }

        public String getHb() {
            return hb;
        }

        public String getHeart() {
            return heart;
        }
    }
}
