/*
 * Sets the view's height from the drawable's intrinsic proportions after the normal ImageView
 * measurement. It steps in only when the parent leaves the height open or caps it, and otherwise
 * keeps super's result.
 */
package com.torvaro.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that keeps the picture's aspect ratio: unless its height is fixed, the height
 * follows the measured width times the drawable's height/width ratio.
 */
public class ScaleImageview extends ImageView {

    public ScaleImageview(Context context) {
        super(context);
    }

    public ScaleImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleImageview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable drawable = getDrawable();
        // With no drawable, or with an exact height from the parent, super's measurement stays as
        // it is.
        if (drawable == null || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        // Drawables without an intrinsic size report -1, as colour drawables do. Keeping super's
        // size in that case also avoids dividing by zero.
        if (dw <= 0 || dh <= 0) {
            return;
        }
        int width = getMeasuredWidth();
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        // With a measured width of 400 and 20 px of padding on each side, the content is 360 wide.
        // A 1200×800 drawable then gives round(360 × 800 / 1200) = 240, and the vertical padding
        // is added to that.
        int height = Math.round(contentWidth * (float) dh / dw) + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            // Under AT_MOST the computed height is capped, so in a short parent the picture no
            // longer keeps its ratio.
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }
}
