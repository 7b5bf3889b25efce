/*
 * Binds each market strategy entry into a list row and wires its two tap targets. convert fills
 * the title, cover image, introduction and an optional corner label. It then picks a price label
 * and a button caption from opened, ishongbi and the discount fields. That caption decides what
 * the button click does: subscribing builds an Intent for Subs_MarketVideoActivity and passes it
 * to the host's CallBack, contacting opens the phone dialer, and viewing opens
 * RecomTeach_PayActivity, just as a tap on the whole row does.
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
import com.torvaro.entity.MainMarketBean;
import com.torvaro.ui.activity.RecomTeach_PayActivity;
import com.torvaro.ui.activity.Subs_MarketVideoActivity;

import java.util.List;

public class MainMarketStrategyAdapter extends BaseRecycleViewAdapter<MainMarketBean._$2BeanX> {
    /**
     * Receives the subscribe Intent. The adapter never starts that activity itself, so the host
     * has to.
     */
    private CallBack callBack;

    public MainMarketStrategyAdapter(Context context, int layoutId, CallBack callback, List<MainMarketBean._$2BeanX> datas) {
        super(context, layoutId, datas);
        this.callBack = callback;
    }

    @Override
    public void convert(RecyclerViewHolderHelper helper, final MainMarketBean._$2BeanX itemBean, final int position) {
        helper.setText(R.id.marketmes_item_title, itemBean.title);
        helper.setBigImageUrl(R.id.market_zixun_image, itemBean.coverimage);
        helper.setText(R.id.marketmes_item_content, itemBean.introduce);
        // Visibility is set in both branches because row views are reused: a label left visible by
        // an earlier item would otherwise show on this one.
        if (!TextUtils.isEmpty(itemBean.cover)) {
            helper.setVisible(R.id.market_zixun_icon, true);
            helper.setText(R.id.market_zixun_icon, itemBean.cover);
        } else {
            helper.setVisible(R.id.market_zixun_icon, false);
        }

        // There are three outcomes. opened "0" with ishongbi "1" gives a 红币 price and 立即订阅. opened
        // "0" otherwise gives a 折 discount and 联系客服. Any other opened value hides the label and
        // shows 立即查看. equals is called on the fields themselves, so these fields must not be null.
        if (itemBean.opened.equals("0")) {
            if (itemBean.ishongbi.equals("1")) {
                // A discount of "0" counts as no discount. For example, discount_hongbi "0" hides
                // the label, while "50" shows 超值50红币.
                if (!itemBean.discount_hongbi.equals("0")) {
                    helper.setVisible(R.id.marketmes_item_dazhe, true);
                    helper.setText(R.id.marketmes_item_dazhe, "超值" + itemBean.discount_hongbi + "红币");
                } else {
                    helper.setText(R.id.marketmes_item_dazhe, "超值" + itemBean.hongbi_num + "红币");
                    helper.setVisible(R.id.marketmes_item_dazhe, false);
                }
                helper.setText(R.id.marketmes_item_sub, "立即订阅");
            } else {
                if (!itemBean.discount.equals("0")) {
                    helper.setVisible(R.id.marketmes_item_dazhe, true);
                    helper.setText(R.id.marketmes_item_dazhe, "立享" + itemBean.discount + "折");
                } else {
                    helper.setVisible(R.id.marketmes_item_dazhe, false);
                }
                helper.setText(R.id.marketmes_item_sub, "联系客服");
            }
        } else {
            helper.setVisible(R.id.marketmes_item_dazhe, false);
            helper.setText(R.id.marketmes_item_sub, "立即查看");
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, RecomTeach_PayActivity.class);
                intent.putExtra("id", itemBean.id);
                intent.putExtra("type", "news");
                intent.putExtra("position", position);
                mContext.startActivity(intent);
            }
        });
        // The action is chosen from the caption that convert wrote, so the three literals here
        // must stay identical to the ones set above. A caption that matches none of them does
        // nothing.
        helper.setOnClickListener(R.id.marketmes_item_sub, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView subText = (TextView) helper.getView(R.id.marketmes_item_sub);
                if (subText.getText().equals("立即订阅")) {
                    Intent intent = new Intent(mContext, Subs_MarketVideoActivity.class);
                    Bundle bundle = new Bundle();
                    // This makes the same choice as the label: the discounted 红币 amount when it
                    // isn't "0", otherwise the full hongbi_num.
                    if (!itemBean.discount_hongbi.equals("0")) {
                        bundle.putString("hongbiNum0", itemBean.discount_hongbi);
                    } else {
                        bundle.putString("hongbiNum0", itemBean.hongbi_num);
                    }
                    bundle.putString("type", "news");
                    bundle.putInt("length", 1);
                    bundle.putInt("k0", -1);
                    bundle.putString("eid", itemBean.eid);
                    bundle.putString("sid", itemBean.id);
                    bundle.putString("title0", itemBean.title);
                    bundle.putInt("position", position);
                    intent.putExtras(bundle);
                    // The Intent is handed to the host instead of being started here.
                    callBack.callBackListener(intent);
                } else if (subText.getText().equals("联系客服")) {
                    // Opens the dialer prefilled with the item's dial number. NEW_TASK is needed
                    // to start an activity from mContext when that context is not an Activity.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + itemBean.dial));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else if (subText.getText().equals("立即查看")) {
                    // Same destination and extras as the whole-row click.
                    Intent intent = new Intent(mContext, RecomTeach_PayActivity.class);
                    intent.putExtra("id", itemBean.id);
                    intent.putExtra("type", "news");
                    intent.putExtra("position", position);
                    mContext.startActivity(intent);
                }
            }
        });

    }

    /**
     * Implemented by the host to receive the subscribe Intent built in the button click.
     */
    public interface CallBack {
        void callBackListener(Intent intent);
    }
}
