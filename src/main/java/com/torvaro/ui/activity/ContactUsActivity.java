/*
 * Shows contact entries from the server in a non-scrolling list, with a single banner image above
 * it. initView starts two independent requests. getData fills the adapter with contact rows, and
 * getad loads the first advert, if there is one, into the image and makes the image open a
 * WebActivity. Tapping a row dials the number when its method is tel and otherwise copies the
 * contact text to the clipboard.
 */
package com.torvaro.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.api.Api;
import com.torvaro.base.BaseActivity;
import com.torvaro.base.BaseRecycleViewAdapter;
import com.torvaro.base.RecyclerViewHolderHelper;
import com.torvaro.common.AppConstant;
import com.torvaro.entity.AdvertFinanceBean;
import com.torvaro.entity.ContactUsBean;
import com.torvaro.util.RxSchedulers;
import com.torvaro.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class ContactUsActivity extends BaseActivity{
    @BindView(R.id.img_ad)
    ImageView img_ad;
    @BindView(R.id.recycleview_con)
    RecyclerView recycleviewCon;
    private ContactAdapter adapter;
    private String[] titles = {"客户热线","客服短信平台","广告热线","投诉热线","建议邮箱","官网地址"};
    private String[] contents = {"400-000-0000","10000000000","010-0000 0000/0000","010-0000 0001","service@company.example","www.company.example"};
    @Override
    public int getLayoutId() {
        return R.layout.activity_contactus;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // This layout manager switches off vertical scrolling of the list itself.
        recycleviewCon.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
                return false;
            }
        });
        adapter = new ContactAdapter(this,R.layout.listitem_contactus);
        recycleviewCon.setAdapter(adapter);
        // The two requests run independently, so the rows and the banner can arrive in either
        // order, and one failing leaves the other untouched.
        getData();
        getad();
    }

    private void getad() {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "get");
        // Requests advert 5; the first item of the response supplies the image, the target url and
        // the page title.
        map.put("advert", "5");
        // The Disposable returned by subscribe is registered here, whereas getData registers its
        // own Disposable from onSubscribe.
        mRxManager.add(Api.getDefault(AppConstant.HOST_MAIN)
                .getFinanceAdvertData(map)
                .compose(RxSchedulers.<AdvertFinanceBean>io_main())
                .subscribe(new Consumer<AdvertFinanceBean>() {
                    @Override
                    public void accept(@NonNull final AdvertFinanceBean advertFinanceBean) throws Exception {
                        //联系我们
                        if (advertFinanceBean.item.size() > 0) {
                            Glide.with(ContactUsActivity.this).load(advertFinanceBean.item.get(0).pic).into(img_ad);
                            img_ad.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ContactUsActivity.this, WebActivity.class);
                                    // The click reads item 0 from the captured response, so it
                                    // opens the same advert whose image was loaded.
                                    intent.putExtra("url", advertFinanceBean.item.get(0).url);
                                    intent.putExtra("title", advertFinanceBean.item.get(0).name);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Failures are only printed, and the image stays as it was.
                        throwable.printStackTrace();
                    }
                }));
    }

    void getData() {
        HashMap<String,String> map = new HashMap<>();
        map.put("action", "contact");
        map.put("v", "1");
        map.put("uid", MyApplication.uid);
        // The request runs on the io scheduler and its result is delivered on the Android main
        // thread, where the adapter can be touched.
        Api.getDefault(AppConstant.HOST_MAIN)
                .getContactus(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ContactUsBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Disposed when the screen is destroyed.
                        mRxManager.add(d);
                    }

                    @Override
                    public void onNext(@NonNull ContactUsBean contactUsBean) {
                        // Rows are appended without clearing; since getData is called only from
                        // initView, the list holds one copy of each row.
                        adapter.addAll(contactUsBean.item);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Errors are only printed, and the list stays as it was.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 联系我们简单recycleview
     */
    class ContactAdapter extends BaseRecycleViewAdapter<ContactUsBean.ItemBean> {
        public ContactAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(RecyclerViewHolderHelper helper, final ContactUsBean.ItemBean itemBean, int position) {
            helper.setText(R.id.title,itemBean.name);
            helper.setText(R.id.content,itemBean.contact);

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A method of tel opens the dialer with the contact prefilled; for example,
                    // contact 12345 gives the uri tel:12345, and ACTION_DIAL does not place the
                    // call itself. Any other method copies the contact as plain text and shows a
                    // toast.
                    if (itemBean.method.equals("tel")) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+itemBean.contact));
                        // Android requires this flag when an activity is started from a context
                        // that is not an Activity, so the start works whatever kind of context
                        // mContext holds.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }else {
                        ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                        // The clipboard label is "Labe"; what users paste is only the contact
                        // text.
                        ClipData clipData = ClipData.newPlainText("Labe", itemBean.contact);
                        clipboard.setPrimaryClip(clipData);
                        ToastUtil.ShowToast(ContactUsActivity.this,"已复制!");
                    }
                }
            });
        }
    }
}
