/*
 * Binds each AlreadyBuyInformBean item into a row showing its title, cover image and introduction
 * through the base adapter's convert hook. Tapping the row opens RecomTeach_PayActivity with the
 * item id and type "news", while the read view opens MarketMessageInfoActivity with the same id.
 */
package com.torvaro.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.torvaro.R;
import com.torvaro.base.BaseRecycleViewAdapter;
import com.torvaro.base.RecyclerViewHolderHelper;
import com.torvaro.entity.AlreadyBuyInformBean;
import com.torvaro.ui.activity.MarketMessageInfoActivity;
import com.torvaro.ui.activity.RecomTeach_PayActivity;

public class AlreadyBuyInformAdapter extends BaseRecycleViewAdapter<AlreadyBuyInformBean.ItemBean> {

    public AlreadyBuyInformAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolderHelper holderHelper, final AlreadyBuyInformBean.ItemBean itemBean, int position) {
        holderHelper.setText(R.id.alreadybuyInform_title, itemBean.getTitle());
        holderHelper.setImageUrl(R.id.zixun_icon_img, itemBean.getCoverimage());
        holderHelper.setText(R.id.alreadybuy_zixun_content, itemBean.getIntroduce());

        holderHelper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,RecomTeach_PayActivity.class);
                intent.putExtra("id",itemBean.getId());
                intent.putExtra("type","news");
                mContext.startActivity(intent);
            }
        });

        // The read view has its own listener, so a tap on it opens the message screen rather than
        // the row's pay screen.
        holderHelper.getView(R.id.alreadybuy_zixun_read).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,MarketMessageInfoActivity.class);
                intent.putExtra("id",itemBean.getId());
                mContext.startActivity(intent);
            }
        });

    }
}
