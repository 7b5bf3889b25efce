/*
 * Holds string keys and integer host codes, and maps a code to a server base address.
 */
package com.torvaro.common;

public class AppConstant
{
    public static final String FINANCE_TAB_URL = "finance_tab_url";

    public static final String FINANCE_TAB_TYPE = "finance_tab_type";

    /**
     * 正式环境
     */
    public static final int HOST_MAIN = 0;

    /**
     * 正式环境数据不同返回不同地址
     */
    public static final int HOST_MAIN_ZB = 1;

    /**
     * 根据传入的常量 返回地址
     *
     * @param host
     * @return
     */
    public static String getHost(int host)
    {
        // Codes with no case leave host_addr unchanged, so they return the initial value.
        String host_addr = "";
        switch (host)
        {
            // Codes 0 and 1 read the public static fields of HttpHost on every call, so a
            // reassignment there shows up in later results.
            case HOST_MAIN:
                host_addr = HttpHost.host_main;
                break;

            case HOST_MAIN_ZB:
                host_addr = HttpHost.host_main_ZB;
                break;

            case 2:
                host_addr = "http://203.0.113.10";
                break;

            case 3:
                host_addr = "http://172.16.18.197";
                break;
        }
        return host_addr;
    }

}
