/*
 * Runs the phone-and-SMS-code screen, used both to verify a phone before a password reset and,
 * when a WeChat or QQ profile arrives in the "info" extra, to register that profile against the
 * phone. Two text watchers keep the send and submit buttons in step with the inputs, with a
 * selected button meaning inactive. Sending a code starts a background countdown thread whose
 * messages drive mHandler until it pauses itself. Submitting either asks the server to check the
 * code and opens ResetPassActivity, or posts the third-party profile, stores the returned uid and
 * then binds the device id.
 */
package com.torvaro.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.api.Api;
import com.torvaro.base.BaseActivity;
import com.torvaro.base.baserx.RxBus;
import com.torvaro.common.AppConstant;
import com.torvaro.entity.DeviceLoginBean;
import com.torvaro.entity.ForgetPassBean;
import com.torvaro.entity.GetCodeBean;
import com.torvaro.entity.QQLoginBean;
import com.torvaro.entity.WXLoginEntity;
import com.torvaro.util.AlertDialogUtil;
import com.torvaro.util.CodeUtil;
import com.torvaro.util.RetryWithDelayUtil;
import com.torvaro.util.RxSchedulers;
import com.torvaro.util.SharePreferenceUtil;
import com.torvaro.util.ThreadUtil;
import com.torvaro.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPassActivity extends BaseActivity {


    @BindView(R.id.lefttop_back_img)
    ImageView lefttopBackImg;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.regist_phone_edit)
    EditText registPhoneEdit;
    @BindView(R.id.send_code)
    TextView sendCode;
    @BindView(R.id.regist_code_edit)
    EditText registCodeEdit;
    @BindView(R.id.login_button)
    TextView loginButton;
    /**
     * Progress dialog built in onCreate; shown while registNext or getWXorQQregist waits and
     * cancelled in their callbacks.
     */
    private AlertDialogUtil dialog;

    /**
     * Seconds left on the resend countdown; mHandler counts it down and sets it back to 60 when it
     * reaches zero.
     */
    private int sendcodetime = 60;
    // True from a send until its countdown ends (or the send fails): the watchers then leave the
    // send button inactive.
    private boolean sending;
    /**
     * Created in onCreate around mHandler, so it exists before any click; getCode resumes or
     * starts it, mHandler pauses it, and onDestroy closes it.
     */
    private ThreadUtil mThreadUtil;
    /**
     * At most one of these two is set, from the "info" extra in initView; either being non-null
     * switches the screen to registration and routes submit to getWXorQQregist.
     */
    private QQLoginBean mqqloginbean;
    private WXLoginEntity wxloginbean;

    // 验证码倒计时：每收到一条消息减一秒，归零时暂停线程并恢复按钮
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // The zero check comes before the decrement, so the text runs from (59) down to (0)
            // and the next message after that resets the button.
            if (sendcodetime == 0) {

                // Pausing first stops further ticks; the reset lets the next send start again from
                // 60.
                mThreadUtil.onThreadPause();
                sendcodetime = 60;
                sending = false;
                sendCode.setSelected(false);
                sendCode.setText("发送验证码");

            } else {

                sendcodetime--;
                sendCode.setText("发送验证码(" + sendcodetime + ")");
            }
            return true;
        }
    });
    @Override
    public int getLayoutId() {
        return R.layout.activity_forgetpass;
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Silent check used by the watchers: the text must be exactly 11 digits starting with 1, so
     * "13800000000" passes, while a 10-digit number or one starting with 2 fails.
     */
    boolean checkPhoneStateEdit() {
        String patternstr = "^1[0-9]{10}$";
        Pattern r = Pattern.compile(patternstr);
        Matcher m = r.matcher(registPhoneEdit.getText().toString());
        if (m.matches()) {
            return true;
        } else return false;
    }

    /**
     * Silent check used by the watchers: the code needs at least 4 characters, so "123" fails and
     * "1234" passes; there is no upper limit and no digit check.
     */
    boolean checkCodeStateEdit(){
        if (registCodeEdit.getText().toString().equals("")|| (registCodeEdit.getText().toString().length()<4)) {
            return false;
        } else return true;
    }
    @Override
    public void initView() {
        // Any extra that is not a WXLoginEntity is cast to QQLoginBean, so callers must pass one
        // of these two types or nothing.
        Serializable info = getIntent().getSerializableExtra("info");
        if (info!=null) {
            if (info instanceof WXLoginEntity){
                wxloginbean = (WXLoginEntity) info;
            }else {
                mqqloginbean = (QQLoginBean) info;
            }
        }

        if (mqqloginbean!=null || wxloginbean!=null){
            title.setText("注册");
            loginButton.setText("注册");
        }


        // Both fields start empty, so both buttons start inactive until a watcher finds valid
        // input.
        loginButton.setSelected(true);
        sendCode.setSelected(true);


        registPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // Both watchers run the same checks, so editing either field refreshes both
                // buttons; a send in progress keeps the send button inactive.
                if (checkPhoneStateEdit() && !sending) {

                    sendCode.setSelected(false);
                } else {

                    sendCode.setSelected(true);
                }

                // Submit becomes active only when the phone matches and the code has at least 4
                // characters.
                if (checkCodeStateEdit() && checkPhoneStateEdit()) loginButton.setSelected(false);
                else loginButton.setSelected(true);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        registCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (checkPhoneStateEdit() && !sending) {

                    sendCode.setSelected(false);
                } else {

                    sendCode.setSelected(true);
                }

                if (checkCodeStateEdit() && checkPhoneStateEdit()) loginButton.setSelected(false);
                else loginButton.setSelected(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mThreadUtil always exists here because onCreate creates it before the screen can be
        // used.
        mThreadUtil.closeThread();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //初始化倒计时线程
        mThreadUtil = new ThreadUtil(mHandler);
        // Layout for the progress dialog that the network calls show.
        View view = LayoutInflater.from(this).inflate(R.layout.progressdialog, null);
        dialog = new AlertDialogUtil(this, view);
    }

    /**
     * Returns true when the phone is invalid, and shows a toast in that case; callers treat false
     * as passing.
     */
    boolean checkPhoneEdit() {
        boolean invalid = false;
        String patternstr = "^1[0-9]{10}$";
        Pattern r = Pattern.compile(patternstr);
        Matcher m = r.matcher(registPhoneEdit.getText().toString());
        if (!m.matches()) {
            invalid = true;
            ToastUtil.ShowToast(getApplicationContext(), "手机号码格式不正确!");
        }
        return invalid;
    }


    /**
     * Returns true, with a toast, only when the code is empty; length is not checked here.
     */
    boolean checkPassandCode() {
        boolean flag = false;
        if (registCodeEdit.getText().toString().equals("")) {
            flag = true;
            ToastUtil.ShowToast(this, "验证码不能为空!");

        }
        return flag;
    }


    @OnClick({R.id.send_code, R.id.login_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.send_code:
                // A selected button is inactive, so clicks during a countdown or in-flight send,
                // or with an invalid phone, do nothing.
                if (!sendCode.isSelected()) {
                    getCode();
                }
                break;
            case R.id.login_button:
                // Both checks return true on failure, and && stops early, so the empty-code toast
                // appears only once the phone is valid.
                if (!checkPhoneEdit() && !checkPassandCode()) {
                    // A selected submit button means input is incomplete or registNext has a
                    // request in flight; a toast is shown and nothing is sent.
                    if (loginButton.isSelected()) {
                        ToastUtil.ShowToast(ForgetPassActivity.this, "正在注册");
                    } else {
                        if (mqqloginbean==null && wxloginbean==null){
                            registNext();
                        }else {
                            getWXorQQregist();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Sends the phone and code with the third-party profile fields; the query map picks the source
     * with "from", and the body carries that source's fields under its own key names, such as
     * "openid" for WeChat and "openID" for QQ.
     */
    void getWXorQQregist() {

        dialog.showdialog();

        Log.e("wg", "getThirdLogin:");

        Map<String, String> map = new HashMap<>();
        map.put("action", "in");
        map.put("v", "1");

        Map<String,String> postmap = new HashMap<>();
        postmap.put("type","login");
        postmap.put("tel",registPhoneEdit.getText().toString());
        postmap.put("randpic",registCodeEdit.getText().toString());
        if (mqqloginbean ==null) {  // 使用微信登录
            map.put("from", "wx");
            postmap.put("city",wxloginbean.city);
            postmap.put("openid",wxloginbean.openid);
            postmap.put("sex", String.valueOf(wxloginbean.sex));
            postmap.put("nickname", wxloginbean.nickname);
            postmap.put("country", wxloginbean.country);
            postmap.put("language", wxloginbean.language);
            postmap.put("province", wxloginbean.province);
            postmap.put("headimgurl", wxloginbean.headimgurl);
            postmap.put("unionid", wxloginbean.unionid);
        } else if (wxloginbean==null){
            map.put("from","tencent");
            postmap.put("openID",mqqloginbean.openid);
            postmap.put("nickname",mqqloginbean.nickname);
            postmap.put("gender",mqqloginbean.gender);
            postmap.put("province",mqqloginbean.province);
            postmap.put("city",mqqloginbean.city);
            postmap.put("figureurl",mqqloginbean.figureurl);
            postmap.put("figureurl_2",mqqloginbean.figureurl_2);
            postmap.put("figureurl_1",mqqloginbean.figureurl_1);
            postmap.put("figureurl_qq_1",mqqloginbean.figureurl_qq_1);
            postmap.put("figureurl_qq_2",mqqloginbean.figureurl_qq_2);
        }

        Api.getDefault(AppConstant.HOST_MAIN).SubmitWxOrQqData(map,postmap)
                .compose(RxSchedulers.io_main())
                .subscribe(new Consumer<DeviceLoginBean>() {
                    @Override
                    public void accept(@NonNull DeviceLoginBean deviceLoginBean) throws Exception {

                        dialog.cancelDialog();
                        Log.e("wg", "accept:" + deviceLoginBean.code + deviceLoginBean.msg);

                        //收到响应后就注销掉腾讯登录授权
                        MyApplication.getInstance();
                        // Logging out comes before checking the code, so the Tencent session ends
                        // whatever the server answered.
                        MyApplication.mTencent.logout(ForgetPassActivity.this);

                        // On "1" the uid goes to the static field, an RxBus LOGIN event and
                        // preferences, device binding is started, and the screen closes; any other
                        // code only shows the server message.
                        if (deviceLoginBean.code.equals("1")) {

                            //登录成功
                            String uid = deviceLoginBean.uid;
                            MyApplication.uid = uid;
                            RxBus.getInstance().post(MyApplication.LOGIN,"");
                            SharePreferenceUtil.save(ForgetPassActivity.this, SharePreferenceUtil.UID, deviceLoginBean.uid);
                            login_bangdingdeviceid(uid);
                            ToastUtil.ShowToast(ForgetPassActivity.this, deviceLoginBean.msg);
                            finish();

                        } else {
                            //登录失败
                            ToastUtil.ShowToast(ForgetPassActivity.this, deviceLoginBean.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // A failed request closes the dialog and logs out without showing any
                        // message.
                        throwable.printStackTrace();
                        dialog.cancelDialog();
                        //请求失败之后也注销掉腾讯登录授权
                        MyApplication.getInstance();
                        MyApplication.mTencent.logout(ForgetPassActivity.this);
                    }
                });
    }

    /**
     * Reports the stored device UUID for this uid; the call runs on the io scheduler, and on error
     * retryWhen resubscribes as RetryWithDelayUtil(3, 1000) decides.
     */
    void login_bangdingdeviceid(String uid) {

        String uuid = SharePreferenceUtil.getString(this, SharePreferenceUtil.UUID);
        Map<String, String> map = new HashMap<>();
        map.put("action", "in");
        map.put("deid", uuid);
        map.put("de", "android");
        map.put("uid", uid);
        map.put("v", "1");
        map.put("type", "2");

        Api.getDefault(AppConstant.HOST_MAIN).getDeviceLogin(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryWithDelayUtil(3, 1000))
                .subscribe(new Observer<DeviceLoginBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull DeviceLoginBean deviceLoginBean) {

                        // Saved only once the server replies, marking the device id as reported;
                        // errors are logged and leave the flag unset.
                        SharePreferenceUtil.save(ForgetPassActivity.this, SharePreferenceUtil.IsReUuid, "is");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        Log.e("wg", "onError:" + "上传devicesid");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }



    /**
     * Builds the getcode request: phone, a random five-character value, fixed fields, and a
     * signature that CodeUtil computes over the map before "sign" is added, then upper-cases.
     */
    HashMap geneMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "getcode");
        map.put("tel", registPhoneEdit.getText().toString());
        String chars = "abcdefghijklmnopqrstuvwxyz";
        // Math.random() is below 1, so the index is 0 to 25; for example 0.5 gives 13, the letter
        // 'n', and a digit from 0.5 is 5, giving a value shaped like "nq507".
        String sj1 = String.valueOf(chars.charAt((int) (Math.random() * 26)));
        String sj2 = String.valueOf(chars.charAt((int) (Math.random() * 26)));
        String sj3 = String.valueOf((int) (Math.random() * 10));
        String sj4 = String.valueOf((int) (Math.random() * 10));
        String sj5 = String.valueOf((int) (Math.random() * 10));
        String sj = sj1 + sj2 + sj3 + sj4 + sj5;
        map.put("sj", sj);
        map.put("key", "hzk");
        map.put("coo", "2");
        map.put("zoo", "1");
        CodeUtil codeUtil = new CodeUtil();
        String sign = codeUtil.getCodeKey(map);
        String upsign = sign.toUpperCase();
        map.put("sign", upsign);

        return map;
    }


    /**
     * The button is made inactive and sending is set before the request, so a watcher firing
     * meanwhile cannot make the button clickable again.
     */
    void getCode() {
        sendCode.setSelected(true);
        sending = true;
        Api.getDefault(AppConstant.HOST_MAIN).getCode(geneMap())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetCodeBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull GetCodeBean getCodeBean) {
                        // On "0" the send counts as failed: sending is cleared and the message
                        // shown, with no countdown. Any other code starts the countdown.
                        if (getCodeBean.code.equals("0")) {

                            sending = false;
                            ToastUtil.ShowToast(ForgetPassActivity.this, getCodeBean.msg);
                        } else {
                            ToastUtil.ShowToast(ForgetPassActivity.this, getCodeBean.msg);
                            // start is only called when the thread is not alive, so the first send
                            // starts it and later sends wake the paused thread through
                            // onThreadResume.
                            mThreadUtil.onThreadResume();
                            if (!mThreadUtil.isAlive()) {
                                mThreadUtil.start();
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        // A network error clears sending and makes the send button clickable
                        // again, with no countdown.
                        sending = false;
                        sendCode.setSelected(false);

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Asks the server to check the phone and code; submit stays inactive until a reply or error.
     */
    void registNext() {

        dialog.showdialog();

        loginButton.setSelected(true);
        Map<String, String> map = new HashMap<>();
        map.put("action", "getrand");
        map.put("tel", registPhoneEdit.getText().toString());
        map.put("randpic", registCodeEdit.getText().toString());

        Api.getDefault(AppConstant.HOST_MAIN).getFogetPass(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ForgetPassBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ForgetPassBean forgetPassBean) {

                        dialog.cancelDialog();

                        if (forgetPassBean.code.equals("1")) {

                            // On "1" this screen closes and ResetPassActivity opens with the upid
                            // and token from the response.
                            finish();
                            Bundle bundle = new Bundle();
                            bundle.putString("upid", forgetPassBean.upid);
                            bundle.putString("token", forgetPassBean.token);
                            startActivity(ResetPassActivity.class, bundle);

                        } else if (forgetPassBean.code.equals("0")) {

                            ToastUtil.ShowToast(ForgetPassActivity.this, forgetPassBean.msg);
                            // On "0" the server message is shown and submit becomes usable again
                            // for another attempt.
                            loginButton.setSelected(false);
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                        e.printStackTrace();
                        dialog.cancelDialog();
                        // A network error only closes the dialog and makes submit usable again,
                        // with no message.
                        loginButton.setSelected(false);

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



}
