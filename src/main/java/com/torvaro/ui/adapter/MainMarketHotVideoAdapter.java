/*
 * Fills each hot-video card on the main market page from a MainMarketBean._$1Bean: cover image,
 * title, a price and the button label. If opened is "0", the card shows "购买" (buy) with a hongbi
 * amount, or "联系客服" (contact customer service) with a money price. Otherwise it shows "立即查看" (view
 * now). The card's button forwards the bean and position to MyBackResultOnclick. A tap anywhere
 * else on the row opens RecomTeach_PayActivity with the id, the type "video" and the position as
 * extras.
 */
package com.torvaro.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.torvaro.R;
import com.torvaro.base.BaseRecycleViewAdapter;
import com.torvaro.base.RecyclerViewHolderHelper;
import com.torvaro.entity.MainMarketBean;
import com.torvaro.ui.activity.RecomTeach_PayActivity;
import com.torvaro.view.VideoImgItemView;

import java.util.List;

/**
 * 主页热门视频适配器
 */

public class MainMarketHotVideoAdapter extends BaseRecycleViewAdapter<MainMarketBean._$1Bean> {
    /**
     * Optional; while it is null, button taps on the cards do nothing.
     */
    private MyBackResultOnclick myBackResultOnclick;

    public MainMarketHotVideoAdapter(Context context, int layoutId, List<MainMarketBean._$1Bean> datas) {
        super(context, layoutId, datas);
    }

    public void setOnClik(MyBackResultOnclick click) {
        this.myBackResultOnclick = click;
    }

    @Override
    public void convert(RecyclerViewHolderHelper helper, final MainMarketBean._$1Bean mainMarketBean, final int position) {
        VideoImgItemView videoImgItemView = (VideoImgItemView) helper.getView(R.id.item);

        videoImgItemView.setImage(mainMarketBean.coverimage);
        // Sets a default that the opened == "0" branches overwrite; it stays only when opened is
        // anything else.
        videoImgItemView.setText(mainMarketBean.title, mainMarketBean.discount_hongbi);
        // equals is called on opened, ishongbi, discount_hongbi and discountprice, so each of them
        // must be a non-null string here.
        if (mainMarketBean.opened.equals("0")) {
            if (mainMarketBean.ishongbi.equals("1")) {
                videoImgItemView.setOpenText("购买");
                // A discount_hongbi of "0" means no discount and shows hongbi_num; any other
                // value, for example "50", is shown as the price.
                if (!mainMarketBean.discount_hongbi.equals("0")) {
                    videoImgItemView.setText(mainMarketBean.title, mainMarketBean.discount_hongbi);
                } else {
                    videoImgItemView.setText(mainMarketBean.title, mainMarketBean.hongbi_num);
                }
            } else {
                videoImgItemView.setOpenText("联系客服");
                // Exact string match: only "0.00" counts as no discount, so "0" or "0.0" would
                // show discountprice instead of price.
                if (mainMarketBean.discountprice.equals("0.00")) {
                    videoImgItemView.setText(mainMarketBean.title, mainMarketBean.price);
                } else {
                    videoImgItemView.setText(mainMarketBean.title, mainMarketBean.discountprice);
                }
            }
        } else {
            videoImgItemView.setOpenText("立即查看");
        }
        // Both listeners are replaced on every bind and capture this row's bean and position, so
        // recycled cards act on the row they now show.
        videoImgItemView.setOnButtonClick(new VideoImgItemView.OnButtonClick() {
            @Override
            public void click() {

                if (myBackResultOnclick != null) {
                    myBackResultOnclick.onBackClick(mainMarketBean, position);
                }
            }
        });

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext comes from the base adapter; the id, type and position extras are what
                // the opened activity is given.
                Intent intent = new Intent(mContext,RecomTeach_PayActivity.class);
                intent.putExtra("id", mainMarketBean.id);
                intent.putExtra("type", "video");
                intent.putExtra("position", position);
                mContext.startActivity(intent);
            }
        });
    }

    public interface MyBackResultOnclick {
        void onBackClick(MainMarketBean._$1Bean marketBean, int position);
    }
}
