/*
 * Renders a magazine preview list that mixes section title rows with item rows, all held as
 * MyWrapData wrappers. getItemViewType decides each row's kind from which wrapper field is set,
 * and onCreateViewHolder and onBindViewHolder follow that kind for layout and text. Only item rows
 * forward taps to the MyClick listener, passing the position and the whole list. setViewCanclick
 * enables or disables every row at once. setDatas replaces the contents without notifying, so a
 * caller must call a notify method afterwards.
 */
package com.torvaro.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvaro.R;
import com.torvaro.base.RecyclerViewHolderHelper;
import com.torvaro.entity.MagazinePreviewBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 杂志预览
 */

public class MagazinePreviewAdapter extends RecyclerView.Adapter<RecyclerViewHolderHelper> {

    /**
     * Each wrapper should set either title or myItemBean; getItemViewType checks title first, so a
     * wrapper with both is shown as a title.
     */
    List<MyWrapData> objects = new ArrayList<>();
    private MyClick myClickListener;
    private boolean clickable = true;

    @Override
    public RecyclerViewHolderHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Any type other than 1, including the -1 returned for an empty wrapper, gets the title
        // layout.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listitem_magazinepreview, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listitem_magazinepreview_title, parent, false);
        }
        return new RecyclerViewHolderHelper(parent.getContext(), view, parent, -1);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolderHelper holder, final int position) {
        if (getItemViewType(position) == 1) {
            holder.setText(R.id.title, objects.get(position).myItemBean.title);
            holder.setText(R.id.content, objects.get(position).myItemBean.introduce);
        } else {
            // A wrapper with neither field set lands here and shows its null title.
            holder.setText(R.id.textView, objects.get(position).title);
        }
        // Applied on every bind so recycled rows follow the current flag; a disabled view does not
        // deliver clicks, which blocks the listener below.
        holder.itemView.setEnabled(clickable);
        if(getItemViewType(position)==1){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (myClickListener != null) {
                        // Hands over the adapter's own list, so the listener can read the rows
                        // around the tapped one.
                        myClickListener.onclick(position, objects);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    /**
     * Copies the given references into objects but does not refresh the view.
     */
    public void setDatas(List<MyWrapData> list) {
        objects.clear();
        objects.addAll(list);
    }

    public void setOnclick(MyClick myClick) {
        this.myClickListener = myClick;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list no position is ever bound, so this check only guards direct calls.
        if (objects.size() > 0) {
            if (objects.get(position).title != null) {
                return 0;
            }
            if (objects.get(position).myItemBean != null) {
                return 1;
            }
        }
        return -1;
    }

    public interface MyClick {
        void onclick(int positon, List<MyWrapData> datas);
    }

    public static class MyWrapData {
        public MagazinePreviewBean.ItemBean myItemBean;
        public String title;
    }

    public void setViewCanclick(boolean clickable) {
        this.clickable = clickable;
        notifyDataSetChanged();
    }


}
