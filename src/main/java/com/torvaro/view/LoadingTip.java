/*
 * A vertical, centred overlay that builds its three children once in initView: a spinner, a grey
 * text and a reload button. After that, setLoadingTip only switches visibility and text between
 * the states, so callers change state with that one call. The click handler reads the listener
 * field when the button is tapped, so setOnReloadListener may be called before or after the view
 * is shown.
 */
package com.torvaro.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading state overlay. loading shows a spinner, finish hides the whole view, error shows a
 * message and a reload button that calls onReloadListener.reload(). Its children are built in
 * code. It starts in the loading state.
 */
public class LoadingTip extends LinearLayout
{
    public enum LoadStatus
    {
        loading, finish, error
    }

    public interface onReloadListener
    {
        void reload();
    }

    private ProgressBar mProgress;
    private TextView mTipText;
    private Button mReloadButton;
    /**
     * Null until setOnReloadListener is called, and the click handler checks for null, so a tap
     * before then does nothing.
     */
    private onReloadListener mOnReloadListener;

    public LoadingTip(Context context)
    {
        this(context, null);
    }

    public LoadingTip(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public LoadingTip(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context)
    {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true); // the overlay swallows touches meant for the content below it
        // A background set through XML attributes is kept; without one, white keeps the content
        // under the overlay from showing through.
        if (getBackground() == null)
        {
            setBackgroundColor(Color.WHITE);
        }

        mProgress = new ProgressBar(context);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTipText = new TextView(context);
        mTipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTipText.setTextColor(Color.parseColor("#999999"));
        mTipText.setGravity(Gravity.CENTER);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // dp converts to pixels for the current display and the cast truncates the result: 10 dp
        // at density 2.75 gives 27.5, which becomes 27.
        textParams.topMargin = dp(context, 10);
        addView(mTipText, textParams);

        mReloadButton = new Button(context);
        mReloadButton.setText("重新加载");
        mReloadButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mOnReloadListener != null)
                {
                    mOnReloadListener.reload();
                }
            }
        });
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = dp(context, 10);
        addView(mReloadButton, buttonParams);

        // Starting in loading shows the overlay with its spinner and hides the button until an
        // error is reported.
        setLoadingTip(LoadStatus.loading);
    }

    private static int dp(Context context, int dp)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * A null status throws NullPointerException at the switch. Loading and error both set VISIBLE
     * again, because an earlier finish may have hidden the whole overlay.
     */
    public void setLoadingTip(LoadStatus status)
    {
        switch (status)
        {
            case loading:
                setVisibility(VISIBLE);
                mProgress.setVisibility(VISIBLE);
                mTipText.setText("加载中...");
                mReloadButton.setVisibility(GONE);
                break;
            case error:
                setVisibility(VISIBLE);
                mProgress.setVisibility(GONE);
                mTipText.setText("加载失败，请检查网络");
                mReloadButton.setVisibility(VISIBLE);
                break;
            case finish:
            // finish, and any other status, hides only the overlay itself. The children keep their
            // last state until the next loading or error call sets all three again.
            default:
                setVisibility(GONE);
                break;
        }
    }

    /**
     * Passing null removes the listener: the button still appears in the error state, but tapping
     * it does nothing.
     */
    public void setOnReloadListener(onReloadListener listener)
    {
        mOnReloadListener = listener;
    }
}
