/*
 * Lists recommended videos from a VideoTuiJianBean, showing each item's title image and title. A
 * tap passes the item's id and source to the callback given at construction. setData replaces the
 * whole bean and redraws. Until setData is called, or while the bean's item list is null, the list
 * is empty.
 */
package com.torvaro.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvaro.R;
import com.torvaro.base.RecyclerViewHolderHelper;
import com.torvaro.entity.VideoTuiJianBean;

public class VideoAdapter_TJ extends RecyclerView.Adapter<RecyclerViewHolderHelper> {
    private Context context;
    private VideoTuiJianBean tuiJianBean;
    /**
     * Received in the constructor and called on every row tap without a null check, so it must not
     * be null for taps to work.
     */
    private callbackListen callBack;

    public VideoAdapter_TJ(Context context, callbackListen callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    public RecyclerViewHolderHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolderHelper mh = null;
        View view = LayoutInflater.from(context).inflate(R.layout.video_tuijian_item, parent, false);
        mh = new RecyclerViewHolderHelper(context, view, parent, -1);
        return mh;
    }

    public void setData(VideoTuiJianBean tuiJianBean) {
        this.tuiJianBean = tuiJianBean;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolderHelper holder, final int position) {
        // Reads tuiJianBean without a null check. This works because binding only happens for
        // positions below getItemCount, which is 0 while the bean or its list is null.
        holder.setImageUrl(R.id.video_tuiJian_img, tuiJianBean.getItem().get(position).getTitleimage());
        holder.setText(R.id.video_tuiJian_title, tuiJianBean.getItem().get(position).getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is looked up by position at click time, from whatever bean setData last
                // stored.
                callBack.callBack(tuiJianBean.getItem().get(position).getId(), tuiJianBean.getItem().get(position).getFrom());
            }
        });
    }


    public interface callbackListen {
        void callBack(int newid, String from);
    }

    @Override
    public int getItemCount() {
        return tuiJianBean != null && tuiJianBean.getItem() != null ? tuiJianBean.getItem().size() : 0;
    }
}
