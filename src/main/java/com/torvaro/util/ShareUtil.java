/*
 * Sends share requests to QQ, Qzone and WX through their SDKs. A share is either a web page link
 * with a title and image, or a fixed local screenshot file. Each ShareUtil holds a Context, which
 * must be an Activity for the QQ and Qzone calls, and one BaseUiListener that receives the QQ and
 * Qzone results. WX results do not pass through this class. On success the listener shows a toast
 * and reports the share to the server through IsShareSuccessUtil.
 */
package com.torvaro.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.torvaro.MyApplication;
import com.torvaro.entity.ShareRecordBean;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class ShareUtil {
	private Context con;
	private BaseUiListener listener;
	public ShareUtil(Context con) {
		super();
		this.con = con;
		// listener is always null at this point in a new object, so each ShareUtil gets its own
		// listener.
		if (listener == null) {
			 listener = new BaseUiListener();			
		}
	}
	public BaseUiListener getUiListener(){
		return listener;
	}

	//QQ空间
	public void getShareQZone(String url,String title,String img) {
		final Bundle params = new Bundle();
		// Uses the image-text type. A target URL is added only when one is given. An empty img is
		// replaced by a fixed default image URL, so the image list always holds exactly one entry.
		params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
		params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
		params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY,"");// 摘要
		if (!TextUtils.isEmpty(url)) {
			params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, url);// 内容地址
		}
		ArrayList<String> imageUrl = new ArrayList<>();
		if (TextUtils.isEmpty(img)) {
			img = "http://www.torvaro.com/hzk_app/info/images/hzkApp-img.png";
		}
		imageUrl.add(img);
		params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
		MyApplication.mTencent.shareToQzone((Activity) con, params, listener);
	}

	//QQ好友
	public void getShareQQ(String url,String title,String img) {
		final Bundle bundle = new Bundle();
			// Uses the default type, which shares a link card. The url and img are put into the
			// bundle only when they are non-empty.
			bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            if (!TextUtils.isEmpty(url)) {
				bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);// 内容地址
			}
			bundle.putString(QQShare.SHARE_TO_QQ_TITLE, title);// 标题
			if (!TextUtils.isEmpty(img)) {
				bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, img);
			}
			bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY,"");// 摘要

		MyApplication.mTencent.shareToQQ((Activity) con, bundle, listener);
	}
	//wx 分享微信
	public void getShareWX(int code,String url,String title) {
		// code is copied into req.scene unchanged, so the caller chooses the WX target scene. An
		// empty url leaves webpageUrl unset.
		WXWebpageObject wxWebpageObject = new WXWebpageObject();
		if (!TextUtils.isEmpty(url)) {
			wxWebpageObject.webpageUrl = url;// 内容地址
		}
		WXMediaMessage wxMediaMessage = new WXMediaMessage(wxWebpageObject);
		wxMediaMessage.title = title;
		wxMediaMessage.description = "网页描述";

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the transaction id that matches the WX
		// response to this request.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = wxMediaMessage;
		req.scene = code;
		MyApplication.getInstance().msgApi.sendReq(req);
	}

	//QQ分享本地图片
	public void getShareLocalImageQQ(String titles){
		Bundle bundle = new Bundle();
		//分享的标题。注：PARAM_TITLE、PARAM_IMAGE_URL、PARAM_summary不能全为空，最少必须有一个是有值的。
		bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,QQShare.SHARE_TO_QQ_TYPE_IMAGE);
		// titles is the only text sent with the local image. The image is read from the fixed
		// screenshot path, which must exist when the QQ client opens it.
		bundle.putString(QQShare.SHARE_TO_QQ_TITLE,titles);
		//分享的图片URL
		bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL,"/sdcard/screenshot/sc.png");

		MyApplication.mTencent.shareToQQ((Activity)con, bundle, listener);

	}
	//QQ空间分享本地图片
	public void getShareLocalImageQZone(String titles) {
		Bundle params = new Bundle();
		// The Qzone type value 5 is passed as given, and the fixed screenshot path goes under the
		// image URL key.
		params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, 5);
		params.putString(QzoneShare.SHARE_TO_QQ_IMAGE_URL, "/sdcard/screenshot/sc.png");
		MyApplication.mTencent.shareToQzone((Activity) con, params, listener);
	}
	//微信分享本地图片
	public void getShareLocalImage(int code,String titles) {
		//1.拿到位图资源
		Bitmap bmp = BitmapFactory.decodeFile("/sdcard/screenshot/sc.png");
		//2.转化资源位图,压缩位图,便于传输
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// decodeFile returns null when the file is missing or cannot be decoded, and this compress
		// call then throws NullPointerException. JPEG at quality 100 produces the bytes that
		// become the WXImageObject data.
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] datas = baos.toByteArray();
		//3.初始化WXImageObject和WXMediaMessage对象
		WXImageObject imageObject = new WXImageObject(datas);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imageObject;
		msg.title=titles;
		//4.构建Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		//判断是分享到朋友还是朋友圈
		req.scene = code;
		//5.发送请求
		MyApplication.getInstance().msgApi.sendReq(req);
	}
	/**
	 * Receives the QQ and Qzone share results for every call made through this ShareUtil, and
	 * shows a toast on con for each outcome.
	 */
	public class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object o) {

				ToastUtil.ShowToast(con,"分享成功");
			//上传分享状态
			IsShareSuccessUtil.getShareState().subscribe(new Consumer<ShareRecordBean>() {
				@Override
				public void accept(@NonNull ShareRecordBean shareRecordBean) throws Exception {
					Log.e("=====","okok");
				}
			}, new Consumer<Throwable>() {
				@Override
				public void accept(@NonNull Throwable throwable) throws Exception {
					Log.e("=====","nono");
				}
			}, new Action() {
				@Override
				public void run() throws Exception {

				}
			});

		}
		@Override
		public void onError(UiError e) {

				ToastUtil.ShowToast(con,"分享失败");
		}

		@Override
		public void onCancel() {

				ToastUtil.ShowToast(con,"分享取消");
		}

	}
}
