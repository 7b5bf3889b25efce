/*
 * Scales ViewPager pages by their offset from the selected page, never below 0.85 and with no
 * rotation. Every branch that acts sets the same factor on both axes.
 */
package com.torvaro.view;

import android.support.v4.view.ViewPager;
import android.view.View;

public class NoRotateTransformation implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        //当前显示item缩放比例的范围：0.85~1；
        float mScaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
        // Pages past −1 keep their last scale. At position 0.1 the factor is 0.9, and from an
        // offset of 0.15 outward it stays at 0.85.
        if(position < -1) {
            //视图在屏幕左侧和未被选择的视图部分会调用此"if"块
        } else
        if (position < 0) {
            //向右滑时，处于当前显示的item会调用此"if"块
            //向左滑时，处于当前显示的item的右侧item会调用此"if"块
            page.setScaleX(mScaleFactor);
            page.setScaleY(mScaleFactor);
        } else if (position >= 0 && position < 1) {
            page.setScaleX(mScaleFactor);
            /*设置跟随手指滑动 缩小的y轴边*/
            page.setScaleY(mScaleFactor);
            //向右滑时，处于当前显示的item的左侧item会调用此"else if"块
            //向左滑时，处于当前显示的item会调用此"else if"块
        } else
        if (position >= 1) {
            //视图在屏幕右侧和未被选择的视图部分会调用此"else if"块
            page.setScaleX(mScaleFactor);
                        /*设置跟随手指滑动 缩小的y轴边*/
            page.setScaleY(mScaleFactor);
        }


    }
}
