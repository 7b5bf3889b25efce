package com.torvaro.download;

import android.content.Context;

import com.torvaro.download.callback.DownloadManager;
import com.torvaro.download.config.Config;

/**
 * Entry point of the download package: hands out the one DownloadManager of the app. The first
 * call creates it (MainActivity passes the thread count and timeouts); a later call with a Config
 * applies the new settings. The manager is also kept in the public field downloadManager, which
 * the list adapters use directly after their screen has called getDownloadManager.
 */
public class DownloadService {

    public static DownloadManager downloadManager;

    private static DownloadManagerImpl instance;

    private DownloadService() {
    }

    public static synchronized DownloadManager getDownloadManager(Context context) {
        return getDownloadManager(context, null);
    }

    public static synchronized DownloadManager getDownloadManager(Context context, Config config) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance != null && !instance.belongsTo(appContext)) {
            // A new Application object (only happens when the process hosts a fresh one, as in
            // tests): the old queue, its threads and its database belong to the old one.
            instance.shutdown();
            instance = null;
        }
        if (instance == null) {
            instance = new DownloadManagerImpl(appContext, config != null ? config : new Config());
        } else if (config != null) {
            instance.setConfig(config);
        }
        downloadManager = instance;
        return instance;
    }
}
