/*
 * Replacement for the unserved AutoLayout library (com.zhy.autolayout), written from this project's callers.
 * Layout width in design pixels, scaled by the screen width by default.
 */
package com.zhy.autolayout.attr;

import android.view.View;
import android.view.ViewGroup;

public class WidthAttr extends AutoAttr {

    public WidthAttr(int pxVal, int baseWidth, int baseHeight) {
        super(pxVal, baseWidth, baseHeight);
    }

    @Override
    protected int attrVal() {
        return WIDTH;
    }

    @Override
    protected boolean defaultBaseWidth() {
        return true;
    }

    @Override
    protected void execute(View view, int val) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(val, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (lp.width != val) {
            lp.width = val;
            view.requestLayout();
        }
    }
}
