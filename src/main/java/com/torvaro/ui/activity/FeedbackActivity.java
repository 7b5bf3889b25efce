/*
 * Collects feedback as a chosen reason, free text and up to three picked images, then sends it.
 * clearradio keeps the six radio buttons mutually exclusive and stores the chosen label in reason.
 * Picked images accumulate in mSelectedImgs and are previewed in imglist by position. Submitting
 * uploads each picked image and waits for all three upload slots through Observable.zip. Then
 * submit builds a signed form and posts it.
 */
package com.torvaro.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.api.Api;
import com.torvaro.base.BaseActivity;
import com.torvaro.common.AppConstant;
import com.torvaro.entity.SigninBean;
import com.torvaro.entity.UploadImgBean;
import com.torvaro.util.MD5;
import com.torvaro.util.ToastUtil;
import com.torvaro.util.UploadImgUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;
import io.valuesfeng.picker.Picker;
import io.valuesfeng.picker.engine.GlideEngine;
import io.valuesfeng.picker.utils.PicturePickerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Description：意见反馈
 */
public class FeedbackActivity extends BaseActivity {
    /**
     * Request code passed to the picker and checked in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE = 0;
    @BindView(R.id.feedback_content)
    EditText feedbackContent;
    @BindView(R.id.pic_select_button)
    ImageView picSelectButton;
    /**
     * Preview slots: slot j shows the image at index j of mSelectedImgs.
     */
    @BindViews({R.id.img1, R.id.img2, R.id.img3})
    List<ImageView> imglist;
    @BindView(R.id.submit)
    TextView submit;

    @BindViews({R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4, R.id.radio5, R.id.radio6})
    List<RadioButton> radiolist;
    List<String> upBase64imgs=new ArrayList<>();
    /**
     * Stays empty until a radio button is tapped, and is sent as it stands.
     */
    String reason = "";
    String content = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {

    }

    /**
     * p indexes radiolist in layout order. Only that button ends up checked, and its label becomes
     * reason. An index outside the list unchecks every button and leaves reason unchanged.
     */
    void clearradio(int p) {
        for (int i = 0; i < radiolist.size(); i++) {
            if (p==i) {
                radiolist.get(i).setChecked(true);
                reason=radiolist.get(i).getText().toString();
            }else{
                radiolist.get(i).setChecked(false);
            }
        }
    }

    //最多选择三张图
    private List<Uri> mSelectedImgs = new ArrayList<>();

    @OnClick({R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4, R.id.radio5, R.id.radio6, R.id.pic_select_button, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.radio1:
                clearradio(0);
                break;
            case R.id.radio2:
                clearradio(1);
                break;
            case R.id.radio3:
                clearradio(2);
                break;
            case R.id.radio4:
                clearradio(3);
                break;
            case R.id.radio5:
                clearradio(4);
                break;
            case R.id.radio6:
                clearradio(5);
                break;
            case R.id.pic_select_button:
                // The picker may return only the room that is left: with one image already chosen,
                // selnum is 2.
                int selnum = 3 - mSelectedImgs.size();
                Picker.from(this)
                        .count(selnum)
                        .enableCamera(true)
                        .setEngine(new GlideEngine())
                        .forResult(REQUEST_CODE_CHOOSE);
                break;
            case R.id.submit:
                content = feedbackContent.getText().toString();
                // A submission needs at least one of text, reason or image.
                if (content.equals("") && reason.equals("") && mSelectedImgs.size()==0) {
                    ToastUtil.ShowToast(FeedbackActivity.this, "至少提交一条内容!");
                    return;
                }
                // submit's selected state marks a request in flight. Only the error paths clear
                // it; success finishes the activity.
                if (submit.isSelected()) {
                    ToastUtil.ShowToast(FeedbackActivity.this, "正在提交!");
                    return;
                }
                submit.setSelected(true);
                List<Observable<UploadImgBean>> observablelist= new ArrayList<>();

                // Exactly three sources are always built, so zip gets three. Picked images are
                // uploaded, and each empty slot gets a ready-made empty bean. With one image, slot
                // 0 uploads and slots 1 and 2 are placeholders.
                for (int i = 0; i < 3; i++) {
                    if(i>mSelectedImgs.size()-1){//如果大于选取的图片长度
                        observablelist.add(Observable.just(new UploadImgBean()));
                    }else{//如果小于就代表可以取到值
                        observablelist.add(new UploadImgUtil().uploadImg(this,mSelectedImgs.get(i),"2"));
                    }
                }
                // zip combines one bean from each source and keeps slot order, so a bean's index
                // in the list matches its image's position.
                Observable.zip(observablelist.get(0), observablelist.get(1), observablelist.get(2), new Function3<UploadImgBean, UploadImgBean, UploadImgBean, List<UploadImgBean>>() {
                    @Override
                    public List<UploadImgBean> apply(@NonNull UploadImgBean uploadImgBean, @NonNull UploadImgBean uploadImgBean2, @NonNull UploadImgBean uploadImgBean3) throws Exception {
                        List<UploadImgBean> lists=new ArrayList<UploadImgBean>();
                        lists.add(uploadImgBean);
                        lists.add(uploadImgBean2);
                        lists.add(uploadImgBean3);
                        return lists;
                    }
                }).subscribe(new Consumer<List<UploadImgBean>>() {
                    @Override
                    public void accept(@NonNull List<UploadImgBean> uploadImgBeans) throws Exception {
                        // submit reads indexes 0 to 2, so this list must hold three beans.
                        submit(uploadImgBeans);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // An image upload failed: nothing is sent, and submit can be tried again.
                        throwable.printStackTrace();
                        ToastUtil.ShowToast(FeedbackActivity.this, "提交失败");
                        submit.setSelected(false);
                    }
                });

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // The result is added to the earlier picks, and the pick button hides once three
            // images are chosen.
            mSelectedImgs.addAll(PicturePickerUtils.obtainResult(data));
            if (mSelectedImgs.size() == 3) {
                picSelectButton.setVisibility(View.GONE);
            } else {
                picSelectButton.setVisibility(View.VISIBLE);
            }
            // Every chosen image is redrawn, not only the new ones, because earlier previews sit
            // in the same slots.
            for (int j = 0; j < mSelectedImgs.size(); j++) {
                Glide.with(mContext)  //1.Context
                        .load(mSelectedImgs.get(j))   //2.加载图片
                        .asBitmap() //强制加载静态图
                        .placeholder(R.mipmap.ic_launcher)//在Glide正在获取图片的过程中，展示加载图片的占位图
                        .error(R.drawable.no_network)  //失败时显示
                        .thumbnail(0.5f) //设置缩略图
                        .into(imglist.get(j));   //加载图片到图片控件中
                imglist.get(j).setVisibility(View.VISIBLE);

            }
        }
    }

