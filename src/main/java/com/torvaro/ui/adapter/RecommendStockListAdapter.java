/*
 * Binds the recommended-stock list and keeps one row highlighted by its adapter position. convert
 * styles each row from selectPosi and installs a click handler. That handler updates selectPosi,
 * redraws every row, and then passes the tapped stock to the listener set through setOnclick.
 */
package com.torvaro.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.torvaro.R;
import com.torvaro.base.BaseRecycleViewAdapter;
import com.torvaro.base.RecyclerViewHolderHelper;
import com.torvaro.entity.FinanceRecommendStockBean;

public class RecommendStockListAdapter extends BaseRecycleViewAdapter<FinanceRecommendStockBean.StockDetailsIn> {
    /**
     * Adapter position of the single highlighted row. The value 0 highlights the first row before
     * any tap.
     */
    private int selectPosi = 0;//默认选中第一个

    public RecommendStockListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    /**
     * Optional listener. When it is null, a tap still moves the highlight but reports nothing.
     */
    private RecommendStockListAdapter.MyOnClickStock myOnClickStock;

    public void setOnclick(RecommendStockListAdapter.MyOnClickStock myOnClickStock) {
        this.myOnClickStock = myOnClickStock;
    }

    @Override
    public void convert(RecyclerViewHolderHelper helper, FinanceRecommendStockBean.StockDetailsIn stockDetail_r, final int position) {
        helper.setText(R.id.stock_name, stockDetail_r.name);
        helper.setText(R.id.stock_code, stockDetail_r.code);
        View itemcontent = helper.itemView.findViewById(R.id.item_content);
        View lt_img = helper.itemView.findViewById(R.id.lt_img);
        // The selected flag goes to both item_content and lt_img so their state-dependent
        // backgrounds switch together. Text is white on the selected row and dark grey on all
        // others.
        if (position == selectPosi) {
            itemcontent.setSelected(true);
            lt_img.setSelected(true);
            helper.setTextColor(R.id.stock_code, Color.parseColor("#ffffff"));
            helper.setTextColor(R.id.stock_name, Color.parseColor("#ffffff"));
        } else {
            itemcontent.setSelected(false);
            lt_img.setSelected(false);
            helper.setTextColor(R.id.stock_code, Color.parseColor("#333333"));
            helper.setTextColor(R.id.stock_name, Color.parseColor("#333333"));
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full refresh rebinds every row, so the previously selected row turns grey
                // and this one turns white. position is the value captured when this row was
                // bound.
                selectPosi = position;
                notifyDataSetChanged();
                if (myOnClickStock != null) {
                    myOnClickStock.OnClick(get(position));
                }
            }
        });
    }

    public interface MyOnClickStock {
        void OnClick(FinanceRecommendStockBean.StockDetailsIn stock);
    }

}
