/*
 * Shows message-center rows built from a caller-supplied list of message beans, each with a title,
 * content and an optional image, and opens a detail screen when a row's detail view is tapped. If
 * the tapped message's read flag is "0", a "read" request goes out through the API first, and a
 * successful response posts "isReadMessage" on RxBus. An edit mode, set through getIsBianji, shows
 * a selection icon on each row. Tapping that icon flips the bean's selected flag, reports the new
 * state to the MessageCenterItemCallBack and redraws every row. A long press reports the row's
 * position with true to the same callback.
 */
package com.torvaro.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.api.Api;
import com.torvaro.base.RecyclerViewHolderHelper;
import com.torvaro.base.baserx.RxBus;
import com.torvaro.common.AppConstant;
import com.torvaro.entity.DeleteMessageBean;
import com.torvaro.entity.MessageCenterBean;
import com.torvaro.ui.activity.MessageCenterInfoActivity;
import com.torvaro.util.MessageCenterItemCallBack;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageCenterAdapter extends RecyclerView.Adapter<RecyclerViewHolderHelper> {
    /**
     * Context used to inflate rows and to start the detail activity.
     */
    Context con;
    MessageCenterItemCallBack mCenterCallBack;
    /**
     * Edit-mode flag read on every bind; changing it through getIsBianji does not redraw anything,
     * so rows only change after the adapter is notified.
     */
    boolean isBianji;
    /**
     * The constructor replaces this default with the caller's list reference, so the adapter and
     * the caller share one list.
     */
    List<MessageCenterBean.MsgBean> list = new ArrayList<>();


    /**
     * The list must not be null, because its size is read straight away for the log line.
     */
    public MessageCenterAdapter(Context con, MessageCenterItemCallBack mCenterCallBack, List<MessageCenterBean.MsgBean> list) {
        this.con = con;
        this.mCenterCallBack = mCenterCallBack;
        this.list = list;
        Log.e("===", list.size() + "");
    }


    @Override
    public RecyclerViewHolderHelper onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(con).inflate(R.layout.message_center_item, parent, false);

        return new RecyclerViewHolderHelper(con, view, parent, -1);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolderHelper holder, final int position) {

        Log.e("===", isBianji + "");

        holder.setText(R.id.messageCenter_title, list.get(position).getTitle());
        holder.setText(R.id.messageCenter_content, list.get(position).getContent());
        holder.setOnClickListener(R.id.xiangqing_message, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only a non-empty read flag equal to "0" sends the read request; a null, empty or
                // other flag goes straight to the detail screen.
                if(!TextUtils.isEmpty(list.get(position).getIsread())) {
                    if(list.get(position).getIsread().equals("0")) {
                        Map<String,String> map = new HashMap<>();
                        map.put("action","read");
                        map.put("v","1");
                        map.put("type","1");
                        map.put("uid",MyApplication.uid);
                        map.put("readid",list.get(position).getId());

                        // The request runs on the io scheduler and delivers its result on the main
                        // thread. Its error and completion handlers do nothing. The detail screen
                        // below starts without waiting, so the RxBus post can arrive after it has
                        // opened.
                        Api.getDefault(AppConstant.HOST_MAIN).deleteMessageData(map)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<DeleteMessageBean>() {
                                    @Override
                                    public void accept(@NonNull DeleteMessageBean deleteMessageBean) throws Exception {

                                        RxBus.getInstance().post("isReadMessage","");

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
                }

                // The detail screen gets title, content, image and date as extras read from the
                // bean at this position.
                Intent intent = new Intent(con, MessageCenterInfoActivity.class);
                intent.putExtra("title", list.get(position).getTitle());
                intent.putExtra("content", list.get(position).getContent());
                intent.putExtra("img", list.get(position).getImg());
                intent.putExtra("date", list.get(position).getIndate());
                con.startActivity(intent);
            }
        });

        // An empty or null image URL hides the picture; a reused row shows it again for a URL.
        if (TextUtils.isEmpty(list.get(position).getImg())) {
            holder.setVisible(R.id.messageCenter_pic, false);
        } else {
            holder.setVisible(R.id.messageCenter_pic, true);
            holder.setImageUrl(R.id.messageCenter_pic, list.get(position).getImg());
        }

        // Visibility is set in both branches because a recycled row may have been bound in the
        // other mode.
        if (isBianji) {
            holder.getView(R.id.messageCenter_select).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.messageCenter_select).setVisibility(View.GONE);
        }
        final ImageView selectView = (ImageView) holder.getView(R.id.messageCenter_select);

        // The icon mirrors the bean's flag on every bind, so a reused row never keeps another
        // message's selection.
        if (list.get(position).isSelected()) {
            selectView.setSelected(true);
        } else if (!list.get(position).isSelected()) {
            selectView.setSelected(false);
        }

        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSelect(list.get(position).isSelected(), selectView, position);

            }
        });


        // This reports the position as selected to the callback but does not change the bean.
        // Returning false leaves the long press unconsumed.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mCenterCallBack.callBack(position, true);

                return false;
            }
        });

    }


    /**
     * Toggles the bean at this position. For example, a selected bean at position 2 becomes
     * unselected and triggers callBack(2, false). notifyDataSetChanged then rebinds all rows, and
     * that is how the icon's look changes.
     */
    private void getSelect(boolean select, final View selectView, final int position) {

        if (select) {
            list.get(position).setSelected(false);
            mCenterCallBack.callBack(position, false);
        } else {
            list.get(position).setSelected(true);
            mCenterCallBack.callBack(position, true);
        }

        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {

        return getCount();
    }

    private int getCount() {

        return list.size();
    }


    /**
     * Only stores the edit-mode flag; it takes effect on the next bind.
     */
    public void getIsBianji(boolean isBianJi) {

        this.isBianji = isBianJi;
    }
}
