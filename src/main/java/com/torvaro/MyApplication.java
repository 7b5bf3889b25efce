/*
 * Sets up process-wide state when the app starts. It exposes the Application through a static
 * accessor and makes sure a device identifier is stored in preferences. When a user id was saved
 * earlier, it silently logs that device in against the main host and only then marks the user as
 * signed in. It then registers the WeChat and QQ SDK entry points and starts Bugly crash
 * reporting. The static instance must be set first, because Api builds its HTTP cache under this
 * object's cache directory.
 */
package com.torvaro;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.torvaro.api.Api;
import com.torvaro.common.AppConstant;
import com.torvaro.entity.DeviceLoginBean;
import com.torvaro.util.RetryWithDelayUtil;
import com.torvaro.util.RxSchedulers;
import com.torvaro.util.SharePreferenceUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MyApplication extends Application {

    /**
     * Assigned at the very start of onCreate and read through getInstance; it is null until the
     * framework has created the Application.
     */
    private static MyApplication instance;
    /**
     * Stays empty until the device login answers with code "1"; only then does it hold the stored
     * user id.
     */
    public static String uid = "";
    public IWXAPI msgApi;
    public static Tencent mTencent;
public static String LOGIN="login";
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SharePreferenceUtil.getString(getBaseContext(), SharePreferenceUtil.NA);
        SharePreferenceUtil.getString(getBaseContext(), SharePreferenceUtil.PA);
        String uids = SharePreferenceUtil.getString(getBaseContext(), SharePreferenceUtil.UID);
        String uuid = SharePreferenceUtil.getString(getBaseContext(), SharePreferenceUtil.UUID);

        // An identifier is made only when the stored one is the empty string; once it is saved
        // below, later launches skip this block.
        if (uuid != null && uuid.equals("")) {
            TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            String tmDevice;
            try {
                tmDevice = tm.getDeviceId();
            } catch (SecurityException e) {
                tmDevice = null; // phone-state permission not granted: a random id below
            }
            try {
                if (tmDevice != null) {
                    Log.e("wg", "onCreate:" + tmDevice);
                }
                // nameUUIDFromBytes hashes the telephony id into a name-based UUID, so the same
                // device id gives the same string on every run; without a device id a random UUID
                // is used instead.
                UUID deviceUuid = tmDevice != null ? UUID.nameUUIDFromBytes(tmDevice.getBytes("utf8")) :
                        UUID.randomUUID();
                String deviceId = deviceUuid.toString();
                SharePreferenceUtil.save(getBaseContext(), SharePreferenceUtil.UUID, deviceId);
                uuid = deviceId;
                Log.e("wg", "onCreate:" + uuid);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // The login call runs only for a user id kept from an earlier session, and it sends the
        // device identifier along with it.
        if (!uids.equals("")) {
            Map<String, String> map = new HashMap<>();
            map.put("action", "in");
            map.put("deid", uuid);
            map.put("de", "android");
            map.put("uid", uids);
            map.put("v", "1");
            map.put("type", "1");
            // The request goes through the shared Gson-backed service for the main host, with
            // threading set by RxSchedulers and resubscription governed by RetryWithDelayUtil.
            Api.getDefault(AppConstant.HOST_MAIN).getDeviceLogin(map)
                    .compose(RxSchedulers.<DeviceLoginBean>io_main())
                    .retryWhen(new RetryWithDelayUtil(3, 3000))
                    .subscribe(new Observer<DeviceLoginBean>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull DeviceLoginBean deviceLoginBean) {
                            // Any code other than "1" wipes the stored user id, so the next start
                            // sends no login at all, and the static uid keeps its empty value.
                            if (deviceLoginBean.code.equals("1")) {
                                Log.e("wg", "onNext:登录成功");
                                uid = uids;

                            } else {
                                SharePreferenceUtil.save(getBaseContext(), SharePreferenceUtil.UID, "");

                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // A failed request is only logged, leaving both the stored user id and
                            // the static uid unchanged.
                            e.printStackTrace();
                            Log.e("wg", "onError:登录失败");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

        // msgApi is kept on the instance for later WeChat calls, while the QQ handle is static.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

        // 初始化Bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }


    public static MyApplication getInstance() {
        return instance;
    }


}
