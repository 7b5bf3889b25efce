/*
 * Stand-in for the QQ SDK (sign-in and share service), written from this project's callers. There is no QQ
 * app or QQ service here: sign-in and share never succeed; they answer the listener with onError.
 * login, shareToQQ and shareToQzone answer onError on the main thread after they return; isSessionValid is
 * always false; onActivityResultData has no QQ result to deliver.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    /** Error code answered to every request: QQ is not available. */
    public static final int ERROR_QQ_UNAVAILABLE = -6;

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final QQToken mToken;

    private Tencent(String appId) {
        mToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Sign-in is not available here: the listener gets onError. */
    public int login(Activity activity, String scope, IUiListener listener) {
        answerUnavailable(listener, "sign-in");
        return -1;
    }

    /** No QQ session is ever held here. */
    public boolean isSessionValid() {
        return false;
    }

    public void logout(Context context) {
        mToken.setOpenId(null);
        mToken.setAccessToken(null, "0");
    }

    public QQToken getQQToken() {
        return mToken;
    }

    public String getOpenId() {
        return mToken.getOpenId();
    }

    public void setOpenId(String openId) {
        mToken.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mToken.setAccessToken(accessToken, expiresIn);
    }

    /** Sharing to QQ is not available here: the listener gets onError. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answerUnavailable(listener, "share to QQ");
    }

    /** Sharing to Qzone is not available here: the listener gets onError. */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answerUnavailable(listener, "share to Qzone");
    }

    /** No QQ screen is ever started, so there is never a result to hand to the listener. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /** Posts onError(QQ unavailable) to the listener on the main thread. */
    public static void answerUnavailable(final IUiListener listener, final String what) {
        if (listener == null) {
            return;
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_QQ_UNAVAILABLE, "QQ is not available",
                        what + " needs the QQ app, which this build does not use"));
            }
        });
    }
}
