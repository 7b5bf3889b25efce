/*
 * Downloads the app's APK to hzkapk/hzk.apk on external storage and shows the progress as a bar
 * and a percentage. onCreate registers an UpdateNotifyMessageUtil receiver for the downloadinfo
 * action and then starts the download. Each onRefresh updates the views and broadcasts the same
 * percentage as a rate extra on that action. The receiver is unregistered in onDestroy, and back
 * presses are ignored.
 */
package com.torvaro.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvaro.R;
import com.torvaro.download.DownloadService;
import com.torvaro.download.callback.DownloadManager;
import com.torvaro.download.callback.MyDownloadListener;
import com.torvaro.download.domain.DownloadInfo;
import com.torvaro.util.UpdateNotifyMessageUtil;
import com.zhy.autolayout.AutoLayoutActivity;

import java.io.File;
import java.lang.ref.SoftReference;

public class UpdateActivity extends AutoLayoutActivity {
    ProgressBar progressBar;
    TextView jindu;
    private UpdateNotifyMessageUtil receiver;
    private String url;
    @Override
    protected void onDestroy() {
        super.onDestroy();
       if(receiver!=null){
        unregisterReceiver(receiver);
       }
    }

    /**
     * Left empty, so the back key never closes this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        receiver = new UpdateNotifyMessageUtil();
        // Registered before the download starts, so no broadcast sent from onRefresh is missed.
        registerReceiver( receiver,new IntentFilter("downloadinfo"));
         progressBar = (ProgressBar) findViewById(R.id.progress);
        jindu = (TextView) findViewById(R.id.jindu);
         url= getIntent().getStringExtra("url");
        createDownload(receiver);
    }


    private void createDownload(UpdateNotifyMessageUtil receiver) {
        // The receiver gets this activity before the download begins; the listener holds the
        // receiver only through a SoftReference.
        receiver.setup(this);
        DownloadManager downloadManager = DownloadService.getDownloadManager(getApplicationContext());
        File appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "hzkapk");
        if (!appDir.exists())
        {
            appDir.mkdirs();
        }
        // The target path is fixed, so every update run writes to the same file.
        String path=appDir.getAbsolutePath().concat("/").concat("hzk.apk");
        final DownloadInfo downloadInfo = new DownloadInfo.Builder().setUrl(url)
                .setPath(path)//下载路径
                .setName("hzkapp")
                .setType("apk").build();
        downloadInfo.setDownloadListener(new MyDownloadListener(new SoftReference<Object>(receiver)) {

                @Override
                public void onRefresh() {

                    Log.e("wg", downloadInfo.getSize()+"onRefresh:" + downloadInfo.getProgress());

                    // 0 until the size is known (a size of 0 would give 2147483647).
                    int rate = downloadInfo.getSize() > 0 ? (int) (downloadInfo.getProgress()*100.00 / downloadInfo.getSize()) : 0;
                    progressBar.setProgress(rate);
                    jindu.setText(rate + "%");
                    Intent intent=new Intent();
                    intent.setAction("downloadinfo");
                    intent.putExtra("rate",rate);
                    sendBroadcast(intent);


                }

        });
        // Starts the download; progress then arrives through onRefresh.
        downloadManager.download(downloadInfo);
    }
}
