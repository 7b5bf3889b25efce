/*
 * Gives a RecyclerView divider spacing and draws the divider from one drawable. getItemOffsets
 * reserves room after every item but the last, and onDraw paints the drawable into that room. Both
 * methods use thickness() and isLast(), so the reserved gap and the drawn line match.
 */
package com.torvaro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * List divider: the theme's android:listDivider drawable (a 1 px light grey line if the theme
 * has none) between items. VERTICAL (1) lists get a horizontal line below every item but the
 * last; HORIZONTAL (0) lists a vertical line to the right of every item but the last.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private static final int FALLBACK_COLOR = 0xffe5e5e5;

    /**
     * Resolved once in the constructor. The fallback ColorDrawable has no intrinsic size, which
     * thickness() turns into 1 px.
     */
    private final Drawable divider;
    private final int orientation;
    /**
     * Reused by every onDraw pass, so drawing allocates no Rect per child.
     */
    private final Rect bounds = new Rect();

    public DividerDecoration(Context context, int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("orientation must be HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
        // Reads the theme attribute through a one-entry TypedArray, which must be recycled once
        // the drawable has been taken from it.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        Drawable d = a.getDrawable(0);
        a.recycle();
        divider = d != null ? d : new ColorDrawable(FALLBACK_COLOR);
    }

    /**
     * Uses the drawable's height for vertical lists and its width for horizontal ones. A size of 0
     * or less becomes 1, so a gap is still reserved.
     */
    private int thickness() {
        int size = orientation == VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        return size > 0 ? size : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent, state)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, thickness());
        } else {
            outRect.set(0, 0, thickness(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int size = thickness();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            // These bounds include the offset added by getItemOffsets, so the divider lands in the
            // last size pixels of that extra space. Adding the translation keeps the divider with
            // an item that is being animated.
            parent.getDecoratedBoundsWithMargins(child, bounds);
            if (orientation == VERTICAL) {
                int bottom = bounds.bottom + Math.round(child.getTranslationY());
                divider.setBounds(parent.getPaddingLeft(), bottom - size,
                        parent.getWidth() - parent.getPaddingRight(), bottom);
            } else {
                int right = bounds.right + Math.round(child.getTranslationX());
                divider.setBounds(right - size, parent.getPaddingTop(),
                        right, parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }

    /**
     * Example: with 5 items, only position 4 is last. A view being removed has NO_POSITION, is not
     * treated as last and keeps its divider.
     */
    private static boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        return position != RecyclerView.NO_POSITION && position == state.getItemCount() - 1;
    }
}
