/*
 * Stand-in for the QQ SDK (sign-in and share service), written from this project's callers. There is no QQ
 * app or QQ service here: sign-in and share never succeed; they answer the listener with onError.
 * Keys and values of the Bundle given to Tencent.shareToQzone.
 */
package com.tencent.connect.share;

public class QzoneShare {
    public static final String SHARE_TO_QZONE_KEY_TYPE = "req_type";
    public static final int SHARE_TO_QZONE_TYPE_IMAGE_TEXT = 1;
    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";
}
