/*
 * Settings screen that shows the installed version name, keeps one download switch in shared
 * preferences, and opens the font-size, feedback, about and login screens from its rows. Its
 * log-in row depends on the process-wide MyApplication.uid. initView sets the row's text once and
 * then subscribes through mRxManager to the LOGIN event. onViewClicked either opens LoginActivity
 * or clears uid and its saved copies and posts that same event, so the subscriber redraws the row.
 * The audio switch starts from the stored "allowDownload" value and writes "true" or "false" back
 * on each change.
 */
package com.torvaro.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.base.BaseActivity;
import com.torvaro.base.baserx.RxBus;
import com.torvaro.util.SharePreferenceUtil;

import io.reactivex.functions.Consumer;

public class SettingActivity extends BaseActivity {


    @BindView(R.id.fontsize_line)
    RelativeLayout fontsizeLine;
    @BindView(R.id.feedback_line)
    RelativeLayout feedback;
    @BindView(R.id.currentversion_line)
    RelativeLayout currentversionLine;
    @BindView(R.id.aboutus_line)
    RelativeLayout aboutusLine;
    @BindView(R.id.switch_audio)
    SwitchCompat switchAudio;
    @BindView(R.id.switch_video)
    SwitchCompat switchVideo;
    @BindView(R.id.switch_push)
    SwitchCompat switchPush;
    @BindView(R.id.version_text)
    TextView version_text;
    @BindView(R.id.logout)
    TextView logout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * No presenter is used here, so this override stays empty.
     */
    @Override
    public void initPresenter() {

    }


    @Override
    public void initView() {
        PackageManager manager;
        // info stays null unless the lookup succeeds; on NameNotFoundException only the stack
        // trace is printed and version_text keeps whatever text it already had.
        PackageInfo info = null;
        manager = this.getPackageManager();
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
            String appVersion = info.versionName; // 版本名
            version_text.setText(appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // An empty uid is read as logged out, so the logout row becomes a login prompt. A tap on
        // it logs out, or opens LoginActivity when logged out. uid must not be null here, or
        // equals() throws.
        if (MyApplication.uid.equals("")) {
            logout.setText("立即登录");
        }
        // The row follows logging in (from the LoginActivity it opened) and out.
        mRxManager.on(MyApplication.LOGIN, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                logout.setText(MyApplication.uid.equals("") ? "立即登录" : "退出登录");
            }
        });

        // A missing or empty value leaves switchAudio as the layout set it; only the exact string
        // "true" checks it, and any other non-empty value unchecks it.
        String allowdown = SharePreferenceUtil.getString(this, "allowDownload");
        if (allowdown != null && !allowdown.equals("")) {
            if (allowdown.equals("true")) {
                switchAudio.setChecked(true);
            } else {
                switchAudio.setChecked(false);
            }
        }
        // The listener is attached after the initial setChecked calls above, so restoring the
        // stored state does not write the same value back.
        switchAudio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SharePreferenceUtil.save(SettingActivity.this, "allowDownload", "true");
                } else {
                    SharePreferenceUtil.save(SettingActivity.this, "allowDownload", "false");
                }
            }
        });

    }


    /**
     * Every listed id comes here, but currentversion_line has no case below, so tapping it falls
     * through the switch and does nothing.
     */
    @OnClick({R.id.fontsize_line, R.id.feedback_line, R.id.aboutus_line, R.id.currentversion_line, R.id.logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fontsize_line:
                startActivity(GlobalFontSizeActivity.class);
                break;
            case R.id.feedback_line:
                startActivity(FeedbackActivity.class);
                break;

            case R.id.aboutus_line:
                // WebActivity gets the page to show and its title only through the "url" and
                // "title" extras.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "http://www.magazine.example/app/info/aboutus.php");
                intent.putExtra("title", "关于我们");
                startActivity(intent);
                break;
            case R.id.logout:
                if (MyApplication.uid.equals("")) {
                    startActivity(LoginActivity.class);
                } else {
                    // Log out: the uid kept for the next start and the saved avatar / nickname go
                    // too; the other screens are told as on log-in.
                    MyApplication.uid = "";
                    SharePreferenceUtil.save(this, SharePreferenceUtil.UID, "");
                    SharePreferenceUtil.save(this, SharePreferenceUtil.PL, "");
                    SharePreferenceUtil.save(this, SharePreferenceUtil.NC, "");
                    // This post also reaches this screen's own LOGIN subscriber from initView,
                    // which now sees uid empty and puts the login prompt back on the row.
                    RxBus.getInstance().post(MyApplication.LOGIN, "");
                }
                break;
        }
    }

}
