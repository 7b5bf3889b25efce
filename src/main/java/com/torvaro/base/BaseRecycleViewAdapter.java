/*
 * Backs a RecyclerView with one list, mDatas, which is never null: views are inflated from one
 * layout id for every view type, and each bind records the row's position on the holder before the
 * subclass's convert fills it, while the edit methods change mDatas and redraw the whole list.
 */
package com.torvaro.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-layout list adapter: each row inflates layoutId and is filled by convert(..). With the
 * three-argument constructor the caller's list is used as is (by reference), so the caller may
 * change it and call notifyDataSetChanged. addAll, clear and removeAt notify by themselves.
 */
public abstract class BaseRecycleViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolderHelper>
{
    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;

    public BaseRecycleViewAdapter(Context context, int layoutId)
    {
        this(context, layoutId, null);
    }

    public BaseRecycleViewAdapter(Context context, int layoutId, List<T> datas)
    {
        mContext = context;
        mLayoutId = layoutId;
        mInflater = LayoutInflater.from(context);
        // A null list becomes a new empty list, so no method needs a null check.
        mDatas = datas != null ? datas : new ArrayList<T>();
    }

    @Override
    public RecyclerViewHolderHelper onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = mInflater.inflate(mLayoutId, parent, false);
        return new RecyclerViewHolderHelper(mContext, itemView, parent, -1);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolderHelper holder, int position)
    {
        // Runs before convert because holders are reused across rows, so the position must be
        // current while convert fills the row.
        holder.updatePosition(position);
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount()
    {
        return mDatas.size();
    }

    /**
     * Fills one row.
     */
    public abstract void convert(RecyclerViewHolderHelper helper, T item, int position);

    public void addAll(List<T> list)
    {
        if (list != null)
        {
            mDatas.addAll(list);
        }
        // Notifies even when list is null, so the call still redraws.
        notifyDataSetChanged();
    }

    public void clear()
    {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public int getSize()
    {
        return mDatas.size();
    }

    public T get(int position)
    {
        // Unlike removeAt, an out-of-range position throws IndexOutOfBoundsException.
        return mDatas.get(position);
    }

    public void removeAt(int position)
    {
        // Out-of-range positions are ignored: in a list of 3, removeAt(3) or removeAt(-1) does
        // nothing.
        if (position >= 0 && position < mDatas.size())
        {
            mDatas.remove(position);
            notifyDataSetChanged();
        }
    }
}
