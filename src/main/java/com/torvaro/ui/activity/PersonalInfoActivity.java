/*
 * Shows and edits the signed-in user's profile as a 15-row list backed by infoList. getData asks
 * the presenter for the profile, and receiverInfoData copies it into fixed row slots. A row tap
 * reaches getClick, which opens the editor for that row: an inline text box, a sex popup, a date
 * picker, a city wheel or an image picker. Each editor fills the shared map field with "aa", "uid"
 * and one field, then calls postData, and addInfoData reloads the list. QQ and WeChat binding
 * build their own maps and post them through the Api directly.
 */
package com.torvaro.ui.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.api.Api;
import com.torvaro.base.BaseActivity;
import com.torvaro.base.baserx.RxBus;
import com.torvaro.common.AppConstant;
import com.torvaro.contract.PersonalInfoContract;
import com.torvaro.entity.AddPersonInfoBean;
import com.torvaro.entity.DeviceLoginBean;
import com.torvaro.entity.PersonalInfoBean;
import com.torvaro.entity.QQLoginBean;
import com.torvaro.entity.UploadImgBean;
import com.torvaro.entity.WXLoginEntity;
import com.torvaro.model.PersonalInfoModel;
import com.torvaro.presenter.PersonalInfoPresenter;
import com.torvaro.ui.adapter.PersionInfoAdapter;
import com.torvaro.util.PopupWindowUtil;
import com.torvaro.util.RxSchedulers;
import com.torvaro.util.ToastUtil;
import com.torvaro.util.UploadImgUtil;
import com.torvaro.view.BackEditText;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.citywheel.CityPickerView;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.valuesfeng.picker.Picker;
import io.valuesfeng.picker.engine.GlideEngine;
import io.valuesfeng.picker.utils.PicturePickerUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter row taps arrive in getClick, the edit box's back key arrives in back(), and the
 * presenter's replies arrive through the contract methods receiverInfoData, addInfoData and
 * showErrorTip.
 */
public class PersonalInfoActivity extends BaseActivity<PersonalInfoPresenter, PersonalInfoModel> implements PersionInfoAdapter.GetClickListener, BackEditText.BackListener, PersonalInfoContract.MyView {
    @BindView(R.id.persionInfo_recycler)
    RecyclerView persionInfo_recycler;
    /**
     * Holds a reference to infoList, so every change to the list is followed by
     * notifyDataSetChanged.
     */
    PersionInfoAdapter persionInfoAdapter;
    @BindView(R.id.persionalInfo_edit)
    BackEditText persionalInfo_edit;
    @BindView(R.id.persionalInfo_editlayout)
    RelativeLayout persionalInfo_editlayout;
    /**
     * Dimmed layer shown behind the text editor; tapping it closes the editor through back().
     */
    @BindView(R.id.bg_black)
    ImageView bg_black;
    @BindView(R.id.persionalInfo_edit_cancel)
    TextView persionalInfo_edit_cancel;


    /**
     * Read by BdBaseUiListener to tell the QQ login reply (false) from the user-info reply (true);
     * it is an activity field, so both listener instances share it.
     */
    boolean isgetinfo=false;
    /**
     * Read when the screen finishes, both by back() and by onKeyDown.
     */
    private int result =0;
    /**
     * Back, dim-layer and cancel all go through back(), which closes the editor if open and
     * otherwise finishes; only ensure commits.
     */
    @OnClick({R.id.persionInfo_head_fanhui,R.id.bg_black,R.id.persionalInfo_edit_cancel,R.id.persionalInfo_edit_ensure})
    public void ontextClick(View v) {
        switch (v.getId()) {
            case R.id.persionInfo_head_fanhui:
                back();
                break;
            case R.id.bg_black:
                back();
                break;
            case R.id.persionalInfo_edit_cancel:
                back();
                break;
            case R.id.persionalInfo_edit_ensure:
                // A new map on each commit keeps keys from an earlier save out of this request.
                map = new HashMap<>();
                // An empty box sends nothing and leaves the editor open.
                if(persionalInfo_edit.getText().length()!=0){
                    map.put("aa", "1");
                    map.put("uid", MyApplication.uid);
                    // Row 12 is the only row written into infoList before the server replies; the
                    // others appear after the reload that addInfoData starts.
                    if(pos==12){//邮箱
                        if (isEmail(persionalInfo_edit.getText().toString())){
                            infoList.set(pos,persionalInfo_edit.getText().toString());
                            persionInfoAdapter.notifyDataSetChanged();
                            map.put("mail", persionalInfo_edit.getText().toString());
                            back();
                        }else {
                            // Nothing is sent; the editor stays open with the entry.
                            ToastUtil.ShowToast(PersonalInfoActivity.this,"请输入正确的邮箱地址");
                            return;
                        }
                    }else{
                        // pos can only be 2, 4, 8 or 9 here, because showEditText is reached only
                        // for those rows and 12.
                        switch (pos) {
                            case 2:
                                map.put("heart", persionalInfo_edit.getText().toString());
                                break;
                            case 4:
                                map.put("nickname", persionalInfo_edit.getText().toString());
                                break;
                            case 8:
                                map.put("profession", persionalInfo_edit.getText().toString());
                                break;
                            case 9:
                                map.put("company", persionalInfo_edit.getText().toString());
                                break;
                        }
                        // back() clears the edit box, but the text is already copied into map, so
                        // the request below still carries it.
                        back();
                    }
                    postData();
                }
                break;

        }
    }
    /**
     * Shared by every editor; each one replaces it with a new map before adding its field, and
     * postData sends whichever map is current.
     */
    HashMap<String, String> map;
    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    /**
     * One slot per list row: receiverInfoData fills indices 1, 2, 4, 5, 6, 8, 9, 10, 12, 13 and
     * 14, and the others keep the empty string from initView.
     */
    List<String> infoList;

