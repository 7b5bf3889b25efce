/*
 * Shows one row per year from the bean given to setData, each row holding a two-column grid of
 * issues built by AlreadyBuyMagazineSecondAdapter, and only items whose openid is 1 reach a grid.
 * The first row opens expanded with the items already in the bean, while the other rows start
 * collapsed. Tapping a row's year layout toggles it, and each expansion fetches that year's covers
 * from the API before refilling the grid. setData must run before any row appears, since the row
 * count is zero while no bean is set.
 */
package com.torvaro.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvaro.MyApplication;
import com.torvaro.R;
import com.torvaro.api.Api;
import com.torvaro.common.AppConstant;
import com.torvaro.entity.MagazineCoverBean;
import com.torvaro.util.RxSchedulers;
import com.zhy.autolayout.utils.AutoUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class AlreadyBuyMagazineFirstAdapter extends RecyclerView.Adapter<AlreadyBuyMagazineFirstAdapter.MyViewHolder>{
    private Context con;
    /**
     * Holds the year list that drives the row count and the items shown in the first row; null
     * until setData.
     */
    private MagazineCoverBean coverBean;

    public AlreadyBuyMagazineFirstAdapter(Context con){
        this.con=con;
    }
    @Override
    public AlreadyBuyMagazineFirstAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(con).inflate(R.layout.alreadybuymagazine_firstitem,parent,false));
    }

    @Override
    public void onBindViewHolder(final AlreadyBuyMagazineFirstAdapter.MyViewHolder holder, final int position) {
        holder.magazine_year.setText(String.valueOf(coverBean.getYear_arr().get(position)));
        // A fresh two-column layout manager is set on every bind, so the nested grid lays out
        // issues two per row.
        holder.secondRecycler.setLayoutManager(new GridLayoutManager(con,2));
        // Row 0 needs no fetch: it shows the items of the bean already held, with more2 shown and
        // more1 hidden, the same pair the click handler uses for the expanded state.
        if(position==0){
            holder.secondRecycler.setVisibility(View.VISIBLE);
            holder.more2.setVisibility(View.VISIBLE);
            holder.more1.setVisibility(View.GONE);
            List<MagazineCoverBean.ItemBean> newList=new ArrayList<>();
            // Keeps only items whose openid is 1; items with openid 1, 0, 1 give a grid of two
            // issues.
            for(int i=0;i<coverBean.getItem().size();i++){
                if(coverBean.getItem().get(i).getOpenid()==1){
                    newList.add(coverBean.getItem().get(i));
                }
            }
            holder.secondRecycler.setAdapter(new AlreadyBuyMagazineSecondAdapter(con,newList));
        }else{
            // A reused row may have been the first year's or an expanded one: it starts collapsed,
            // with no other year's issues in its grid.
            holder.secondRecycler.setVisibility(View.GONE);
            holder.secondRecycler.setAdapter(null);
            holder.more2.setVisibility(View.GONE);
            holder.more1.setVisibility(View.VISIBLE);
        }
        // The click reads the grid's current visibility, so the toggle follows whatever state the
        // bind or an earlier tap left; the listener captures this bind's holder and position.
        holder.yearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(holder.secondRecycler.getVisibility()==View.VISIBLE){
                   holder.secondRecycler.setVisibility(View.GONE);
                   holder.more2.setVisibility(View.GONE);
                   holder.more1.setVisibility(View.VISIBLE);
               }else if(holder.secondRecycler.getVisibility()==View.GONE){
                   holder.secondRecycler.setVisibility(View.VISIBLE);
                   holder.more2.setVisibility(View.VISIBLE);
                   holder.more1.setVisibility(View.GONE);
                   // Expanding asks the API for the covers of the year shown in this row, passing
                   // "zk", "1" and the user id from MyApplication; the grid keeps its previous
                   // adapter, or none after a collapsed bind, until the response arrives.
                   Api.getDefault(AppConstant.HOST_MAIN).getMagazineCoverData("zk","1",MyApplication.uid,String.valueOf(coverBean.getYear_arr().get(position)))
                           .compose(RxSchedulers.<MagazineCoverBean>io_main()).subscribe(new Consumer<MagazineCoverBean>() {
                       @Override
                       public void accept(@NonNull MagazineCoverBean magazineCoverBean) throws Exception {
                           // The response is filtered the same way as the first row's items before
                           // it becomes the grid's adapter.
                           List<MagazineCoverBean.ItemBean> list=new ArrayList<>();
                           for(int i=0;i<magazineCoverBean.getItem().size();i++){
                               if(magazineCoverBean.getItem().get(i).getOpenid()==1){
                                   list.add(magazineCoverBean.getItem().get(i));
                                }
                           }
                           holder.secondRecycler.setAdapter(new AlreadyBuyMagazineSecondAdapter(con,list));
                       }
                   }, new Consumer<Throwable>() {
                       @Override
                       public void accept(@NonNull Throwable throwable) throws Exception {

                       }
                   }, new Action() {
                       @Override
                       public void run() throws Exception {

                       }
                   });
               }
            }
        });


    }

    @Override
    public int getItemCount() {
        // Zero rows while no bean or year list is set, which keeps onBindViewHolder from reading a
        // null bean.
        if(coverBean!=null&&coverBean.getYear_arr()!=null){
            return coverBean.getYear_arr().size();
        }else {
            return 0;
        }

    }
    /**
     * Replacing the bean rebinds every row, which expands the first year again and collapses the
     * rest.
     */
    public void setData(MagazineCoverBean coverBean){
        this.coverBean=coverBean;
        notifyDataSetChanged();
    }
    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView more1,more2;
        TextView magazine_year;
        RecyclerView secondRecycler;
        RelativeLayout yearlayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            AutoUtils.auto(itemView);
            more1=(ImageView)itemView.findViewById(R.id.alreadybuymagazine_more1);
            more2=(ImageView)itemView.findViewById(R.id.alreadybuymagazine_more2);
            magazine_year=(TextView) itemView.findViewById(R.id.alreadybuymagazine_year);
            secondRecycler=(RecyclerView)itemView.findViewById(R.id.alreadybuymagazine_secondRecycler);
            yearlayout=(RelativeLayout)itemView.findViewById(R.id.alreadybuyMagazine_yearlayout);
        }
    }
}
