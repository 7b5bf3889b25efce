/*
 * Backs an expandable list in which each group is a string from parentList and owns exactly one
 * child row. That child is a two-column grid of all the group's maps from childMapList_list,
 * filled by AlreadybuyChildGridAdapter, which reads magazineIcon, magazineName and magazineId from
 * each map and opens MagazinePreviewActivity on a tap. Group and child views are recycled through
 * view-holder tags, and each group header switches which of two images is visible according to its
 * expanded state.
 */
package com.torvaro.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvaro.R;
import com.torvaro.base.BaseRecycleViewAdapter;
import com.torvaro.base.RecyclerViewHolderHelper;
import com.torvaro.ui.activity.MagazinePreviewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 已购买的期刊
 */
public class AlreadyBuyMagazineAdapter extends BaseExpandableListAdapter {
    List<String> parentList;
    List<List<Map<String, Object>>> childMapList_list;
    /**
     * Child list of the group bound most recently; getChildView carries it over from one bind to
     * the next.
     */
    List<Map<String, Object>> nowChildMapList;
    Context context;

    public AlreadyBuyMagazineAdapter(List<String> parentList, List<List<Map<String, Object>>> childMapList_list, Context context) {
        this.parentList = parentList;
        this.childMapList_list = childMapList_list;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return parentList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child per group: that single child hosts the whole grid, so the number of
        // maps does not change the count.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the map at childPosition; with one child per group, this is the group's first
        // map, and List.get throws if that group's list is empty.
        return childMapList_list.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they stay stable only while parentList and childMapList_list keep
        // their order.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder = null;
        if (convertView == null) {
            // The view is inflated without a parent, and the holder is stored as its tag so that
            // recycled views skip the findViewById calls.
            convertView = LayoutInflater.from(context).inflate(R.layout.alreadybuymagazine_parentitem, null);
            viewHolder = new GroupViewHolder();
            viewHolder.year = (TextView) convertView.findViewById(R.id.alreadybuymagazine_year);
            viewHolder.more1 = (ImageView) convertView.findViewById(R.id.alreadybuymagazine_more1);
            viewHolder.more2 = (ImageView) convertView.findViewById(R.id.alreadybuymagazine_more2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        viewHolder.year.setText(parentList.get(groupPosition));
        // more2 shows while the group is expanded and more1 while it is collapsed, so exactly one
        // of them is visible at a time.
        if (isExpanded) {
            viewHolder.more1.setVisibility(View.GONE);
            viewHolder.more2.setVisibility(View.VISIBLE);
        } else {
            viewHolder.more1.setVisibility(View.VISIBLE);
            viewHolder.more2.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.alreadybuymagazine_childitem, null);
            viewHolder = new ChildViewHolder();
            viewHolder.childRecycle = (RecyclerView) convertView.findViewById(R.id.alreadybuymagazine_childrecycler);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        // A new two-column grid layout manager is set on every bind, with vertical scrolling
        // turned off so the grid does not scroll on its own inside the list.
        viewHolder.childRecycle.setLayoutManager(new GridLayoutManager(context, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // nowChildMapList is a field shared across binds. When groupPosition has no entry, an
        // empty grid is shown; the list kept from an earlier bind is another group's, and stays.
        // Before any list has been kept it stays null, and no adapter is set.
        if (childMapList_list.size() > groupPosition) {
            nowChildMapList = childMapList_list.get(groupPosition);
        } else if (null != nowChildMapList) {
            nowChildMapList = new ArrayList<>();
        }

        if (null != nowChildMapList) {
            // A new grid adapter is attached on every bind, before addAll fills it with the chosen
            // maps.
            AlreadybuyChildGridAdapter adapter = new AlreadybuyChildGridAdapter(context, R.layout.alreadybuymagazine_childgriditem);
            viewHolder.childRecycle.setAdapter(adapter);
            adapter.addAll(nowChildMapList);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public class AlreadybuyChildGridAdapter extends BaseRecycleViewAdapter<Map<String, Object>> {

        public AlreadybuyChildGridAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(RecyclerViewHolderHelper holderHelper, final Map<String, Object> stringObjectMap, int position) {
            // Map values are cast to String; a missing key gives null.
            holderHelper.setImageUrl(R.id.childgridItem_img, (String) stringObjectMap.get("magazineIcon"));
            holderHelper.setText(R.id.childgridItem_date, (String) stringObjectMap.get("magazineName"));

            holderHelper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the preview with the map's magazineId and the fixed extras openid "1"
                    // and scroe "0".
                    String id= (String) stringObjectMap.get("magazineId");
                    Intent intent=new Intent(AlreadyBuyMagazineAdapter.this.context,MagazinePreviewActivity.class);
                    intent.putExtra("id",id);
                    intent.putExtra("openid","1");
                    intent.putExtra("scroe","0");
                    AlreadyBuyMagazineAdapter.this.context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Views of a group header, kept as the convertView tag.
     */
    static class GroupViewHolder {
        TextView year;
        ImageView more1;
        ImageView more2;
    }

    static class ChildViewHolder {
        RecyclerView childRecycle;
    }

}
