/*
 * Replacement for the unserved AutoLayout library (com.zhy.autolayout), written from this project's callers.
 * Converts sizes given in design pixels (the manifest's design_width x design_height) to screen pixels.
 */
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class AutoUtils {
    private static final String TAG = "AutoLayout";
    private static final String KEY_DESIGN_WIDTH = "design_width";
    private static final String KEY_DESIGN_HEIGHT = "design_height";

    private static int sDesignWidth;
    private static int sDesignHeight;
    private static boolean sDesignRead;
    /** Views already scaled by auto(View), so a recycled item view is not scaled twice. */
    private static final Set<View> sAutoDone = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    /** Scales the view's own size, padding, margins and (for a TextView) text size from design pixels. */
    public static void auto(View view) {
        if (view == null || sAutoDone.contains(view)) {
            return;
        }
        autoSize(view);
        autoPadding(view);
        autoMargin(view);
        autoTextSize(view);
        sAutoDone.add(view);
    }

    public static void autoSize(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        Context context = view.getContext();
        if (lp.width > 0) {
            lp.width = getPercentWidthSize(context, lp.width);
        }
        if (lp.height > 0) {
            lp.height = getPercentHeightSize(context, lp.height);
        }
    }

    public static void autoPadding(View view) {
        Context context = view.getContext();
        view.setPadding(getPercentWidthSize(context, view.getPaddingLeft()),
                getPercentHeightSize(context, view.getPaddingTop()),
                getPercentWidthSize(context, view.getPaddingRight()),
                getPercentHeightSize(context, view.getPaddingBottom()));
    }

    public static void autoMargin(View view) {
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        Context context = view.getContext();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.leftMargin = getPercentWidthSize(context, lp.leftMargin);
        lp.topMargin = getPercentHeightSize(context, lp.topMargin);
        lp.rightMargin = getPercentWidthSize(context, lp.rightMargin);
        lp.bottomMargin = getPercentHeightSize(context, lp.bottomMargin);
    }

    public static void autoTextSize(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            int px = getPercentHeightSize(view.getContext(), (int) textView.getTextSize());
            textView.setIncludeFontPadding(false);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }
    }

    /** Design pixels measured along the width, in screen pixels (rounded up, at least 1 for a positive value). */
    public static int getPercentWidthSize(Context context, int designPx) {
        return scale(designPx, getScreenWidth(context), getDesignWidth(context));
    }

    /** Design pixels measured along the height, in screen pixels (rounded up, at least 1 for a positive value). */
    public static int getPercentHeightSize(Context context, int designPx) {
        return scale(designPx, getScreenHeight(context), getDesignHeight(context));
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenSize(context, false)[0];
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenSize(context, false)[1];
    }

    public static int getDesignWidth(Context context) {
        readDesignSize(context);
        return sDesignWidth > 0 ? sDesignWidth : getScreenWidth(context);
    }

    public static int getDesignHeight(Context context) {
        readDesignSize(context);
        return sDesignHeight > 0 ? sDesignHeight : getScreenHeight(context);
    }

    private static int scale(int designPx, int screen, int design) {
        if (designPx <= 0 || design <= 0) {
            return designPx;
        }
        long product = (long) designPx * screen;
        int result = (int) (product / design);
        if (product % design != 0) {
            result++;
        }
        return Math.max(result, 1);
    }

    /** Reads the design size once from the application's manifest meta-data. */
    private static synchronized void readDesignSize(Context context) {
        if (sDesignRead) {
            return;
        }
        sDesignRead = true;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                sDesignWidth = metaData.getInt(KEY_DESIGN_WIDTH, 0);
                sDesignHeight = metaData.getInt(KEY_DESIGN_HEIGHT, 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "cannot read the application's meta-data", e);
        }
        // Without the meta-data, this stub only logs a warning and falls back to the screen size
        // as the design size, so nothing is scaled. The library instead fails with a
        // RuntimeException when design_width or design_height is missing.
        if (sDesignWidth <= 0 || sDesignHeight <= 0) {
            Log.w(TAG, "no design_width / design_height meta-data in the manifest: sizes are not scaled");
        }
    }
}
