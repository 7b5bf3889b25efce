/*
 * Broadcast receiver that shows the download progress of an app update in a single notification
 * and starts installing the downloaded APK at 100 percent. setup must run before any broadcast
 * arrives, because it stores the Context and creates the builder and NotificationManager that
 * onReceive uses. Each broadcast carries an int "rate". The notification is rebuilt from the same
 * builder and posted under the same id, so it updates in place. Tapping it opens UpdateActivity.
 */
package com.torvaro.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.torvaro.R;
import com.torvaro.ui.activity.UpdateActivity;

import java.io.File;
import java.util.Arrays;

/**
 * 更新通知栏进度
 */

public class UpdateNotifyMessageUtil extends BroadcastReceiver{
    private NotificationManager mNotificationManager;
    private int NOTIFY_ID = 0;
    private Notification mNotification;
    private Context mContext;
    private NotificationCompat.Builder builder;

    public void setup(Context context) {
        mContext = context;
        RemoteViews view_custom = new RemoteViews(context.getPackageName(), R.layout.notification_update);
        view_custom.setTextViewText(R.id.name, "正在下载...");
        Intent openUI = new Intent(context, UpdateActivity.class);
        // SINGLE_TOP reuses an UpdateActivity that is already on top instead of stacking another
        // one. FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same request code
        // before creating this one.
        openUI.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentintent = PendingIntent.getActivity(context, 0,
                openUI, PendingIntent.FLAG_CANCEL_CURRENT);
        builder = new NotificationCompat.Builder(context);
        builder.setContentIntent(contentintent);

        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without a rate extra gives -1, which falls into the in-progress branch
        // below.
        int rate = intent.getIntExtra("rate", -1);
        if (rate == 100) {
            mNotification = builder.setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("下载完成!")
                    .setProgress(100, rate, false).build();
            // The completed notification is built before installApk runs but is posted only after
            // installApk returns.
            installApk();
        } else {
            mNotification = builder.setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("正在下载!")
                    .setProgress(100, rate, false)
                    .build();
        }

        // Posting every update under the fixed NOTIFY_ID replaces the previous notification
        // instead of adding a new one.
        mNotificationManager.notify(NOTIFY_ID, mNotification);

    }
    private void installApk() {
        File apkfile = new File("/sdcard/hzkapk/hzk.apk");
        // The install starts only when the file exists and passes hasOwnSignature. Otherwise the
        // only effect is the completed notification.
        if (apkfile.exists() && hasOwnSignature(apkfile)) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                    "application/vnd.android.package-archive");
            mContext.startActivity(i);
        }
    }

    private boolean hasOwnSignature(File apkfile) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // Rejects an archive that cannot be parsed, has no signatures, or declares a package name
        // other than this app's.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !mContext.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two Signature arrays element by element in order, so they
            // must match in both count and order.
            return Arrays.equals(own.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
