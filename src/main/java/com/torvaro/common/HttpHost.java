package com.torvaro.common;

public class HttpHost
{
    /**
     * 正式环境 (system properties torvaro.host / torvaro.host_zb point the app at another server)
     */
    public static String host_main = System.getProperty("torvaro.host", "http://www.magazine.example");

    public static String host_main_ZB = System.getProperty("torvaro.host_zb", "http://203.0.113.10");

    /**
     * 测试环境
     */
    public static String host_test = "http://172.16.18.21";

    public static String host_test_ = "http://172.16.18.197";

    /**
     * 分享链接 统一入口
     */
    public static String set_share = "http://www.magazine.example/app/info/app_share.php";
}
