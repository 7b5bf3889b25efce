/*
 * Shows a fixed 15-row profile form. The titles array defines the rows: positions 0, 3, 7 and 11
 * are blank spacer rows with their own layout, and every other row shows a label and the value at
 * the same index of the caller's list. Row 1 loads an avatar image with Glide instead of showing
 * text. A few rows map their stored values to fixed text. Tapping any labelled row passes its
 * label and position to the GetClickListener.
 */
package com.torvaro.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvaro.R;
import com.torvaro.base.RecyclerViewHolderHelper;
import com.torvaro.util.GlideRoundTransformUtil;

import java.util.List;

public class PersionInfoAdapter extends RecyclerView.Adapter<RecyclerViewHolderHelper> {

    Context con;
    GetClickListener click;
    /**
     * Index-aligned with both the list and the row positions; the item count comes from this
     * array, so the list may be shorter. The empty entries at 0, 3, 7 and 11 are the spacer rows.
     */
    String[] titles = new String[]{"", "头像", "签名", "", "昵称", "性别", "生日", "", "职业", "公司", "所在地", "", "邮箱", "QQ", "微信"};
    /**
     * Values by row position. Index 1 is read without a size check, so the list needs at least two
     * entries.
     */
    List<String> list;

    public PersionInfoAdapter(Context con,GetClickListener click,List<String> list) {

        this.con = con;
        this.click = click;
        this.list = list;
    }

    @Override
    public RecyclerViewHolderHelper onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerViewHolderHelper helper;

        // View type 0, from getItemViewType, inflates the empty spacer layout; all other rows use
        // the item layout.
        if (viewType == 0) {

            View view = LayoutInflater.from(con).inflate(R.layout.listitem_me_empty, parent, false);
            helper = new RecyclerViewHolderHelper(con, view, parent, -1);

        } else {

            View view = LayoutInflater.from(con).inflate(R.layout.persioninfo_item, parent, false);
            helper = new RecyclerViewHolderHelper(con, view, parent, -1);
        }

        return helper;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolderHelper holder, final int position) {

        switch (getItemViewType(position)) {
            case 0:
                break;
            case 1:

                holder.setText(R.id.persionInfo_itemName, titles[position]);


                // Both visibilities are set in each branch because a recycled labelled row may
                // move between the avatar row and the text rows.
                if (position == 1) {

                    holder.getView(R.id.persionInfo_itemContent).setVisibility(View.GONE);
                    holder.getView(R.id.persionInfo_icon).setVisibility(View.VISIBLE);

                    ImageView icon = (ImageView) holder.getView(R.id.persionInfo_icon);

                    Glide.with(con)
                            .load(list.get(position))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.nologin_icon)
                            .error(R.mipmap.nologin_icon)
                            .centerCrop()
                            .transform(new GlideRoundTransformUtil(con))
                            .into(icon);

                } else {
                    holder.getView(R.id.persionInfo_itemContent).setVisibility(View.VISIBLE);
                    holder.getView(R.id.persionInfo_icon).setVisibility(View.GONE);

                    // A value counts as present only when the list reaches this index and the
                    // string is non-empty.
                    if(list.size() > position && !TextUtils.isEmpty(list.get(position))) {

                        // Row 5 maps codes: "0" and "1" each get a fixed label, and any other
                        // non-empty value gets the third label.
                        if(position == 5) {
                            if(list.get(position).equals("0")){

                                holder.setText(R.id.persionInfo_itemContent, "保密");
                            }else if(list.get(position).equals("1")) {

                                holder.setText(R.id.persionInfo_itemContent, "男");
                            }else {

                                holder.setText(R.id.persionInfo_itemContent, "女");
                            }
                        }else if(position == 13 || position == 14) {

                            // Rows 13 and 14 show only a bound marker, never the stored value.
                            holder.setText(R.id.persionInfo_itemContent, "已绑定");
                        }else {

                            holder.setText(R.id.persionInfo_itemContent, list.get(position));
                        }
                    }else {

                        if(position == 13 || position == 14 && (list.size() <= position || TextUtils.isEmpty(list.get(position)))) {

                            // Missing values show a not-bound marker on rows 13 and 14 and a
                            // "none" marker on every other row.
                            holder.setText(R.id.persionInfo_itemContent, "未绑定");
                        }else {

                            holder.setText(R.id.persionInfo_itemContent, "无");
                        }


                    }
                }

                // The label is read back from the row's TextView, so it matches titles[position].
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        TextView text = (TextView) holder.getView(R.id.persionInfo_itemName);
                        click.getClick(text.getText().toString(),position);

                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    @Override
    public int getItemViewType(int position) {
        // These spacer positions must stay in step with the empty entries in titles.
        if (position == 0 || position == 3 || position == 7 || position == 11) {
            return 0;
        } else {
            return 1;
        }
    }

    public interface GetClickListener{

        void getClick(String s,int pos);
    }
}
