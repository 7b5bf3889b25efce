/*
 * Replacement for the unserved AutoLayout library (com.zhy.autolayout), written from this project's callers.
 * The design-pixel sizes of one view; fillAttrs sets them on the view in screen pixels.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zhy.autolayout.attr.AutoAttr;
import com.zhy.autolayout.attr.HeightAttr;
import com.zhy.autolayout.attr.MarginAttr;
import com.zhy.autolayout.attr.PaddingAttr;
import com.zhy.autolayout.attr.TextSizeAttr;
import com.zhy.autolayout.attr.WidthAttr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AutoLayoutInfo {
    /** android attributes read from a layout; only values written in px are design sizes. */
    private static final int[] ATTRS;

    static {
        ATTRS = new int[]{
                android.R.attr.textSize,
                android.R.attr.padding,
                android.R.attr.paddingLeft,
                android.R.attr.paddingTop,
                android.R.attr.paddingRight,
                android.R.attr.paddingBottom,
                android.R.attr.layout_width,
                android.R.attr.layout_height,
                android.R.attr.layout_margin,
                android.R.attr.layout_marginLeft,
                android.R.attr.layout_marginTop,
                android.R.attr.layout_marginRight,
                android.R.attr.layout_marginBottom,
        };
        Arrays.sort(ATTRS);
    }

    private final List<AutoAttr> autoAttrs = new ArrayList<AutoAttr>();

    public void addAttr(AutoAttr autoAttr) {
        autoAttrs.add(autoAttr);
    }

    public void fillAttrs(View view) {
        for (AutoAttr autoAttr : autoAttrs) {
            autoAttr.apply(view);
        }
    }

    public boolean isEmpty() {
        return autoAttrs.isEmpty();
    }

    /** Collects the px-valued sizes a layout gives a view (match_parent, wrap_content, dp and sp stay as they are). */
    public static AutoLayoutInfo getAttrFromView(Context context, AttributeSet attrs) {
        AutoLayoutInfo info = new AutoLayoutInfo();
        if (attrs == null) {
            return info;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, ATTRS);
        try {
            for (int i = 0; i < ATTRS.length; i++) {
                int px = pxValue(array, i);
                if (px < 0) {
                    continue;
                }
                int attr = ATTRS[i];
                if (attr == android.R.attr.layout_width) {
                    info.addAttr(new WidthAttr(px, 0, 0));
                } else if (attr == android.R.attr.layout_height) {
                    info.addAttr(new HeightAttr(px, 0, 0));
                } else if (attr == android.R.attr.textSize) {
                    info.addAttr(new TextSizeAttr(px, 0, 0));
                } else if (attr == android.R.attr.padding) {
                    info.addAttr(new PaddingAttr(PaddingAttr.ALL, px, 0, 0));
                } else if (attr == android.R.attr.paddingLeft) {
                    info.addAttr(new PaddingAttr(PaddingAttr.LEFT, px, 0, 0));
                } else if (attr == android.R.attr.paddingTop) {
                    info.addAttr(new PaddingAttr(PaddingAttr.TOP, px, 0, 0));
                } else if (attr == android.R.attr.paddingRight) {
                    info.addAttr(new PaddingAttr(PaddingAttr.RIGHT, px, 0, 0));
                } else if (attr == android.R.attr.paddingBottom) {
                    info.addAttr(new PaddingAttr(PaddingAttr.BOTTOM, px, 0, 0));
                } else if (attr == android.R.attr.layout_margin) {
                    info.addAttr(new MarginAttr(MarginAttr.ALL, px, 0, 0));
                } else if (attr == android.R.attr.layout_marginLeft) {
                    info.addAttr(new MarginAttr(MarginAttr.LEFT, px, 0, 0));
                } else if (attr == android.R.attr.layout_marginTop) {
                    info.addAttr(new MarginAttr(MarginAttr.TOP, px, 0, 0));
                } else if (attr == android.R.attr.layout_marginRight) {
                    info.addAttr(new MarginAttr(MarginAttr.RIGHT, px, 0, 0));
                } else if (attr == android.R.attr.layout_marginBottom) {
                    info.addAttr(new MarginAttr(MarginAttr.BOTTOM, px, 0, 0));
                }
            }
        } finally {
            array.recycle();
        }
        return info;
    }

    /** The value at index in px when it was written in px, else -1. */
    private static int pxValue(TypedArray array, int index) {
        TypedValue value = array.peekValue(index);
        if (value == null || value.type != TypedValue.TYPE_DIMENSION
                || value.getComplexUnit() != TypedValue.COMPLEX_UNIT_PX) {
            return -1;
        }
        return (int) TypedValue.complexToFloat(value.data);
    }
}
