/*
 * Inflates the share layout into a popup that is full width and as tall as its content. It shows
 * the popup at the bottom of the Activity screen with the share animation and returns the window,
 * so the caller can wire its buttons and dismiss it.
 */
package com.torvaro.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.torvaro.R;

public class SharePopWindowUtil {

    public static PopupWindow showWindow(final Context context, int parentId){
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_share,null,false);
        // The popup is focusable, and together with the transparent background set below, a touch
        // outside closes it.
        PopupWindow window = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //实现点击外部popuwindow消失
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //跟随键盘高度
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setAnimationStyle(R.style.popWindow_Share);
        // The anchor is a shown view of the screen (parentId is its id): only its window can hold the popup.
        View parent = ((Activity) context).findViewById(parentId);
        // Gravity.BOTTOM with offsets 0, 0 pins the popup to the bottom edge of the window. The
        // context must be an Activity for the cast above to succeed.
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        return window;
    }
}
