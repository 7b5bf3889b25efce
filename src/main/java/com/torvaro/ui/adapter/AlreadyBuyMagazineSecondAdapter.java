/*
 * Fills the grid of one year's issues: each cell loads an item's cover image and shows its title,
 * and tapping a cell opens MagazinePreviewActivity for that item's id. The list comes from the
 * constructor and is never replaced, so a new set of issues means a new adapter instance, which is
 * how the year rows refill their grids.
 */
package com.torvaro.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvaro.R;
import com.torvaro.entity.MagazineCoverBean;
import com.torvaro.ui.activity.MagazinePreviewActivity;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class AlreadyBuyMagazineSecondAdapter  extends RecyclerView.Adapter<AlreadyBuyMagazineSecondAdapter.MyViewHolder>{
    private Context con;
    /**
     * Read directly by getItemCount, so the constructor needs a non-null list; an empty list gives
     * an empty grid.
     */
    private List<MagazineCoverBean.ItemBean> list;

    public AlreadyBuyMagazineSecondAdapter(Context con, List<MagazineCoverBean.ItemBean> list){
        this.con=con;
        this.list=list;
    }
    @Override
    public AlreadyBuyMagazineSecondAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(con).inflate(R.layout.alreadybuymagazine_seconditem,parent,false));
    }

    @Override
    public void onBindViewHolder(AlreadyBuyMagazineSecondAdapter.MyViewHolder holder, final int position) {
        // Glide loads the cover URL into the cell and shows the launcher icon if loading fails.
        Glide.with(con).load(list.get(position).getCover())
                .error(R.mipmap.ic_launcher)
                .into(holder.childgridItem_img);
        holder.childgridItem_date.setText(list.get(position).getTitle());
        // The click sends the item's id under the "id" extra, reading the list at the position
        // captured when this cell was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(con, MagazinePreviewActivity.class);
                intent.putExtra("id",list.get(position).getId());
                con.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView childgridItem_img;
        TextView  childgridItem_date;
        public MyViewHolder(View itemView) {
            super(itemView);
            AutoUtils.auto(itemView);
            childgridItem_img=(ImageView)itemView.findViewById(R.id.childgridItem_img);
            childgridItem_date=(TextView)itemView.findViewById(R.id.childgridItem_date);
        }
    }
}
