/*
 * Shows each navigation entry as a rounded title image and acts on the entry's publicity value
 * when tapped. Several values open a fixed screen, and "shop_sy" only posts to RxBus. "ad" opens a
 * web page with the entry's url and title, while "news_word" and "news_video" open the article or
 * video screen by newsId. "news_audio" opens the article screen and also sends the entry to the
 * player as a PREPARED MediaStateControl over EventBus.
 */
package com.torvaro.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.torvaro.R;
import com.torvaro.audio.MediaInfo;
import com.torvaro.audio.MediaStateControl;
import com.torvaro.base.BaseRecycleViewAdapter;
import com.torvaro.base.RecyclerViewHolderHelper;
import com.torvaro.base.baserx.RxBus;
import com.torvaro.entity.FinanceHomeBean;
import com.torvaro.ui.activity.HongBiRechargeActivity;
import com.torvaro.ui.activity.TorvaRo_Article;
import com.torvaro.ui.activity.Magazine_MarketActivity;
import com.torvaro.ui.activity.MarketMessageActivity;
import com.torvaro.ui.activity.MarketVideoActivity;
import com.torvaro.ui.activity.VideoInfoActivity;
import com.torvaro.ui.activity.WebActivity;

import org.greenrobot.eventbus.EventBus;

public class HorizonAdapter_Financehome extends BaseRecycleViewAdapter<FinanceHomeBean.ItemBeanX.NavBean> {
    public HorizonAdapter_Financehome(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    public void convert(RecyclerViewHolderHelper helper, final FinanceHomeBean.ItemBeanX.NavBean navBean, int position) {
        helper.setImageRoundCornerUrl(R.id.banner_down_img, navBean.getTitleimage(),20);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are matched exactly, case included. Any value with no case here, such as
                // "HBCZ", leaves the tap without effect.
                switch (navBean.getPublicity()) {
                    case "hbcz":
                        mContext.startActivity(new Intent(mContext, HongBiRechargeActivity.class));
                        break;
                    case "shop_zx":
                        mContext.startActivity(new Intent(mContext, MarketMessageActivity.class));
                        break;
                    case "shop_px":
                        mContext.startActivity(new Intent(mContext, MarketVideoActivity.class));
                        break;
                    case "shop_sy":
                        // No screen opens for this value. The tag "jumpotheritem" and the value 3
                        // are posted to RxBus, and any action is up to its subscribers.
                        RxBus.getInstance().post("jumpotheritem",3);
                        break;
                    case "zkzz":
                        mContext.startActivity(new Intent(mContext, Magazine_MarketActivity.class));
                        break;
                    case "ad":
                        // Only this case passes the entry's url and title, which WebActivity
                        // receives as extras.
                        Intent intent = new Intent(mContext, WebActivity.class);
                        intent.putExtra("url", navBean.getUrl());
                        intent.putExtra("title", navBean.getTitle());
                        mContext.startActivity(intent);
                        break;
                    case "news_word":
                        Intent articleIntent = new Intent(mContext, TorvaRo_Article.class);
                        articleIntent.putExtra("newsId", navBean.getNewsid());
                        mContext.startActivity(articleIntent);
                        break;
                    case "news_video":
                        Intent videoIntent = new Intent(mContext, VideoInfoActivity.class);
                        videoIntent.putExtra("newsId", navBean.getNewsid());
                        videoIntent.putExtra("from", "");
                        mContext.startActivity(videoIntent);
                        break;
                    case "news_audio":
                        // Opens the same screen as "news_word", but newsId goes in through a
                        // Bundle. putExtras merges it into the same extras, so the target reads it
                        // under "newsId" either way.
                        Intent audioIntent = new Intent(mContext, TorvaRo_Article.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("newsId", navBean.getNewsid());
                        audioIntent.putExtras(bundle);
                        Log.e("wg", "onViewClicked:16842960");
                        mContext.startActivity(audioIntent);
                        // startActivity only queues the launch, so the control below is posted at
                        // once from this tap, not by the new screen.
                        MediaStateControl control = new MediaStateControl();
                        control.state = MediaStateControl.ControlState.PREPARED;
                        MediaInfo mediainfo = new MediaInfo();
                        mediainfo.id = navBean.getNewsid();
                        mediainfo.title = navBean.getTitle();
                        mediainfo.url = navBean.getUrl();
                        mediainfo.titleImage = navBean.getTitleimage();
                        // The author field carries the publicity value, so in this case it is
                        // always "news_audio".
                        mediainfo.author = navBean.getPublicity();
                        mediainfo.wapurl = "";
                        control.mediaInfo = mediainfo;
                        EventBus.getDefault().post(control);
                        break;
                }

            }
        });
    }
}
