/*
 * Binds purchased-video rows through convert, the hook of BaseRecycleViewAdapter, with the layout
 * id handed on to that base class. Each row shows a title, an introduction and a cover image, and
 * offers two destinations for the same video id.
 */
package com.torvaro.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.torvaro.R;
import com.torvaro.base.BaseRecycleViewAdapter;
import com.torvaro.base.RecyclerViewHolderHelper;
import com.torvaro.entity.AlreadyBuyVideoBean;
import com.torvaro.ui.activity.MarketMessageInfoActivity;
import com.torvaro.ui.activity.RecomTeach_PayActivity;

public class AlreadyBuyVideoAdapter extends BaseRecycleViewAdapter<AlreadyBuyVideoBean.ItemBean> {

    public AlreadyBuyVideoAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    /**
     * itemBean is final, so both listeners read the item bound at this call rather than looking it
     * up by position later.
     */
    @Override
    public void convert(RecyclerViewHolderHelper helper, final AlreadyBuyVideoBean.ItemBean itemBean, int position) {
        helper.setText(R.id.alreadyBuyVideo_title,itemBean.getTitle());
        helper.setText(R.id.alreadybuyVideo_info,itemBean.getIntroduce());
        helper.setImageUrl(R.id.alreadybuyVideo_img,itemBean.getCoverimage());
          // Tapping anywhere on the row opens RecomTeach_PayActivity with the item's id and type
          // "video".
          helper.itemView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  Intent intent=new Intent(mContext, RecomTeach_PayActivity.class);
                  intent.putExtra("id",itemBean.getId());
                  intent.putExtra("type","video");
                  mContext.startActivity(intent);

              }
          });
        // The alreadybuy_tvideo_dingyue view has its own listener, which opens
        // MarketMessageInfoActivity with the same id instead.
        helper.setOnClickListener(R.id.alreadybuy_tvideo_dingyue, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, MarketMessageInfoActivity.class);
                intent.putExtra("id",itemBean.getId());
                mContext.startActivity(intent);
            }
        });
    }
}
