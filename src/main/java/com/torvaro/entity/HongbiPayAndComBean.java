/*
 * Holds two separate record lists, income (get) and spending (pay), behind getters only; both
 * entry types keep their time and score as text.
 */
package com.torvaro.entity;

import java.util.List;

/** Red-coin income (get) and spending (pay) records. */
public class HongbiPayAndComBean {
    private List<GetBean> get;
    private List<PayBean> pay;

    public List<GetBean> getGet() {
        return get;
    }

    public List<PayBean> getPay() {
        return pay;
    }

    /**
     * An income record; score is a String, so any total has to parse each entry first.
     */
    public static class GetBean {
        private String createtime;
        private String get_type;
        private String score;

        public String getCreatetime() {
            return createtime;
        }

        public String getGet_type() {
            return get_type;
        }

        public String getScore() {
            return score;
        }
    }

    /**
     * A spending record; pay holds the spending text where income records use get_type, with the
     * same createtime and score pair.
     */
    public static class PayBean {
        private String createtime;
        private String pay;
        private String score;

        public String getCreatetime() {
            return createtime;
        }

        public String getPay() {
            return pay;
        }

        public String getScore() {
            return score;
        }
    }
}
