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
                android.R.attr.layout_width,
                android.R.attr.layout_height,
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

    /**
     * Collects the px-valued width, height and text size a layout gives a view (match_parent, wrap_content, dp
     * and sp stay as they are).
     */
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
