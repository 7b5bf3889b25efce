/*
 * Binds market news items into list rows: title, cover image, intro, an optional corner tag, a
 * price badge and an action button. The badge and the button label depend on the item's opened
 * flag and its coin-payment flag. Each convert call also installs two click handlers. A tap on the
 * whole row opens RecomTeach_PayActivity with type "news". A tap on the action button reads back
 * its own label and then starts Subs_MarketVideoActivity, dials getDial(), or opens the detail
 * page. The label text set during binding is the only state linking binding to the button handler,
 * so any label string changed in one place must be changed in the other.
 */
package com.torvaro.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torvaro.R;
import com.torvaro.base.BaseRecycleViewAdapter;
import com.torvaro.base.RecyclerViewHolderHelper;
import com.torvaro.entity.MarketVideoMessageBean;
import com.torvaro.ui.activity.RecomTeach_PayActivity;
import com.torvaro.ui.activity.Subs_MarketVideoActivity;

import java.util.List;

public class MarketMessageAdapter extends BaseRecycleViewAdapter<MarketVideoMessageBean.ItemBean> {

    public MarketMessageAdapter(Context context, int layoutResId, List<MarketVideoMessageBean.ItemBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    public void convert(final RecyclerViewHolderHelper helper, final MarketVideoMessageBean.ItemBean itemBean, final int position) {
        helper.setText(R.id.marketmes_item_title,itemBean.getTitle());
        helper.setBigImageUrl(R.id.market_zixun_image,itemBean.getCoverimage());
        helper.setText(R.id.marketmes_item_content,itemBean.getIntroduce());
        // The tag view is hidden when getCover() is null or empty, and both branches set
        // visibility, so a recycled row never keeps a previous item's tag.
        if (!TextUtils.isEmpty(itemBean.getCover())){
            helper.setVisible(R.id.market_zixun_icon,true);
            helper.setText(R.id.market_zixun_icon,itemBean.getCover());
        }else {
            helper.setVisible(R.id.market_zixun_icon,false);
        }
        // Opened items hide the badge and get the view label (立即查看). Unopened items split on
        // getIshongbi(): "1" gives a coin badge and the subscribe label (立即订阅). Anything else
        // gives the contact label (联系客服) and a discount badge only when getDiscount() is not "0".
        if(itemBean.getOpened().equals("0")){
            if (itemBean.getIshongbi().equals("1")){
                helper.setVisible(R.id.marketmes_item_dazhe,true);
                // A discounted coin amount other than "0" wins over the full amount; for example
                // discount_hongbi "0" with hongbi_num "30" shows 超值30红币.
                if(!itemBean.getDiscount_hongbi().equals("0")){
                    helper.setText(R.id.marketmes_item_dazhe,"超值"+itemBean.getDiscount_hongbi()+"红币");
                }else{
                    helper.setText(R.id.marketmes_item_dazhe,"超值"+itemBean.getHongbi_num()+"红币");
                }
                helper.setText(R.id.marketmes_item_sub,"立即订阅");
            }else {
                if (!itemBean.getDiscount().equals("0")){
                    helper.setVisible(R.id.marketmes_item_dazhe,true);
                    helper.setText(R.id.marketmes_item_dazhe,"立享"+ itemBean.getDiscount()+"折");
                }else{
                    helper.setVisible(R.id.marketmes_item_dazhe,false);
                }
                helper.setText(R.id.marketmes_item_sub,"联系客服");
            }
        }else {
            helper.setVisible(R.id.marketmes_item_dazhe,false);
            helper.setText(R.id.marketmes_item_sub,"立即查看");
        }


        // Row taps always open the detail page and pass the adapter position captured when this
        // row was bound.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, RecomTeach_PayActivity.class);
                intent.putExtra("id", itemBean.getId());
                intent.putExtra("type", "news");
                intent.putExtra("position", position);
                mContext.startActivity(intent);
            }
        });

        helper.setOnClickListener(R.id.marketmes_item_sub, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action is picked by comparing the button's current text with the three
                // labels set in convert; text matching none of them makes the tap do nothing.
                TextView textView = (TextView) helper.getView(R.id.marketmes_item_sub);
                if (textView.getText().equals("立即订阅")){
                    Intent intent=new Intent(mContext,Subs_MarketVideoActivity.class);
                    Bundle bundle = new Bundle();
                    if (!itemBean.getDiscount_hongbi().equals("0")){
                        bundle.putString("hongbiNum0",itemBean.getDiscount_hongbi());
                    }else{
                        bundle.putString("hongbiNum0",itemBean.getHongbi_num());
                    }
                    bundle.putString("type","news");
                    // length 1 together with the keys ending in 0 describes a single entry to the
                    // subscribe screen; the coin amount follows the same discounted-first rule as
                    // the badge.
                    bundle.putInt("length",1);
                    bundle.putInt("k0",-1);
                    bundle.putString("eid",itemBean.getEid());
                    bundle.putString("sid",itemBean.getId());
                    bundle.putString("title0",itemBean.getTitle());
                    bundle.putInt("position",position);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }else if (textView.getText().equals("联系客服")){
                    // ACTION_DIAL only fills the number into the dialer; FLAG_ACTIVITY_NEW_TASK
                    // lets it start even when mContext is not an Activity.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + itemBean.getDial()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }else if (textView.getText().equals("立即查看")){
                    // Unlike the whole-row tap, this path sends no position extra.
                    Intent intent = new Intent(mContext, RecomTeach_PayActivity.class);
                    intent.putExtra("id", itemBean.getId());
                    intent.putExtra("type", "news");
                    mContext.startActivity(intent);

                }
            }
        });
    }




}
