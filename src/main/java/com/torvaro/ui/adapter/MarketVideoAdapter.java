/*
 * Binds market video items into list rows: title, cover, optional corner tag, intro, a price and
 * an action button. getIshongbi() picks a coin price or a money price. getOpened() picks the view
 * label, or else the subscribe label for coin items and the contact label for other items. Row
 * taps open RecomTeach_PayActivity with type "video". The action button reads its own text back to
 * start Subs_MarketVideoActivity, open the dialer with getDial(), or open the detail page, so the
 * labels set in convert must match the ones checked in the handler.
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

public class MarketVideoAdapter extends BaseRecycleViewAdapter<MarketVideoMessageBean.ItemBean> {

    public MarketVideoAdapter(Context context, int layoutResId, List<MarketVideoMessageBean.ItemBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    public void convert(final RecyclerViewHolderHelper helper, final MarketVideoMessageBean.ItemBean itemBean, final int position) {
        helper.setText(R.id.marketVideo_item_title,itemBean.getTitle());
        helper.setBigImageUrl(R.id.image_cover,itemBean.getCoverimage());
        // The tag is hidden for a null or empty getCover(), and both branches set visibility, so
        // recycled rows don't show a stale tag.
        if (!TextUtils.isEmpty(itemBean.getCover())){
            helper.setVisible(R.id.marketVideo_leftIcon,true);
            helper.setText(R.id.marketVideo_leftIcon,itemBean.getCover());
        }else {
            helper.setVisible(R.id.marketVideo_leftIcon,false);
        }
        helper.setText(R.id.marketVideo_item_content,itemBean.getIntroduce());
        // Coin items show the discounted coin amount unless it is "0", in which case the full
        // amount is shown; for example discount_hongbi "20" shows 20红币 whatever hongbi_num holds.
        if(itemBean.getIshongbi().equals("1")){
            if(!itemBean.getDiscount_hongbi().equals("0")){
                helper.setText(R.id.marketVideo_item_price,itemBean.getDiscount_hongbi()+"红币");
            }else{
                helper.setText(R.id.marketVideo_item_price,itemBean.getHongbi_num()+"红币");
            }
            if(itemBean.getOpened().equals("0")){
                helper.setText(R.id.marketvideo_dingyue,"立即订阅");
            }else{
                helper.setText(R.id.marketvideo_dingyue,"立即查看");
            }
        }else{
            // Money items show getDiscountprice() when getDiscount() is not "0", otherwise
            // getPrice(), each as stored without any suffix.
            if(!itemBean.getDiscount().equals("0")){
                helper.setText(R.id.marketVideo_item_price,itemBean.getDiscountprice());
            }else{
                helper.setText(R.id.marketVideo_item_price,itemBean.getPrice());
            }
            // Non-coin items that are not opened offer the contact label instead of a subscribe
            // flow.
            if(itemBean.getOpened().equals("0")){
                helper.setText(R.id.marketvideo_dingyue,"联系客服");
            }else{
                helper.setText(R.id.marketvideo_dingyue,"立即查看");
            }
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, RecomTeach_PayActivity.class);
                intent.putExtra("id", itemBean.getId());
                intent.putExtra("type", "video");
                mContext.startActivity(intent);
            }
        });

        helper.setOnClickListener(R.id.marketvideo_dingyue, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView textView = (TextView) helper.getView(R.id.marketvideo_dingyue);
                // The subscribe bundle matches the one built by the news adapter except that type
                // is "video"; length 1 and the keys ending in 0 describe one entry.
                if (textView.getText().equals("立即订阅")){
                    Intent intent=new Intent(mContext,Subs_MarketVideoActivity.class);
                    Bundle bundle = new Bundle();
                    if (!itemBean.getDiscount_hongbi().equals("0")){
                        bundle.putString("hongbiNum0",itemBean.getDiscount_hongbi());
                    }else{
                        bundle.putString("hongbiNum0",itemBean.getHongbi_num());
                    }
                    bundle.putString("type","video");
                    bundle.putInt("length",1);
                    bundle.putInt("k0",-1);
                    bundle.putString("eid",itemBean.getEid());
                    bundle.putString("sid",itemBean.getId());
                    bundle.putString("title0",itemBean.getTitle());
                    bundle.putInt("position",position);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }else if (textView.getText().equals("联系客服")){
                    // ACTION_DIAL only pre-fills the number; FLAG_ACTIVITY_NEW_TASK lets the
                    // dialer start even when mContext is not an Activity.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + itemBean.getDial()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }else if (textView.getText().equals("立即查看")){
                    // This path passes the bound position, while the whole-row tap does not.
                    Intent intent = new Intent(mContext, RecomTeach_PayActivity.class);
                    intent.putExtra("id", itemBean.getId());
                    intent.putExtra("type", "video");
                    intent.putExtra("position", position);
                    mContext.startActivity(intent);

                }
            }
        });
    }
}