    /**
     * True while the text editor overlay is open; getClick ignores taps then, and back() closes
     * the overlay instead of finishing.
     */
    boolean editInPut;
    /**
     * The same instance is handed to login and to Tencent.onActivityResultData, so the login reply
     * reaches it.
     */
    private BdBaseUiListener qqUIListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        qqUIListener = new BdBaseUiListener();
        // Needed so getWxLogindata receives WXLoginEntity events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends the current map; the presenter's reply comes back through addInfoData.
     */
    public void postData(){
        mPresenter.doAddInfoData(map);
    }
    public void getData() {
        // The reply lands in receiverInfoData, which overwrites the filled slots of infoList.
        mPresenter.doGetInfoData("info", "1", MyApplication.uid);
    }

    @Override
    public void initView() {
        infoList = new ArrayList<>();
        // Fifteen placeholders must exist before receiverInfoData runs, because List.set on a
        // missing index throws IndexOutOfBoundsException.
        for (int i = 0; i < 15; i++) {
            infoList.add("");
        }
        persionInfo_recycler.setLayoutManager(new LinearLayoutManager(this));
        persionInfoAdapter = new PersionInfoAdapter(this, this, infoList);
        persionInfo_recycler.setAdapter(persionInfoAdapter);
        // The edit box's back key closes the overlay the same way as the cancel button.
        persionalInfo_edit.setBackListener(this);
    }
    /**
     * Last tapped row; ontextClick reads it to choose which field the typed text goes to.
     */
    private int pos;
    @Override
    public void getClick(String str, int pos) {
        this.pos = pos;
        if (!editInPut) {
            switch (pos) {
                case 1:
                    // One image, camera allowed; the pick returns to onActivityResult under
                    // REQUEST_CODE_CHOOSE.
                    Picker.from(this)
                            .count(1)
                            .enableCamera(true)
                            .setEngine(new GlideEngine())
                            .forResult(REQUEST_CODE_CHOOSE);
                    break;
                case 2:
                case 4:
                case 8:
                case 9:
                case 12:
                    showEditText(str);
                    break;
                case 5:
                    getSexPop();
                    break;
                case 6:
                    showDatePickDlg();
                    break;
                case 10:
                    getCityPicker();
                    break;
                case 13:
                    // When the session is still valid, nothing happens; getThirdLoginBD logs out
                    // after each bind attempt so a later tap can log in again.
                    if (!MyApplication.getInstance().mTencent.isSessionValid()) {
                        MyApplication.getInstance().mTencent.login(this, "all", qqUIListener);
                    }
                    break;
                case 14:
                    // Requests WeChat authorization; the resulting profile reaches getWxLogindata
                    // as a WXLoginEntity on the EventBus.
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    MyApplication.getInstance().msgApi.sendReq(req);
                    break;
            }
        }
    }

