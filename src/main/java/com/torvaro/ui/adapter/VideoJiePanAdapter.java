/*
 * Binds a list of video entries held in an Item2Bean. A single value from the bean, getSize, picks
 * the layout for every row at once: 1 uses video_online_item2 with title, background image and
 * creation date, and 2 uses video_online_item3 with image and title. addData swaps in a new bean
 * and redraws. Each row's click opens VideoInfoActivity with that entry's id and source.
 */
package com.torvaro.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvaro.R;
import com.torvaro.base.RecyclerViewHolderHelper;
import com.torvaro.entity.VideoJiePanContentBean;
import com.torvaro.ui.activity.VideoInfoActivity;

public class VideoJiePanAdapter extends RecyclerView.Adapter<RecyclerViewHolderHelper> {

    private Context mcon;
    /**
     * Starts as an empty bean and is never set to null, so getItemCount and getType can call
     * item.getDate() before any data arrives.
     */
    private VideoJiePanContentBean.Item2Bean item = new VideoJiePanContentBean.Item2Bean();

    public VideoJiePanAdapter(Context mcon) {
        this.mcon = mcon;

    }

    @Override
    public RecyclerViewHolderHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolderHelper holderHelper = null;
        View view;
        // Only types 1 and 2 are handled. getSize must return one of them whenever the list has
        // rows.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(mcon).inflate(R.layout.video_online_item2, parent, false);
                holderHelper = new RecyclerViewHolderHelper(mcon, view, parent, -1);
                break;

            case 2:
                view = LayoutInflater.from(mcon).inflate(R.layout.video_online_item3, parent, false);
                holderHelper = new RecyclerViewHolderHelper(mcon, view, parent, -1);
                break;
        }
        return holderHelper;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolderHelper holder, final int position) {
        switch (getItemViewType(position)) {
            case 1:
                holder.setText(R.id.video_type1_title, item.getDate().get(position).getTitle());
                holder.setImageUrl(R.id.mainVieo_bg, item.getDate().get(position).getTitleimage());
                // The creation date is wrapped in parentheses; for example, a value x shows as
                // "(x)".
                holder.setText(R.id.mainVideo_creatDate, "(" + item.getDate().get(position).getCreatedate() + ")");
                onItemClickListener(holder, position);
                break;

            case 2:
                holder.setImageUrl(R.id.mainVideo_jiapan, item.getDate().get(position).getTitleimage());
                holder.setText(R.id.mainVideo_jiapan_title, item.getDate().get(position).getTitle());
                onItemClickListener(holder, position);
                break;

        }
    }

    /**
     * Looks the entry up by position when clicked, from whatever bean item holds at that moment.
     */
    private void onItemClickListener(RecyclerViewHolderHelper holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mcon, VideoInfoActivity.class);

                // The extras newsId and from carry the entry's id and source to VideoInfoActivity.
                intent.putExtra("newsId", item.getDate().get(position).getId());
                intent.putExtra("from", item.getDate().get(position).getFrom());
                mcon.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return item.getDate() != null ? item.getDate().size() : 0;
    }


    @Override
    public int getItemViewType(int position) {
        return getType(position);
    }

    /**
     * Ignores position, so every row gets the bean's getSize value. It returns 0 only when getDate
     * is null, and in that case getItemCount is 0 and no row is created.
     */
    private int getType(int position) {
        if (item.getDate() != null) {
            return item.getSize();//1,2
        } else {
            return 0;
        }
    }


    /**
     * Replaces rather than appends. A null argument installs a fresh empty bean, so item stays
     * non-null.
     */
    public void addData(VideoJiePanContentBean.Item2Bean item2Bean) {
        if (item2Bean != null) {
            this.item = item2Bean;
        } else {
            this.item = new VideoJiePanContentBean.Item2Bean();
        }
        notifyDataSetChanged();
    }
}
