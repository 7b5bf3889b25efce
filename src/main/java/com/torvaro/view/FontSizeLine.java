package com.torvaro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 新闻字体调节尺子
 */

public class FontSizeLine extends View {

    private final Paint mPaint;
    private final Path mPath;
    private int width;
    private int height;

    public FontSizeLine(Context context) {
        this(context,null);
    }

    public FontSizeLine(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public FontSizeLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        // One paint draws both the baseline and the ticks, so all of them share the grey colour
        // and the 3 px stroke.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#999999"));
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeWidth(3);
        mPath = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width=MeasureSpec.getSize(widthMeasureSpec);
        height=MeasureSpec.getSize(heightMeasureSpec);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The canvas is the view's own, so the baseline sits at half the view's height; every tick
        // rises 20 px above it.
        int y = getHeight()/2;
        mPath.reset();
        mPath.moveTo(0, y);
        mPath.lineTo(getWidth(), y);
        canvas.drawPath(mPath, mPaint);
        //分割点
        mPath.reset();
        // Five ticks split the line into four equal parts. For width 400 they sit at 2, 100, 200,
        // 300 and 398. The end ticks are inset 2 px so the 3 px stroke stays inside the
        // edges.
        mPath.moveTo(2, y);
        mPath.lineTo(2, y-20);
        canvas.drawPath(mPath, mPaint);
        mPath.reset();
        mPath.moveTo(getWidth()/4, y);
        mPath.lineTo(getWidth()/4, y-20);
        canvas.drawPath(mPath, mPaint);
        mPath.reset();
        mPath.moveTo(getWidth()/2, y);
        mPath.lineTo(getWidth()/2, y-20);
        canvas.drawPath(mPath, mPaint);
        mPath.reset();
        // Integer division runs before the multiply, so width 402 gives 100*3 = 300, not 301.
        mPath.moveTo(getWidth()/4*3, y);
        mPath.lineTo(getWidth()/4*3, y-20);
        canvas.drawPath(mPath, mPaint);
        mPath.reset();
        mPath.moveTo(getWidth()-2, y);
        mPath.lineTo(getWidth()-2, y-20);
        canvas.drawPath(mPath, mPaint);

    }

}
