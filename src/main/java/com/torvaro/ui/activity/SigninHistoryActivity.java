/*
 * Sign-in calendar screen that shows one month of sign-in history as a seven-column grid, moves
 * between months by arrow taps or horizontal swipes, and signs in on request. Requests go through
 * SigninPresenter, which calls back receiveHistoryData for a month and receivesigninData for
 * either a status reply or the result of signing in. Each history reply stores the year and month
 * of its neighbours in prevY/prevM and nextY/nextM, and the arrows and swipes request those. An
 * empty month field means there is nothing to move to in that direction. The issign flag, set from
 * the status reply, decides whether tapping the sign area sends a sign request.
 */
package com.torvaro.ui.activity;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.api.Api;
import com.torvaro.base.BaseActivity;
import com.torvaro.common.AppConstant;
import com.torvaro.contract.SigninContract;
import com.torvaro.entity.PersonalInfoBean;
import com.torvaro.entity.SigninBean;
import com.torvaro.entity.SigninHistoryBean;
import com.torvaro.model.SigninModel;
import com.torvaro.presenter.SigninPresenter;
import com.torvaro.ui.adapter.SigninHistoryAdapter;
import com.torvaro.util.GlideRoundTransformUtil;
import com.torvaro.util.ToastUtil;
import com.torvaro.view.LoadingTip;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class SigninHistoryActivity extends BaseActivity<SigninPresenter, SigninModel> implements SigninContract.MyView {

    @BindView(R.id.title_date)
    TextView titleDate;
    @BindView(R.id.move_left)
    ImageView moveLeft;
    @BindView(R.id.head_img)
    ImageView head_img;
    @BindView(R.id.move_right)
    ImageView moveRight;
    @BindView(R.id.calendar)
    RecyclerView calendar;
    @BindView(R.id.signin_start)
    TextView signinStart;
    @BindView(R.id.singin_end)
    TextView singinEnd;
    @BindView(R.id.signin_content)
    TextView signinContent;
    @BindView(R.id.loadingTip)
    LoadingTip loadingTip;
    @BindView(R.id.content)
    LinearLayout content;
    @BindView(R.id.issign_layout)
    RelativeLayout issign_layout;
    @BindView(R.id.sign_layout)
    RelativeLayout sign_layout;
    /**
     * Set true only when a status reply has islogin "1"; nothing here resets it, and while true it
     * stops onViewClicked from sending a sign request.
     */
    boolean issign;

    private SigninHistoryAdapter adapter;


    /**
     * Finger position at ACTION_DOWN, compared with the ACTION_UP position to tell which way a
     * swipe went.
     */
    private float downX;
    private float downY;

    /**
     * Neighbour months taken from the last history reply; all start empty, so the first history
     * request sends empty y and m.
     */
    private String prevY="",nextY="",prevM="",nextM="",currentD="";


    @Override
    public int getLayoutId() {
        return R.layout.activity_signinhistory;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        // The cast requires the content background to be a GradientDrawable; the 15 dp radius is
        // turned into pixels with the screen density, e.g. 30 px at density 2.
        GradientDrawable gd = (GradientDrawable) content.getBackground();
        gd.setCornerRadius(15 * this.getResources().getDisplayMetrics().density);
        // Vertical scrolling is switched off, so the grid never scrolls and month changes come
        // only from the arrows and the swipe handling below.
        calendar.setLayoutManager(new GridLayoutManager(this, 7) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // 左右滑动切换月份
        calendar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float eventX = event.getX();
                float eventY = event.getY();
                Log.e("wg","onTouch:"+event.getAction());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = eventX;
                        downY = eventY;
                        break;
                    }
                    // A swipe counts only when the horizontal distance beats the vertical one and
                    // is over 150 px. For example, down at x=400 and up at x=600 gives xMove=200,
                    // so the previous month is requested. Up at x=300 gives -100, so nothing
                    // happens.
                    case MotionEvent.ACTION_UP:
                        float xMove = eventX - downX;
                        float yMove = eventY - downY;
                        if(Math.abs(xMove)>Math.abs(yMove)){
                            if (xMove >150) {
                                Log.e("wg", "onTouch:向左划");

                                if (!prevM.equals("")) {
                                    mPresenter.doGetHistoryData(getMap(prevY, prevM));
                                } else {
                                        ToastUtil.ShowToast(SigninHistoryActivity.this, "没有更多了!");
                                    }
                            }
                            if (xMove<-150) {
                                Log.e("wg", "onTouch:向右划");
                                if (!nextM.equals("")) {
                                    mPresenter.doGetHistoryData(getMap(nextY, nextM));

                                } else {
                                        ToastUtil.ShowToast(SigninHistoryActivity.this, "没有更多了!");
                                    }
                                }

                        }
                        break;
                }
                return true;
            }
        });

        adapter = new SigninHistoryAdapter(this, R.layout.listitem_signin_history);
        calendar.setAdapter(adapter);

        // prevM and nextY are both still empty here, so this asks with empty y and m; the reply's
        // now_month then sets the title and the neighbour fields.
        mPresenter.doGetHistoryData(getMap(nextY, prevM));


        // The "find" request asks for the sign-in status, which is answered in receivesigninData
        // and sets issign and the streak text.
        Map<String, String> map = new HashMap<>();
        map.put("action", "find");
        map.put("v", "1");
        map.put("uid", MyApplication.uid);
        mPresenter.doGetSigninData(map);
    }

    /**
     * Fetches the profile for the current uid and, when code is 1, loads its icon into head_img
     * through the rounded transform. Errors are ignored and leave the image as it was. This runs
     * after each successful history reply.
     */
    void getImg() {
        Api.getDefault(AppConstant.HOST_MAIN).getPersonalInfoData("info", "1", MyApplication.uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PersonalInfoBean>() {
                    @Override
                    public void accept(@NonNull PersonalInfoBean personalInfoBean) throws Exception {
                        if (personalInfoBean.getCode() == 1) {
                            Glide.with(SigninHistoryActivity.this)
                                    .load(personalInfoBean.getItem().getIcon())
                                    .transform(new GlideRoundTransformUtil(SigninHistoryActivity.this))
                                    .into(head_img);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Builds the "rili" history request for the given year and month strings plus the current uid;
     * empty strings are sent as they are.
     */
    Map<String, String> getMap(String y, String m) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "rili");
        map.put("uid", MyApplication.uid);
        map.put("y", y);
        map.put("m", m);
        return map;
    }



    @Override
    public void showLoading(String text) {

    }

    /**
     * showLoading does nothing, while this marks loadingTip finished once a request ends.
     */
    @Override
    public void stopLoading() {
        loadingTip.setLoadingTip(LoadingTip.LoadStatus.finish);
    }

    @Override
    public void showErrorTip(String msg) {
        ToastUtil.ShowToast(this, msg);
    }

    @Override
    public void receiveHistoryData(SigninHistoryBean signin_history) {
        // A reply with any other code changes nothing on screen and leaves the neighbour fields as
        // they were.
        if (signin_history.code == 1) {
            Log.e("wg","receiveHistoryData:"+signin_history.now_month);
            // now_month is read as year-dash-month: the dash becomes the year character and the
            // month character is appended.
            titleDate.setText(signin_history.now_month.replace("-", "年") + "月");
            // The adapter learns the current day and month before its rows are replaced, then the
            // whole grid is redrawn at once.
            adapter.settoday(signin_history.now_day,signin_history.now_month);
            adapter.clear();
            adapter.addAll(signin_history.item);
            adapter.notifyDataSetChanged();
            if (!signin_history.last_month.m.equals("")) {
                // last_month.m is expected as "year-month": index 1 of the split is the month and
                // index 0 the year.
                prevM = signin_history.last_month.m.split("-")[1];
                prevY = signin_history.last_month.m.split("-")[0];
                moveLeft.setVisibility(View.VISIBLE);

            } else {
                // With prevM cleared, a right swipe shows the no-more toast instead of requesting;
                // prevY keeps its old value but is only read together with a non-empty prevM.
                moveLeft.setVisibility(View.GONE);
                prevM="";
            }
            if (!signin_history.next_month.m.equals("")) {
                nextM = signin_history.next_month.m.split("-")[1];
                nextY = signin_history.next_month.m.split("-")[0];
                moveRight.setVisibility(View.VISIBLE);
            } else {
                nextM="";
                moveRight.setVisibility(View.GONE);
            }
            getImg();
        }

    }

    @Override
    public void receivesigninData(SigninBean signinBean) {

        // Three kinds of reply arrive here. islogin "1" is a signed-in status and shows the streak
        // from record. islogin "0" shows the sign-in prompt. A reply with no islogin but with msg
        // is the result of a sign request.
        if (signinBean.islogin != null && signinBean.islogin.equals("1")) {
            //已签到
            issign = true;
            signinStart.setVisibility(View.GONE);
            issign_layout.setVisibility(View.VISIBLE);
            signinContent.setText(Html.fromHtml("已连续签到 <big><font color=\"#ffffff\" size=\"100\" >" + signinBean.record + "</font></big> 天"));
        } else if (signinBean.islogin != null && signinBean.islogin.equals("0")) {
            signinStart.setVisibility(View.VISIBLE);
            issign_layout.setVisibility(View.GONE);

        } else if (signinBean.msg != null) {
            if (signinBean.code == 1) {
                // After a successful sign, both the history and the status are requested again, so
                // the calendar and streak include the new sign-in; the empty y and m match the
                // first load.
                mPresenter.doGetHistoryData(getMap("", ""));
                Map<String, String> map = new HashMap<>();
                map.put("action", "find");
                map.put("v", "1");
                map.put("uid", MyApplication.uid);
                mPresenter.doGetSigninData(map);
            }
            // The reply's message is shown whatever its code was.
            ToastUtil.ShowToast(SigninHistoryActivity.this, signinBean.msg);
        }

    }

    @OnClick({R.id.move_left, R.id.move_right, R.id.sign_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.move_left:
                if (!prevM.equals("")) {
                    mPresenter.doGetHistoryData(getMap(prevY, prevM));
                } else {
                    ToastUtil.ShowToast(SigninHistoryActivity.this, "没有更多了!");
                }
                break;
            case R.id.move_right:
                if (!nextM.equals("")) {
                    mPresenter.doGetHistoryData(getMap(nextY, nextM));

                } else {
                    ToastUtil.ShowToast(SigninHistoryActivity.this, "没有更多了!");

                }
                break;
            case R.id.sign_layout:
                // issign only comes from the last status reply, so until that reply arrives a tap
                // still sends a sign request.
                if (issign) {
                    ToastUtil.ShowToast(this, "今日已签到");
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("action", "sign");
                    map.put("v", "1");
                    map.put("uid", MyApplication.uid);
                    mPresenter.doGetSigninData(map);
                }

                break;
        }
    }


}
