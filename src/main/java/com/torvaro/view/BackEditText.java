package com.torvaro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText that reports the back key to a BackListener before the input method sees it, so
 * the screen can close its input bar (and hide the keyboard) itself. Without a listener the
 * back key behaves as usual.
 */
public class BackEditText extends EditText {

    public interface BackListener {
        void back();
    }

    private BackListener backListener;

    public BackEditText(Context context) {
        super(context);
    }

    public BackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    /** Back is consumed (down and up); back() runs once, on the key's release. */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && backListener != null) {
            if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                backListener.back();
            }
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