    void submit(List<UploadImgBean> uploadImgBeans) {
        // map holds the query parameters that identify the call; postmap carries the form body.
        Map<String, String> map = new HashMap<>();
        map.put("action", "feedback");
        map.put("v", "1");
        map.put("uid", MyApplication.uid);
        Map<String, String> postmap = new HashMap<>();
        postmap.put("uid", MyApplication.uid);
        postmap.put("content", feedbackContent.getText().toString());
        postmap.put("reason", reason);
        // A null icon is sent as an empty string, so img1 to img3 are always present.
        postmap.put("img1", uploadImgBeans.get(0).icon == null ? "" : uploadImgBeans.get(0).icon);
        postmap.put("img2", uploadImgBeans.get(1).icon == null ? "" : uploadImgBeans.get(1).icon);
        postmap.put("img3", uploadImgBeans.get(2).icon == null ? "" : uploadImgBeans.get(2).icon);
        // token is added only so it takes part in the signature; it is removed before sending.
        postmap.put("token", "YOUR_SIGN_TOKEN");
        Set<String> set = postmap.keySet();
        List list = new ArrayList<>(set);
        // The keys are signed in sorted order: content, img1, img2, img3, reason, token, uid. Each
        // is joined as key=value with raw values, and & separates them.
        Collections.sort(list);
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            stringBuffer.append(list.get(i));
            stringBuffer.append("=");
            stringBuffer.append(postmap.get(list.get(i)));
            if (i != list.size() - 1) {
                stringBuffer.append("&");
            }
        }
        // sign is the uppercased result of MD5.encrypt over that string. It is added after the
        // string is built, so it does not sign itself.
        postmap.put("sign", MD5.encrypt(stringBuffer.toString()).toUpperCase());
        postmap.remove("token");

        // The request runs on an IO thread, and its result is handled on the main thread, where
        // the toasts and finish run.
        Api.getDefault(AppConstant.HOST_MAIN).getFeedBack(map, postmap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SigninBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull SigninBean signinBean) {
                        // Code 1 shows the server's message and any other code shows a failure
                        // toast. Both cases close the screen.
                        if (signinBean.code==1) {
                            ToastUtil.ShowToast(FeedbackActivity.this, signinBean.msg);
                        } else {
                            ToastUtil.ShowToast(FeedbackActivity.this, "提交失败");
                        }
                        Log.e("wg", "onNext: "+"上传成功" + signinBean.msg);

                        finish();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        // A failed request re-enables submit so the user can try again.
                        submit.setSelected(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
