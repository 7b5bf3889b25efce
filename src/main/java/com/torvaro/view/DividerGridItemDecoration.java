/*
 * Splits a vertical grid into cells by working out each item's column and row from its adapter
 * position and the span count alone, so every item is taken to fill one span. getItemOffsets
 * reserves a right gap for cells outside the last column and a bottom gap for cells outside the
 * last row. onDraw then paints the divider into exactly those gaps.
 */
package com.torvaro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Grid divider for vertical grids: a line (the theme's android:listDivider, or 1 px light grey)
 * right of every cell that is not in the last column and below every cell that is not in the
 * last row.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private static final int FALLBACK_COLOR = 0xffe5e5e5;

    private final Drawable divider;

    public DividerGridItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        Drawable d = a.getDrawable(0);
        a.recycle();
        divider = d != null ? d : new ColorDrawable(FALLBACK_COLOR);
    }

    /**
     * A ColorDrawable fallback has no intrinsic size, so lineWidth and lineHeight both come out as
     * 1 px.
     */
    private int lineWidth() {
        int w = divider.getIntrinsicWidth();
        return w > 0 ? w : 1;
    }

    private int lineHeight() {
        int h = divider.getIntrinsicHeight();
        return h > 0 ? h : 1;
    }

    /**
     * Layout managers other than the two grid kinds count as one column. Every cell is then in the
     * last column, so only horizontal lines appear.
     */
    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            return ((GridLayoutManager) lm).getSpanCount();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) lm).getSpanCount();
        }
        return 1;
    }

    /**
     * Example: with 3 spans, positions 2, 5 and 8 are last in their row, because 3, 6 and 9 divide
     * evenly.
     */
    private static boolean isLastColumn(int position, int spanCount) {
        return (position + 1) % spanCount == 0;
    }

    /**
     * The row count is the item count divided by the span count, rounded up. Example: 7 items in 3
     * spans give 3 rows, so position 6 is in the last row and positions 3 to 5 are not.
     */
    private static boolean isLastRow(int position, int spanCount, int itemCount) {
        int rows = (itemCount + spanCount - 1) / spanCount;
        return position / spanCount == rows - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view without an adapter position, such as one being removed, gets no gap.
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanCount = spanCount(parent);
        int itemCount = state.getItemCount();
        int right = isLastColumn(position, spanCount) ? 0 : lineWidth();
        int bottom = isLastRow(position, spanCount, itemCount) ? 0 : lineHeight();
        outRect.set(0, 0, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int spanCount = spanCount(parent);
        int itemCount = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            // Margins are added so the lines sit outside the child's margin box, where
            // getItemOffsets reserved room. The translation makes the lines follow cells that are
            // animating.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int tx = Math.round(child.getTranslationX());
            int ty = Math.round(child.getTranslationY());
            if (!isLastRow(position, spanCount, itemCount)) {
                int left = child.getLeft() - lp.leftMargin + tx;
                // Outside the last column the horizontal line is stretched by one line width, so
                // it also fills the corner where it meets the vertical line to its right.
                int right = child.getRight() + lp.rightMargin + tx
                        + (isLastColumn(position, spanCount) ? 0 : lineWidth());
                int top = child.getBottom() + lp.bottomMargin + ty;
                divider.setBounds(left, top, right, top + lineHeight());
                divider.draw(c);
            }
            if (!isLastColumn(position, spanCount)) {
                int top = child.getTop() - lp.topMargin + ty;
                int bottom = child.getBottom() + lp.bottomMargin + ty;
                int left = child.getRight() + lp.rightMargin + tx;
                divider.setBounds(left, top, left + lineWidth(), bottom);
                divider.draw(c);
            }
        }
    }
}
