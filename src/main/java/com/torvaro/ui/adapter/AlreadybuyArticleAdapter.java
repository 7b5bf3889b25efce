/*
 * Chooses each row's layout from the integer stored in the list at that position: 0 and 2 inflate
 * alreadybuy_zixunitem and 1 inflates alreadybuy_articleitem1, each wrapped in a
 * RecyclerViewHolderHelper. RecyclerView asks getItemViewType first and passes its result to
 * onCreateViewHolder.
 */
package com.torvaro.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvaro.R;
import com.torvaro.base.RecyclerViewHolderHelper;

import java.util.List;

public class AlreadybuyArticleAdapter extends RecyclerView.Adapter<RecyclerViewHolderHelper> {
    Context con;
    List<Integer> list;

    public AlreadybuyArticleAdapter(Context con, List<Integer> list){
        this.con=con;
        this.list=list;
    }
    @Override
    public RecyclerViewHolderHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolderHelper helper=null;
        // Types 0 and 2 share a layout but stay separate view types, so RecyclerView recycles
        // their holders in separate pools.
        switch (viewType){
            case 0:
                View view= LayoutInflater.from(con).inflate(R.layout.alreadybuy_zixunitem,parent,false);
                helper=new RecyclerViewHolderHelper(con,view,parent,-1);
                break;
            case 1:
                View view1= LayoutInflater.from(con).inflate(R.layout.alreadybuy_articleitem1,parent,false);
                helper=new RecyclerViewHolderHelper(con,view1,parent,-1);
                break;
            case 2:
                View view2= LayoutInflater.from(con).inflate(R.layout.alreadybuy_zixunitem,parent,false);
                helper=new RecyclerViewHolderHelper(con,view2,parent,-1);
                break;
        }
        return helper;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolderHelper holder, int position) {

    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        return list==null?0:list.size();
    }
    @Override
    public int getItemViewType(int position) {
        if(list.size()==0){

        }
        // The stored integer is returned as the view type, so a list of 1, 0 gives an article row
        // followed by a zixun row.
        return list.get(position);

    }
}
