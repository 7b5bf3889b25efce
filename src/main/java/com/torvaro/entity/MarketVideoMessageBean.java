/*
 * Holds one page of market products: value, the next page number and the product list. Every field
 * is private and read through getters. opened alone has a setter, so it is the only field that
 * code outside the class can change after the object is built.
 */
package com.torvaro.entity;

import java.util.List;

/** One page of market videos or paid news; page is the next page to ask for. */
public class MarketVideoMessageBean {
    /**
     * An int; it reads 0 when never set.
     */
    private int value;
    /**
     * An int, unlike the String page of FinanceOtherBean and MarketgoodsInfoBean, so it can be
     * used in arithmetic as is.
     */
    private int page;
    private List<ItemBean> item;

    public int getValue() {
        return value;
    }

    public int getPage() {
        return page;
    }

    public List<ItemBean> getItem() {
        return item;
    }

    /** A product; opened "1" means bought, ishongbi "1" means priced in red coins. */
    public static class ItemBean {
        private String id;
        private String eid;
        private String title;
        private String introduce;
        /**
         * Both cover and coverimage exist here, just as _$2BeanX in MainMarketBean carries both
         * while _$1Bean has only coverimage.
         */
        private String cover;
        private String coverimage;
        private String dial;
        /**
         * Amounts are text; price and discountprice pair with hongbi_num and discount_hongbi, the
         * red-coin prices, and ishongbi tells which pair applies.
         */
        private String price;
        private String discountprice;
        private String discount;
        private String hongbi_num;
        private String discount_hongbi;
        private String ishongbi;
        private String opened;

        public String getId() {
            return id;
        }

        public String getEid() {
            return eid;
        }

        public String getTitle() {
            return title;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getCover() {
            return cover;
        }

        public String getCoverimage() {
            return coverimage;
        }

        public String getDial() {
            return dial;
        }

        public String getPrice() {
            return price;
        }

        public String getDiscountprice() {
            return discountprice;
        }

        public String getDiscount() {
            return discount;
        }

        public String getHongbi_num() {
            return hongbi_num;
        }

        public String getDiscount_hongbi() {
            return discount_hongbi;
        }

        public String getIshongbi() {
            return ishongbi;
        }

        public String getOpened() {
            return opened;
        }

        /**
         * The only setter; writing "1" marks the item as bought, and the change stays in this
         * object, with nothing saved elsewhere.
         */
        public void setOpened(String opened) {
            this.opened = opened;
        }
    }
}
