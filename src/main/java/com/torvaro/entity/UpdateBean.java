package com.torvaro.entity;

/** The latest app version; isneed "1" forces the update. */
public class UpdateBean {
    public int versionid;
    public String isneed;
    public String tip;
    public String downloadurl;
}
