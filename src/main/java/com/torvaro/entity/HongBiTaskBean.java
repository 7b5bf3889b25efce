package com.torvaro.entity;

import java.util.List;

/** Red-coin tasks (sign-in, share, comment); isdo 0 means not done. */
public class HongBiTaskBean {
    private int code;
    private List<ItemBean> item;

    public int getCode() {
        return code;
    }

    public List<ItemBean> getItem() {
        return item;
    }

    public static class ItemBean {
        private int isdo;

        public int getIsdo() {
            return isdo;
        }
    }
}
