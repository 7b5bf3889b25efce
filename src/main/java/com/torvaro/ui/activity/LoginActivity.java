/*
 * Signs the user in with an account and password, or through QQ or WeChat, then records the
 * returned uid and binds this device to it. Password login encrypts the typed password and sends
 * it through LoginUtil. On success it saves the username, clears any stored password, puts the uid
 * in MyApplication and preferences, posts LOGIN on RxBus, starts device binding and closes the
 * screen. QQ login runs in two rounds through BaseUiListener: the first callback sets the Tencent
 * session and the second carries the profile. That profile, like a WeChat profile received as an
 * EventBus event, goes to getThirdLoginFind, which ends the same way on code "1" or opens
 * ForgetPassActivity with the profile on code "0".
 */
package com.torvaro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.api.Api;
import com.torvaro.base.BaseActivity;
import com.torvaro.base.baserx.RxBus;
import com.torvaro.common.AppConstant;
import com.torvaro.entity.DeviceLoginBean;
import com.torvaro.entity.LoginBean;
import com.torvaro.entity.QQLoginBean;
import com.torvaro.entity.WXLoginEntity;
import com.torvaro.util.AlertDialogUtil;
import com.torvaro.util.CodeUtil;
import com.torvaro.util.LoginUtil;
import com.torvaro.util.RetryWithDelayUtil;
import com.torvaro.util.RxSchedulers;
import com.torvaro.util.SharePreferenceUtil;
import com.torvaro.util.ToastUtil;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.user_name)
    EditText userName;
    @BindView(R.id.clear)
    ImageView clear;
    @BindView(R.id.clear_pass)
    ImageView clear_pass;

    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.pass_visi)
    ImageView pass_visi;
    @BindView(R.id.forgetpass)
    TextView forgetpass;
    @BindView(R.id.login_button)
    TextView loginButton;
    @BindView(R.id.regist_now)
    TextView registNow;
    @BindView(R.id.qq_login)
    ImageView qqLogin;
    @BindView(R.id.wechat_login)
    ImageView wechatLogin;
    @BindView(R.id.weibo_login)
    ImageView weiboLogin;

    /**
     * Taken from MyApplication in onCreate, so this screen uses the same WeChat and Tencent
     * instances as the rest of the app.
     */
    private IWXAPI msgApi;
    private Tencent mTencent;
    /**
     * One listener serves both mTencent.login and Tencent.onActivityResultData, so the QQ login
     * result comes back to the same object.
     */
    private BaseUiListener qqUIListener;          //qq登录的回调
    /**
     * Progress dialog, built in onCreate from the progressdialog layout; it is shown before
     * password login and third-party lookups and dismissed in their result callbacks.
     */
    private AlertDialogUtil dialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initPresenter() {
    }

    /**
     * Wires the clear icons to focus and text changes and fills the fields from the values cached
     * in preferences.
     */
    @Override
    public void initView() {

        //默认没有登陆，取缓存中的账号（密码不保存）
        String name = SharePreferenceUtil.getString(getBaseContext(), SharePreferenceUtil.NA);
        String pass = SharePreferenceUtil.getString(getBaseContext(), SharePreferenceUtil.PA);
        // The clear icon shows only while the field has focus and is not empty, and it hides
        // whenever focus leaves, so only the focused field shows its icon.
        userName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (userName.getText().toString().length() > 0) {
                        clear.setVisibility(View.VISIBLE);
                    }
                } else {
                    clear.setVisibility(View.GONE);
                }
            }
        });
        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (password.getText().toString().length() > 0) {
                        clear_pass.setVisibility(View.VISIBLE);
                    }
                } else {
                    clear_pass.setVisibility(View.GONE);
                }
            }
        });
        // Keeps the clear icon in step with typing: it shows for non-empty text only while focused
        // and hides as soon as the text becomes empty.
        userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (userName.getText().toString().length() > 0) {
                    if (userName.isFocused())
                        clear.setVisibility(View.VISIBLE);
                } else {
                    clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (password.getText().toString().length() > 0) {
                    if (password.isFocused())
                        clear_pass.setVisibility(View.VISIBLE);

                } else {
                    clear_pass.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Fills both fields when either cached value is non-empty; the username cursor is moved to
        // the end of the text.
        if (!(name.equals("") && pass.equals(""))) {
            userName.setText(name);
            userName.setSelection(name.length());
            password.setText(pass);
        }

    }

    /**
     * Second QQ round: asks Tencent for the profile of the session set in BaseUiListener. The
     * answer reaches a new BaseUiListener, which sees isgetinfo already true and so treats it as
     * profile data.
     */
    public void getUserInfo() {
        dialog.showdialog();
        UserInfo info = new UserInfo(this, mTencent.getQQToken());
        info.getUserInfo(new BaseUiListener());
        Log.e("wg", "getUserInfo:" + info.toString());

    }

    /**
     * Collects the shared SDK instances and builds the dialog, then registers for EventBus so
     * getWxLogindata can receive WeChat results; onDestroy undoes the registration.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        msgApi = MyApplication.getInstance().msgApi;
        mTencent = MyApplication.getInstance().mTencent;
        qqUIListener = new BaseUiListener();
        View view = LayoutInflater.from(this).inflate(R.layout.progressdialog, null);
        dialog = new AlertDialogUtil(this, view);
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread for each WXLoginEntity event. An entity with a non-null mark only
     * shows the dialog, and one without a mark is submitted for lookup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getWxLogindata(WXLoginEntity entity) {
        if (entity.mark
                != null) {
            dialog.showdialog();
        } else
            getThirdLoginFind(entity, null);
    }

    /**
     * Exactly one of wxinfo and qqinfo is expected to be non-null; the null one picks the branch.
     * The query always carries action "in" and v "1", and the body always carries type "find" plus
     * the profile fields.
     */
    void getThirdLoginFind(final WXLoginEntity wxinfo, QQLoginBean qqinfo) {
        dialog.showdialog();
        Log.e("wg", "getThirdLogin:");
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "in");
        map.put("v", "1");
        Map<String, String> postmap = new HashMap<>();
        postmap.put("type", "find");
        // The "from" value tells the server which profile layout follows; WeChat sends the key
        // "openid" while QQ sends "openID".
        if (qqinfo == null) {
            map.put("from", "wx");
            postmap.put("city", wxinfo.city);
            postmap.put("openid", wxinfo.openid);
            postmap.put("sex", String.valueOf(wxinfo.sex));
            postmap.put("nickname", wxinfo.nickname);
            postmap.put("country", wxinfo.country);
            postmap.put("language", wxinfo.language);
            postmap.put("province", wxinfo.province);
            postmap.put("headimgurl", wxinfo.headimgurl);
            postmap.put("unionid", wxinfo.unionid);
        } else if (wxinfo == null) {
            map.put("from", "tencent");
            postmap.put("openID", qqinfo.openid);
            postmap.put("nickname", qqinfo.nickname);
            postmap.put("gender", qqinfo.gender);
            postmap.put("province", qqinfo.province);
            postmap.put("city", qqinfo.city);
            postmap.put("figureurl", qqinfo.figureurl);
            postmap.put("figureurl_2", qqinfo.figureurl_2);
            postmap.put("figureurl_1", qqinfo.figureurl_1);
            postmap.put("figureurl_qq_1", qqinfo.figureurl_qq_1);
            postmap.put("figureurl_qq_2", qqinfo.figureurl_qq_2);

        }
        // The request runs on an I/O thread and its callbacks run on the main thread through
        // RxSchedulers.io_main, so the UI calls below are made on the main thread.
        Api.getDefault(AppConstant.HOST_MAIN).SubmitWxOrQqData(map, postmap)
                .compose(RxSchedulers.io_main())
                .subscribe(new Consumer<DeviceLoginBean>() {
                    @Override
                    public void accept(@NonNull DeviceLoginBean bean) throws Exception {
                        dialog.cancelDialog();

                        Log.e("wg", "accept:" + bean.code + bean.msg);
                        // The QQ session is logged out after every answer, whichever provider was
                        // used, so a later QQ tap starts a fresh login because isSessionValid is
                        // false.
                        MyApplication.getInstance().mTencent.logout(LoginActivity.this);
                        // Code "1" finishes the same steps as a password login: store the uid,
                        // post LOGIN, bind the device, show the server message and close.
                        if (bean.code.equals("1")) {
                            MyApplication.uid = bean.uid;
                            RxBus.getInstance().post(MyApplication.LOGIN, "");
                            SharePreferenceUtil.save(LoginActivity.this, SharePreferenceUtil.UID, bean.uid);
                            login_bangdingdeviceid();
                            ToastUtil.ShowToast(LoginActivity.this, bean.msg);

                            finish();
                        } else if (bean.code.equals("0")) {
                            // Code "0" hands the profile that was sent to ForgetPassActivity under
                            // the key "info" and closes this screen; any other code only dismisses
                            // the dialog.
                            Intent intent = new Intent(LoginActivity.this, ForgetPassActivity.class);
                            if (wxinfo == null)
                                intent.putExtra("info", qqinfo);
                            else
                                intent.putExtra("info", wxinfo);
                            startActivity(intent);
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // On failure the QQ session is also logged out and the dialog dismissed,
                        // leaving the user on this screen to try again.
                        MyApplication.getInstance().mTencent.logout(LoginActivity.this);
                        dialog.cancelDialog();

                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs only after check has passed. The password is encrypted by CodeUtil before it is sent,
     * and LoginUtil.login receives the username as typed, untrimmed.
     */
    void login() {
        dialog.showdialog();
        CodeUtil codeutill = new CodeUtil();
        String encryptedPassword = codeutill.stringencrypt(password.getText().toString());
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "login");
        map.put("aaa", userName.getText().toString());
        map.put("bbb", encryptedPassword);
        LoginUtil.login(userName.getText().toString(), encryptedPassword).subscribe(new Observer<LoginBean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull LoginBean loginBean) {
                // The server state text is shown for every answer, success or not.
                ToastUtil.ShowToast(LoginActivity.this, loginBean.state);
                dialog.cancelDialog();
                // Only value "1" counts as success; any other value leaves the screen open with
                // the fields unchanged.
                if (loginBean.value.equals("1")) {
                    // The saved username is trimmed, so initView later shows it without
                    // surrounding spaces.
                    SharePreferenceUtil.save(LoginActivity.this, SharePreferenceUtil.NA, userName.getText().toString().trim());
                    // The password is not kept: an empty one replaces any stored earlier.
                    SharePreferenceUtil.save(LoginActivity.this, SharePreferenceUtil.PA, "");
                    MyApplication.uid = loginBean.uid;
                    SharePreferenceUtil.save(LoginActivity.this, SharePreferenceUtil.UID, loginBean.uid);
                    RxBus.getInstance().post(MyApplication.LOGIN, "");
                    login_bangdingdeviceid();
                    finish();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Every failure, whatever its cause, is reported as a network error ("网络错误!") and
                // the dialog is closed.
                ToastUtil.ShowToast(LoginActivity.this, "网络错误!");
                dialog.cancelDialog();
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });


    }

    /**
     * Binds the device id stored in preferences under UUID to the uid just set, so
     * MyApplication.uid must be assigned before this is called. It runs after both password and
     * third-party logins.
     */
    void login_bangdingdeviceid() {
        String deviceid = SharePreferenceUtil.getString(this, SharePreferenceUtil.UUID);
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "in");
        map.put("deid", deviceid);
        map.put("de", "android");
        map.put("uid", MyApplication.uid);
        map.put("v", "1");
        map.put("type", "2");
        // Failed attempts are resubscribed through RetryWithDelayUtil with the arguments 3 and
        // 1000; an error that remains is only logged.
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
                        // Records in preferences that the device id was sent for this login.
                        SharePreferenceUtil.save(LoginActivity.this, SharePreferenceUtil.IsReUuid, "is");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        Log.e("wg", "onError:上传devicesid");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns true when the form is invalid, that is when either field is exactly empty; a
     * password made only of spaces still passes. The caller logs in only on false.
     */
    boolean check() {
        boolean isempty = false;
        if (userName.getText().toString().equals("") || password.getText().toString().equals("")) {
            ToastUtil.ShowToast(this, "用户名或密码不能为空!");
            isempty = true;
        }
        return isempty;
    }

    /**
     * Passes the QQ login screen result to the Tencent SDK, which calls qqUIListener with it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("wg", "onActivityResult:");
        Tencent.onActivityResultData(requestCode, resultCode, data, qqUIListener);
    }

    @OnClick({R.id.login_button, R.id.clear, R.id.pass_visi
            , R.id.clear_pass, R.id.forgetpass, R.id.regist_now, R.id.qq_login, R.id.wechat_login, R.id.weibo_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_button://登陆
                if (!check())
                    login();
                break;
            case R.id.clear://清除用户名
                userName.setText("");
                clear.setVisibility(View.GONE);
                break;
            case R.id.pass_visi://密码可视
                // The selected state of the eye icon tracks whether the password is shown.
                if (pass_visi.isSelected()) {
                    pass_visi.setSelected(false);
                    //隐藏
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // The cursor is moved back to the end of the text after the transformation is
                    // swapped.
                    password.setSelection(password.getText().length());
                } else {
                    pass_visi.setSelected(true);
                    //可视
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    password.setSelection(password.getText().length());
                }
                break;
            case R.id.clear_pass://清除密码
                password.setText("");
                clear_pass.setVisibility(View.GONE);
                break;
            case R.id.forgetpass://忘记密码
                startActivity(ForgetPassActivity.class);
                break;
            case R.id.regist_now://注册
                startActivity(RegistActivity.class);
                break;
            case R.id.qq_login://qq登陆
                // A tap starts QQ login only when no valid session exists; with a valid session it
                // does nothing.
                if (!mTencent.isSessionValid()) {
                    mTencent.login(this, "all", qqUIListener);
                }
                break;
            case R.id.wechat_login:
                // Asks WeChat for authorization with the snsapi_userinfo scope and the fixed state
                // string.
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                msgApi.sendReq(req);
                break;
        }


    }

    /**
     * Tells BaseUiListener which QQ round a response belongs to: false means the login answer,
     * true means the profile answer. Nothing sets it back to false once it is true.
     */
    boolean isgetinfo = false;

    /**
     * Tencent callback shared by both QQ rounds; isgetinfo decides how onComplete reads the
     * response.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            final JSONObject jsonObject = (JSONObject) o;
            Log.e("wg", "onComplete:");
            // Profile round: Gson maps the response text onto QQLoginBean, and the openid comes
            // from the session set in the login round before the lookup is sent.
            if (isgetinfo) {
                Gson gson = new Gson();
                QQLoginBean qqinfo = gson.fromJson(o.toString(), QQLoginBean.class);
                qqinfo.openid = mTencent.getOpenId();

                getThirdLoginFind(null, qqinfo);
            } else
                try {
                    // Login round: getString throws JSONException for any absent key, so a
                    // response missing one of these keys ends in the catch and sets neither the
                    // open id nor the token.
                    String ret = jsonObject.getString("ret");
                    String pay_token = jsonObject.getString("pay_token");
                    String pf = jsonObject.getString("pf");
                    String expires_in = jsonObject.getString("expires_in");
                    String pfkey = jsonObject.getString("pfkey");
                    String msg = jsonObject.getString("msg");
                    String access_token = jsonObject.getString("access_token");

                    mTencent.setOpenId(jsonObject.getString("openid"));
                    mTencent.setAccessToken(jsonObject.getString("access_token"), expires_in);
                    // A ret of "0" moves to the profile round; any other value leaves the token
                    // set but fetches no profile.
                    if (ret.equals("0")) {
                        isgetinfo = true;
                        getUserInfo();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

        }

        /**
         * Errors and cancels are only shown as toasts, and the progress dialog is not touched
         * here.
         */
        @Override
        public void onError(UiError e) {
            final String message;
            message = "onError:" + "code:" + e.errorCode + ", msg:" + e.errorMessage + ", detail:" + e.errorDetail;
            ToastUtil.ShowToast(LoginActivity.this, message);
        }

        @Override
        public void onCancel() {
            ToastUtil.ShowToast(LoginActivity.this, "取消");
        }
    }
}
