/*
 * Holds the news feed entries for a list and binds each entry's time and text into one row layout.
 * Entries arrive through the load methods, which replace, append to or prepend to listData. None
 * of those methods notifies the adapter, so the caller has to. The font size comes from the
 * "fontsize" preference at construction, and later from setTextsize, which saves it and rebinds
 * every row. While textsize is -1, the rows keep the layout's own sizes.
 */
package com.torvaro.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvaro.R;
import com.torvaro.base.RecyclerViewHolderHelper;
import com.torvaro.entity.MainMarketInfoItemBean;
import com.torvaro.util.SharePreferenceUtil;

import java.util.List;
import java.util.Vector;

/**
 * 资讯 Adapter
 */
public class MarketInfoAdapter extends RecyclerView.Adapter<RecyclerViewHolderHelper> {
    private List<MainMarketInfoItemBean.ItemBean> listData = new Vector<>();
    private Context mContext;
    /**
     * -1 means no custom size. onBindViewHolder checks for this value.
     */
    private float textsize = -1;
    private float timesize = -1;
    public MarketInfoAdapter(Context context) {
        this.mContext = context;
        // The saved value is parsed as a float; for example, a stored "45" gives a text size of
        // 45.
        if(!SharePreferenceUtil.getString(mContext,"fontsize").equals("")) {
            textsize = Float.valueOf(SharePreferenceUtil.getString(mContext, "fontsize"));
            // the time size goes with the text size, 30 below it (see MainMarketinfoFragment)
            timesize = textsize - 30;
        }

    }


    public void normalload(List<MainMarketInfoItemBean.ItemBean> list) {
        listData.clear();
        listData.addAll(list);
    }

    public void clearData(){
        listData.clear();
    }

    public void pullUpload(List<MainMarketInfoItemBean.ItemBean> list) {
        listData.addAll(list);
    }

    public void pullDownload(List<MainMarketInfoItemBean.ItemBean> list) {
        // Walking the list backwards while inserting at 0 keeps its order at the head. For
        // example, [a, b] added to [c] gives [b, c], then [a, b, c].
        for (int i=list.size()-1;i>=0;i--){
            listData.add(0,list.get(i));
        }

    }

    /**
     * Appends exactly as pullUpload does.
     */
    public void timerload(List<MainMarketInfoItemBean.ItemBean> list) {
        listData.addAll(list);

    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public RecyclerViewHolderHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_marketinfo, parent,false);
        return new RecyclerViewHolderHelper(mContext, view, parent,-1);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolderHelper holder, int position) {
       // With a custom size, setTextSize sets both the text and the size; the time view uses
       // timesize and the message uses textsize.
       if(textsize!=-1){
           holder.setTextSize(R.id.time,listData.get(position).getCreatetime(),timesize);
           holder.setTextSize(R.id.text_message,listData.get(position).getContent(),textsize);
       }else{
           holder.setText(R.id.time, listData.get(position).getCreatetime());
           holder.setText(R.id.text_message, listData.get(position).getContent());
       }

    }

    public void setTextsize(float textsize,float timesize){
        // Only the text size is saved, cut to an int: 45.7 is stored as "45". On the next
        // construction, timesize is derived from that saved value, not from the timesize passed
        // here.
        SharePreferenceUtil.save(mContext,"fontsize",String.valueOf((int)textsize));
        this.textsize = textsize;
        this.timesize = timesize;
        // Rebinds every current row so the new sizes apply at once.
        notifyItemRangeChanged(0,listData.size());
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }
}
