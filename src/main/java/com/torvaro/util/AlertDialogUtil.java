/*
 * Wraps one AppCompatDialog that shows a view supplied by the caller, cannot be dismissed by
 * touching outside it, and is sized when shown. showdialog and cancelDialog both act on the dialog
 * built in the constructor.
 */
package com.torvaro.util;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class AlertDialogUtil {
    private AppCompatDialog alertDialog;
    private Context mContext;
    public AlertDialogUtil(Context context ,View view){
        alertDialog = new AppCompatDialog(context);
        alertDialog.setContentView(view);
        alertDialog.setCanceledOnTouchOutside(false);
        mContext = context;
    }
    public void showdialog(){
        alertDialog.show();
        // The cast requires the constructor's context to be an Activity. Any other Context throws
        // ClassCastException here, after the dialog is already on screen.
        WindowManager windowManager = ((Activity) mContext).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // The attributes are changed after show(), so the window already exists. For example, on a
        // display 1920 high and 1080 wide this gives a width of 576 and a height of 540.
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        lp.width = (int) (display.getHeight() * 0.3); //设置宽度
        lp.height = (int) (display.getWidth() * 0.5);   //设置高度
        lp.gravity = Gravity.CENTER;
        alertDialog.getWindow().setAttributes(lp);
    }
    public void cancelDialog(){
        alertDialog.dismiss();
    }
}
