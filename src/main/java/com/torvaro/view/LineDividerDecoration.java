/*
 * Draws separators between the rows of a RecyclerView. getItemOffsets reserves lineHeight pixels
 * under each row, and onDraw paints a rectangle of that height into the same gap of each attached
 * child. Both methods skip the adapter's last item, and they have to agree on that skip or a gap
 * would show with no line in it, or a line would cover the next row.
 */
package com.torvaro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin light-grey line (1 px, at least) below every item of a vertical list except the last,
 * spanning the list's width inside its padding.
 */
public class LineDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int LINE_COLOR = 0xffeeeeee;

    private final Paint paint = new Paint();
    private final int lineHeight;

    public LineDividerDecoration(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // The line is half a dp, rounded, and never thinner than one pixel. At density 3.0,
        // round(1.5) gives 2; at density 1.0, round(0.5) gives 1; at density 0.75, round(0.375)
        // gives 0, which the max raises to 1.
        lineHeight = Math.max(1, Math.round(0.5f * density));
        paint.setColor(LINE_COLOR);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, does not count as last, so
        // it keeps its gap.
        boolean last = position != RecyclerView.NO_POSITION && position == state.getItemCount() - 1;
        outRect.set(0, 0, 0, last ? 0 : lineHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the bottom margin and the translationY places the line right under a row that
            // is moving in an animation.
            int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + lineHeight, paint);
        }
    }
}
