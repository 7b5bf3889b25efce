/*
 * Holds the red-coin package list behind getters only. The id, num and price fields are int, so
 * values that were never set read 0 and no text parsing is needed.
 */
package com.torvaro.entity;

import java.util.List;

/** Red-coin packages on sale. */
public class HongBiRechargeBean {
    private int code;
    private List<ItemBean> item;

    public int getCode() {
        return code;
    }

    public List<ItemBean> getItem() {
        return item;
    }

    public static class ItemBean {
        private int id;
        private int num;
        private int price;

        public int getId() {
            return id;
        }

        public int getNum() {
            return num;
        }

        public int getPrice() {
            return price;
        }
    }
}
