/*
 * Uploads an image picked by Uri. The picture is decoded, re-encoded as JPEG at quality 60, turned
 * into Base64 text with Base64Coder, and sent with action, device, type and uid parameters.
 * uploadImg returns an Observable that runs on io and delivers on the main thread. The image
 * itself is read when uploadImg is called, on the caller's thread, before anyone subscribes.
 */
package com.torvaro.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.torvaro.MyApplication;
import com.torvaro.api.Api;
import com.torvaro.common.AppConstant;
import com.torvaro.entity.UploadImgBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

public class UploadImgUtil {
    private String setPicToView(Context con,Uri uri){
        try {
                Bitmap bitmap =
                        BitmapFactory.decodeStream(con.getContentResolver().openInputStream(uri));
                if (bitmap == null) {
                    // A null bitmap means the stream was not a decodable image. Returning null
                    // lets uploadImg turn this into an error.
                    return null; // not an image
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
                byte[] bytes = baos.toByteArray();
                String base64icon= new String(Base64Coder.encodeLines(bytes));
                baos.close();
                return base64icon;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after a caught exception, such as a Uri the ContentResolver cannot open,
        // and that case also yields null.
        return null;
    }
    //上传图片
    public Observable<UploadImgBean> uploadImg(Context con, Uri uri,String type){
        String base64icon = setPicToView(con,uri);
        if (base64icon == null) {
            // When no image could be read, the subscriber receives an IOException through onError,
            // instead of a thrown exception or a request sent without an image.
            return Observable.error(new IOException("no image read from " + uri));
        }
        HashMap<String, String> rqmap = new HashMap<>();
        rqmap.put("action","upload");
        rqmap.put("device","android");
        rqmap.put("type",type);
        rqmap.put("uid", MyApplication.uid);
        return Api.getDefault(AppConstant.HOST_MAIN).getUploadImg(rqmap, base64icon)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
