/*
 * Shows download entries as a pick list for deletion. setData replaces the rows, and each row
 * shows the entry's name, its progress over its size, and a select icon that mirrors the entry's
 * selected flag. Tapping the icon flips that flag and reports the new value through the callback.
 * deleteItem then hands the selected entries to the download manager for removal, and deleteAll
 * hands it every entry. Each holder listens on its entry, and once the entry's status is removed
 * it clears its size text and posts the entry on the RxBus tag "deleteDown".
 */
package com.torvaro.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvaro.R;
import com.torvaro.base.baserx.RxBus;
import com.torvaro.download.DownloadService;
import com.torvaro.download.callback.MyDownloadListener;
import com.torvaro.download.domain.DownloadInfo;
import com.torvaro.util.FileUtil;
import com.torvaro.util.MessageCenterItemCallBack;
import com.zhy.autolayout.utils.AutoUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class DownloadDeleteAdapter extends RecyclerView.Adapter<DownloadDeleteAdapter.ViewHolder> {
    Context con;
    /**
     * The adapter owns this list, and setData copies the caller's elements into it. Later adds or
     * removals on the caller's list do not change the rows until setData is called again.
     */
    List<DownloadInfo> list = new ArrayList<>();
    MessageCenterItemCallBack mCenterCallBack;

    public DownloadDeleteAdapter(Context con, MessageCenterItemCallBack mCenterCallBack) {

        this.con = con;
        this.mCenterCallBack = mCenterCallBack;

    }

    @Override
    public DownloadDeleteAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(con).inflate(R.layout.downloaddelete_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DownloadDeleteAdapter.ViewHolder holder, final int position) {
        final DownloadInfo data = getData(position);
        holder.bindData(data, position, con);
        // The icon is looked up on every bind, and its state is set from the entry's flag each
        // time. Without this, a recycled row would keep the state of the entry it showed before.
        final ImageView selectView = (ImageView) holder.itemView.findViewById(R.id.downloadDelete_select);
        // 给打开 图标赋予不同的 背景图片
        if (data.isSelected()) {
            selectView.setSelected(true);
        } else if (!data.isSelected()) {
            selectView.setSelected(false);
        }
        // 每个项目的点击事件
        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The flag is read at tap time, so getSelect gets the state from before the tap
                // and inverts it.
                getSelect(data.isSelected(),selectView,position);
            }
        });
    }

    public DownloadInfo getData(int position) {
        return list.get(position);

    }

    public void setData(List<DownloadInfo> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Asks the download manager to remove every listed entry. The list itself is not changed, so
     * the rows stay until setData replaces them.
     */
    public void deleteAll() {

        for (int i = 0; i < list.size(); i++) {

            DownloadService.downloadManager.remove(list.get(i));
        }

    }


    /**
     * Does the same as deleteAll, but only for entries whose selected flag was set through the row
     * icons.
     */
    public void deleteItem() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected() ) {
                DownloadService.downloadManager.remove(list.get(i));
            }
        }
    }

    /**
     * Inverts the entry's flag and reports the new value. For example, tapping an unselected row
     * at position 2 selects it and calls callBack(2, true). notifyDataSetChanged then rebinds
     * every row, so the icon shows the new state.
     */
    private void getSelect(boolean selected,View selectView,int position) {

        if (selected) {
            list.get(position).setSelected(false);
            mCenterCallBack.callBack(position, false);
        } else {
            list.get(position).setSelected(true);
            mCenterCallBack.callBack(position, true);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    private int getCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_size;
        private final TextView tv_name;
        private DownloadInfo downloadInfo;


        public ViewHolder(View view) {
            super(view);

            // 调用自定义UI框架匹配框架初始化相关类
            AutoUtils.auto(view);
            // 点击监听
            itemView.setClickable(true);
            tv_size = (TextView) view.findViewById(R.id.downloadDelete_titlesize);
            tv_name = (TextView) view.findViewById(R.id.downloadDelete_itemtitle);


        }

        /**
         * Shows the name and progress over size, then ties a listener to the entry so that each
         * onRefresh of that listener re-runs refresh on this holder.
         */
        public void bindData(DownloadInfo data, int position, Context context) {

            downloadInfo = data;
            tv_name.setText(downloadInfo.getName());
            tv_size.setText(FileUtil.formatFileSize(downloadInfo.getProgress()) + "/" +
                    FileUtil.formatFileSize(downloadInfo.getSize()));
            if (downloadInfo != null) {
                // The holder is reached only through a SoftReference, and onRefresh returns once
                // it is cleared. The listener therefore does not by itself keep the holder alive.
                downloadInfo.setDownloadListener(new MyDownloadListener( new SoftReference<Object>(this)) {
                    @Override
                    public void onRefresh() {
                             if (getUserTag() == null || getUserTag().get() == null)
                                 return;
                             DownloadDeleteAdapter.ViewHolder viewHolder = (DownloadDeleteAdapter.ViewHolder) getUserTag().get();
                             viewHolder.refresh();

                    }

                });
            }
            // Runs once at bind time, so an entry that is already removed clears its size and is
            // posted straight away.
            refresh();
        }


        private void refresh() {
            if (downloadInfo == null) {
                tv_size.setText("");
            } else {
                // Only the removed status clears the size text and posts the item. Other statuses
                // keep the text set in bindData.
                switch (downloadInfo.getStatus()) {

                    case DownloadInfo.STATUS_REMOVED:
                        tv_size.setText("");
                        publishRemovedStatus();
                        break;
                    default:
                        break;
                }
            }
        }

        private void publishRemovedStatus() {
            RxBus.getInstance().post("deleteDown", downloadInfo);
        }
    }


}
