/*
 * Reports the user's online time. A lazily created singleton owns one java.util.Timer that, once
 * started, sends a signed onlinetime request 10 seconds later and then every 5 minutes. The timer
 * and task fields persist between calls, so repeated startTask calls do not schedule extra tasks.
 * stopOnlineTask cancels both and sets them to null, so a later start builds fresh ones.
 */
package com.torvaro.util;

import android.util.Log;

import com.torvaro.MyApplication;
import com.torvaro.api.Api;
import com.torvaro.common.AppConstant;
import com.torvaro.entity.OnLineBean;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TimerOnLineUtil {
    private static TimerOnLineUtil timerOnLineUtil = null;
    private Timer mTimer;
    private TimerTask mtimerTask;
    private boolean isrunning;
    private TimerOnLineUtil(){}
    /**
     * This method is not synchronized, so only calls made from a single thread are guaranteed to
     * get the same instance.
     */
    public static TimerOnLineUtil getInstance(){
        if (timerOnLineUtil == null) {
            timerOnLineUtil = new TimerOnLineUtil();
        }
        return timerOnLineUtil;
    }

    public void startTask() {
            onlineTask();
    }
    private void onlineTask() {
        isrunning = true;
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mtimerTask == null) {
            mtimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's background thread. dogetOnline only builds the request
                    // and subscribes, and the RxSchedulers.io_main transformer decides the threads
                    // for the network call and the callbacks.
                    TimerOnLineUtil.this.dogetOnline();
                }
            };
        // Scheduling sits inside the null check, so a task is scheduled only when a new one is
        // built. 1000 * 60 * 5 = 300000 ms, which gives 5 minutes between runs after the first
        // delay of 10000 ms.
        mTimer.schedule(mtimerTask, 10000L, 1000 * 60 * 5);
        }
    }

    private void stopOnlineTask() {
        isrunning = false;
        if (mTimer != null) {
            // A cancelled Timer cannot be scheduled again, so it is set to null and the next start
            // creates a new one.
            mTimer.cancel();
            mTimer = null;
        }
        if (mtimerTask != null) {

            mtimerTask.cancel();
            mtimerTask = null;
        }

    }

    private void dogetOnline() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", MyApplication.uid);
        String time = String.valueOf(System.currentTimeMillis());
        map.put("optime", time);
        map.put("type", "1");
        StringBuffer strbuf = new StringBuffer();
        // The token is MD5.encrypt of "uid=…&optime=…&type=1". It uses the same time value as the
        // optime parameter, so the signature covers the values actually sent.
        strbuf.append("uid=").append(MyApplication.uid).append("&").append("optime=").append(time).append("&").append("type=").append("1");
        String code = MD5.encrypt(strbuf.toString());
        map.put("token", code);
        map.put("action", "insert");
        map.put("v", "1");
        map.put("m", "onlinetime");
        Api.getDefault(AppConstant.HOST_MAIN).getOnlineData(map)

                .compose(RxSchedulers.<OnLineBean>io_main())
                .subscribe(new Consumer<OnLineBean>() {
                    @Override
                    public void accept(@NonNull OnLineBean onLineBean) throws Exception {
                        Log.e("wg", "accept:" + onLineBean.state + onLineBean.tt);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Failures are only printed. The Timer thread never sees the error, so the
                        // next run still happens on schedule.
                        throwable.printStackTrace();
                    }
                });

    }
}
