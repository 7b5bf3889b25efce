/*
 * Fills each row from a FinanceHomeBean ZkBean item by writing the item's title into its zt_text
 * view. Rows get no click handling, and the position is not used.
 */
package com.torvaro.ui.adapter;

import android.content.Context;

import com.torvaro.R;
import com.torvaro.base.BaseRecycleViewAdapter;
import com.torvaro.base.RecyclerViewHolderHelper;
import com.torvaro.entity.FinanceHomeBean;

public class HorizonAdapter_ZT extends BaseRecycleViewAdapter<FinanceHomeBean.ItemBeanX.ZkBean.ItemBean>{
    public HorizonAdapter_ZT(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    public void convert(RecyclerViewHolderHelper helper, FinanceHomeBean.ItemBeanX.ZkBean.ItemBean itemBean, int position) {
        helper.setText(R.id.zt_text,itemBean.getTitle());
    }
}
