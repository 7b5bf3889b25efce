/*
 * Registration screen: the user enters a phone number, requests a verification code, sets a
 * password and accepts the service agreement before an account is created. Three text watchers
 * recheck after every edit whether the send-code and register buttons are active. A selected
 * button counts as inactive, and the click handler ignores it. getCode sends a signed request
 * built by geneMap and on a reply runs threadUtil, which was built with mHandler; mHandler counts
 * the send button's label down from 60. The sending flag stops the watchers from reactivating that
 * button until the countdown ends. registNext posts the registration and closes the screen when
 * the server answers code "1".
 */
package com.torvaro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.api.Api;
import com.torvaro.base.BaseActivity;
import com.torvaro.common.AppConstant;
import com.torvaro.entity.GetCodeBean;
import com.torvaro.entity.RegistinsertBean;
import com.torvaro.util.CodeUtil;
import com.torvaro.util.ThreadUtil;
import com.torvaro.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegistActivity extends BaseActivity {


    @BindView(R.id.serviceclause)
    TextView serviceclause;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.regist_phone_edit)
    EditText registPhoneEdit;
    @BindView(R.id.regist_code_edit)
    EditText registCodeEdit;
    @BindView(R.id.send_code)
    TextView sendCode;
    @BindView(R.id.regist_pass_edit)
    EditText registPassEdit;
    @BindView(R.id.pass_visi)
    ImageView pass_visi;
    @BindView(R.id.login_button)
    TextView loginButton;


    private ThreadUtil threadUtil;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses and then closes threadUtil, the countdown worker tied to mHandler, when the
        // screen goes away.
        threadUtil.onThreadPause();
        threadUtil.closeThread();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mHandler is an instance field initialiser, so it already exists here and threadUtil gets
        // a non-null handler.
        threadUtil = new ThreadUtil(mHandler);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_regist;
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Accepts exactly eleven digits starting with 1: "13812345678" matches, but "1381234567" (ten
     * digits) and "23812345678" do not. The watchers use it without a toast; checkPhoneEdit runs
     * the same test and shows a toast.
     */
    boolean checkPhoneStateEdit() {
        String str = "^1[0-9]{10}$";
        Pattern r = Pattern.compile(str);
        Matcher m = r.matcher(registPhoneEdit.getText().toString());
        return m.matches();
    }

    /**
     * Needs at least 4 characters: "abc" fails and "abcd" passes.
     */
    boolean checkPassState() {
        return !registPassEdit.getText().toString().equals("") && registPassEdit.getText().toString().length() >= 4;
    }

    /**
     * Same rule as the password: at least 4 characters.
     */
    boolean checkCodeStateEdit() {
        return !registCodeEdit.getText().toString().equals("") && registCodeEdit.getText().toString().length() >= 4;
    }

    @Override
    public void initView() {

        // Both buttons start selected, which means inactive, until the watchers see valid input.
        loginButton.setSelected(true);
        sendCode.setSelected(true);

        // All three watchers run the same two checks on every keystroke, so each button's state
        // depends on every field, not only the one being edited.
        registPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button becomes active only for a valid phone number while no send or
                // countdown is in progress.
                if (checkPhoneStateEdit() && !sending) {
                    sendCode.setSelected(false);
                } else {
                    sendCode.setSelected(true);
                }
                // Register becomes active only when the code and the password each have 4 or more
                // characters and the phone number is valid.
                if (checkCodeStateEdit() && checkPassState() && checkPhoneStateEdit()) {
                    loginButton.setSelected(false);
                } else {
                    loginButton.setSelected(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Password watcher: the same recomputation as the phone watcher, so a password edit can
        // also change the send button.
        registPassEdit.addTextChangedListener(new TextWatcher() {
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
                if (checkCodeStateEdit() && checkPassState() && checkPhoneStateEdit()) {
                    loginButton.setSelected(false);
                } else {
                    loginButton.setSelected(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Code watcher: the same recomputation again, so a code edit can also change the send
        // button.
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
                if (checkCodeStateEdit() && checkPassState() && checkPhoneStateEdit()) {
                    loginButton.setSelected(false);
                } else {
                    loginButton.setSelected(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Returns true when the number is invalid, after showing a toast, so callers go ahead only on
     * false.
     */
    private boolean checkPhoneEdit() {
        boolean flag = false;
        String str = "^1[0-9]{10}$";
        Pattern r = Pattern.compile(str);
        Matcher m = r.matcher(registPhoneEdit.getText().toString());
        if (!m.matches()) {
            ToastUtil.ShowToast(getApplicationContext(), "手机号码格式不正确!");
            flag = true;
        }
        return flag;
    }

    HashMap geneMap() {   //生成获取验证码的请求参数，签名转为大写
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "getcode");
        map.put("tel", registPhoneEdit.getText().toString());
        String slist = "abcdefghijklmnopqrstuvwxyz";
        // Math.random() * 26 lies in [0, 26), so the cast picks an index from 0 to 25. sj becomes
        // two lowercase letters followed by three digits, for example "kq307", a fresh value for
        // each request.
        String sj1 = String.valueOf(slist.charAt((int) (Math.random() * 26)));
        String sj2 = String.valueOf(slist.charAt((int) (Math.random() * 26)));
        String sj3 = String.valueOf((int) (Math.random() * 10));
        String sj4 = String.valueOf((int) (Math.random() * 10));
        String sj5 = String.valueOf((int) (Math.random() * 10));
        String sj = sj1 + sj2 + sj3 + sj4 + sj5;
        map.put("sj", sj);
        map.put("key", "YOUR_APP_KEY");
        map.put("coo", "1");
        map.put("zoo", "1");
        // The signature is computed from the map before "sign" is added, so the sign entry is not
        // part of what gets signed; the upper-cased form is what is sent.
        String sign = new CodeUtil().getCodeKey(map);
        String upsign = sign.toUpperCase();
        map.put("sign", upsign);
        return map;
    }

    void getCode() {
        // The button is deactivated and sending is set before the request starts, so a watcher
        // that fires while the request is in flight cannot re-enable it.
        sendCode.setSelected(true);
        sending = true;
        Api.
                getDefault(AppConstant.HOST_MAIN)
                .
                        getCode(geneMap())
                .
                        subscribeOn(Schedulers.

                                io()).

                        observeOn(AndroidSchedulers.

                                mainThread())
                .subscribe(new

                                   Observer<GetCodeBean>() {
                                       @Override
                                       public void onSubscribe(@NonNull Disposable d) {

                                       }

                                       @Override
                                       public void onNext(@NonNull GetCodeBean o) {
                                           Log.e("wg", "onNext:" + o.toString());
                                           ToastUtil.ShowToast(RegistActivity.this, o.msg);
                                           // Any reply starts the countdown, whatever its message.
                                           // The worker is resumed, and it is started only when
                                           // not already alive, so later sends reuse the same
                                           // worker.
                                           threadUtil.onThreadResume();
                                           if (!threadUtil.isAlive()) {
                                               threadUtil.start();
                                           }
                                       }

                                       @Override
                                       public void onError(@NonNull Throwable e) {
                                           e.printStackTrace();
                                           // A failed request ends the sending state at once and
                                           // reactivates the button without a countdown.
                                           sending = false;
                                           sendCode.setSelected(false);
                                       }

                                       @Override
                                       public void onComplete() {

                                       }
                                   });
    }

    void registNext() {
        // Deactivated while the request runs so it cannot be submitted twice; any response or
        // error reactivates it.
        loginButton.setSelected(true);
        Map<String, String> map = new HashMap<>();
        map.put("action", "register");
        map.put("tel", registPhoneEdit.getText().toString());
        map.put("password", registPassEdit.getText().toString());
        // "randpic" carries the text typed into the verification code field.
        map.put("randpic", registCodeEdit.getText().toString());
        Api
                .
                        getDefault(AppConstant.HOST_MAIN)
                .
                        getRegist(map)
                .
                        subscribeOn(Schedulers.
                                io()).

                        observeOn(AndroidSchedulers.

                                mainThread())
                .subscribe(new

                                   Observer<RegistinsertBean>() {
                                       @Override
                                       public void onSubscribe(@NonNull Disposable d) {

                                       }

                                       @Override
                                       public void onNext(@NonNull RegistinsertBean o) {
                                           loginButton.setSelected(false);
                                           ToastUtil.ShowToast(RegistActivity.this, o.msg);
                                           // The server's message is always shown; only code "1"
                                           // leaves the screen.
                                           if (o.code.equals("0")) {
                                           } else if (o.code.equals("-1")) {
                                           } else if (o.code.equals("1")) {
                                               // Account made: back to the log-in screen.
                                               finish();
                                           }
                                       }

                                       @Override
                                       public void onError(@NonNull Throwable e) {
                                           e.printStackTrace();
                                           loginButton.setSelected(false);
                                       }

                                       @Override
                                       public void onComplete() {

                                       }
                                   });
    }

    /**
     * Countdown: each message lowers sendcodetime by one and shows it, so starting from 60 the
     * label reads 59, 58 … 0. The next message finds 0, pauses threadUtil, restores 60, clears
     * sending and reactivates the button, which makes 61 messages per cycle.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (sendcodetime == 0) {
                threadUtil.onThreadPause();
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

    /**
     * Returns true, after a toast, when the code or the password is empty. Lengths are not checked
     * here, but the register button only becomes active at 4 or more characters each.
     */
    boolean checkPassandCode() {
        boolean flag = false;
        if (registCodeEdit.getText().toString().equals("") || registPassEdit.getText().toString().equals("")) {
            ToastUtil.ShowToast(this, "验证码或密码不能为空!");
            flag = true;
        }
        return flag;
    }

    /**
     * Remaining countdown steps; mHandler resets this to 60 once it has reached 0.
     */
    private int sendcodetime = 60;
    /**
     * True from a send until its countdown ends (or the send fails): the watchers then leave the
     * send button inactive.
     */
    private boolean sending;

    @OnClick({R.id.pass_visi, R.id.serviceclause, R.id.send_code, R.id.login_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.send_code:
                // A click on an inactive (selected) button does nothing.
                if (!sendCode.isSelected()) {
                    if (!checkPhoneEdit()) {
                        getCode();
                    }
                }
                break;
            case R.id.login_button:
                // The checks run in order: phone format, then an empty code or password, then the
                // agreement checkbox. The first failure shows its toast and stops the chain.
                if (!loginButton.isSelected()) {
                    if (!checkPhoneEdit()) {
                        if (!checkPassandCode()) {
                            if (!checkbox.isChecked()) {
                                ToastUtil.ShowToast(this, "请先确定是否同意服务协议");
                            } else {
                                registNext();
                            }
                        }
                    }
                }
                break;
            case R.id.pass_visi:
                // A selected pass_visi means the password is shown as plain text. Each click
                // switches between masked and plain, and setSelection puts the cursor back at the
                // end of the text.
                if (pass_visi.isSelected()) {
                    pass_visi.setSelected(false);
                    registPassEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    registPassEdit.setSelection(registPassEdit.getText().length());
                } else {
                    pass_visi.setSelected(true);
                    registPassEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    registPassEdit.setSelection(registPassEdit.getText().length());
                }
                break;
            case R.id.serviceclause:
                // Opens the agreement in WebActivity and passes the page address, which includes
                // the current MyApplication.uid, plus a title as extras.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "http://www.publisher.example/app_api/info/agreement.php?uid=" + MyApplication.uid);
                intent.putExtra("title", "网络服务使用协议");
                startActivity(intent);
                break;
        }
    }
}
