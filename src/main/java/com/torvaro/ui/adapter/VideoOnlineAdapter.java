/*
 * Binds a list of video entries held in an ItemBean. The bean's getSize value selects one layout
 * for the whole list: 1 shows title, background image and bracketed creation date in
 * video_online_item2, and 2 shows image and title in video_online_item3. addData installs a new
 * bean and redraws. A tap on any row starts VideoInfoActivity for that entry.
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

public class VideoOnlineAdapter extends RecyclerView.Adapter<RecyclerViewHolderHelper> {

    private Context mcon;
    /**
     * Initialised to an empty bean and never set to null, so item.getDate() can be called before
     * addData runs.
     */
    private VideoJiePanContentBean.ItemBean item = new VideoJiePanContentBean.ItemBean();

    public VideoOnlineAdapter(Context mcon) {
        this.mcon = mcon;

    }

    @Override
    public RecyclerViewHolderHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolderHelper holderHelper = null;
        View view;
        // Only types 1 and 2 are handled. getSize must return one of them whenever there are rows
        // to show.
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
                // The creation date is shown inside parentheses; for example, a value x shows as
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
     * The click looks up the entry by position at tap time, using whichever bean item refers to
     * then.
     */
    private void onItemClickListener(RecyclerViewHolderHelper holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mcon, VideoInfoActivity.class);

                // The entry's id and source are passed as the newsId and from extras.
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
     * position is not used: all rows share the bean's getSize value. The return value is 0 only
     * when getDate is null, and then getItemCount is 0 so no row is bound.
     */
    private int getType(int position) {
        if (item.getDate() != null) {
            return item.getSize();//1,2
        } else {
            return 0;
        }
    }


    /**
     * Replaces the current bean rather than adding to it. A null argument gives a fresh empty
     * bean, so item stays non-null.
     */
    public void addData(VideoJiePanContentBean.ItemBean itemBean) {
        if (itemBean != null) {
            this.item = itemBean;
        } else {
            this.item = new VideoJiePanContentBean.ItemBean();
        }
        notifyDataSetChanged();
    }
}
