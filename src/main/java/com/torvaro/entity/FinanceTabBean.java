package com.torvaro.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** The finance tabs; type 1 home, 2 news list, 3 stock picks, with the URL each loads. */
public class FinanceTabBean {
    private List<ItemBean> item;

    public List<ItemBean> getItem() {
        return item;
    }

    public static class ItemBean {
        private String name;
        private int type;
        @SerializedName("interface")
        private String interfaceX;

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public String getInterfaceX() {
            return interfaceX;
        }
    }
}
