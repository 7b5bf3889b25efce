/*
 * Shows subscription choices, each with a title and a coin amount; rows whose type is "zk" also
 * show a selector the user can switch on by tapping. setDatas replaces the adapter's own copy of
 * the rows. A tap on a selectable row marks it selected, reports the position to the
 * MessageCenterItemCallBack given at construction, and redraws the list so each selector mirrors
 * its row's select flag.
 */
package com.torvaro.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvaro.R;
import com.torvaro.base.RecyclerViewHolderHelper;
import com.torvaro.util.MessageCenterItemCallBack;

import java.util.ArrayList;
import java.util.List;

public class MarketSubsAdapter extends RecyclerView.Adapter<RecyclerViewHolderHelper>{

    List<MySubsItem> total = new ArrayList<>();
    MessageCenterItemCallBack selectCallBack;
    public MarketSubsAdapter(MessageCenterItemCallBack selectCallBack) {
        this.selectCallBack = selectCallBack;
    }

    @Override
    public RecyclerViewHolderHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_marketsubs, parent, false);
        return new RecyclerViewHolderHelper(parent.getContext(), view, parent, -1);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolderHelper holder, final int position) {

        // Only "zk" rows get a visible selector and a click listener; rows with any other
        // non-empty type hide the selector.
        if(!TextUtils.isEmpty(total.get(position).type)){
            if(total.get(position).type.equals("zk")){
                holder.setVisible(R.id.marketSubs_select, true);
                if(!total.get(position).select){
                    holder.getView(R.id.marketSubs_select).setSelected(false);
                }else{
                    holder.getView(R.id.marketSubs_select).setSelected(true);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getSelect(total.get(position).select, position);
                    }
                });
            } else {
                holder.setVisible(R.id.marketSubs_select, false);
            }
        }
        holder.setText(R.id.subs_title, total.get(position).title);
        holder.setText(R.id.subs_hongbiNum, total.get(position).hongbiNum+"红币");

    }

    public void setDatas(List<MySubsItem> list) {
        // The rows are copied into this adapter's own list, so later changes to the caller's list
        // are not seen.
        total.clear();
        total.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return total.size();
    }
    /**
     * Selection only turns on. An unselected row becomes selected and triggers callBack(position,
     * true). Tapping an already selected row just redraws without calling back.
     */
    private void getSelect(boolean select, int position) {
        if(!select){
            total.get(position).select = true;
            selectCallBack.callBack(position, true);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns 0 for "zk" rows and 1 for others; onCreateViewHolder ignores viewType and inflates
     * the same layout for both.
     */
    @Override
    public int getItemViewType(int position) {
        if (total.size() > 0 ) {
            if(total.get(position).type.equals("zk")) {
                return 0;
            }
            else
                return 1;
        }
        return -1;
    }

    /**
     * One row's data; select is the flag the selector view mirrors on every bind.
     */
    public static class MySubsItem {
        public String k;
        public String title;
        public String hongbiNum;
        public boolean select;
        public String type;
    }
}
