/*
 * Lists finished downloads and lets the user open or delete them. Each row shows the entry's name,
 * two fixed icons, and its progress over its size. A tap opens the PDF reader for type "pdf". For
 * type "video", it looks the entry's URI up in the local media table and sends the stored item to
 * the player over EventBus. A long press asks for confirmation before the download manager removes
 * the entry. As in the deletion list, each holder listens on its entry and reacts in refresh once
 * the status turns removed.
 */
package com.torvaro.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvaro.R;
import com.torvaro.audio.MediaInfo;
import com.torvaro.audio.MediaStateControl;
import com.torvaro.base.baserx.RxBus;
import com.torvaro.download.DownloadService;
import com.torvaro.download.callback.MyDownloadListener;
import com.torvaro.download.domain.DownloadInfo;
import com.torvaro.download.domain.MyBusinessInfLocal;
import com.torvaro.entity.MediaSqlite;
import com.torvaro.greendao.gen.MediaSqliteDao;
import com.torvaro.ui.activity.PdfReadActivity;
import com.torvaro.util.FileUtil;
import com.torvaro.util.ObtainDbUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FinishDownloadAdapter extends RecyclerView.Adapter<FinishDownloadAdapter.ViewHolder> {

    /**
     * The adapter owns this list, and it is filled only through setData, which copies the caller's
     * elements in.
     */
    private List<DownloadInfo> data = new ArrayList<>();

    Context con;

    public FinishDownloadAdapter(Context con) {
        this.con = con;


    }

    @Override
    public FinishDownloadAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(con).inflate(R.layout.finishdownload_item, parent, false);
        return new FinishDownloadAdapter.ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final FinishDownloadAdapter.ViewHolder holder, final int position) {
        final DownloadInfo data = getData(position);
        holder.bindData(data,position,con);

    }
    @Override
    public int getItemCount() {
        return data.size();
    }
    public DownloadInfo getData(int position) {
        return data.get(position);

    }

    public void setData(List<DownloadInfo> data) {
        // The parameter has the same name as the field, so "this." is needed here. Without it,
        // both calls would act on the caller's list, and the rows would not change.
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }
    /**
     * Asks the download manager to remove every listed entry. The rows stay until setData replaces
     * the list.
     */
    public void deleteAll() {
        for (int i = 0; i < data.size(); i++) {

            DownloadService.downloadManager.remove(data.get(i));
        }

    }
    /**
     * Resumes every entry that is not downloading, and leaves the list untouched.
     */
    public void startAll() {
        for (int i = 0; i < data.size(); i++) {

            // The status is read per entry during the loop: an entry that is downloading is
            // skipped, and an entry with any other status is passed to resume.
            if(data.get(i).getStatus()!=DownloadInfo.STATUS_DOWNLOADING){
                DownloadService.downloadManager.resume(data.get(i));
            }

        }

    }
    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_size;
        private final TextView tv_name;
        private final ImageView finishDown_titleicon;
        private final ImageView finishDown_autio;
        private DownloadInfo downloadInfo;

        public ViewHolder(View view) {
            super(view);

            // 调用自定义UI框架匹配框架初始化相关类
            AutoUtils.auto(view);
            // 点击监听
            itemView.setClickable(true);
            tv_size = (TextView) view.findViewById(R.id.finishDown_titlesize);

            tv_name = (TextView) view.findViewById(R.id.finishDown_itemtitle);
            finishDown_titleicon = (ImageView) view.findViewById(R.id.finishDown_titleicon);
            finishDown_autio = (ImageView) view.findViewById(R.id.finishDown_autio);


        }

        /**
         * context is final because the tap handler uses it to start the PDF screen. Both click
         * handlers are set again on every bind, replacing the ones set for the previous entry.
         */
        public void bindData(DownloadInfo data, int position, final Context context) {
            downloadInfo = data;
            tv_name.setText(downloadInfo.getName());
            finishDown_titleicon.setImageResource(R.mipmap.download_complete);

            finishDown_autio.setImageResource(R.mipmap.audio_img);
            tv_size.setText(FileUtil.formatFileSize(downloadInfo.getProgress()) + "/" +
                    FileUtil.formatFileSize(downloadInfo.getSize()));
            if (downloadInfo != null) {
                // The listener reaches the holder only through a SoftReference and does nothing
                // once that is cleared, so it does not by itself keep the holder alive.
                downloadInfo.setDownloadListener(new MyDownloadListener( new SoftReference<Object>(this)) {
                    @Override
                    public void onRefresh() {
                        if (getUserTag() == null || getUserTag().get() == null)
                            return;
                        FinishDownloadAdapter.ViewHolder viewHolder = (FinishDownloadAdapter.ViewHolder) getUserTag().get();
                        viewHolder.refresh();

                    }

                });
            }
            // Runs once at bind time, so an entry already marked removed clears its size and is
            // posted at once.
            refresh();

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the field at tap time, so the handler acts on whichever entry the
                    // holder shows at that moment.
                    String type = downloadInfo.getType();
                    // Types are compared exactly. "pdf" opens the reader with the entry's name,
                    // and "video" goes to playback. Any other, empty or null type makes the tap do
                    // nothing; "PDF", for instance, matches neither branch.
                    if (!TextUtils.isEmpty(type) && type.equals("pdf")) {
                        Intent intent = new Intent(context, PdfReadActivity.class);
                        intent.putExtra("name", downloadInfo.getName());
                        context.startActivity(intent);
                    } else if (!TextUtils.isEmpty(type) && type.equals("video")) {
                        //如果传过来的value，在数据中存在，则取出value。注意结果只存在一个，则采用unique（）
                        MediaSqlite mediaSqlite = ObtainDbUtil.getInstance().getDaoSession().getMediaSqliteDao().queryBuilder().where(MediaSqliteDao.Properties.Audio_url.eq(downloadInfo.getUri())).unique();
                        //然后有EventBus发送控制类告诉播放器进行播放 //需要拿到数据库的mediaid  title   url
                        if (mediaSqlite != null) {
                            // No screen is started here. The player learns of the stored item only
                            // through this PREPARED control posted on the default EventBus.
                            MediaStateControl control = new MediaStateControl();
                            control.state = MediaStateControl.ControlState.PREPARED;
                            MediaInfo mediainfo = new MediaInfo();
                            mediainfo.id = mediaSqlite.getMediaId();
                            mediainfo.title = mediaSqlite.getTitle();
                            mediainfo.url = mediaSqlite.getAudio_url();
                            mediainfo.titleImage = mediaSqlite.getTitleimage();
                            mediainfo.author = mediaSqlite.getAuthor();
                            mediainfo.wapurl = mediaSqlite.getWapurl();
                            control.mediaInfo = mediainfo;
                            EventBus.getDefault().post(control);
                        }
                    }
                }
            });
            // Returning true consumes the long press, so releasing it does not also run the tap.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    getDialog();

                    return true;
                }
            });

        }
        /**
         * The removed status clears the size text and posts on "downloaded". Every other status
         * leaves the view unchanged.
         */
        private void refresh() {
            if (downloadInfo == null) {
                tv_size.setText("");
            } else {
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
            RxBus.getInstance().post("downloaded", downloadInfo);
        }
        /**
         * Unlike bindData, it does not store downloadInfo in the field and does not register any
         * listener or click handler. refresh and the taps therefore keep using the entry from the
         * last bindData.
         */
        public void bindBaseInfo(MyBusinessInfLocal myBusinessInfLocal, DownloadInfo downloadInfo) {


            tv_name.setText(myBusinessInfLocal.getName());
            finishDown_titleicon.setImageResource(R.mipmap.download_complete);
            finishDown_autio.setImageResource(R.mipmap.audio_img);
            tv_size.setText(FileUtil.formatFileSize(downloadInfo.getProgress()) + "/" +
                    FileUtil.formatFileSize(downloadInfo.getSize()));

        }

        /**
         * Builds the dialog on the adapter's context rather than the one given to bindData. "否"
         * only dismisses the dialog. "是" asks the download manager to remove the entry the holder
         * shows when pressed, and leaves the list as it is.
         */
        public void getDialog() {
            AlertDialog alertDialog = new AlertDialog.Builder(con)
                    .setTitle("注意")
                    .setMessage("是否要删除文件")
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            DownloadService.downloadManager.remove(downloadInfo);
                        }
                    })
                    .create();
            alertDialog.show();
        }
    }
}
