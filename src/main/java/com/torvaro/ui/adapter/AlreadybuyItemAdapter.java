/*
 * Lists purchased books, each with a PDF that can be downloaded and then read. setData turns each
 * book's pdf URL into a DownloadInfo named after the URL's last path segment and stored in the "d"
 * folder of external storage. bindData asks the shared DownloadManager for an existing download of
 * that URI and attaches a listener that re-runs refresh, which sets the labels and progress bar
 * from the download's status or, when none is tracked, from whether the file exists. The button's
 * text decides what a tap does: open PdfReadActivity, resume, pause or start a download.
 */
package com.torvaro.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvaro.R;
import com.torvaro.download.DownloadService;
import com.torvaro.download.callback.DownloadManager;
import com.torvaro.download.callback.MyDownloadListener;
import com.torvaro.download.domain.DownloadInfo;
import com.torvaro.entity.AlreadyBuyBookBean;
import com.torvaro.ui.activity.PdfReadActivity;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class AlreadybuyItemAdapter extends RecyclerView.Adapter<AlreadybuyItemAdapter.ViewHolder> {
    private final Context context;
    /**
     * One manager obtained through DownloadService with the application context, shared by every
     * holder for lookups, downloads, pauses and resumes.
     */
    private final DownloadManager downloadManager;

    public AlreadybuyItemAdapter(Context context) {
        this.context = context;
        this.downloadManager = DownloadService.getDownloadManager(context.getApplicationContext());

    }

    /**
     * One DownloadInfo per book, in the order of the bean's book array; holders use the same
     * position to read both this list and bookBean.
     */
    private List<DownloadInfo> data = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.alreadybuy_bookitem, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(getData(position), position, context);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Indexes the list directly, so a position outside 0 to size-1 throws
     * IndexOutOfBoundsException.
     */
    public DownloadInfo getData(int position) {
        return data.get(position);
    }

    /**
     * Stores the bean first, then builds the new list before clearing the old one, so the same
     * list object is refilled. Each book needs a non-null pdf string. Example: pdf
     * "files/2/book.pdf" splits on "/" into three parts, the file name is "book.pdf" and the path
     * is the "d" folder's absolute path plus "/book.pdf".
     */
    public void setData(AlreadyBuyBookBean bookBean) {
        this.bookBean = bookBean;
        List<DownloadInfo> data = new ArrayList<>();
        File d = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "d");
        if (!d.exists()) {
            d.mkdirs();
        }
        for (int i = 0; i < bookBean.getBookarr().size(); i++) {
            String pdf = (bookBean.getBookarr().get(i)).getItem().getPdf();

            String[] part = (bookBean.getBookarr().get(i)).getItem().getPdf().split("/");
            String fileName = part[part.length - 1];
            String path = d.getAbsolutePath().concat("/").concat(fileName);
            // The file name doubles as the row's displayed name and as the name passed to the
            // reader.
            DownloadInfo downloadInfo = new DownloadInfo.Builder()
                    .setType("pdf")
                    .setName(fileName)
                    .setUrl(pdf)
                    .setPath(path)
                    .build();

            data.add(downloadInfo);
        }

        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView alreadybuy_book_img;
        private final TextView alreadybuy_book_name;
        private final ProgressBar pb;
        private final TextView alreadybuy_book_num;
        private final TextView alreadybuy_book_date;
        private final TextView alreadybuy_book_icon;
        private final TextView marketmes_item_sub;
        /**
         * The download this holder tracks; it is reset on every bind from the manager's lookup,
         * and null makes refresh fall back to checking the file on disk.
         */
        private DownloadInfo downloadInfo;


        public ViewHolder(View view) {
            super(view);
            AutoUtils.auto(view);
            itemView.setClickable(true);

            alreadybuy_book_img = (ImageView) view.findViewById(R.id.alreadybuy_book_cover);
            alreadybuy_book_name = (TextView) view.findViewById(R.id.alreadybuy_book_name);
            pb = (ProgressBar) view.findViewById(R.id.buyBook_progress);
            alreadybuy_book_num = (TextView) view.findViewById(R.id.alreadybuy_book_num);
            alreadybuy_book_date = (TextView) view.findViewById(R.id.alreadybuy_book_date);
            alreadybuy_book_icon = (TextView) view.findViewById(R.id.alreadybuy_book_icon);
            marketmes_item_sub = (TextView) view.findViewById(R.id.marketmes_item_sub);

        }

        /**
         * Cover, number and date come from bookBean at the same position as data, so both must
         * describe the same book list; they are skipped while bookBean is null.
         */
        public void bindData(final DownloadInfo data, final int position, final Context context) {
            alreadybuy_book_name.setText(data.getName());
            if (bookBean != null) {
                Glide.with(context).load((bookBean.getBookarr().get(position)).getItem().getCover())
                        .error(R.drawable.img)
                        .into(alreadybuy_book_img);
                alreadybuy_book_num.setText((bookBean.getBookarr().get(position)).getItem().getName());
                alreadybuy_book_date.setText((bookBean.getBookarr().get(position)).getItem().getPublish_time());
            }


            // The manager is queried with the URI's hash code as the id; overwriting the field
            // here also stops a reused holder from tracking the previous book's download.
            downloadInfo = downloadManager.getDownloadById(data.getUri().hashCode());
            if (downloadInfo != null) {
                // The listener reaches this holder only through a SoftReference. It refreshes
                // using the position captured at this bind, while the holder still shows this
                // download (a reused holder may show another book).
                final DownloadInfo shown = downloadInfo;
                downloadInfo.setDownloadListener(new MyDownloadListener(new SoftReference<Object>(this)) {
                    @Override
                    public void onRefresh() {
                        if (getUserTag() != null && getUserTag().get() != null) {
                            ViewHolder viewHolder = (ViewHolder) getUserTag().get();
                            if (viewHolder.downloadInfo == shown)
                                viewHolder.refresh(position);
                        }
                    }

                });
            }
            // Runs after the lookup so the first paint already reflects the tracked status or the
            // file on disk.
            refresh(position);
            marketmes_item_sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's own text, as set by refresh or by the branch below, selects the
                    // action; only the reading label opens the reader, passing the file name.
                    if (marketmes_item_sub.getText().equals("开始阅读")) {
                        Intent intent = new Intent(context, PdfReadActivity.class);
                        intent.putExtra("name", data.getName());
                        context.startActivity(intent);
                    } else if (downloadInfo != null) {
                        // None, paused and error resume the download, removed (shown as "开始下载")
                        // starts it again, and preparing, downloading and waiting pause it. A tap
                        // with any other status does nothing.
                        switch (downloadInfo.getStatus()) {
                            case DownloadInfo.STATUS_NONE:
                            case DownloadInfo.STATUS_PAUSED:
                            case DownloadInfo.STATUS_ERROR:
                            case DownloadInfo.STATUS_REMOVED:
                                downloadManager.resume(downloadInfo);
                                break;
                            case DownloadInfo.STATUS_PREPARE_DOWNLOAD:
                            case DownloadInfo.STATUS_DOWNLOADING:
                            case DownloadInfo.STATUS_WAIT:
                                downloadManager.pause(downloadInfo);
                                break;
                        }
                    } else {
                        //文件下载存储的文件夹
                        File d = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "d");
                        if (!d.exists()) {
                            d.mkdirs();
                        }
                        // No download is tracked: the path is rebuilt the same way as in setData,
                        // so a file left by an earlier download is found and the row switches to
                        // reading without a request.
                        String[] part = data.getUri().split("/");
                        String fileName = part[part.length - 1];
                        String path = d.getAbsolutePath().concat("/").concat(fileName);

                        // 文件已经存在不再创建下载
                        File file = new File(path);
                        if (file.exists()) {
                            alreadybuy_book_icon.setText("已下载");
                            alreadybuy_book_icon.setBackgroundResource(R.color.text_recommend_red);
                            marketmes_item_sub.setText("开始阅读");
                        } else {
                            alreadybuy_book_icon.setText("未下载");
                            alreadybuy_book_icon.setBackgroundResource(R.color.alpha_gray);
                            marketmes_item_sub.setText("开始下载");
                            // From here the holder tracks this DownloadInfo, so the next tap goes
                            // through the resume and pause switch instead of this branch; the
                            // listener refreshes only while the holder still tracks data.
                            downloadInfo = data;
                            downloadInfo.setDownloadListener(new MyDownloadListener(new SoftReference<Object>(ViewHolder.this)) {
                                @Override
                                public void onRefresh() {
                                    if (getUserTag() != null && getUserTag().get() != null) {
                                        ViewHolder viewHolder = (ViewHolder) getUserTag().get();
                                        if (viewHolder.downloadInfo == data)
                                            viewHolder.refresh(position);
                                    }
                                }
                            });
                            // Hands the download to the shared manager; the labels change only
                            // when refresh next runs.
                            downloadManager.download(downloadInfo);
                        }
                    }

                }
            });

        }

        /**
         * Two sources decide the display: with no tracked download, the file's existence gives
         * either the downloaded state at 100 percent or the not-downloaded state at 0; otherwise
         * the download status picks the labels.
         */
        private void refresh(int position) {
            if (this.downloadInfo == null) {
                //文件下载存储的文件夹
                File d = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "d");
                if (!d.exists()) {
                    d.mkdirs();
                }
                // Reads the adapter's list at the position captured at bind, not this holder's
                // current adapter position.
                String[] part = AlreadybuyItemAdapter.this.data.get(position).getUri().split("/");
                String fileName = part[part.length - 1];

                String path = d.getAbsolutePath().concat("/").concat(fileName);

                // 文件已经存在不再创建下载
                File file = new File(path);
                if (file.exists()) {
                    alreadybuy_book_icon.setText("已下载");
                    alreadybuy_book_icon.setBackgroundResource(R.color.text_recommend_red);
                    marketmes_item_sub.setText("开始阅读");
                    pb.setProgress(100);

                } else {
                    alreadybuy_book_icon.setText("未下载");
                    alreadybuy_book_icon.setBackgroundResource(R.color.alpha_gray);
                    marketmes_item_sub.setText("开始下载");
                    pb.setProgress(0);

                }

            } else {
                switch (downloadInfo.getStatus()) {

                    // None changes the labels but leaves the progress bar as it was.
                    case DownloadInfo.STATUS_NONE:
                        alreadybuy_book_icon.setText("未下载");
                        alreadybuy_book_icon.setBackgroundResource(R.color.alpha_gray);
                        marketmes_item_sub.setText("开始下载");
                        break;
                    case DownloadInfo.STATUS_REMOVED:
                        pb.setProgress(0);
                        alreadybuy_book_icon.setText("未下载");
                        alreadybuy_book_icon.setBackgroundResource(R.color.alpha_gray);
                        marketmes_item_sub.setText("开始下载");
                        break;
                    case DownloadInfo.STATUS_WAIT:
                        pb.setProgress(0);
                        alreadybuy_book_icon.setText("未下载");
                        alreadybuy_book_icon.setBackgroundResource(R.color.alpha_gray);
                        marketmes_item_sub.setText("等待下载");
                        break;
                    // Preparing and downloading share one branch; progress is a percentage of the
                    // size, so 512 of 2048 gives 512 * 100.0 / 2048 = 25.
                    case DownloadInfo.STATUS_PREPARE_DOWNLOAD:
                    case DownloadInfo.STATUS_DOWNLOADING:
                        try {
                            // The int cast truncates, so 2047 of 2048 shows 99 rather than 100.
                            pb.setProgress((int) (downloadInfo.getProgress() * 100.0 / downloadInfo.getSize()));
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        alreadybuy_book_icon.setText("未下载");
                        alreadybuy_book_icon.setBackgroundResource(R.color.alpha_gray);
                        marketmes_item_sub.setText("正在下载");

                        break;
                    // Paused and error both show the continue label, which the click switch
                    // answers with resume.
                    case DownloadInfo.STATUS_PAUSED:
                    case DownloadInfo.STATUS_ERROR:
                        alreadybuy_book_icon.setText("未下载");
                        alreadybuy_book_icon.setBackgroundResource(R.color.alpha_gray);
                        marketmes_item_sub.setText("继续下载");
                        try {
                            pb.setProgress((int) (downloadInfo.getProgress() * 100.0 / downloadInfo.getSize()));
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                        break;
                    // Completed shows the reading label, so the next tap opens the reader.
                    case DownloadInfo.STATUS_COMPLETED:
                        try {
                            pb.setProgress((int) (downloadInfo.getProgress() * 100.0 / downloadInfo.getSize()));
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        alreadybuy_book_icon.setText("已下载");
                        alreadybuy_book_icon.setBackgroundResource(R.color.text_recommend_red);
                        marketmes_item_sub.setText("开始阅读");
                        break;


                }
            }
        }
    }

    /**
     * Set by setData and read by every holder for cover, number and date; null until the first
     * setData, which bindData checks.
     */
    private AlreadyBuyBookBean bookBean;


}
