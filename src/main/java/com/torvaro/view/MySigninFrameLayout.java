/*
 * Turns horizontal swipes over its area into left or right callbacks while still feeding every
 * event to its first child. onInterceptTouchEvent returns true for all events, so children never
 * receive events through normal dispatch. onTouchEvent records the down point, then on each move
 * and on the up event compares the displacement with a 50 px threshold.
 */
package com.torvaro.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**蒙板 rl  签到界面滑动
 * */

public class MySigninFrameLayout extends RelativeLayout{
    private float downX;
    private float downY;
    private MyTouchlistener myTouchlistener;

    public MySigninFrameLayout(@NonNull Context context) {
        super(context);
    }

    public MySigninFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MySigninFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MySigninFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setlistener(MyTouchlistener listener) {
        this.myTouchlistener=listener;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        View childAt = getChildAt(0);
        // This needs at least one child, because getChildAt(0) is dispatched to directly.
        childAt.dispatchTouchEvent(event);
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX=x;
                downY=y;
                break;
            case MotionEvent.ACTION_MOVE:
            // Move and up share this check, so one swipe can fire the listener many times: once
            // per move event past the threshold and once more on up. For dx 80 and dy 20 it
            // reports 0; for dx −60 and dy 10 it reports 1; for dx 40 nothing fires.
            case MotionEvent.ACTION_UP:
                float dx = x-downX;
                float dy = y-downY;
                if (Math.abs(dx)>Math.abs(dy)){
                    if (dx>50){//向右
                        if (myTouchlistener!=null){
                            myTouchlistener.onTouch(0);
                        }
                    }else if(dx<-50) {//左
                        if (myTouchlistener!=null){
                            myTouchlistener.onTouch(1);
                        }
                    }
                }
                break;
        }
        // Returning true claims the whole gesture, so the later move and up events keep arriving
        // here.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
    public interface MyTouchlistener{
        void onTouch(int position);
    }
}
