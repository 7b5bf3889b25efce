/*
 * Shows one year's magazine issues as swipeable cover pages and sends the user to buy or read the
 * issue in view. onCreate asks the presenter for the current year's issues, and receiveData
 * rebuilds the pager from each successful response. It also stores the bean that getSendIntent and
 * the page listener later index by the shared position field. A year picked from the popup, the
 * "alreadybuy" event and a successful pay result each request the data again, with pagePos naming
 * the page to restore when receiveData runs. The year popup is built on first use and dropped on
 * reload, so it is rebuilt from the latest year list.
 */
package com.torvaro.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.base.BaseActivity;
import com.torvaro.contract.MagazineCoverContract;
import com.torvaro.entity.MagazineCoverBean;
import com.torvaro.entity.MagazineExtralDateBean;
import com.torvaro.model.MagazineCoverModel;
import com.torvaro.presenter.MagazineCoverPresenter;
import com.torvaro.ui.adapter.PopAdapter_Magazine;
import com.torvaro.view.LoadingTip;
import com.torvaro.view.MyTransformation;
import com.torvaro.view.NoRotateTransformation;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Magazine_MarketActivity extends BaseActivity<MagazineCoverPresenter, MagazineCoverModel>
        implements MagazineCoverContract.MyView, LoadingTip.onReloadListener {
    @BindView(R.id.magzine_viewPager_new)
    ViewPager magzine_viewPager;
    @BindView(R.id.viewpagerparent_layout_new)
    RelativeLayout viewpagerparent_layout;
    @BindView(R.id.magazine_head_right_new)
    LinearLayout magazine_head_right;
    @BindView(R.id.magazine_head_right_text_new)
    TextView magazine_head_right_text;
    @BindView(R.id.marketMagazineLoadTip_new)
    LoadingTip magazineTip;
    /**
     * Order follows the binding list: index 0 is the buy text, which is only hidden or shown, and
     * index 1 is the read text, whose label is swapped between reading and preview.
     */
    @BindViews({R.id.magazine_buy_text, R.id.magazine_read_text})
    List<TextView> textViews;
    /**
     * Null until the year header is first clicked, and set back to null by reload; getPopupWindow
     * assigns it.
     */
    private PopupWindow rightPop;
    /**
     * Index of the issue currently in the pager. getSendIntent and the page click handler read it
     * to pick the issue to send.
     */
    public int position;
    /**
     * Request code for the purchase screen, matched again in onActivityResult.
     */
    private static int PAYCODE = 1111;
    /**
     * Page to reselect after the next successful receiveData. Each refresh path sets it before or
     * after requesting the data.
     */
    public int pagePos;
    /**
     * Last response with code 1. It stays null until the first such response, and every other
     * response leaves it untouched.
     */
    MagazineCoverBean magazineCoverBean;

    /**
     * ButterKnife routes clicks on these four views here through the generated binding.
     */
    @OnClick({R.id.magzine_head_fanhui_new, R.id.magazine_head_right_new,
            R.id.magazine_buy_text, R.id.magazine_read_text})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.magzine_head_fanhui_new:
                this.finish();
                break;
            case R.id.magazine_head_right_new://右侧年份点击事件，弹出时间列表
                // getPopupWindow stores the new window in rightPop itself, so its return value is
                // not needed here.
                if (rightPop == null) {
                    getPopupWindow();
                }
                // The isShowing check keeps a second click from showing the popup again while it
                // is already open.
                if (!rightPop.isShowing())
                    rightPop.showAsDropDown(magazine_head_right, 0, 0);
                break;

            case R.id.magazine_buy_text: {//已订阅为阅读，未订阅为购买
                // Started for a result so that onActivityResult can refresh the covers and return
                // to the bought issue after a purchase.
                Intent intent = getSendIntent(Subs_MarketVideoActivity.class);
                startActivityForResult(intent, PAYCODE);
            }
            break;
            case R.id.magazine_read_text: {//阅读
                Intent intent = getSendIntent(MagazinePreviewActivity.class);
                startActivity(intent);
            }
            break;
        }
    }

    /**
     * Packs the current issue and every sale_de option into numbered keys. For example, with 2
     * sale_de entries the length is 3: k0, title0 and hongbiNum0 describe the item at position,
     * while k1..k2 carry the ids, titles and prices of sale_de entries 0 and 1. It reads
     * magazineCoverBean and position, so it needs a code-1 response with at least one item first.
     */
    private Intent getSendIntent(Class cls) {
        Intent intent = new Intent(this, cls);
        Bundle data = new Bundle();
        data.putString("type", "zk");
        // Slot 0 plus one slot per sale_de entry.
        int len = magazineCoverBean.getSale_de().size() + 1;
        data.putInt("position", position);
        data.putInt("length", len);
        data.putString("id", magazineCoverBean.getItem().get(position).getId());
        // Slot 0 always carries the fixed key "1" instead of an id.
        data.putString("k" + 0, "1");
        data.putString("title" + 0, magazineCoverBean.getItem().get(position).getTitle());
        data.putString("hongbiNum" + 0, String.valueOf(magazineCoverBean.getItem().get(position).getScroe()));
        for (int i = 0; i < magazineCoverBean.getSale_de().size(); i++) {
            data.putString("k" + (i + 1), String.valueOf(magazineCoverBean.getSale_de().get(i).getId()));
            data.putString("title" + (i + 1), magazineCoverBean.getSale_de().get(i).getTitle());
            data.putString("hongbiNum" + (i + 1), magazineCoverBean.getSale_de().get(i).getPrice());
        }
        intent.putExtras(data);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The year is formatted as four digits and used both as the header text and as the query
        // argument.
        Calendar can = Calendar.getInstance();
        SimpleDateFormat simple = new SimpleDateFormat("yyyy");
        String date = simple.format(can.getTime());
        Log.e("===", date);
        magazine_head_right_text.setText(date);
        // The first request. Its result comes back through receiveData.
        mPresenter.doGetData("zk", "1", MyApplication.uid, date);//传入年份
        mRxManager.on("year", new Consumer<Integer>() {
            @Override
            public void accept(@NonNull Integer year) throws Exception {
                // Year events count only while the popup is open, so an event that arrives after
                // it has closed changes nothing.
                if (year != null && rightPop != null && rightPop.isShowing()) {
                    rightPop.dismiss();
                    // a new year starts again at its first issue
                    pagePos = 0;
                    // The header text is the year that the "alreadybuy" and pay-result refreshes
                    // read back, so it must be updated with the query.
                    magazine_head_right_text.setText(year.toString());
                    mPresenter.doGetData("zk", "1", MyApplication.uid, year.toString());//刷新查询
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_magazine_market_new;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        // A tap on the error tip calls reload.
        magazineTip.setOnReloadListener(this);
        mRxManager.on("alreadybuy", new Consumer<Integer>() {
            @Override
            public void accept(@NonNull Integer pagePosition) throws Exception {//已订阅,刷新期刊封面
                // The page index is saved before the request, so receiveData reselects that issue
                // with its new purchase state.
                pagePos = pagePosition;
                // Uses the header text so the refresh stays on the year the user chose.
                mPresenter.doGetData("zk", "1", MyApplication.uid,
                        magazine_head_right_text.getText().toString());
            }
        });

//        viewPager触摸失灵的处理
        viewpagerparent_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Passes each touch the parent layout receives on to the pager, so gestures that
                // land on the parent still swipe pages.
                return magzine_viewPager.dispatchTouchEvent(motionEvent);
            }
        });
        // 华为 Android 7.x 使用不旋转的切换效果
        if (Build.BRAND.equals("HUAWEI") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            magzine_viewPager.setPageTransformer(true, new NoRotateTransformation());
        } else {
            magzine_viewPager.setPageTransformer(true, new MyTransformation());
        }
        magzine_viewPager.setCurrentItem(0);
        magzine_viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Assigns the outer field, because the parameter hides it. getSendIntent and the
                // buttons read this index.
                Magazine_MarketActivity.this.position = position;
//                根据position来判断是否购买,改变文字
                if (magazineCoverBean.getItem().get(position).getOpenid() == 1) {//已购买
                    textViews.get(1).setText("阅读");
                    textViews.get(0).setVisibility(View.GONE);
                } else {//未购买
                    textViews.get(1).setText("预览");
                    textViews.get(0).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * 懒加载
     */
    private PopupWindow getPopupWindow() {

        View contentView = LayoutInflater.from(this).inflate(R.layout.magazine_pop_menu, null);

        RecyclerView popRecycler = (RecyclerView) contentView.findViewById(R.id.magazine_popRecycler);
        // 220 of 255 leaves the list background about 86% opaque.
        popRecycler.getBackground().setAlpha(220);
        popRecycler.setLayoutManager(new LinearLayoutManager(this));
        rightPop = new PopupWindow(this);
        rightPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        rightPop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        rightPop.setAnimationStyle(R.style.popWindow_Magazine);// 设置动画
        // Focus, outside touch and a non-null background together let a tap outside or the back
        // key close the popup.
        rightPop.setFocusable(true); // 设置PopupWindow可获得焦点
        rightPop.setOutsideTouchable(true); // 设置PopupWindow外部可触摸
        rightPop.setContentView(contentView);// 设置要显示的视图
        rightPop.setBackgroundDrawable(new ColorDrawable());
        final PopAdapter_Magazine popAdapter = new PopAdapter_Magazine(this, R.layout.magazine_popmenu_item);
        popRecycler.setAdapter(popAdapter);
        // The year list is copied once, from the bean held when the popup is built. With no code-1
        // response yet, the list stays empty until reload clears rightPop and the next click
        // rebuilds it.
        if (magazineCoverBean != null && magazineCoverBean.getYear_arr() != null) {
            popAdapter.addAll(magazineCoverBean.getYear_arr());
        }
        return rightPop;
    }

    @Override
    public void receiveData(MagazineCoverBean magazineCoverBean) {//期刊信息回调, 封面展示
        // The loading tip finishes for every response, but only code 1 replaces the pages and the
        // issues they act on. Other codes leave the previous pager and its issues in place.
        magazineTip.setLoadingTip(LoadingTip.LoadStatus.finish);
        if (magazineCoverBean.getCode() == 1) {
            this.magazineCoverBean = magazineCoverBean;
            List<View> viewList = new ArrayList<>();
            if (magazineCoverBean.getItem() != null && magazineCoverBean.getItem().size() > 0) {
                // Both buttons are first made visible. The labels are then set from the first
                // issue, not from pagePos.
                textViews.get(0).setVisibility(View.VISIBLE);
                textViews.get(1).setVisibility(View.VISIBLE);
                if (magazineCoverBean.getItem().get(0).getOpenid() == 1) {//已购买
                    textViews.get(0).setVisibility(View.GONE);
                    textViews.get(1).setVisibility(View.VISIBLE);
                    textViews.get(1).setText("阅读");
                } else {
                    textViews.get(1).setText("预览");
                }
                // One page view is inflated per issue and kept in viewList. The adapter hands out
                // these same objects, so isViewFromObject can compare by identity.
                for (int i = 0; i < magazineCoverBean.getItem().size(); i++) {
                    View view = View.inflate(this, R.layout.magzine_viewpager_item, null);
                    viewList.add(view);
                }

                // Keeps 4 pages on each side alive, so up to 9 cover pages stay attached at once.
                magzine_viewPager.setOffscreenPageLimit(4);
                magzine_viewPager.setAdapter(new PagerAdapter() {
                    @Override
                    public int getCount() {
                        return viewList.size();
                    }

                    @Override
                    public boolean isViewFromObject(View view, Object object) {
                        return view == object;
                    }

                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object) {
                        // The view is detached but kept in viewList. instantiateItem binds it
                        // again and adds the same view back.
                        container.removeView(viewList.get(position));
                    }

                    @Override
                    public Object instantiateItem(ViewGroup container, final int position) {
//                       控件初始化：
                        ImageView im = (ImageView) viewList.get(position).findViewById(R.id.magazine_viewpager_im);
                        TextView textview = (TextView) viewList.get(position).findViewById(R.id.magazine_viewpager_text_year);
                        TextView dingyue_text = (TextView) viewList.get(position).findViewById(R.id.magazine_dingyue_text);
                        TextView textViewday = (TextView) viewList.get(position).findViewById(R.id.magazine_viewpager_text_day);
                        // openid 1 marks a bought issue. The badge text and colour follow it.
                        if (magazineCoverBean.getItem().get(position).getOpenid() == 1) {//已购买
                            dingyue_text.setText("已购买");
                            dingyue_text.setBackgroundColor(getResources().getColor(R.color.magazine_dingyue_icon));
                        } else {
                            dingyue_text.setText("未购买");
                            dingyue_text.setBackgroundColor(getResources().getColor(R.color.login_regist_gray));
                        }
                        Glide.with(mContext).load(magazineCoverBean.getItem().get(position).getCover()).into(im);
                        textview.setText(magazineCoverBean.getItem().get(position).getTitle());
                        textViewday.setText(magazineCoverBean.getItem().get(position).getCreatetime());

                        // The view is added before it is returned, as PagerAdapter expects
                        // instantiateItem to attach the page itself.
                        container.addView(viewList.get(position));
                        viewList.get(position).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // getSendIntent reads the position field, which is the selected
                                // page, rather than this page's own index.
                                Intent intent = getSendIntent(MagazinePreviewActivity.class);
                                startActivity(intent);
                            }

                        });
                        return viewList.get(position);
                    }
                });

            } else {
                // An empty or null item list hides both buttons.
                textViews.get(0).setVisibility(View.GONE);
                textViews.get(1).setVisibility(View.GONE);
            }
            // Reselects the remembered page without animation. ViewPager clamps an index past the
            // end to the last page, and fires no page-selected event when it stays on the page it
            // is on, so position is taken from the pager.
            magzine_viewPager.setCurrentItem(pagePos, false);
            position = magzine_viewPager.getCurrentItem();

        }


    }

    @Override
    public void receiveExtraDate(MagazineExtralDateBean magazineExtralDateBean) {

    }

    @Override
    public void showLoading(String title) {
        // receiveData sets the tip back to finish, and showErrorTip switches it to the error
        // state.
        magazineTip.setLoadingTip(LoadingTip.LoadStatus.loading);

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        magazineTip.setLoadingTip(LoadingTip.LoadStatus.error);
    }

    @Override
    public void reload() {
        // Dropping the window makes the next header click rebuild it from the newest year list.
        rightPop = null;
        // Requests the current calendar year, as onCreate does.
        Calendar can = Calendar.getInstance();
        SimpleDateFormat simple = new SimpleDateFormat("yyyy");
        String date = simple.format(can.getTime());
        mPresenter.doGetData("zk", "1", MyApplication.uid, date);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a purchase result with RESULT_OK and an extra code of 1 refreshes the covers. A
        // missing code defaults to 0, which is ignored.
        if (requestCode == PAYCODE && resultCode == RESULT_OK) {
            if (data.getIntExtra("code", 0) == 1) {
                mPresenter.doGetData("zk", "1", MyApplication.uid,
                        magazine_head_right_text.getText().toString());
                // A missing position defaults to 0, the first issue. receiveData reselects this
                // page when the data returns.
                pagePos = data.getIntExtra("position", 0);
            }
        }
    }
}
