/*
 * Builds a signed request that records a share for the current user. It returns the API call as an
 * Observable subscribed on the io scheduler and observed on the main thread. Nothing is sent until
 * a caller subscribes.
 */
package com.torvaro.util;

import com.torvaro.MyApplication;
import com.torvaro.api.Api;
import com.torvaro.common.AppConstant;
import com.torvaro.entity.ShareRecordBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 检测分享是否成功
 */

public class IsShareSuccessUtil {

    /**
     * 获取分享状态
     */
    public static Observable<ShareRecordBean> getShareState() {
        // The same timeStamp goes into both optime and the signed string, so the token matches the
        // parameters actually sent.
        long timeStamp = System.currentTimeMillis();
        Map<String, String> map = new HashMap<>();
        map.put("action","insert");
        map.put("v","1");
        map.put("type","abc123");
        map.put("uid", MyApplication.uid);
        map.put("m","share");
        map.put("optime", String.valueOf(timeStamp));
        // The token is MD5.encrypt of uid, optime and type, joined in this fixed order as
        // query-style pairs. A change to any of those three values must be made both here and in
        // the map.
        String signStr = "uid=" + MyApplication.uid + "&optime=" + String.valueOf(timeStamp) + "&type=" + "abc123";
        String encrypt = MD5.encrypt(signStr);
        map.put("token", encrypt);
        return Api.getDefault(AppConstant.HOST_MAIN).getShareRecord(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
