/*
 * Shrinks and tilts ViewPager pages by their offset from the selected page. Position 0 is centred
 * and ±1 is one full page to either side. The scale never drops below 0.85, and the Y rotation
 * grows by 20° per page of offset.
 */
package com.torvaro.view;

import android.support.v4.view.ViewPager;
import android.view.View;

public class MyTransformation  implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        //当前显示item缩放比例的范围：0.85~1；
        float mScaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
        //当前显示item旋转角度的范围：0~20°；
        float rotation = 20 * Math.abs(position);
        // Pages beyond −1 keep whatever scale and rotation they last received. At position −0.5
        // the scale is max(0.85, 0.5) = 0.85 and the page turns +10° about Y; at 0.1 the scale is
        // 0.9 and the rotation −2°.
        if(position < -1) {
            //视图在屏幕左侧和未被选择的视图部分会调用此"if"块
        } else
        if (position < 0) {
            //向右滑时，处于当前显示的item会调用此"if"块
            //向左滑时，处于当前显示的item的右侧item会调用此"if"块
            page.setScaleX(mScaleFactor);
            page.setScaleY(mScaleFactor);
                       /*设置旋转 Y轴 0°~20°*/
            page.setRotationY(rotation);
        } else if (position >= 0 && position < 1) {
            page.setScaleX(mScaleFactor);
            /*设置跟随手指滑动 缩小的y轴边*/
            page.setScaleY(mScaleFactor);
                     /*设置旋转 Y轴 -20°~0°*/
            page.setRotationY(-rotation);

            //向右滑时，处于当前显示的item的左侧item会调用此"else if"块
            //向左滑时，处于当前显示的item会调用此"else if"块
        } else
        if (position >= 1) {
            //视图在屏幕右侧和未被选择的视图部分会调用此"else if"块
            page.setScaleX(mScaleFactor);
                        /*设置跟随手指滑动 缩小的y轴边*/
            page.setScaleY(mScaleFactor);
            page.setRotationY(-rotation);

        }



    }
}
