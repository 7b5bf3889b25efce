/*
 * Pull-to-refresh header that inflates a layout with a status label, arrow, last-refresh time and
 * animated progress image, and updates these from the swipe-trigger callbacks. The stored time is
 * taken when the view is built and again in onComplete, so the time that onPrepare shows is that
 * of the last finished refresh, or of view creation before any refresh has finished.
 */
package com.torvaro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.bumptech.glide.Glide;
import com.torvaro.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新头部
 */
public class RefreshHeadView_circle extends FrameLayout implements SwipeRefreshTrigger, SwipeTrigger {
    private TextView state;//标记刷新中的状态
    private ImageView arror;//标记下拉箭头
    private TextView textTime;//标记刷新时间
    private ImageView progress;//刷新中的动画
    /**
     * Milliseconds since the epoch, read by onPrepare and rewritten only by initView and
     * onComplete.
     */
    private long currenttime;//标记当前时间

    public RefreshHeadView_circle(Context context) {
        this(context, null);
    }

    public RefreshHeadView_circle(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RefreshHeadView_circle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.refresh_header, this, true);

        state = (TextView) view.findViewById(R.id.state);
        textTime = (TextView) view.findViewById(R.id.textTime);
        arror = (ImageView) view.findViewById(R.id.arror);
        progress = (ImageView) view.findViewById(R.id.progress);
        // The loading drawable is loaded into the progress image once here; the callbacks below
        // only show or hide that image.
        Glide.with(getContext()).load(R.drawable.loading).into(progress);
        //获取当前时间
        currenttime = System.currentTimeMillis();
    }

    @Override
    public void onRefresh() {
        state.setText("正在拼命加载数据...");
        progress.setVisibility(View.VISIBLE);
        Log.e("wg", "onRefresh:");

    }

    @Override
    public void onPrepare() {
        // A new formatter on each call turns the stored milliseconds into month-day and clock
        // time, with no year.
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd hh:mm:ss");
        String date = formatter.format(new Date(currenttime));
        textTime.setText("最后刷新  " + date);//标记最后刷新时间
        Log.e("wg", "onPrepare:");
    }

    @Override
    public void onMove(int yScrolled, boolean isComplete, boolean automatic) {
        // The check is strict, so 300 switches the label to the refresh-now prompt while 250 keeps
        // the pull-down prompt; the progress image is hidden on every move.
        if (yScrolled > 250) state.setText("立即刷新");
        else state.setText("下拉刷新");
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onRelease() {
        progress.setVisibility(View.GONE);
        Log.e("wg", "onRelease:");

    }

    @Override
    public void onComplete() {
        state.setText("刷新成功");
        progress.setVisibility(View.GONE);
        Log.e("wg", "onComplete:");
        // Saves the completion time so the next onPrepare shows it as the last refresh.
        currenttime = System.currentTimeMillis();

    }

    @Override
    public void onReset() {
        Log.e("wg", "onReset:");

    }
}
