/*
 * Hosts a recommended-stock fragment in "more dates" mode and lets the user pick a past issue from
 * a two-column year and issue picker. A FinanceRecommendStockBean arriving on the "his" event sets
 * the title and rebuilds the picker lists from stock_issue_arr. Tapping the title opens the
 * picker, and a selection posts the chosen year and issue joined into one string on "datechange".
 * pvOptions is assigned only at the end of initView, and both the tap handler and the "his"
 * handler use it.
 */
package com.torvaro.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.torvaro.R;
import com.torvaro.base.BaseActivity;
import com.torvaro.base.baserx.RxBus;
import com.torvaro.entity.FinanceRecommendStockBean;
import com.torvaro.ui.fragment.Finance_RecommendStock_Fragment;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class RecommendStockHistoryActivity extends BaseActivity{
    @BindView(R.id.title_date)
    TextView title_date;
    private Finance_RecommendStock_Fragment mRecommendStockFrament;
    // 选项选择器
    private OptionsPickerView pvOptions;

    /**
     * picker_y holds the years; picker_m holds, at the same index, that year's issue codes, which
     * the picker shows as its second column.
     */
    private List<String> picker_y = new ArrayList<String>();
    private List<List<String>> picker_m = new ArrayList<List<String>>();

    private String hisdata = "";

    @OnClick({R.id.title_date})
    public void onclick(View v) {
        pvOptions.show();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_recommendstockhistory;
    }

    @Override
    public void initPresenter() {

    }

    private void initOptionPicker() {//条件选择器初始化

        //选项选择器
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Joins again the two parts split in the "his" handler: year "2018" with issue
                // "02" gives "201802".
                hisdata = picker_y.get(options1) +  picker_m.get(options1).get(option2);

                RxBus.getInstance().post("datechange",hisdata);
            }
        })
                .setTitleText("历史期数")//标题文字
                .setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setSelectOptions(0, 1)//默认选中项
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setSubmitColor(Color.BLACK)
                .setTextColorCenter(Color.LTGRAY)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabels("年","期","")
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .build();

    }

    @Override
    public void initView() {
        mRecommendStockFrament = new Finance_RecommendStock_Fragment();
        Bundle bundle=new Bundle();
        // Read by the fragment from its arguments.
        bundle.putBoolean("showmoredate",true);
        mRecommendStockFrament.setArguments(bundle);

        getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, mRecommendStockFrament,"tag").commit();
        mRecommendStockFrament.setUserVisibleHint(true);


        mRxManager.on("his", new Consumer<FinanceRecommendStockBean>() {
            @Override
            public void accept(@NonNull FinanceRecommendStockBean recommendStockBean) throws Exception {
                // Both lists are cleared so each event replaces the picker content instead of
                // adding to it.
                picker_m.clear();
                picker_y.clear();
                // Shows year and issue of the entry keyed "1" under "item"; year 2018 and issue 02
                // give "2018年第02期".
                title_date.setText(recommendStockBean.stock.get("item").get("1").year+"年第"+recommendStockBean.stock.get("item").get("1").issue+"期");
                Log.e("wg","accept:---"+recommendStockBean.details_issue_arr);
                List<String> m = null;
                String lastYear = "";
                for (int i = 0; i < recommendStockBean.stock_issue_arr.size(); i++) {

                    // Each entry needs at least six characters: the first four are taken as the
                    // year, the next two as the issue.
                    String year = recommendStockBean.stock_issue_arr.get(i).substring(0, 4);
                    String month = recommendStockBean.stock_issue_arr.get(i).substring(4, 6);
                    // Grouping works on consecutive runs: "201801","201802","201901" give years
                    // [2018, 2019] and issues [[01, 02], [01]]; a year that comes back after
                    // another one starts a second, separate year entry.
                    if (year.equals(lastYear)) {
                        m.add(month);
                    } else {
                        if (m != null) {
                            picker_m.add(m);
                        }
                        picker_y.add(year);

                        m = new ArrayList<String>();
                        m.add(month);

                    }

                    lastYear = year;
                    // The last group has no following year to flush it, so it is added here after
                    // the final entry; an empty array leaves both lists empty.
                    if (i == recommendStockBean.stock_issue_arr.size() - 1) {
                        picker_m.add(m);
                    }
                }
                pvOptions.setPicker(picker_y, picker_m);

            }
        });

        // Built last, after the "his" handler that calls setPicker on it has been registered.
        initOptionPicker();
    }
}
