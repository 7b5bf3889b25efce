/*
 * Lists history rows from one of two lists, chosen by type. Type 1 reads getList and shows each
 * entry's get_type with a plus-signed score; type 2 reads payList and shows its pay text with a
 * minus-signed score. Both types share one row layout and the same three text ids.
 */
package com.torvaro.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvaro.R;
import com.torvaro.base.RecyclerViewHolderHelper;
import com.torvaro.entity.HongbiPayAndComBean;

import java.util.List;

public class Adapter_HongBiMingxi extends RecyclerView.Adapter<RecyclerViewHolderHelper> {

    Context con;
    List<HongbiPayAndComBean.GetBean> getList;
    List<HongbiPayAndComBean.PayBean> payList;
    int type;

    //1为getBean,2为PayBean，默认为1
    public Adapter_HongBiMingxi(List<HongbiPayAndComBean.GetBean> list, Context con) {
        this.getList = list;
        this.con = con;
        type = 1;
    }

    /**
     * The caller's type decides which list is read: payList is used only when type is 2, and this
     * constructor leaves getList null.
     */
    public Adapter_HongBiMingxi(List<HongbiPayAndComBean.PayBean> list, Context con, int type) {
        this.payList = list;
        this.con = con;
        this.type = type;
    }


    @Override
    public RecyclerViewHolderHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(con).inflate(R.layout.listitem_hongbimingxi, parent, false);
        return new RecyclerViewHolderHelper(con, view, parent, -1);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolderHelper helper, int position) {
        Log.e("wg", "onBindViewHolder:" + helper.getConvertView().toString());
        // For any type other than 1 or 2, the row's texts are left untouched.
        switch (type) {
            case 1:
                helper.setText(R.id.hongbichongzhi_text, getList.get(position).getGet_type());
                helper.setText(R.id.hongbichongzhi_date, getList.get(position).getCreatetime());
                helper.setText(R.id.hongbinum_text, "+" + getList.get(position).getScore());
                break;
            case 2:
                helper.setText(R.id.hongbichongzhi_text, payList.get(position).getPay());
                helper.setText(R.id.hongbichongzhi_date, payList.get(position).getCreatetime());
                helper.setText(R.id.hongbinum_text, "-" + payList.get(position).getScore());
                break;
        }

    }

    @Override
    public int getItemCount() {
        // The size follows the list picked by type; any other type gives 0 rows, so
        // onBindViewHolder is never called.
        int size = 0;
        switch (type) {
            case 1:
                size = getList.size();
                break;
            case 2:
                size = payList.size();
                break;
        }

        return size;
    }
}
