/*
 * Fetches the user's red-coin task status when the view is set up and marks three labels as
 * completed or not. The request uses a fixed map (action "info", v "1", type "1") plus the user's
 * uid, runs on the io scheduler and delivers on the main thread. For a code 1 reply, item i of the
 * reply drives textViews i, in @BindViews order: qiandao_state, share_state, pinglun_state. Errors
 * and other codes leave the labels as the layout set them.
 */
package com.torvaro.ui.activity;

import android.widget.TextView;

import butterknife.BindViews;

import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.api.Api;
import com.torvaro.base.BaseActivity;
import com.torvaro.common.AppConstant;
import com.torvaro.entity.HongBiTaskBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HongBiTaskActivity extends BaseActivity {

  /**
   * The order of these ids fixes which reply item each label shows: index 0, 1, 2.
   */
  @BindViews({R.id.qiandao_state, R.id.share_state, R.id.pinglun_state})
  List<TextView> textViews;

  @Override
  public int getLayoutId() { return R.layout.activity_hong_bi_task; }

  @Override
  public void initPresenter() { }

  @Override
  public void initView() {
    Map<String, String> map = new HashMap<>();
    map.put("action", "info");
    map.put("v", "1");
    map.put("type", "1");
    map.put("uid", MyApplication.uid);
    // observeOn the main thread lets onNext change the TextViews directly.
    Api.getDefault(AppConstant.HOST_MAIN).getHongBiTaskData(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<HongBiTaskBean>() {
              @Override
              public void onSubscribe(@NonNull Disposable d) {

              }

              @Override
              public void onNext(@NonNull HongBiTaskBean hongBiTaskBean) {
                if (hongBiTaskBean.getCode() == 1) {
                  // isdo 0 shows "未完成" in bg_hongbitask_text; any other value, e.g. 1 or 2, shows
                  // "已完成" in marketmes_sub. The reply must hold at least three items for indexes 0
                  // to 2.
                  if (hongBiTaskBean.getItem().get(0).getIsdo() == 0) {
                    textViews.get(0).setText("未完成");
                    textViews.get(0).setTextColor(getResources().getColor(R.color.bg_hongbitask_text));
                  } else {
                    textViews.get(0).setText("已完成");
                    textViews.get(0).setTextColor(getResources().getColor(R.color.marketmes_sub));
                  }
                  if (hongBiTaskBean.getItem().get(1).getIsdo() == 0) {
                    textViews.get(1).setText("未完成");
                    textViews.get(1).setTextColor(getResources().getColor(R.color.bg_hongbitask_text));
                  } else {
                    textViews.get(1).setText("已完成");
                    textViews.get(1).setTextColor(getResources().getColor(R.color.marketmes_sub));
                  }
                  if (hongBiTaskBean.getItem().get(2).getIsdo() == 0) {
                    textViews.get(2).setText("未完成");
                    textViews.get(2).setTextColor(getResources().getColor(R.color.bg_hongbitask_text));
                  } else {
                    textViews.get(2).setText("已完成");
                    textViews.get(2).setTextColor(getResources().getColor(R.color.marketmes_sub));
                  }
                }
              }

              @Override
              public void onError(@NonNull Throwable e) {

              }

              @Override
              public void onComplete() {

              }
            });
  }
}
