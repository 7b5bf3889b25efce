/*
 * Renders a single-choice list of awards, each with an image, a name, a description and a radio
 * button. The button's checked state is driven only by currentSel. Tapping a row stores its
 * position, redraws every row so the previous choice unchecks, then tells the optional SelListener
 * which position was chosen.
 */
package com.torvaro.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.torvaro.R;
import com.torvaro.base.RecyclerViewHolderHelper;
import com.torvaro.entity.GetAwardListBean;

import java.util.ArrayList;
import java.util.List;

public class MedalAwardAdapter extends RecyclerView.Adapter<RecyclerViewHolderHelper> {

    private Context mContext;
    /**
     * -1 means no row is chosen, so every radio button starts unchecked.
     */
    private int currentSel = -1;
    private List<GetAwardListBean.ItemBean> lists = new ArrayList<>();
    private SelListener mSelListener;

    /**
     * Copies the given rows into the adapter's own list but triggers no notify itself, so the
     * caller has to refresh the view after calling it.
     */
    public void setData(List<GetAwardListBean.ItemBean> li){
        lists.clear();
        lists.addAll(li);
    }
    public MedalAwardAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerViewHolderHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_medal_award, parent, false);
        return new RecyclerViewHolderHelper(parent.getContext(), view, parent, -1);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolderHelper holder, final int position) {
        RadioButton radioButton = (RadioButton) holder.getView(R.id.radio);
        // Checked state is set on every bind, so a recycled view never keeps another row's check
        // mark.
        if (currentSel == position) {
            radioButton.setChecked(true);
        } else {
            radioButton.setChecked(false);
        }
        Log.e("wg", "onBindViewHolder:" + lists.get(position).cover);
        holder.setImageUrl(R.id.img, lists.get(position).cover);
        holder.setText(R.id.title,lists.get(position).name);

        holder.setText(R.id.intro,lists.get(position).content);
        //item的点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The new selection is stored before notifyDataSetChanged so that the rebind
                // checks only this row.
                currentSel = position;

                notifyDataSetChanged();


                // The listener is optional; with none set, a tap still moves the selection.
                if (mSelListener != null) {
                    mSelListener.select(position);
                }
            }
        });

        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

    }

    public void setListener(SelListener selListener) {
        mSelListener = selListener;
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public interface SelListener {
        void select(int pos);
    }
}
