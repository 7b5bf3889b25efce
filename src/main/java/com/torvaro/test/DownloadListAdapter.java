/*
 * Keeps its own list of DownloadInfo objects, using the manager's tracked instance where one
 * exists, and binds each to a ViewHolder that shows progress, size and a status label. Each bind
 * installs a listener on the info whose onRefresh reaches the holder through a SoftReference and
 * redraws it. The row's click handler reads the status at tap time and calls download, resume or
 * pause on the shared DownloadManager, which also supplies the tracked objects.
 */
package com.torvaro.test;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvaro.R;
import com.torvaro.download.DownloadService;
import com.torvaro.download.callback.DownloadManager;
import com.torvaro.download.callback.MyDownloadListener;
import com.torvaro.download.domain.DownloadInfo;
import com.torvaro.util.FileUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of DownLoadTestActivity: one test download each, drawn with the downloading row layout.
 * A tap starts the download, pauses it while it runs, resumes it when paused or failed; a
 * finished row's tap does nothing. Rows already known to the manager show its live state.
 */
public class DownloadListAdapter extends RecyclerView.Adapter<DownloadListAdapter.ViewHolder> {
    private final Context context;
    private final DownloadManager downloadManager;
    /**
     * The adapter owns this list: setData copies entries into it, so later changes to the caller's
     * list show only after another setData call.
     */
    private final List<DownloadInfo> data = new ArrayList<>();

    public DownloadListAdapter(Context context) {
        this.context = context;
        this.downloadManager = DownloadService.getDownloadManager(context.getApplicationContext());
    }

    /**
     * Each entry is replaced by the manager's own object for its URL when there is one, so the
     * rows follow downloads started earlier.
     */
    public void setData(List<DownloadInfo> data) {
        this.data.clear();
        for (DownloadInfo info : data) {
            // The lookup is by getId. A null result means the manager holds nothing under that id,
            // so the caller's own object is shown.
            DownloadInfo tracked = downloadManager.getDownloadById(info.getId());
            this.data.add(tracked != null ? tracked : info);
        }
        // The whole list may have changed, so every row is redrawn.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row's layout params resolve against
        // the RecyclerView while leaving attachment to it.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.downloading_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_size;
        private final ProgressBar pb;
        private final TextView tv_name;
        private final TextView tv_status;
        /**
         * This field holds the item most recently bound to this holder. The click handler and
         * refresh read it, so a recycled holder always acts on its current row.
         */
        private DownloadInfo downloadInfo;

        ViewHolder(View view) {
            super(view);
            itemView.setClickable(true);
            tv_size = (TextView) view.findViewById(R.id.downing_size);
            pb = (ProgressBar) view.findViewById(R.id.downing_progressbar);
            tv_name = (TextView) view.findViewById(R.id.downing_name);
            tv_status = (TextView) view.findViewById(R.id.downing_status);
        }

        void bindData(DownloadInfo info) {
            downloadInfo = info;
            tv_name.setText(info.getName());
            // A fresh listener is installed on every bind. onRefresh returns early when there is
            // no SoftReference or it has been cleared, and otherwise redraws through the
            // referenced holder.
            info.setDownloadListener(new MyDownloadListener(new SoftReference<Object>(this)) {
                @Override
                public void onRefresh() {
                    if (getUserTag() == null || getUserTag().get() == null) return;
                    ViewHolder viewHolder = (ViewHolder) getUserTag().get();
                    viewHolder.refresh();
                }
            });
            // Drawing immediately shows the current state without waiting for the first callback.
            refresh();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The status is read at tap time, not bind time. For example, a tap while
                    // DOWNLOADING pauses, and the next tap, now PAUSED, resumes. STATUS_COMPLETED
                    // and any other status fall to default and do nothing.
                    switch (downloadInfo.getStatus()) {
                        case DownloadInfo.STATUS_NONE:
                        case DownloadInfo.STATUS_REMOVED:
                            downloadManager.download(downloadInfo);
                            break;
                        case DownloadInfo.STATUS_PAUSED:
                        case DownloadInfo.STATUS_ERROR:
                            downloadManager.resume(downloadInfo);
                            break;
                        case DownloadInfo.STATUS_PREPARE_DOWNLOAD:
                        case DownloadInfo.STATUS_DOWNLOADING:
                        case DownloadInfo.STATUS_WAIT:
                            downloadManager.pause(downloadInfo);
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        private void refresh() {
            long size = downloadInfo.getSize();
            // The size > 0 test avoids division by zero and shows 0 when the total is unknown. The
            // percentage is worked out before the int cast: progress 512000 of size 2048000 gives
            // 512000*100/2048000 = 25.
            pb.setProgress(size > 0 ? (int) (downloadInfo.getProgress() * 100 / size) : 0);
            // The label shows progress and total, each formatted by FileUtil.formatFileSize and
            // joined with "/".
            tv_size.setText(FileUtil.formatFileSize(downloadInfo.getProgress()) + "/" + FileUtil.formatFileSize(size));
            // Each status gets its own label. STATUS_DOWNLOADING shows the download speed followed
            // directly by "K/S", and default covers NONE, REMOVED and any other value with the
            // start-download label.
            switch (downloadInfo.getStatus()) {
                case DownloadInfo.STATUS_PREPARE_DOWNLOAD:
                    tv_status.setText("连接中");
                    break;
                case DownloadInfo.STATUS_DOWNLOADING:
                    tv_status.setText(downloadInfo.getDownloadSpeed() + "K/S");
                    break;
                case DownloadInfo.STATUS_WAIT:
                    tv_status.setText("等待下载");
                    break;
                case DownloadInfo.STATUS_PAUSED:
                    tv_status.setText("继续下载");
                    break;
                case DownloadInfo.STATUS_COMPLETED:
                    tv_status.setText("下载完成");
                    break;
                case DownloadInfo.STATUS_ERROR:
                    tv_status.setText("下载失败");
                    break;
                default:
                    tv_status.setText("开始下载");
                    break;
            }
        }
    }
}
