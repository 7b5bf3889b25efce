/*
 * Replacement for the unserved AutoLayout library (com.zhy.autolayout), written from this project's callers.
 * One size given in design pixels, applied to a view in screen pixels. The two flag arguments choose
 * the screen side the value scales with: a flag containing this attribute's bit in baseWidth scales by
 * the width, in baseHeight by the height; with neither (0, 0) the attribute's own default is used.
 */
package com.zhy.autolayout.attr;

import android.view.View;

import com.zhy.autolayout.utils.AutoUtils;

public abstract class AutoAttr {
    public static final int WIDTH = 1;
    public static final int HEIGHT = 2;
    public static final int TEXTSIZE = 4;

    protected int pxVal;
    protected int baseWidth;
    protected int baseHeight;

    public AutoAttr(int pxVal, int baseWidth, int baseHeight) {
        this.pxVal = pxVal;
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
    }

    public void apply(View view) {
        int val;
        if (contains(baseWidth)) {
            val = AutoUtils.getPercentWidthSize(view.getContext(), pxVal);
        } else if (contains(baseHeight)) {
            val = AutoUtils.getPercentHeightSize(view.getContext(), pxVal);
        } else if (defaultBaseWidth()) {
            val = AutoUtils.getPercentWidthSize(view.getContext(), pxVal);
        } else {
            val = AutoUtils.getPercentHeightSize(view.getContext(), pxVal);
        }
        execute(view, val);
    }

    private boolean contains(int flags) {
        return (flags & attrVal()) != 0;
    }

    public int getPxVal() {
        return pxVal;
    }

    /** This attribute's bit. */
    protected abstract int attrVal();

    /** True when, without flags, the value scales with the screen width. */
    protected abstract boolean defaultBaseWidth();

    /** Sets the scaled value on the view. */
    protected abstract void execute(View view, int val);
}
