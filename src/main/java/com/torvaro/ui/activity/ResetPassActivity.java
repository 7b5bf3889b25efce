/*
 * Sets a new password for an account that the launching intent identifies through its "upid" and
 * "token" extras. The user types the new password twice, and onViewClicked sends it through
 * registNext only when both fields match. While the request runs, a progress dialog is shown and
 * the button is deactivated. A response or an error closes the dialog and reactivates the button.
 * The screen finishes only when the server answers code "1".
 */
package com.torvaro.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvaro.R;
import com.torvaro.api.Api;
import com.torvaro.base.BaseActivity;
import com.torvaro.common.AppConstant;
import com.torvaro.entity.ForgetPassBean;
import com.torvaro.util.AlertDialogUtil;
import com.torvaro.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class ResetPassActivity extends BaseActivity {


    @BindView(R.id.regist_phone_edit)
    EditText registPhoneEdit;
    @BindView(R.id.regist_code_edit)
    EditText registCodeEdit;
    @BindView(R.id.login_button)
    TextView loginButton;
    private AlertDialogUtil dialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_resetpass;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.progressdialog, null);
        // Built once here and reused for every request: registNext shows it, and both callbacks
        // cancel it.
        dialog = new AlertDialogUtil(this, view);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {

    }

    void registNext() {
        dialog.showdialog();
        loginButton.setSelected(true);
        Map<String, String> map = new HashMap<>();
        map.put("action", "uppass");
        // If a key is missing from the extras, getString's default argument sends "" instead.
        map.put("upid", getIntent().getExtras().getString("upid", ""));
        map.put("token", getIntent().getExtras().getString("token", ""));
        // registCodeEdit holds the new password; checkedit has already made sure registPhoneEdit
        // holds the same text.
        map.put("pass", registCodeEdit.getText().toString());
        Api
                .
                        getDefault(AppConstant.HOST_MAIN)
                .
                        getFogetPass(map)
                .
                        subscribeOn(Schedulers.
                                io()).

                        observeOn(AndroidSchedulers.

                                mainThread())
                .subscribe(new

                                   Observer<ForgetPassBean>() {
                                       @Override
                                       public void onSubscribe(@NonNull Disposable d) {

                                       }

                                       @Override
                                       public void onNext(@NonNull ForgetPassBean o) {
                                           dialog.cancelDialog();
                                           loginButton.setSelected(false);
                                           ToastUtil.ShowToast(ResetPassActivity.this, o.msg);
                                          // The message is shown for every reply; any other code
                                          // leaves the screen open so the user can try again.
                                          if(o.code.equals("1")){
                                           finish();
                                          }
                                       }

                                       @Override
                                       public void onError(@NonNull Throwable e) {
                                           e.printStackTrace();
                                           dialog.cancelDialog();
                                           loginButton.setSelected(false);
                                       }

                                       @Override
                                       public void onComplete() {

                                       }
                                   });
    }

    /**
     * Returns true, after a toast, when the two fields differ. The comparison is exact, so "abc"
     * and "abc " count as different, while two empty fields pass.
     */
    boolean checkedit() {
        boolean flag = false;
        if (!registCodeEdit.getText().toString().equals(registPhoneEdit.getText().toString())) {
            ToastUtil.ShowToast(this, "两次输入密码不同");
            flag = true;
        }
        return flag;
    }

    @OnClick(R.id.login_button)
    public void onViewClicked() {
        if (!checkedit()) {
            registNext();
        }
    }
}
