/*
 * Shows search history as a flat list of WrapDataItem rows, where a row's view type comes from
 * which of its fields is non-null. The types are a header with an edit toggle, a second header,
 * removable history entries, fixed entries and split lines. The header toggle flips the shared
 * visiDeleteImg flag and refreshes the list. Each history entry reads that flag when it binds to
 * show or hide its delete icon.
 */
package com.torvaro.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvaro.R;
import com.torvaro.base.RecyclerViewHolderHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerViewHolderHelper> {
    /**
     * Public, and appended to by setData. Rows are read by index in getItemViewType and
     * onBindViewHolder.
     */
    public List<WrapDataItem> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Edit mode for the whole list: while it is true, every type-2 row shows delete_img.
     */
    private boolean visiDeleteImg = false;

    public SearchAdapter(Context context) {
        mContext = context;
    }

    /**
     * Appends rather than replaces, so calling this twice with the same list shows each entry
     * twice.
     */
    public void setData(List<WrapDataItem> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerViewHolderHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RecyclerViewHolderHelper mh = null;
        // Types 0, 1 and 4 have their own layouts. Types 2 and 3, and any other value, use the
        // history-item layout.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_search_head, parent, false);
            mh = new RecyclerViewHolderHelper(parent.getContext(), view, parent, -1);
        } else if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_search_head1, parent, false);
            mh = new RecyclerViewHolderHelper(parent.getContext(), view, parent, -1);
        } else if (viewType == 4) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_search_splitline, parent, false);
            mh = new RecyclerViewHolderHelper(mContext, view, parent, -1);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_search_hisitem, parent, false);
            mh = new RecyclerViewHolderHelper(parent.getContext(), view, parent, -1);
        }
        return mh;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolderHelper holder, final int position) {
        // Types 1 and 4 bind nothing and show their layouts as inflated.
        switch (getItemViewType(position)) {
            case 0:
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The two buttons swap visibility. If delete is showing, the list is not
                        // in edit mode, so a click enters it. The full refresh then rebinds type-2
                        // rows with the new flag.
                        if (holder.getView(R.id.delete).getVisibility() == View.VISIBLE) {
                            holder.setVisible(R.id.delete, false);
                            holder.setVisible(R.id.delete_com, true);
                            visiDeleteImg = true;
                        } else {
                            holder.setVisible(R.id.delete, true);
                            holder.setVisible(R.id.delete_com, false);
                            visiDeleteImg = false;
                        }
                        notifyDataSetChanged();
                    }
                };
                holder.setOnClickListener(R.id.delete, onClickListener);
                holder.setOnClickListener(R.id.delete_com, onClickListener);
                break;
            case 2:
                holder.setText(R.id.content, mList.get(position).content);
                if (visiDeleteImg) {
                    holder.setVisible(R.id.delete_img, true);
                } else {
                    holder.setVisible(R.id.delete_img, false);
                }
                holder.setOnClickListener(R.id.delete_img, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the row at the position captured when this row was bound. It
                        // then refreshes everything so the remaining rows rebind with their new
                        // indexes.
                        mList.remove(position);
                        notifyDataSetChanged();
                    }
                });
                break;
            case 3:
                holder.setText(R.id.content, mList.get(position).content1);
                // Type-3 rows never show a delete icon, even in edit mode.
                holder.setVisible(R.id.delete_img, false);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The first non-null field wins, checked in the order head, head1, content, content1. A
        // row with all four null is type 4 whatever split_line holds. For example, a row with both
        // head1 and content set is type 1.
        int type = 0;
        if (mList.get(position).head != null) {
            type = 0;
        } else if (mList.get(position).head1 != null) {
            type = 1;
        } else if (mList.get(position).content != null) {
            type = 2;
        } else if (mList.get(position).content1 != null) {
            type = 3;
        } else {
            type = 4;
        }
        return type;
    }

    /**
     * Returns 2 for types 0, 1 and 4, and 1 for types 2 and 3. It recomputes the type up to three
     * times per call.
     */
    public int getSpannum(int position) {
        return getItemViewType(position) == 0 || getItemViewType(position) == 1 || getItemViewType(position) == 4 ? 2 : 1;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class WrapDataItem {
        public String head;
        public String head1;
        public String content;
        public String content1;
        public String split_line;
    }
}
