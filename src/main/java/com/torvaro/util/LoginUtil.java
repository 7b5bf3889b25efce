/*
 * Two request builders for the login API: one sends a name and password, the other registers a
 * device id together with a user id. Each fills a parameter map and hands it to the Api client for
 * AppConstant.HOST_MAIN. Each returns an Observable subscribed on io and observed on the main
 * thread, so the request goes out only when the caller subscribes.
 */
package com.torvaro.util;

import com.torvaro.api.Api;
import com.torvaro.common.AppConstant;
import com.torvaro.entity.DeviceLoginBean;
import com.torvaro.entity.LoginBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class LoginUtil {

    /*
    * deid 设备ID
    * de 设备平台android或ios
    * uid  用户id老用户必填
    * v 参数版本号
    * type 类型   1(小编元宝)  2(用户元宝)
    *action in
    */
    public static Observable<LoginBean> login(String name,String pass){
        Map<String, String> map = new HashMap<>();
        map.put("action", "login");
        // The name and password are sent unchanged under the keys aaa and bbb; nothing here hashes
        // them.
        map.put("aaa", name);
        map.put("bbb", pass);
        return Api.getDefault(AppConstant.HOST_MAIN).getLogin(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    //设备登录
    public static Observable<DeviceLoginBean> devicelogin(String uuid, String uid){
        Map<String,String> map = new HashMap<>();
        map.put("action", "in");
        map.put("deid",uuid);
        map.put("de", "android");
        // HashMap accepts null values, so a null uid is put into the map without error.
        map.put("uid", uid);
        // 1+"" and 2+"" produce the strings "1" and "2", because the map holds only strings.
        map.put("v",1+"");
        map.put("type",2+"");
        return Api.getDefault(AppConstant.HOST_MAIN).getDeviceLogin(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
