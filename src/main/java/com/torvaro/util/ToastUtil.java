package com.torvaro.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts. Safe to call from any thread: off the main thread the toast is posted to it.
 */
public class ToastUtil
{
    public static void ShowToast(final Context context, final String msg)
    {
        if (context == null)
        {
            return;
        }
        final String text = msg == null ? "" : msg;
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
