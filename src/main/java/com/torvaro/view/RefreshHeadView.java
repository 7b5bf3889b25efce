/*
 * Serves as the pull-to-refresh header for SwipeToLoadLayout, reacting to its trigger callbacks by
 * switching a status label, showing or hiding an animated loading image and showing the last
 * refresh time. initView inflates the layout once and has Glide load the loading drawable into the
 * progress image. currenttime is set at construction and reset in each onComplete. onPrepare
 * formats that value, so the label shows the construction time until the first refresh completes.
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

/*
* 自定义的下拉刷新头部
* */
public class RefreshHeadView extends FrameLayout implements SwipeRefreshTrigger, SwipeTrigger {
    private long currenttime;
    private TextView state;
    private ImageView arror;
    private TextView textTime;
    private ImageView progress;

    public RefreshHeadView(Context context) {
        this(context,null);
    }

    public RefreshHeadView(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public RefreshHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.refresh_header, this, true);
        state = (TextView) view.findViewById(R.id.state);
        textTime = (TextView) view.findViewById(R.id.textTime);
        arror = (ImageView) view.findViewById(R.id.arror);
        progress = (ImageView) view.findViewById(R.id.progress);
        Glide.with(getContext()).load(R.drawable.loading).into(progress);
        currenttime=System.currentTimeMillis();
    }


    @Override
    public void onRefresh() {
        state.setText("正在拼命加载数据...");
        progress.setVisibility(View.VISIBLE);
        Log.e("wg", "onRefresh:");
    }

    @Override
    public void onPrepare() {
        // The pattern is month-day hour:minute:second with no year, in the device's default time
        // zone.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
        textTime.setText("最后刷新  "+ format.format(new Date(currenttime)));
        Log.e("wg", "onPrepare:");
    }

    @Override
    public void onMove(int yScrolled, boolean isComplete, boolean automatic) {
        // Past 250 px of pull the label switches to its second text, and at 250 or less it shows
        // the first. Every move also hides the progress image.
        if (yScrolled>250){
            state.setText("立即刷新");
        }else{
            state.setText("下拉刷新");
        }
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
        // Stamped here so the next onPrepare shows when this refresh finished.
        currenttime=System.currentTimeMillis();
    }

    @Override
    public void onReset() {
        Log.e("wg", "onReset:");
    }
}
