/*
 * Shows the download manager's tasks as list rows with name, size, a progress bar and status text,
 * and lets the user resume, pause or remove them. The adapter holds its own copy of the task list,
 * replaced by setData. Each bind sets a listener on the task that reaches the holder through a
 * SoftReference, so the manager's progress callbacks redraw that row through refresh. When a row
 * shows a completed task, refresh marks the matching media row as downloaded in the database.
 * Completed and removed tasks are then posted on RxBus under "downloading". startAll, stopAll and
 * deleteAll loop over the current copy of the list.
 */
package com.torvaro.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvaro.R;
import com.torvaro.base.baserx.RxBus;
import com.torvaro.download.DownloadService;
import com.torvaro.download.callback.MyDownloadListener;
import com.torvaro.download.domain.DownloadInfo;
import com.torvaro.download.domain.MyBusinessInfLocal;
import com.torvaro.entity.MediaSqlite;
import com.torvaro.greendao.gen.MediaSqliteDao;
import com.torvaro.util.FileUtil;
import com.torvaro.util.ObtainDbUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class IsDownloadingAdapter extends RecyclerView.Adapter<IsDownloadingAdapter.ViewHolder> {

    /**
     * Used to inflate rows and to build the long-press dialog, which the inner ViewHolder reaches
     * through the outer instance.
     */
    Context con;

    public IsDownloadingAdapter(Context context) {
        con = context;
    }

    @Override
    public IsDownloadingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attach leaves adding the row to the RecyclerView itself.
        View view = LayoutInflater.from(con).inflate(R.layout.downloading_item, parent, false);
        return new IsDownloadingAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions come from the RecyclerView and stay below getItemCount, so the list lookup
        // stays in range.
        DownloadInfo data = getData(position);
        holder.bindData(data, position, con);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_size;
        private final ProgressBar pb;
        private final TextView tv_name;
        private final TextView tv_status;
        /**
         * The task bound most recently; holders are recycled, so this is replaced on every bind
         * and read later by refresh, the tap handler and the dialog.
         */
        private DownloadInfo downloadInfo;

        public ViewHolder(final View view) {
            super(view);
            AutoUtils.auto(view);
            itemView.setClickable(true);

            tv_size = (TextView) view.findViewById(R.id.downing_size);
            pb = (ProgressBar) view.findViewById(R.id.downing_progressbar);
            tv_name = (TextView) view.findViewById(R.id.downing_name);
            tv_status = (TextView) view.findViewById(R.id.downing_status);
        }

        /**
         * Each bind replaces the task's listener with one aimed at this holder, so after rebinding
         * only the latest holder of a task is redrawn by its callbacks.
         */
        public void bindData(DownloadInfo data, int position, Context context) {
            this.downloadInfo = data;
            tv_name.setText(downloadInfo.getName());
            if (downloadInfo != null) {
                // The soft reference lets a holder be collected under memory pressure; onRefresh
                // then finds no referent and returns without drawing.
                downloadInfo.setDownloadListener(new MyDownloadListener(new SoftReference<Object>(this)) {
                    @Override
                    public void onRefresh() {
                        if (getUserTag() == null || getUserTag().get() == null) return;
                        ViewHolder viewHolder = (ViewHolder) getUserTag().get();
                        viewHolder.refresh();
                    }
                });
            }
            // Draws the current state at once instead of waiting for the first callback from the
            // manager.
            refresh();
            // The handlers read the downloadInfo field when tapped, not the bind-time argument, so
            // a recycled holder acts on the task it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (downloadInfo != null) {
                        // These are the statuses that refresh draws: none, paused and error resume,
                        // preparing, downloading and waiting pause, and completed removes the
                        // entry. Any other status does nothing.
                        switch (downloadInfo.getStatus()) {
                            case DownloadInfo.STATUS_NONE:
                            case DownloadInfo.STATUS_PAUSED:
                            case DownloadInfo.STATUS_ERROR:
                                DownloadService.downloadManager.resume(downloadInfo);
                                break;
                            case DownloadInfo.STATUS_PREPARE_DOWNLOAD:
                            case DownloadInfo.STATUS_DOWNLOADING:
                            case DownloadInfo.STATUS_WAIT:
                                DownloadService.downloadManager.pause(downloadInfo);
                                break;
                            case DownloadInfo.STATUS_COMPLETED:
                                DownloadService.downloadManager.remove(downloadInfo);

                                break;
                            default:
                                break;
                        }
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    getDialog();
                    // Consumed, so releasing the press does not also run the tap.
                    return true;
                }
            });
        }

        /**
         * Maps the task's status onto the three views; a null task or a status not listed leaves
         * the row cleared or unchanged.
         */
        private void refresh() {
            if (downloadInfo == null) {
                tv_size.setText("");
                pb.setProgress(0);
                tv_status.setText("not downloadInfo");
                return;
            }
            switch (downloadInfo.getStatus()) {
                case DownloadInfo.STATUS_NONE:
                    tv_status.setText("not downloadInfo");
                    break;
                case DownloadInfo.STATUS_PREPARE_DOWNLOAD:
                case DownloadInfo.STATUS_DOWNLOADING:
                    try {
                        // Percent is progress times 100.0 over size, in floating point: 512 KB of
                        // 2048 KB gives 25. Because the division is in double, a zero size raises
                        // no exception here; the cast turns NaN into 0 and Infinity into
                        // Integer.MAX_VALUE.
                        pb.setProgress((int) (downloadInfo.getProgress() * 100.0 / downloadInfo.getSize()));
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    tv_size.setText(FileUtil.formatFileSize(downloadInfo.getProgress()) + "/" + FileUtil.formatFileSize(downloadInfo.getSize()));
                    // The speed value from the task is shown as is, with the literal suffix "K/S"
                    // appended.
                    tv_status.setText(downloadInfo.getDownloadSpeed() + "K/S");
                    break;
                case DownloadInfo.STATUS_PAUSED:
                // An errored task shows the same "paused" text and progress as a paused one.
                case DownloadInfo.STATUS_ERROR:
                    tv_status.setText("paused");
                    try {
                        pb.setProgress((int) (downloadInfo.getProgress() * 100.0 / downloadInfo.getSize()));
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    tv_size.setText(FileUtil.formatFileSize(downloadInfo.getProgress()) + "/" + FileUtil.formatFileSize(downloadInfo.getSize()));
                    break;
                // The database update and the RxBus post run on every refresh while the status
                // stays completed, not only once.
                case DownloadInfo.STATUS_COMPLETED:
                    try {
                        pb.setProgress((int) (downloadInfo.getProgress() * 100.0 / downloadInfo.getSize()));
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    tv_size.setText(FileUtil.formatFileSize(downloadInfo.getProgress()) + "/" + FileUtil.formatFileSize(downloadInfo.getSize()));
                    // Finds the media row whose audio URL equals the task's URI; unique() expects
                    // at most one match.
                    MediaSqliteDao mediaSqliteDao = ObtainDbUtil.getInstance().daoSession.getMediaSqliteDao();
                    MediaSqlite  mMediaSqlite = mediaSqliteDao.queryBuilder()
                            .where(MediaSqliteDao.Properties.Audio_url.eq(downloadInfo.getUri())).unique();
                    // With no matching row nothing is written, but the RxBus post below still
                    // happens.
                    if (mMediaSqlite !=null){
                        mMediaSqlite.setPath(downloadInfo.getPath());
                        mMediaSqlite.setIsDownload(true);
                        mediaSqliteDao.update(mMediaSqlite);
                    }
                    publishDownloadSuccessStatus();
                    tv_status.setText("success");

                    break;
                // Removed: the row is cleared and the list reloads without it.
                case DownloadInfo.STATUS_REMOVED:
                    tv_size.setText("");
                    pb.setProgress(0);
                    tv_status.setText("not downloadInfo");

                    publishDownloadSuccessStatus();
                    break;
                // A waiting task has not started, so size and progress are cleared.
                case DownloadInfo.STATUS_WAIT:
                    tv_size.setText("");
                    pb.setProgress(0);
                    tv_status.setText("Waiting");
                    break;
                default:
                    break;
            }

        }

        /**
         * Both the completed and removed branches post the task under the tag "downloading".
         */
        private void publishDownloadSuccessStatus() {
            RxBus.getInstance().post("downloading", downloadInfo);
        }

        /**
         * Sets only the name text; progress and status stay as refresh left them.
         */
        public void bindBaseInfo(MyBusinessInfLocal myBusinessInfLocal) {
            tv_name.setText(myBusinessInfLocal.getName());
        }

        /**
         * Builds a confirmation dialog over con asking whether to cancel the download; "是" (yes)
         * removes the task and "否" (no) only dismisses. Showing a dialog needs con to be an
         * Activity context.
         */
        public void getDialog() {
            AlertDialog dialog = new AlertDialog.Builder(con)
                    .setTitle("注意")
                    .setMessage("是否要取消下载")
                    .setNegativeButton("否", new DialogInterface.OnClickListener
                            () {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Removes whichever task the holder shows when the button is pressed.
                            DownloadService.downloadManager.remove(downloadInfo);

                        }
                    })
                    .create();
            dialog.show();
        }
    }

    /**
     * The adapter's own list: setData copies the element references into it, so changes to the
     * caller's list do not reach the rows until the next setData.
     */
    private List<DownloadInfo> data = new ArrayList<>();

    @Override
    public int getItemCount() {
        return data.size();
    }

    public DownloadInfo getData(int position) {
        return data.get(position);
    }

    /**
     * Clears first, so a null argument throws from addAll after the old rows are already gone;
     * notifyDataSetChanged then rebinds every row.
     */
    public void setData(List<DownloadInfo> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Asks the manager to remove each task; the loop walks the adapter's private copy, which the
     * manager cannot reach, so the indexes stay stable while it runs.
     */
    public void deleteAll(){
        for (int i = 0; i < data.size(); i++) {
            DownloadService.downloadManager.remove(data.get(i));
        }
    }

    /**
     * Skips tasks that are downloading. The manager queues the rest (waiting) and starts as many as
     * it has download threads, so nothing waits on the calling (main) thread.
     */
    public void startAll(){
        for (int i = 0; i < data.size(); i++) {
            // Every status other than downloading is resumed, including preparing, waiting, error
            // and completed tasks.
            if (data.get(i).getStatus() != DownloadInfo.STATUS_DOWNLOADING) {
                DownloadService.downloadManager.resume(data.get(i));
            }
        }
    }

    /**
     * Skips tasks already paused.
     */
    public void stopAll(){
        for (int i = 0; i < data.size(); i++) {
            // Every status other than paused is paused, including waiting, error and completed
            // tasks.
            if (data.get(i).getStatus() != DownloadInfo.STATUS_PAUSED) {
                DownloadService.downloadManager.pause(data.get(i));
            }
        }
    }
}
