/*
 * Replacement for the unserved AutoLayout library (com.zhy.autolayout), written from this project's callers.
 * One margin side (or all four) in design pixels; left/right scale by the width, top/bottom by the height.
 */
package com.zhy.autolayout.attr;

import android.view.View;
import android.view.ViewGroup;

public class MarginAttr extends AutoAttr {
    public static final int ALL = 0;
    public static final int LEFT = 1;
    public static final int TOP = 2;
    public static final int RIGHT = 3;
    public static final int BOTTOM = 4;

    private final int side;

    public MarginAttr(int side, int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
        this.side = side;
    }

    @Override
    protected int attrVal() {
        return MARGIN;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return side != TOP && side != BOTTOM;
    }

    @Override
    public void apply(View view) {
        if (side == ALL) {
            new MarginAttr(LEFT, pxVal, baseWidth, baseHeight).apply(view);
            new MarginAttr(TOP, pxVal, baseWidth, baseHeight).apply(view);
            new MarginAttr(RIGHT, pxVal, baseWidth, baseHeight).apply(view);
            new MarginAttr(BOTTOM, pxVal, baseWidth, baseHeight).apply(view);
        } else {
            super.apply(view);
        }
    }

    @Override
    protected void execute(View view, int val) {
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        switch (side) {
            case LEFT: lp.leftMargin = val; break;
            case TOP: lp.topMargin = val; break;
            case RIGHT: lp.rightMargin = val; break;
            default: lp.bottomMargin = val; break;
        }
    }
}
