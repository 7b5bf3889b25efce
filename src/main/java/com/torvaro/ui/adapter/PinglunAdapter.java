/*
 * Binds comment rows: author name, text, time, like count and avatar, plus up to two reply
 * previews and the chakanquanbu view when there are more than two replies. Tapping a row opens the
 * comment detail screen with the comment's uid, id and news id. Tapping the like area marks the
 * icon selected, shows the count plus one and sends a like request, then shows the server's state
 * string as a toast. The like mark lives only in the view, so a rebind resets it.
 */
package com.torvaro.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvaro.R;
import com.torvaro.api.Api;
import com.torvaro.base.BaseRecycleViewAdapter;
import com.torvaro.base.RecyclerViewHolderHelper;
import com.torvaro.common.AppConstant;
import com.torvaro.entity.PingLunZanBean;
import com.torvaro.entity.PinglunBean;
import com.torvaro.ui.activity.PingLunInfoActivity;
import com.torvaro.util.GlideRoundTransformUtil;
import com.torvaro.util.RxSchedulers;
import com.torvaro.util.ToastUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class PinglunAdapter extends BaseRecycleViewAdapter<PinglunBean.ItemBean> {

    public PinglunAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(final RecyclerViewHolderHelper helper, final PinglunBean.ItemBean itemBean, int position) {

        //默认情况下
        helper.getView(R.id.chakanquanbu).setVisibility(View.GONE);
        // Both optional parts start hidden on every bind, so a recycled row does not keep another
        // comment's replies.
        helper.getView(R.id.chidPingLun_layout).setVisibility(View.GONE);

        helper.setText(R.id.pinglun_name, itemBean.getNicheng());
        helper.setText(R.id.first_pinglun, itemBean.getContent());
        helper.setText(R.id.time_pinglun, itemBean.getCreatedate());

        // Reset on every bind and never restored from data, so a row liked earlier appears unliked
        // after it is rebound.
        helper.getView(R.id.pinglun_zan).setSelected(false);

        helper.setText(R.id.dianzan_num, String.valueOf(itemBean.getGood()));

        ImageView touxiang = (ImageView) helper.getView(R.id.pinglun_touxiang);

        // A non-empty icon URL is loaded with a rounded transform and a crossfade, with an error
        // drawable as fallback. Otherwise a local default image is shown.
        if (!TextUtils.isEmpty(itemBean.getIcon())) {

            Glide.with(mContext)
                    .load(itemBean.getIcon())
                    .error(R.drawable.img)
                    .transform(new GlideRoundTransformUtil(mContext))
                    .crossFade()
                    .into(touxiang);
        } else {

            touxiang.setImageResource(R.mipmap.touxiang);
        }


        //回复评论
        if (itemBean.getCon_commentlist().size() > 0) {

            // Which previews appear is decided by getCon_commentnum, not by the list size.
            helper.getView(R.id.chidPingLun_layout).setVisibility(View.VISIBLE);


            View subs_pinglun1 = helper.getView(R.id.subs_pinglun1);
            View subs_pinglun2 = helper.getView(R.id.subs_pinglun2);

            TextView second_username1 = (TextView) subs_pinglun1.findViewById(R.id.second_username);
            TextView second_username2 = (TextView) subs_pinglun2.findViewById(R.id.second_username);

            TextView second_huifu_content1 = (TextView) subs_pinglun1.findViewById(R.id.second_huifu_content);
            TextView second_huifu_content2 = (TextView) subs_pinglun2.findViewById(R.id.second_huifu_content);

            // A count of 2 shows both previews and keeps chakanquanbu hidden. A count of 5 shows
            // both previews and makes chakanquanbu visible.
            if (itemBean.getCon_commentnum() > 1) {

                //至少回复了俩条，显示两个
                helper.getView(R.id.subs_pinglun2).setVisibility(View.VISIBLE);

                if (itemBean.getCon_commentnum() == 2) {

                    helper.getView(R.id.chakanquanbu).setVisibility(View.GONE);
                } else {

                    helper.getView(R.id.chakanquanbu).setVisibility(View.VISIBLE);
                }


                SpannableString span1 = getSpan(itemBean, 0);

                SpannableString span2 = getSpan(itemBean, 1);

                second_username1.setText(itemBean.getCon_commentlist().get(0).getNicheng());
                second_username2.setText(itemBean.getCon_commentlist().get(1).getNicheng());

                second_huifu_content1.setText(span1);
                second_huifu_content2.setText(span2);

            } else if (itemBean.getCon_commentnum() == 1) {

                //只回复了一条，设置显示第一条
                helper.getView(R.id.subs_pinglun2).setVisibility(View.GONE);

                helper.getView(R.id.chakanquanbu).setVisibility(View.GONE);

                SpannableString span = getSpan(itemBean, 0);

                second_username1.setText(itemBean.getCon_commentlist().get(0).getNicheng());
                second_huifu_content1.setText(span);
            }

        } else {

            // With no replies, chakanquanbu is hidden again; the layout stays hidden from the
            // reset above.
            helper.getView(R.id.chakanquanbu).setVisibility(View.GONE);

        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, PingLunInfoActivity.class);
                intent.putExtra("uid", itemBean.getUid());
                // id and newsid are passed as strings; uid is passed as the getter returns it.
                intent.putExtra("id", String.valueOf(itemBean.getId()));
                intent.putExtra("newsid", String.valueOf(itemBean.getNewsid()));
                mContext.startActivity(intent);
            }
        });

        helper.getView(R.id.pinglun_zanLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only an unselected icon sends the request, so a second tap does nothing. The
                // shown count is computed from the bean's good value, which itself stays
                // unchanged.
                if (!helper.getView(R.id.pinglun_zan).isSelected()) {

                    helper.getView(R.id.pinglun_zan).setSelected(true);
                    helper.setText(R.id.dianzan_num, String.valueOf(itemBean.getGood() + 1));

                    Api.getDefault(AppConstant.HOST_MAIN).getPingLunZanState("get", String.valueOf(itemBean.getId()))
                            .compose(RxSchedulers.<PingLunZanBean>io_main())
                            .subscribe(new Consumer<PingLunZanBean>() {
                                @Override
                                public void accept(@NonNull PingLunZanBean pingLunZanBean) throws Exception {

                                    ToastUtil.ShowToast(mContext, pingLunZanBean.getState());


                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                    // A failed request only prints its stack trace; the icon and
                                    // count stay at their updated values.
                                    throwable.printStackTrace();
                                }
                            });

                }

            }
        });


    }

    public SpannableString getSpan(PinglunBean.ItemBean itemBean, int pos) {


        SpannableString span = null;

        if (itemBean.getCon_commentlist().size() > pos) {

            span = new SpannableString("回复：@" + itemBean.getCon_commentlist().get(pos).getQuestionerinfo().getNicheng() + " " + itemBean.getCon_commentlist().get(pos).getContent());

            span.setSpan(new ForegroundColorSpan(Color.RED), 3, 4 + itemBean.getCon_commentlist().get(pos).getQuestionerinfo().getNicheng().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else {

            span = new SpannableString("");
        }

        return span;
    }
}
