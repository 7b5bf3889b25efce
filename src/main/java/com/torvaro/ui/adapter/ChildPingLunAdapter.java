/*
 * Binds each nested reply to a row. The row shows the replier's nickname, and below it "回复：@", the
 * questioner's nickname, a space and the reply text, with the "@name" part drawn red. Tapping a
 * row calls the listener given to setOnClickListener with 1, the reply's id and the replier's
 * nickname, so that setter needs calling before rows can be tapped.
 */
package com.torvaro.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.torvaro.R;
import com.torvaro.base.BaseRecycleViewAdapter;
import com.torvaro.base.RecyclerViewHolderHelper;
import com.torvaro.entity.PinglunBean;
import com.torvaro.util.MyItemOnClickListener;

public class ChildPingLunAdapter extends BaseRecycleViewAdapter<PinglunBean.ItemBean.ConCommentlistBean> {
    MyItemOnClickListener myOnClickListener;
    int pos;

    public ChildPingLunAdapter(Context context, int layoutResIds) {
        super(context, layoutResIds);
    }

    public void setOnClickListener(MyItemOnClickListener myOnClickListener) {
        this.myOnClickListener = myOnClickListener;
    }

    @Override
    public void convert(RecyclerViewHolderHelper helper, final PinglunBean.ItemBean.ConCommentlistBean conCommentlistBean, final int position) {
        helper.setText(R.id.second_username, conCommentlistBean.getNicheng());
        // The prefix "回复：@" is four characters long, so the red span below starts at index 3, the
        // "@". Its exclusive end is 4 plus the nickname length, so it covers the "@" and the name:
        // for "abc" the end is 7, and indices 3 to 6 turn red.
        SpannableString str = new SpannableString("回复：@" + conCommentlistBean.getQuestionerinfo().getNicheng() + " " + conCommentlistBean.getContent());
        //需要加载红色的范围
        str.setSpan(new ForegroundColorSpan(Color.RED), 3, 4 + conCommentlistBean.getQuestionerinfo().getNicheng().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        helper.setSpanText(R.id.second_huifu_content, str);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myOnClickListener.onClickListener(1, conCommentlistBean.getId(), conCommentlistBean.getNicheng());
            }
        });

    }
}
