/*
 * Replacement for the unserved Banner library (com.youth.banner), written from this project's callers.
 * A pager over a list of items: each page is an ImageView filled by the ImageLoader, a tap on a page reports its
 * index to the OnBannerListener, an indicator (dots or "n/total") sits along the bottom, and while auto play is
 * on the pages turn every BannerConfig.TIME ms (paused while a finger is down). update(list) shows a new list
 * from its first page and starts auto play.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final List<Object> mItems = new ArrayList<Object>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ViewPager mViewPager;
    private final LinearLayout mDots;
    private final TextView mNumber;
    private final BannerAdapter mAdapter = new BannerAdapter();

    private ImageLoader mImageLoader;
    private OnBannerListener mListener;
    private int mBannerStyle = BannerConfig.CIRCLE_INDICATOR;
    private int mIndicatorGravity = BannerConfig.CENTER;
    private int mDelayTime = BannerConfig.TIME;
    private boolean mPlaying;

    private final Runnable mTurnPage = new Runnable() {
        @Override
        public void run() {
            int count = mItems.size();
            if (!mPlaying || count <= 1) {
                return;
            }
            // After the last page this stub jumps straight back to page 0 with no animation,
            // because the smooth-scroll flag is false when next is 0. The library instead pads its
            // pager with extra pages at both ends, so its loop scrolls on seamlessly.
            int next = (mViewPager.getCurrentItem() + 1) % count;
            mViewPager.setCurrentItem(next, next != 0);
            mHandler.postDelayed(this, mDelayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int margin = dp(8);
        mDots = new LinearLayout(context);
        mDots.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dotsParams.setMargins(margin, margin, margin, margin);
        addView(mDots, dotsParams);

        mNumber = new TextView(context);
        mNumber.setTextColor(Color.WHITE);
        mNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mNumber.setShadowLayer(2, 0, 0, Color.BLACK);
        LayoutParams numberParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        numberParams.setMargins(margin, margin, margin, margin);
        addView(mNumber, numberParams);

        applyIndicatorGravity();
        buildIndicator();
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    /** BannerConfig.NOT_INDICATOR (0), CIRCLE_INDICATOR (1) or NUM_INDICATOR (2). */
    public Banner setBannerStyle(int bannerStyle) {
        mBannerStyle = bannerStyle;
        buildIndicator();
        return this;
    }

    /** BannerConfig.LEFT (5), CENTER (6) or RIGHT (7). */
    public Banner setIndicatorGravity(int type) {
        mIndicatorGravity = type;
        applyIndicatorGravity();
        return this;
    }

    /** Shows these items from the first one (an empty list shows nothing) and starts auto play. */
    public void update(List<?> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        mAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(0, false);
        buildIndicator();
        startAutoPlay();
    }

    public void startAutoPlay() {
        mPlaying = true;
        mHandler.removeCallbacks(mTurnPage);
        mHandler.postDelayed(mTurnPage, mDelayTime);
    }

    public void stopAutoPlay() {
        mPlaying = false;
        mHandler.removeCallbacks(mTurnPage);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mPlaying) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                mHandler.removeCallbacks(mTurnPage);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mHandler.removeCallbacks(mTurnPage);
                mHandler.postDelayed(mTurnPage, mDelayTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPlaying) {
            mHandler.removeCallbacks(mTurnPage);
            mHandler.postDelayed(mTurnPage, mDelayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // the timer pauses while the banner is off screen; mPlaying is kept for when it comes back
        mHandler.removeCallbacks(mTurnPage);
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private void applyIndicatorGravity() {
        int horizontal;
        if (mIndicatorGravity == BannerConfig.LEFT) {
            horizontal = Gravity.LEFT;
        } else if (mIndicatorGravity == BannerConfig.RIGHT) {
            horizontal = Gravity.RIGHT;
        } else {
            horizontal = Gravity.CENTER_HORIZONTAL;
        }
        ((LayoutParams) mDots.getLayoutParams()).gravity = Gravity.BOTTOM | horizontal;
        ((LayoutParams) mNumber.getLayoutParams()).gravity = Gravity.BOTTOM | horizontal;
        mDots.requestLayout();
        mNumber.requestLayout();
    }

    private void buildIndicator() {
        mDots.removeAllViews();
        int count = mItems.size();
        // Any style other than NOT_INDICATOR or NUM_INDICATOR gives dots here. No title bar is
        // ever drawn, unlike the library's title styles.
        boolean dots = mBannerStyle != BannerConfig.NOT_INDICATOR && mBannerStyle != BannerConfig.NUM_INDICATOR
                && count > 1;
        mDots.setVisibility(dots ? VISIBLE : GONE);
        mNumber.setVisibility(mBannerStyle == BannerConfig.NUM_INDICATOR && count > 0 ? VISIBLE : GONE);
        if (dots) {
            int size = dp(8);
            int gap = dp(3);
            for (int i = 0; i < count; i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMargins(gap, 0, gap, 0);
                mDots.addView(dot, params);
            }
        }
        showIndicator(mViewPager.getCurrentItem());
    }

    private void showIndicator(int position) {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            circle.setStroke(1, 0x44000000);
            mDots.getChildAt(i).setBackgroundDrawable(circle);
        }
        if (!mItems.isEmpty()) {
            mNumber.setText((position + 1) + "/" + mItems.size());
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // pages are rebuilt whenever the list changes
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            Context context = container.getContext();
            ImageView imageView = mImageLoader != null ? mImageLoader.createImageView(context) : new ImageView(context);
            if (mImageLoader != null) {
                mImageLoader.displayImage(context, mItems.get(position), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnBannerClick(position);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
