/*
 * Stand-in for the QQ SDK (sign-in and share service), written from this project's callers. There is no QQ
 * app or QQ service here: sign-in and share never succeed; they answer the listener with onError.
 * The answer to a sign-in, share or user-info request.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
