package com.torvaro.entity;

/** An emoji of the face panel. */
public class Emojicon {
    public String emoji;
}
