/*
 * Builds a focusable popup from a layout id and shows it while dimming the host Activity to half
 * opacity, then restores full opacity when the popup is dismissed. getPopupWindow must be called
 * first, because it stores the Activity and the window that the show, dismiss and isShowing
 * methods use. Calling it again replaces both.
 */
package com.torvaro.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.zhy.autolayout.utils.AutoUtils;

public class PopupWindowUtil {
    private PopupWindow window;
    private Activity mContext;

    public PopupWindow getPopupWindow(final Activity context, int viewid, int wid, int hei){
        mContext = context;
        View contentView = LayoutInflater.from(context).inflate(viewid,null,false);
        // AutoUtils.auto adjusts the sizes in the inflated view tree for the current screen before
        // the popup is built around it.
        AutoUtils.auto(contentView);
        // The last argument makes the popup focusable, so it receives key input and the back key
        // can close it.
        window = new PopupWindow(contentView,wid, hei, true);
        //实现点击外部popuwindow消失
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //跟随键盘高度
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        //窗口消失时，恢复透明度
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //窗口消失，恢复透明度
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                // Setting alpha back to 1.0f undoes the 0.5f that both show methods apply. The
                // DIM_BEHIND flag stays set on the Activity window.
                lp.alpha = 1.0f;
                context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                context.getWindow().setAttributes(lp);
            }
        });
        return window;
    }
    //弹出窗口
    public void setShowWindow(View view){
        //窗口出现，透明度
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = 0.5f;
        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mContext.getWindow().setAttributes(lp);
        // Shows the popup below the anchor view, shifted 50 pixels down.
        window.showAsDropDown(view,0 , 50);
    }
    //弹出窗口
    public void setShowWindowfull(View view,int gravity, int offsetX, int offsetY){
        //窗口出现，透明度
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        // Applies the same dimming as setShowWindow. Both methods depend on getPopupWindow having
        // stored mContext and window; without it they throw NullPointerException.
        lp.alpha = 0.5f;
        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mContext.getWindow().setAttributes(lp);
        window.showAtLocation(view, gravity, 0, offsetY);
    }



    public void popdismiss(){
        window.dismiss();
    }
    /**
     * Returns false once the popup is dismissed, whether by popdismiss, the back key or a touch
     * outside it.
     */
    public boolean popisshowing(){
        return window.isShowing();
    }
}
