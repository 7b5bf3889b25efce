/*
 * Replacement for the unserved Banner library (com.youth.banner), written from this project's callers.
 * Constants for Banner: indicator styles (setBannerStyle) and indicator positions (setIndicatorGravity).
 */
package com.youth.banner;

public class BannerConfig {
    /** Styles: no indicator, one dot per page, or a "current/total" counter. */
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;
    public static final int NUM_INDICATOR = 2;

    /** Indicator positions along the bottom edge. */
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;

    /** Time each page stays before the next one, in milliseconds. */
    public static final int TIME = 2000;
}
