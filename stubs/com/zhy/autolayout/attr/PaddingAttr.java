/*
 * Replacement for the unserved AutoLayout library (com.zhy.autolayout), written from this project's callers.
 * One padding side (or all four) in design pixels; left/right scale by the width, top/bottom by the height.
 */
package com.zhy.autolayout.attr;

import android.view.View;

public class PaddingAttr extends AutoAttr {
    public static final int ALL = 0;
    public static final int LEFT = 1;
    public static final int TOP = 2;
    public static final int RIGHT = 3;
    public static final int BOTTOM = 4;

    private final int side;

    public PaddingAttr(int side, int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
        this.side = side;
    }

    @Override
    protected int attrVal() {
        return PADDING;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return side != TOP && side != BOTTOM;
    }

    @Override
    public void apply(View view) {
        if (side == ALL) {
            new PaddingAttr(LEFT, pxVal, baseWidth, baseHeight).apply(view);
            new PaddingAttr(TOP, pxVal, baseWidth, baseHeight).apply(view);
            new PaddingAttr(RIGHT, pxVal, baseWidth, baseHeight).apply(view);
            new PaddingAttr(BOTTOM, pxVal, baseWidth, baseHeight).apply(view);
        } else {
            super.apply(view);
        }
    }

    @Override
    protected void execute(View view, int val) {
        int l = view.getPaddingLeft();
        int t = view.getPaddingTop();
        int r = view.getPaddingRight();
        int b = view.getPaddingBottom();
        switch (side) {
            case LEFT: l = val; break;
            case TOP: t = val; break;
            case RIGHT: r = val; break;
            default: b = val; break;
        }
        view.setPadding(l, t, r, b);
    }
}
