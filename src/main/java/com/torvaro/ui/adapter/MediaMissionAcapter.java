/*
 * Turns grouped medal data into one flat list of header rows and medal rows. addAllData writes a
 * header entry holding the group's type_name, followed by one entry per medal. getItemViewType
 * tells the two kinds apart by whether title is null. onCreateViewHolder and onBindViewHolder pick
 * the layout and the binding from that type. Tapping a medal row opens MedalDetailActivity with
 * that medal.
 */
package com.torvaro.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvaro.R;
import com.torvaro.base.RecyclerViewHolderHelper;
import com.torvaro.entity.MedalAllBean;
import com.torvaro.ui.activity.MedalDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class MediaMissionAcapter extends RecyclerView.Adapter<RecyclerViewHolderHelper> {

    private GridLayoutManager mGridlayoutmanager;
    private Context mContext;
    private List<AssData> mList = new ArrayList<>();

    public MediaMissionAcapter(GridLayoutManager gridLayoutManager, Context mContext) {
        this.mGridlayoutmanager = gridLayoutManager;
        this.mContext = mContext;
    }

    /**
     * Rebuilds the list from scratch; for example, groups with 2 and 3 medals give 7 rows: header
     * at 0, medals at 1–2, header at 3, medals at 4–6.
     */
    public void addAllData(List<MedalAllBean.ItemBean> list) {
        mList.clear();
        for (int i = 0; i < list.size(); i++) {
            AssData headerData = new AssData();
            headerData.title = list.get(i).type_name;
            mList.add(headerData);
            for (int j = 0; j < list.get(i).medal.size(); j++) {
                AssData assData = new AssData();
                assData.medalBean = list.get(i).medal.get(j);
                mList.add(assData);
            }
        }
        notifyDataSetChanged();
    }


    // header rows carry a title, medal rows don't
    @Override
    public int getItemViewType(int position) {
        if (mList.get(position).title == null) {
            return 1;
        } else {
            return 3;
        }
    }

    @Override
    public RecyclerViewHolderHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 1 gets the medal cell layout; every other type, which is 3 from getItemViewType,
        // gets the header layout.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_medamission_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_medalmission_header, parent, false);
        }
        return new RecyclerViewHolderHelper(parent.getContext(), view, parent, -1);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolderHelper holder, final int position) {
        if (getItemViewType(position) == 1) {
            holder.setText(R.id.title,mList.get(position).medalBean.name);
            holder.setHolderImageUrl(R.id.img,mList.get(position).medalBean.img,R.mipmap.metal_line);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,MedalDetailActivity.class);
                    // The medal object itself goes into the "info" extra, so its class has to be a
                    // type that Intent extras can carry.
                    intent.putExtra("info",mList.get(position).medalBean);
                    Log.e("wg", "onClick:" + mList.get(position).medalBean.isget);
                    mContext.startActivity(intent);
                }
            });
        } else {
            holder.setText(R.id.head_title, mList.get(position).title);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * One flattened row: header entries set only title, and medal entries set only medalBean.
     */
    class AssData {
        public String title;
        public MedalAllBean.ItemBean.MedalBean medalBean;
    }
}
