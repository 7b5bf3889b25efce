/*
 * Binds saved-item rows (title, source, time and cover image) through BaseRecycleViewAdapter's
 * convert hook and changes row behaviour according to an edit-mode flag. In edit mode, tapping a
 * row toggles the item's selected flag and reports it to the MessageCenterItemCallBack. Outside
 * edit mode, a tap opens a screen chosen by news type. A long press there asks for confirmation
 * and then sends a "collect" request with type "2" for the item. The response message is shown as
 * a toast, and the response code plus the row position are posted on RxBus as "deleteSave". The
 * adapter itself never removes the row.
 */
package com.torvaro.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.api.Api;
import com.torvaro.audio.MediaInfo;
import com.torvaro.audio.MediaStateControl;
import com.torvaro.base.BaseRecycleViewAdapter;
import com.torvaro.base.RecyclerViewHolderHelper;
import com.torvaro.base.baserx.RxBus;
import com.torvaro.common.AppConstant;
import com.torvaro.entity.MySaveBean;
import com.torvaro.entity.SaveArticleStateBean;
import com.torvaro.ui.activity.TorvaRo_Article;
import com.torvaro.ui.activity.VideoInfoActivity;
import com.torvaro.util.MessageCenterItemCallBack;
import com.torvaro.util.RxSchedulers;
import com.torvaro.util.ToastUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MySaveAdapter extends BaseRecycleViewAdapter<MySaveBean.ItemBean> {

    /**
     * Edit-mode flag read in convert; setIsBianJi only stores it, so rows change only after the
     * adapter is notified.
     */
    private boolean isBianji;
    MessageCenterItemCallBack mCenterCallBack;

    public MySaveAdapter(Context context, int layoutId, MessageCenterItemCallBack mCenterCallBack) {
        super(context, layoutId);
        this.mCenterCallBack = mCenterCallBack;
    }

    @Override
    public void convert(RecyclerViewHolderHelper helper, final MySaveBean.ItemBean itemBean, final int position) {

        // Text and image fields are set before the mode branch, so they look the same in both
        // modes.
        helper.setText(R.id.mysave_title, itemBean.getTitle());

        helper.setText(R.id.mysave_zixun_name, itemBean.getComefrom());

        helper.setText(R.id.mysave_zixun_time, itemBean.getOnlinetime());

        helper.setImageUrl(R.id.mysave_icon_img, itemBean.getTitleimage());

        // The click listener is replaced on every bind because the same row view can be reused in
        // either mode. The long-press listener is set only outside edit mode, and cleared in it.
        if (isBianji) {
            helper.setVisible(R.id.mesave_select, true);
            helper.itemView.setOnLongClickListener(null);

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    getSelect(itemBean.isSelected(), position, itemBean);
                }
            });

        } else {

            helper.setVisible(R.id.mesave_select, false);

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Type 1 opens the article screen, 2 the video screen, and 3 the article
                    // screen plus an audio event. Any other type does nothing on tap.
                    if (itemBean.getNews_type() == 1) {

                        startActivity(TorvaRo_Article.class, itemBean.getId());
                    } else if (itemBean.getNews_type() == 2) {

                        startActivity(VideoInfoActivity.class, itemBean.getId());
                    } else if (itemBean.getNews_type() == 3) {

                        Intent intent = new Intent(mContext, TorvaRo_Article.class);
                        intent.putExtra("newsId", itemBean.getId());
                        mContext.startActivity(intent);


                        // For type 3, after the article screen starts with the same newsId, a
                        // MediaStateControl in state PREPARED is posted on EventBus. It carries
                        // the item's id, author, title, cover image and audio URL for any
                        // subscriber to that event type.
                        MediaStateControl mediaState=new MediaStateControl();
                        mediaState.state= MediaStateControl.ControlState.PREPARED;
                        mediaState.mediaInfo=new MediaInfo();
                        mediaState.mediaInfo.id=itemBean.getId();
                        mediaState.mediaInfo.author=itemBean.getAuthor();
                        mediaState.mediaInfo.title=itemBean.getTitle();
                        mediaState.mediaInfo.titleImage=itemBean.getTitleimage();
                        mediaState.mediaInfo.url=itemBean.getAudio_url();
                        EventBus.getDefault().post(mediaState);


                    }
                }
            });

            // Returning true consumes the long press, so the row's click handler does not also run
            // when the finger lifts.
            helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {


                    getDialog(itemBean.getId(), position);

                    return true;
                }
            });

        }

        // The icon's selected state is set on every bind in both modes, so a recycled row never
        // shows the previous item's selection.
        if (itemBean.isSelected()) {
            helper.getView(R.id.mesave_select).setSelected(true);
        } else {
            helper.getView(R.id.mesave_select).setSelected(false);
        }
    }


    /**
     * Flips the bean's flag and reports the new value. For example, an unselected item at position
     * 2 becomes selected and calls callBack(2, true). notifyDataSetChanged then rebinds every row
     * so the icon follows the flag.
     */
    private void getSelect(boolean select, int position, MySaveBean.ItemBean itemBean) {



        if (select) {
            itemBean.setSelected(false);
            mCenterCallBack.callBack(position, false);
        } else {
            itemBean.setSelected(true);
            mCenterCallBack.callBack(position, true);
        }

        notifyDataSetChanged();
    }

    /**
     * Starts the given activity with the item id as the "newsId" extra, using the base adapter's
     * mContext.
     */
    public void startActivity(Class<?> cls,String newsId) {

        Intent intent = new Intent(mContext, cls);
        intent.putExtra("newsId", newsId);
        mContext.startActivity(intent);
    }


    /**
     * Builds a two-button dialog. The negative button only dismisses it; the positive button sends
     * the request for this id. The position posted later is the one captured when the row was
     * bound.
     */
    private void getDialog(final String id, final int position) {

        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle("注意")
                .setMessage("是否要取消收藏")
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("action", "collect");
                        map.put("v", "1");
                        map.put("type", "2");
                        map.put("uid", MyApplication.uid);
                        map.put("newsid", id);

                        // The error and completion handlers are empty, so a failed request shows
                        // nothing to the user and posts nothing.
                        Api.getDefault(AppConstant.HOST_MAIN).getSaveState(map)
                                .compose(RxSchedulers.<SaveArticleStateBean>io_main())
                                .subscribe(new Consumer<SaveArticleStateBean>() {
                                    @Override
                                    public void accept(@NonNull SaveArticleStateBean saveArticleStateBean) throws Exception {

                                        ToastUtil.ShowToast(mContext,saveArticleStateBean.getMsg());

                                        // This map is separate from the request map above. It
                                        // hands the RxBus subscriber the server code under "code"
                                        // and the row position under "pos".
                                        HashMap<String, Integer> map = new HashMap<String, Integer>();
                                        map.put("code", saveArticleStateBean.getCode());
                                        map.put("pos", position);
                                        RxBus.getInstance().post("deleteSave", map);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(@NonNull Throwable throwable) throws Exception {

                                    }
                                }, new Action() {
                                    @Override
                                    public void run() throws Exception {

                                    }
                                });
                    }
                }).create();

        dialog.show();

    }

    public void setIsBianJi(boolean isBianji) {

        this.isBianji = isBianji;
    }
}
