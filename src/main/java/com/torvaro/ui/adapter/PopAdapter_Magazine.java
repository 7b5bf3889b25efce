/*
 * Lists years as text rows; tapping a row posts that Integer year on RxBus under the "year" tag
 * and leaves the reaction to its subscribers.
 */
package com.torvaro.ui.adapter;

import android.content.Context;
import android.view.View;

import com.torvaro.R;
import com.torvaro.base.BaseRecycleViewAdapter;
import com.torvaro.base.RecyclerViewHolderHelper;
import com.torvaro.base.baserx.RxBus;

public class PopAdapter_Magazine extends BaseRecycleViewAdapter<Integer> {

    public PopAdapter_Magazine(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolderHelper helper, final Integer year, int position) {

        helper.setText(R.id.magazine_popItem_text,year.toString());

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The year captured at bind time is posted, so each row sends its own value.
                RxBus.getInstance().post("year",year);

            }
        });
    }
}
