/*
 * Models the product page reply as three blocks beside a value flag and a state text: the price
 * block, the teacher block and the purchase block. Price fields mix types: price and hongbi_num
 * are strings, discountprice is a double, and discount_hongbi and ishongbi are ints, so callers
 * must convert before comparing or doing arithmetic. Getters only, so fields are filled by
 * reflection, as a JSON mapper does.
 */
package com.torvaro.entity;

/** A paid product: price block (item1), teacher (item2) and purchase state (item3). */
public class ShopInfoBean {
    private int value;
    private String state;
    private Item1Bean item1;
    private Item2Bean item2;
    private Item3Bean item3;

    public int getValue() {
        return value;
    }

    public String getState() {
        return state;
    }

    public Item1Bean getItem1() {
        return item1;
    }

    public Item2Bean getItem2() {
        return item2;
    }

    public Item3Bean getItem3() {
        return item3;
    }

    /** ishongbi 1 means priced in red coins; a discount of 0 means none. */
    public static class Item1Bean {
        private String title;
        private String tname;
        private String eid;
        private String dial;
        private String price;
        /**
         * A discountprice the reply leaves out also reads as 0.0, which is the same as no
         * discount.
         */
        private double discountprice;
        private String hongbi_num;
        /**
         * Same rule for red coins: an absent discount_hongbi reads as 0, meaning no discount.
         */
        private int discount_hongbi;
        private int ishongbi;

        public String getTitle() {
            return title;
        }

        public String getTname() {
            return tname;
        }

        public String getEid() {
            return eid;
        }

        public String getDial() {
            return dial;
        }

        public String getPrice() {
            return price;
        }

        public double getDiscountprice() {
            return discountprice;
        }

        public String getHongbi_num() {
            return hongbi_num;
        }

        public int getDiscount_hongbi() {
            return discount_hongbi;
        }

        public int getIshongbi() {
            return ishongbi;
        }
    }

    public static class Item2Bean {
        private String title;
        private String introduce;
        private String coverimage;

        public String getTitle() {
            return title;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getCoverimage() {
            return coverimage;
        }
    }

    /** opened 0 means not bought yet. */
    public static class Item3Bean {
        private String tname;
        private String tintr;
        /**
         * An absent opened reads as 0, the same as not bought. If the whole item3 block is absent,
         * getItem3 returns null instead of a block with opened 0.
         */
        private int opened;

        public String getTname() {
            return tname;
        }

        public String getTintr() {
            return tintr;
        }

        public int getOpened() {
            return opened;
        }
    }
}
