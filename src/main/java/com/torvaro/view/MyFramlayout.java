/*
 * Takes every touch gesture from its children and forwards each event to the first child, a
 * scrolling view, while deciding whether the outer pager may intercept. onInterceptTouchEvent
 * always returns true, so onTouchEvent sees every event. Moves that are not clearly vertical ask
 * the parent not to intercept. A gesture with no move events reports its up x coordinate through
 * OnPositionClick. noMove and the down point carry state across one gesture.
 */
package com.torvaro.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.zhy.autolayout.AutoFrameLayout;

/**自定义的framlayout,里面的孩子是scrollview,解决scrollview滑动与viewpage滑动的冲突，但是viewpage还是有一点卡，不完美
 * */

public class MyFramlayout  extends AutoFrameLayout {
    float downX;
    float downY;
    boolean noMove=true;
    private OnPositionClick mPositionClick;

    public MyFramlayout(Context context) {
        super(context);

    }

    public MyFramlayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyFramlayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void OnMyPositionClick(OnPositionClick positionClick) {
        mPositionClick=positionClick;
    }

    public interface OnPositionClick{
        void OnPositionClick(int position);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // This needs at least one child; with none, getChildAt(0) returns null and the dispatch
        // throws.
        View childAt = getChildAt(0);
        childAt.dispatchTouchEvent(event);
        boolean handled=true;
        Log.e("wg","onTouchEvent:-+-+-+-+"+event.getAction());
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX=x;
                downY=y;
                break;
            case MotionEvent.ACTION_MOVE:
                noMove=false;
                float dx = x-downX;
                float dy = y-downY;
                // Only a move that is more vertical than horizontal by over 5 px skips the
                // disallow request. For dx 30 and dy 10 the result is 10 − 30 = −20, so the parent
                // is kept from intercepting.
                if (Math.abs(dy)-Math.abs(dx)>5){
                    handled=super.onInterceptTouchEvent(event);
                }else{
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                Log.e("wg","onTouchEvent:"+noMove);
                // noMove turns false only on ACTION_MOVE, so any move event, however small,
                // cancels the position click.
                if (noMove && mPositionClick != null){
                    mPositionClick.OnPositionClick((int) event.getX());
                }
                noMove=true;//要在这个赋值，否则调用不到父类的链接事件了
                handled=super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                noMove=true;
                break;
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        onTouchEvent(ev);
        return true;
    }
}
