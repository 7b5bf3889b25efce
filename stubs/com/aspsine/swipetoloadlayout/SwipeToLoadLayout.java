/*
 * Replacement for the unserved SwipeToLoadLayout library (com.aspsine.swipetoloadlayout), written from this
 * project's callers.
 * A layout holding a content view (id swipe_target) with an optional header above it and an optional footer
 * below it. Pulling the content down while it is at its top shows the header; released past the header's
 * height, it refreshes (OnRefreshListener.onRefresh). Pulling up while the content is at its end shows the
 * footer and, released past the footer's height, loads more (OnLoadMoreListener.onLoadMore).
 * setRefreshing(true) / setLoadingMore(true) start the same work from code; (false) ends it and the layout
 * slides back. The children are found by the ids swipe_refresh_header, swipe_target and
 * swipe_load_more_footer when the app defines them, else by position: header, content, footer.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {
    private static final float DRAG_RATIO = 0.5f;
    private static final int DEFAULT_TRIGGER_DP = 64;
    private static final int SCROLL_DURATION = 200;
    private static final int COMPLETE_DELAY = 300;
    private static final int FRAME_DELAY = 16;

    // status: negative values belong to refreshing, positive ones to loading more
    private static final int STATUS_REFRESH_RETURNING = -4;
    private static final int STATUS_REFRESHING = -3;
    private static final int STATUS_RELEASE_TO_REFRESH = -2;
    private static final int STATUS_SWIPING_TO_REFRESH = -1;
    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_SWIPING_TO_LOAD_MORE = 1;
    private static final int STATUS_RELEASE_TO_LOAD_MORE = 2;
    private static final int STATUS_LOADING_MORE = 3;
    private static final int STATUS_LOAD_MORE_RETURNING = 4;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private final int mDefaultTriggerOffset;

    private View mHeaderView;
    private View mTargetView;
    private View mFooterView;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;

    private int mStatus = STATUS_DEFAULT;
    /** How far the content is moved: positive = pulled down (header shown), negative = pulled up (footer). */
    private float mTargetOffset;

    private float mInitDownY;
    private float mLastY;
    private boolean mDragging;

    private OffsetAnimation mAnimation;
    private Runnable mPendingStart;
    private boolean mPendingRefresh;
    private boolean mTriggerStartPending;
    private Runnable mPendingReturn;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The AttributeSet goes only to ViewGroup. This stub reads no layout attributes, so the
     * enabled flags, drag ratio, trigger offsets and swipe style keep its fixed values; the
     * library's layout reads them from its styleable attributes.
     */
    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultTriggerOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_TRIGGER_DP,
                context.getResources().getDisplayMetrics());
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enable) {
        mRefreshEnabled = enable;
    }

    public void setLoadMoreEnabled(boolean enable) {
        mLoadMoreEnabled = enable;
    }

    /**
     * true: shows the header and starts a refresh (OnRefreshListener.onRefresh, on the next turn of the main
     * loop) unless refreshing is disabled or the layout is already busy; false: ends the refresh in progress.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            startLater(true);
        } else {
            finish(true);
        }
    }

    /**
     * true: shows the footer and starts loading more (OnLoadMoreListener.onLoadMore, on the next turn of the
     * main loop) unless loading more is disabled or the layout is already busy; false: ends the loading.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            startLater(false);
        } else {
            finish(false);
        }
    }

    // ---------------------------------------------------------------------------------------- state changes

    /** Starts the work on the next turn of the main loop, unless it is disabled or the layout is busy. */
    private void startLater(final boolean refresh) {
        if (!(refresh ? mRefreshEnabled : mLoadMoreEnabled) || mPendingStart != null || mDragging) {
            return;
        }
        if (mStatus != STATUS_DEFAULT && mStatus != STATUS_REFRESH_RETURNING
                && mStatus != STATUS_LOAD_MORE_RETURNING) {
            return;
        }
        mPendingStart = new Runnable() {
            @Override
            public void run() {
                mPendingStart = null;
                startFromCode(refresh);
            }
        };
        mPendingRefresh = refresh;
        mHandler.post(mPendingStart);
    }

    private void startFromCode(final boolean refresh) {
        if (mStatus != STATUS_DEFAULT && mStatus != STATUS_REFRESH_RETURNING
                && mStatus != STATUS_LOAD_MORE_RETURNING) {
            return;
        }
        if (refresh ? !mRefreshEnabled : !mLoadMoreEnabled) {
            return;
        }
        cancelMotion();
        if (mStatus != STATUS_DEFAULT) {
            // interrupted while sliding back: the previous swipe ends here
            resetTo(mStatus < 0 ? mHeaderView : mFooterView);
        }
        View trigger = refresh ? mHeaderView : mFooterView;
        if (trigger instanceof SwipeTrigger) {
            ((SwipeTrigger) trigger).onPrepare();
        }
        // the work starts at once; the header is told when it has slid fully into view
        mStatus = refresh ? STATUS_REFRESHING : STATUS_LOADING_MORE;
        mTriggerStartPending = true;
        int to = refresh ? refreshTriggerOffset() : -loadMoreTriggerOffset();
        animateOffsetTo(to, true, false, new Runnable() {
            @Override
            public void run() {
                tellTriggerStarted(refresh);
            }
        });
        tellListener(refresh);
    }

    /** After a drag released past the trigger point: the work starts. */
    private void begin(boolean refresh) {
        mStatus = refresh ? STATUS_REFRESHING : STATUS_LOADING_MORE;
        mTriggerStartPending = true;
        tellTriggerStarted(refresh);
        tellListener(refresh);
    }

    private void tellTriggerStarted(boolean refresh) {
        if (!mTriggerStartPending) {
            return;
        }
        mTriggerStartPending = false;
        if (refresh && mHeaderView instanceof SwipeRefreshTrigger) {
            ((SwipeRefreshTrigger) mHeaderView).onRefresh();
        }
    }

    private void tellListener(boolean refresh) {
        if (refresh) {
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh();
            }
        } else if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
        }
    }

    /** The work has finished: the trigger view shows it is complete, then the layout slides back. */
    private void finish(boolean refresh) {
        if (mPendingStart != null && mPendingRefresh == refresh) {
            // asked to stop before it had started
            mHandler.removeCallbacks(mPendingStart);
            mPendingStart = null;
        }
        if (refresh ? mStatus != STATUS_REFRESHING : mStatus != STATUS_LOADING_MORE) {
            return;
        }
        tellTriggerStarted(refresh);
        final View trigger = refresh ? mHeaderView : mFooterView;
        if (trigger instanceof SwipeTrigger) {
            ((SwipeTrigger) trigger).onComplete();
        }
        mStatus = refresh ? STATUS_REFRESH_RETURNING : STATUS_LOAD_MORE_RETURNING;
        cancelMotion();
        mPendingReturn = new Runnable() {
            @Override
            public void run() {
                mPendingReturn = null;
                animateOffsetTo(0, true, true, new Runnable() {
                    @Override
                    public void run() {
                        resetTo(trigger);
                    }
                });
            }
        };
        mHandler.postDelayed(mPendingReturn, COMPLETE_DELAY);
    }

    private void resetTo(View trigger) {
        cancelMotion();
        mStatus = STATUS_DEFAULT;
        mTriggerStartPending = false;
        setOffset(0);
        if (trigger instanceof SwipeTrigger) {
            ((SwipeTrigger) trigger).onReset();
        }
    }

    private void cancelMotion() {
        if (mAnimation != null) {
            mHandler.removeCallbacks(mAnimation);
            mAnimation = null;
        }
        if (mPendingReturn != null) {
            mHandler.removeCallbacks(mPendingReturn);
            mPendingReturn = null;
        }
    }

    private int refreshTriggerOffset() {
        int height = mHeaderView != null ? mHeaderView.getMeasuredHeight() : 0;
        return height > 0 ? height : mDefaultTriggerOffset;
    }

    private int loadMoreTriggerOffset() {
        int height = mFooterView != null ? mFooterView.getMeasuredHeight() : 0;
        return height > 0 ? height : mDefaultTriggerOffset;
    }

    // ---------------------------------------------------------------------------------------- offset & motion

    /**
     * Moves the children to the new offset without a layout call of their own: laying a child out
     * outside a layout pass would clear its pending layout request and leave its descendants' unmet.
     */
    private void setOffset(float offset) {
        int delta = (int) offset - (int) mTargetOffset;
        mTargetOffset = offset;
        for (View child : new View[]{mTargetView, mHeaderView, mFooterView}) {
            if (child != null) {
                child.offsetTopAndBottom(delta);
            }
        }
        invalidate();
    }

    private void moved(boolean isComplete, boolean automatic) {
        View trigger = mTargetOffset > 0 || mStatus < 0 ? mHeaderView : mFooterView;
        if (trigger instanceof SwipeTrigger) {
            ((SwipeTrigger) trigger).onMove((int) mTargetOffset, isComplete, automatic);
        }
    }

    private void animateOffsetTo(int to, boolean automatic, boolean isComplete, Runnable onEnd) {
        cancelMotion();
        mAnimation = new OffsetAnimation(mTargetOffset, to, automatic, isComplete, onEnd);
        mHandler.post(mAnimation);
    }

    /** Moves the content to an offset over SCROLL_DURATION ms, one step per frame, then runs onEnd. */
    private class OffsetAnimation implements Runnable {
        private final float mFrom;
        private final float mTo;
        private final boolean mAutomatic;
        private final boolean mComplete;
        private final Runnable mOnEnd;
        private final long mStart = SystemClock.uptimeMillis();

        OffsetAnimation(float from, float to, boolean automatic, boolean complete, Runnable onEnd) {
            mFrom = from;
            mTo = to;
            mAutomatic = automatic;
            mComplete = complete;
            mOnEnd = onEnd;
        }

        @Override
        public void run() {
            if (mAnimation != this) {
                return;
            }
            float t = Math.min(1f, (SystemClock.uptimeMillis() - mStart) / (float) SCROLL_DURATION);
            float eased = 1f - (1f - t) * (1f - t);
            setOffset(mFrom + (mTo - mFrom) * eased);
            moved(mComplete, mAutomatic);
            if (t < 1f) {
                mHandler.postDelayed(this, FRAME_DELAY);
            } else {
                mAnimation = null;
                if (mOnEnd != null) {
                    mOnEnd.run();
                }
            }
        }
    }

    // ---------------------------------------------------------------------------------------- touch

    private boolean canChildScrollUp() {
        return mTargetView != null && mTargetView.canScrollVertically(-1);
    }

    private boolean canChildScrollDown() {
        return mTargetView != null && mTargetView.canScrollVertically(1);
    }

    /** Starts a drag when the finger has moved past the touch slop toward something enabled. */
    private boolean startDragIfNeeded(float y) {
        if (mStatus != STATUS_DEFAULT || mPendingStart != null || mTargetView == null) {
            return false;
        }
        float dy = y - mInitDownY;
        if (dy > mTouchSlop && mRefreshEnabled && !canChildScrollUp()) {
            mStatus = STATUS_SWIPING_TO_REFRESH;
            if (mHeaderView instanceof SwipeTrigger) {
                ((SwipeTrigger) mHeaderView).onPrepare();
            }
        } else if (dy < -mTouchSlop && mLoadMoreEnabled && !canChildScrollDown()) {
            mStatus = STATUS_SWIPING_TO_LOAD_MORE;
            if (mFooterView instanceof SwipeTrigger) {
                ((SwipeTrigger) mFooterView).onPrepare();
            }
        } else {
            return false;
        }
        mDragging = true;
        mLastY = y;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitDownY = mLastY = ev.getY();
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return mDragging || startDragIfNeeded(ev.getY());
            default:
                return mDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitDownY = mLastY = ev.getY();
                mDragging = false;
                return mRefreshEnabled || mLoadMoreEnabled;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && !startDragIfNeeded(ev.getY())) {
                    return true;
                }
                drag(ev.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                return true;
            default:
                return mDragging;
        }
    }

    private void drag(float y) {
        float offset = mTargetOffset + (y - mLastY) * DRAG_RATIO;
        mLastY = y;
        int max = getHeight() > 0 ? getHeight() : Integer.MAX_VALUE;
        if (mStatus < 0) {
            offset = Math.max(0f, Math.min(offset, max));
            mStatus = offset >= refreshTriggerOffset() ? STATUS_RELEASE_TO_REFRESH : STATUS_SWIPING_TO_REFRESH;
        } else {
            offset = Math.min(0f, Math.max(offset, -max));
            mStatus = -offset >= loadMoreTriggerOffset() ? STATUS_RELEASE_TO_LOAD_MORE : STATUS_SWIPING_TO_LOAD_MORE;
        }
        setOffset(offset);
        moved(false, false);
    }

    private void release() {
        if (mStatus == STATUS_RELEASE_TO_REFRESH || mStatus == STATUS_RELEASE_TO_LOAD_MORE) {
            final boolean refresh = mStatus == STATUS_RELEASE_TO_REFRESH;
            View trigger = refresh ? mHeaderView : mFooterView;
            if (trigger instanceof SwipeTrigger) {
                ((SwipeTrigger) trigger).onRelease();
            }
            int to = refresh ? refreshTriggerOffset() : -loadMoreTriggerOffset();
            animateOffsetTo(to, false, false, new Runnable() {
                @Override
                public void run() {
                    begin(refresh);
                }
            });
        } else if (mStatus == STATUS_SWIPING_TO_REFRESH || mStatus == STATUS_SWIPING_TO_LOAD_MORE) {
            // not pulled far enough: slide back without starting anything
            final View trigger = mStatus < 0 ? mHeaderView : mFooterView;
            mStatus = mStatus < 0 ? STATUS_REFRESH_RETURNING : STATUS_LOAD_MORE_RETURNING;
            animateOffsetTo(0, false, false, new Runnable() {
                @Override
                public void run() {
                    resetTo(trigger);
                }
            });
        }
    }

    // ---------------------------------------------------------------------------------------- children & layout

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    private int idOf(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    private void findChildren() {
        int count = getChildCount();
        mHeaderView = mTargetView = mFooterView = null;
        if (count == 0) {
            return;
        }
        int targetId = idOf("swipe_target");
        int headerId = idOf("swipe_refresh_header");
        int footerId = idOf("swipe_load_more_footer");
        int targetIndex = -1;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int id = child.getId();
            if (id == View.NO_ID) {
                continue;
            }
            if (targetId != 0 && id == targetId) {
                mTargetView = child;
                targetIndex = i;
            } else if (headerId != 0 && id == headerId) {
                mHeaderView = child;
            } else if (footerId != 0 && id == footerId) {
                mFooterView = child;
            }
        }
        if (mTargetView == null) {
            // no content id: header, content, footer by position; a lone trigger first is a header
            if (count == 1) {
                targetIndex = 0;
            } else if (count == 2) {
                targetIndex = getChildAt(0) instanceof SwipeTrigger || getChildAt(0) instanceof SwipeRefreshTrigger
                        ? 1 : 0;
            } else {
                targetIndex = 1;
            }
            mTargetView = getChildAt(targetIndex);
        }
        if (mHeaderView == null && targetIndex > 0 && getChildAt(targetIndex - 1) != mFooterView) {
            mHeaderView = getChildAt(targetIndex - 1);
        }
        if (mFooterView == null && targetIndex + 1 < count && getChildAt(targetIndex + 1) != mHeaderView) {
            mFooterView = getChildAt(targetIndex + 1);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        findChildren();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        findChildren();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (mHeaderView != null) {
            measureChildWithMargins(mHeaderView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        if (mFooterView != null) {
            measureChildWithMargins(mFooterView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        if (mTargetView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mTargetView.getLayoutParams();
            int w = Math.max(0, width - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin);
            int h = Math.max(0, height - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin);
            mTargetView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = (int) mTargetOffset;
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int contentBottom = getMeasuredHeight() - getPaddingBottom();
        if (mTargetView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mTargetView.getLayoutParams();
            int childTop = top + lp.topMargin + offset;
            mTargetView.layout(left + lp.leftMargin, childTop,
                    left + lp.leftMargin + mTargetView.getMeasuredWidth(), childTop + mTargetView.getMeasuredHeight());
        }
        if (mHeaderView != null) {
            // the header sits just above the content and moves with it
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            int childBottom = top + offset - lp.bottomMargin;
            mHeaderView.layout(left + lp.leftMargin, childBottom - mHeaderView.getMeasuredHeight(),
                    left + lp.leftMargin + mHeaderView.getMeasuredWidth(), childBottom);
        }
        if (mFooterView != null) {
            // the footer sits just below the content and moves with it
            MarginLayoutParams lp = (MarginLayoutParams) mFooterView.getLayoutParams();
            int childTop = contentBottom + offset + lp.topMargin;
            mFooterView.layout(left + lp.leftMargin, childTop,
                    left + lp.leftMargin + mFooterView.getMeasuredWidth(), childTop + mFooterView.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