    /**
     * Handles QQ in two phases: the login reply stores openid and token and calls getUserInfo,
     * then the user-info reply is turned into a QQLoginBean and sent to getThirdLoginBD.
     */
    private class BdBaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            // Assumes the SDK delivers a JSONObject; any other type fails with ClassCastException.
            JSONObject jsonObject = (JSONObject) response;
            Log.e("wg", "onComplete:" + response.toString());
            if (isgetinfo) {//QQ授权成功后获取信息成功
                Gson gson = new Gson();
                QQLoginBean qqLoginBean = gson.fromJson(response.toString(), QQLoginBean.class);
                // The openid comes from the Tencent instance, where the first phase stored it.
                qqLoginBean.openid=MyApplication.getInstance().mTencent.getOpenId();
                getThirdLoginBD(null, qqLoginBean);
                // Reset so the next login reply is again treated as phase one.
                isgetinfo = false;
            } else {
                try {
                    // getString throws JSONException for any missing key, and then no token is
                    // stored and no user info is fetched.
                    String ret = jsonObject.getString("ret");
                    String pay_token = jsonObject.getString("pay_token");
                    String pf = jsonObject.getString("pf");
                    String expires_in = jsonObject.getString("expires_in");
                    String pfkey = jsonObject.getString("pfkey");
                    String msg = jsonObject.getString("msg");
                    String access_token = jsonObject.getString("access_token");
                    MyApplication.getInstance().mTencent.setOpenId(jsonObject.getString("openid"));
                    // The token must be set before getUserInfo, which builds its QQToken from this
                    // instance.
                    MyApplication.getInstance().mTencent.setAccessToken(jsonObject.getString("access_token"), expires_in);
                    // Only ret "0" goes on to phase two; any other value stops here with the token
                    // already stored.
                    if (ret.equals("0")) {//QQ授权成功
                        isgetinfo = true;
                        getUserInfo();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(UiError e) {
            ToastUtil.ShowToast(PersonalInfoActivity.this, "onError:" + "code:" + e.errorCode + ", msg:"
                    + e.errorMessage + ", detail:" + e.errorDetail);
        }

        @Override
        public void onCancel() {
            ToastUtil.ShowToast(PersonalInfoActivity.this, "取消");
        }

    }

    /**
     * Uses a new listener, but isgetinfo is already true, so its reply takes the phase-two branch.
     */
    public void getUserInfo() {
        QQToken qqToken = MyApplication.getInstance().mTencent.getQQToken();
        UserInfo info = new UserInfo(this, qqToken);
        info.getUserInfo(new BdBaseUiListener());
        Log.e("wg", "getUserInfo:" + info.toString());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getWxLogindata(WXLoginEntity wxLoginEntity) {
        getThirdLoginBD(wxLoginEntity, null);
    }

    /**
     * Exactly one argument is expected to be non-null: a null qqLoginBean selects WeChat and a
     * null wxLoginEntity selects QQ. map carries action, v and from; postmap carries type "bd",
     * uid and the profile fields, whose key names differ by source, for example openid and sex for
     * WeChat against openID and gender for QQ.
     */
    void getThirdLoginBD(WXLoginEntity wxLoginEntity, QQLoginBean qqLoginBean) {
        Log.e("wg", "getThirdLogin:");
        Map<String, String> map = new HashMap<>();
        map.put("action", "in");
        map.put("v", "1");
        Map<String, String> postmap = new HashMap<>();
        postmap.put("type", "bd");
        postmap.put("uid", MyApplication.uid);
        if (qqLoginBean == null) {//微信
            map.put("from", "wx");
            postmap.put("city", wxLoginEntity.city);
            postmap.put("openid", wxLoginEntity.openid);
            postmap.put("sex", String.valueOf(wxLoginEntity.sex));
            postmap.put("nickname", wxLoginEntity.nickname);
            postmap.put("country", wxLoginEntity.country);
            postmap.put("language", wxLoginEntity.language);
            postmap.put("province", wxLoginEntity.province);
            postmap.put("headimgurl", wxLoginEntity.headimgurl);
            postmap.put("unionid", wxLoginEntity.unionid);
        } else if (wxLoginEntity == null) {//QQ
            map.put("from", "tencent");
            postmap.put("openID", qqLoginBean.openid);
            postmap.put("nickname", qqLoginBean.nickname);
            postmap.put("gender", qqLoginBean.gender);
            postmap.put("province", qqLoginBean.province);
            postmap.put("city", qqLoginBean.city);
            postmap.put("figureurl", qqLoginBean.figureurl);

            postmap.put("figureurl_2", qqLoginBean.figureurl_2);
            postmap.put("figureurl_1", qqLoginBean.figureurl_1);
            postmap.put("figureurl_qq_1", qqLoginBean.figureurl_qq_1);
            postmap.put("figureurl_qq_2", qqLoginBean.figureurl_qq_2);
        }
        Api.getDefault(AppConstant.HOST_MAIN).SubmitWxOrQqData(map, postmap)
                .compose(RxSchedulers.<DeviceLoginBean>io_main()).subscribe(new Consumer<DeviceLoginBean>() {
            @Override
            public void accept(@NonNull DeviceLoginBean deviceLoginBean) throws Exception {
                Log.e("wg", "accept:" + deviceLoginBean.code + deviceLoginBean.msg);
                // Logging out on success and on failure leaves no valid session, so row 13 starts
                // a fresh login next time.
                MyApplication.getInstance().mTencent.logout(PersonalInfoActivity.this);
                // Code "1" means the binding was accepted, and the reload shows the new value in
                // rows 13 or 14.
                if (deviceLoginBean.code.equals("1")) {//绑定成功
                    ToastUtil.ShowToast(PersonalInfoActivity.this, deviceLoginBean.msg);
                    getData();
                } else {
                    ToastUtil.ShowToast(PersonalInfoActivity.this, deviceLoginBean.msg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
                MyApplication.getInstance().mTencent.logout(PersonalInfoActivity.this);
            }
        });
    }

    /**
     * Opens a province/city/district wheel preset to the given defaults; a selection sends the
     * names joined with no separator as "address", and infoList is refreshed only by the reload
     * after addInfoData.
     */
    private void getCityPicker() {
        CityConfig cityConfig = new CityConfig.Builder(this).title("选择地区")
                .titleBackgroundColor("#E9E9E9")
                .textSize(18)
                .titleTextColor("#585858")
                .textColor("#585858")
                .confirTextColor("#0000FF")
                .cancelTextColor("#000000")
                .province("直辖市")
                .city("北京")
                .district("东城区")
                .visibleItemsCount(5)
                .provinceCyclic(true)
                .cityCyclic(true)
                .showBackground(true)
                .districtCyclic(true)
                .itemPadding(5)
                .setCityInfoType(CityConfig.CityInfoType.BASE)
                .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
                .build();
        CityPickerView cityPicker = new CityPickerView(cityConfig);
        cityPicker.show();
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                map = new HashMap<>();
                map.put("aa", "1");
                map.put("uid", MyApplication.uid);
                // With no district, only province and city are joined.
                if (district != null) {
                    Log.e("=====", province.toString() + city.toString() + district.toString());
                    map.put("address", province.toString() + city.toString() + district.toString());
                } else {
                    Log.e("=====", province.toString() + city.toString());
                    map.put("address", province.toString() + city.toString());
                }
                postData();
            }
            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 选择头像图片的请求码
     */
    public static final int REQUEST_CODE_CHOOSE = 0;


    /**
     * 获取性别的pop
     */
    private String sex;

    /**
     * Shows the sex choice popup at the bottom of the screen; a radio change stores "1", "2" or
     * "0" in the sex field, and ensure sends it. sex is never reset, so pressing ensure in a later
     * popup without choosing resends the last choice.
     */
    private void getSexPop() {
        PopupWindowUtil popupWindowUtil = new PopupWindowUtil();
        // A full-width popup as tall as its content.
        PopupWindow sexPop = popupWindowUtil.getPopupWindow(this, R.layout.sexselect_layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowUtil.setShowWindowfull(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        View contentView = sexPop.getContentView();
        RadioGroup sex_radioGroup = contentView.findViewById(R.id.sex_radioGroup);
        TextView sex_ensure = contentView.findViewById(R.id.sex_ensure);
        sex_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no choice made, the popup closes and nothing is sent.
                if (!TextUtils.isEmpty(sex)) {
                    map = new HashMap<>();
                    map.put("aa", "1");
                    map.put("uid", MyApplication.uid);
                    map.put("sex", sex);
                    postData();
                }
                popupWindowUtil.popdismiss();
            }
        });
        sex_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (R.id.sex_man == checkedId) {
                    sex = "1";
                } else if (R.id.sex_woman == checkedId) {
                    sex = "2";
                } else if (R.id.sex_no == checkedId) {
                    sex = "0";
                }
            }
        });

    }


    @Override
    public void back() {
        Log.e("===", "" + editInPut);
        if (editInPut) {
            hintKbTwo(persionalInfo_edit);
            persionalInfo_editlayout.setVisibility(View.GONE);
            bg_black.setVisibility(View.GONE);
            // Clearing the text makes the next row's editor start empty and show its own hint.
            persionalInfo_edit.setText(null);
            editInPut = false;
        } else {
            Intent intent = new Intent();
            intent.putExtra("result", result);
            // The "result" extra is the last value from addInfoData, or 0 if nothing was saved.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void hintKbTwo(EditText editText) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the edit box's window token, so it hides the keyboard that showEditText opened.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Opens on today's date; cancelling sends nothing, because postData runs only in onDateSet.
     */
    protected void showDatePickDlg() {
        Calendar calendar = Calendar.getInstance();
        // map is created when the dialog opens, and onDateSet adds birthday to it.
        map = new HashMap<>();
        map.put("aa", "1");
        map.put("uid", MyApplication.uid);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker 的月份从 0 开始
                int month = monthOfYear + 1;
                // Not zero-padded: year Y with monthOfYear 6 and day 5 is sent as "Y-7-5".
                map.put("birthday", year + "-" + month + "-" + dayOfMonth);
                postData();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * str is the row label, shown as the hint; focus is requested before showSoftInput so the
     * keyboard attaches to this box.
     */
    private void showEditText(String str) {
        editInPut = true;
        bg_black.setVisibility(View.VISIBLE);
        bg_black.setAlpha(0.5f);

        persionalInfo_editlayout.setVisibility(View.VISIBLE);
        persionalInfo_edit.setFocusable(true);
        persionalInfo_edit.setFocusableInTouchMode(true);
        persionalInfo_edit.requestFocus();
        persionalInfo_edit.setHint("请输入" + str);
        InputMethodManager inputManager = (InputMethodManager) persionalInfo_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(persionalInfo_edit, 0);
    }
    /*
 匹配邮箱正则表达式
*/
    private boolean isEmail(String email) {
        String regex = "[a-zA-Z0-9_.-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)*\\.[a-zA-Z]+";
        return email.matches(regex);
    }
    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        ToastUtil.ShowToast(this,msg);
    }

    @Override
    public void receiverInfoData(PersonalInfoBean personalInfoBean) {
        // Each bean field goes to the row index that getClick uses to edit it; 13 and 14 hold the
        // bound QQ and WeChat ids.
        infoList.set(1,personalInfoBean.getItem().getIcon());
        infoList.set(2,personalInfoBean.getItem().getHeart());
        infoList.set(4,personalInfoBean.getItem().getNickname());
        infoList.set(5,personalInfoBean.getItem().getSex());
        infoList.set(6,personalInfoBean.getItem().getBirthday());
        infoList.set(8,personalInfoBean.getItem().getProfession());
        infoList.set(9,personalInfoBean.getItem().getCompany());
        infoList.set(10,personalInfoBean.getItem().getAddress());
        infoList.set(12,personalInfoBean.getItem().getMail());
        infoList.set(13,personalInfoBean.getItem().getQq());
        infoList.set(14,personalInfoBean.getItem().getWxid());
        persionInfoAdapter.notifyDataSetChanged();
    }

    @Override
    public void addInfoData(AddPersonInfoBean addPersonInfoBean) {
        ToastUtil.ShowToast(this,addPersonInfoBean.getState());
        // getValue must hold a decimal integer; any other text makes parseInt throw
        // NumberFormatException before the reload.
        result=Integer.parseInt(addPersonInfoBean.getValue());
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("wg", "onActivityResult:");
        // Runs for every result so the QQ login reply reaches qqUIListener, whatever the request
        // code.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqUIListener);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // The picker was limited to one image, so only the first Uri is uploaded.
            List<Uri> uris = PicturePickerUtils.obtainResult(data);
            new UploadImgUtil().uploadImg(this,uris.get(0),"1").subscribe(new Consumer<UploadImgBean>() {
                @Override
                public void accept(@NonNull UploadImgBean uploadImgBean) throws Exception {
                    ToastUtil.ShowToast(PersonalInfoActivity.this,uploadImgBean.state);
                    // Only value "1" counts as uploaded; it posts "uploadImgSucc" on RxBus and
                    // reloads so row 1 shows the new image.
                    if(!TextUtils.isEmpty(uploadImgBean.value)&&uploadImgBean.value.equals("1")) {//上传成功
                        RxBus.getInstance().post("uploadImgSucc","0");
                        getData();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    ToastUtil.ShowToast(PersonalInfoActivity.this,"上传失败");
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets the result before the default handling runs, so the system back key returns the
        // same "result" extra as back().
        if(keyCode==KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent();
            intent.putExtra("result", result);
            setResult(RESULT_OK, intent);
        }
        return super.onKeyDown(keyCode, event);
    }
}
