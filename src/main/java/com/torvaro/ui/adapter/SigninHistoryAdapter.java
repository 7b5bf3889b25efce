/*
 * Binds one calendar cell of the sign-in history: the day number taken from the item's date, plus
 * a status image chosen by islog.
 */
package com.torvaro.ui.adapter;

import android.content.Context;

import com.torvaro.R;
import com.torvaro.base.BaseRecycleViewAdapter;
import com.torvaro.base.RecyclerViewHolderHelper;
import com.torvaro.entity.SigninHistoryBean;

import java.text.SimpleDateFormat;

public class SigninHistoryAdapter extends BaseRecycleViewAdapter<SigninHistoryBean.ItemBean> {
    String currentmonth = "";
    String today = "";

    public SigninHistoryAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    /**
     * Stores today and the current month.
     */
    public void settoday(String today, String month) {
        this.today = today;
        currentmonth = month;
    }

    private final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public void convert(RecyclerViewHolderHelper helper, SigninHistoryBean.ItemBean content, int position) {
        // Keeps the text after the last '-', so a value ending in "-07" shows "07". With no '-',
        // lastIndexOf returns -1 and the whole string is kept. day must not be null.
        String d = content.day.substring(content.day.lastIndexOf("-") + 1, content.day.length());
        helper.setText(R.id.text_day, d);
        // Cells with 99 show only the day, in signin_text. Every other value uses signin_text_t.
        if (content.islog == 99) {//非该月份
            helper.setVisible(R.id.img_wrap, false);
            helper.setTextColor(R.id.text_day, mContext.getResources().getColor(R.color.signin_text));
        } else {//该月
            // img_wrap is made visible before the status check. An islog other than 1, 0 or -1
            // leaves it visible with whatever image the recycled view last held.
            helper.setVisible(R.id.img_wrap, true);
            helper.setTextColor(R.id.text_day, mContext.getResources().getColor(R.color.signin_text_t));
            if (content.islog == 1) {//已经签过的
                helper.setImageResource(R.id.img_wrap, R.mipmap.signin_circle_y);
            } else if (content.islog == 0) {//未签
                helper.setImageResource(R.id.img_wrap, R.mipmap.signin_circle_g);
            } else if (content.islog == -1) {//未到
                // Days not yet reached keep the in-month text colour but hide the circle.
                helper.setVisible(R.id.img_wrap, false);
            }
        }
    }
}
