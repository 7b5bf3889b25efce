/*
 * Stand-in for the QQ SDK (sign-in and share service), written from this project's callers. There is no QQ
 * app or QQ service here: sign-in and share never succeed; they answer the listener with onError.
 * getUserInfo answers onError: there is no QQ session to read a profile from.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        Tencent.answerUnavailable(listener, "reading the QQ profile");
    }
}
