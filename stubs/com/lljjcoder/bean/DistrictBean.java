/*
 * Replacement for the unserved city picker library (com.lljjcoder), written from this project's callers.
 * A district; toString gives its name.
 */
package com.lljjcoder.bean;

public class DistrictBean {
    private final String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
