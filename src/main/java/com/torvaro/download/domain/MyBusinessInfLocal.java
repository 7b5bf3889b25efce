package com.torvaro.download.domain;

/**
 * Local description of a downloadable item, shown by the list rows' bindBaseInfo.
 */
public class MyBusinessInfLocal {
    private String name;

    public MyBusinessInfLocal(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
