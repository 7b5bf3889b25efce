package com.torvaro.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.torvaro.download.callback.DownloadManager;
import com.torvaro.download.callback.MyDownloadListener;
import com.torvaro.download.config.Config;
import com.torvaro.download.db.DownloadDBHelper;
import com.torvaro.download.domain.DownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The download queue. Tracks one DownloadInfo per URL (id = url.hashCode()), runs at most
 * Config.getDownloadThread() attempts at once on its own threads (the rest wait with status 3),
 * stores every task in DownloadDBHelper and tells each task's listener about changes on the main
 * thread.
 * <p>
 * Statuses: 0 new, 1 preparing (connecting), 2 downloading, 3 waiting, 4 paused, 5 completed,
 * 6 error, 7 removed.
 */
class DownloadManagerImpl implements DownloadManager {
    private static final String TAG = "DownloadManager";

    private final Context context;
    private final DownloadDBHelper db;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ThreadPoolExecutor executor;
    private Config config;

    /** Tracked tasks by id, in the order they were first added. */
    private final Map<Integer, DownloadInfo> infos = new LinkedHashMap<>();
    /** The latest attempt of each id that has not ended yet. */
    private final Map<Integer, DownloadTask> tasks = new HashMap<>();
    /** Infos whose refresh is already posted: one post shows all changes made before it runs. */
    private final Set<DownloadInfo> pendingRefresh = Collections.synchronizedSet(new HashSet<DownloadInfo>());

    DownloadManagerImpl(Context context, Config config) {
        this.context = context;
        this.config = config;
        this.db = new DownloadDBHelper(context);
        int threads = config.getDownloadThread();
        executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new DownloadThreadFactory());
        executor.allowCoreThreadTimeOut(true);
        load();
    }

    boolean belongsTo(Context appContext) {
        return context == appContext;
    }

    /**
     * Reads the stored tasks. A task that was running or waiting when the app ended is paused, and
     * its progress is what is really on disk; a completed task whose file is gone is forgotten.
     */
    private void load() {
        List<DownloadInfo> stored;
        try {
            stored = db.findAll();
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot read the download records", e);
            return;
        }
        for (DownloadInfo info : stored) {
            File file = new File(info.getPath());
            if (info.getStatus() == DownloadInfo.STATUS_COMPLETED) {
                if (!file.isFile()) {
                    try {
                        db.delete(info.getId());
                    } catch (RuntimeException e) {
                        Log.w(TAG, "cannot delete download record " + info.getId(), e);
                    }
                    continue;
                }
            } else {
                if (info.getStatus() != DownloadInfo.STATUS_ERROR) {
                    info.setStatus(DownloadInfo.STATUS_PAUSED);
                }
                info.setProgress(file.isFile() ? file.length() : 0);
                store(info);
            }
            infos.put(info.getId(), info);
        }
    }

    synchronized void setConfig(Config config) {
        this.config = config;
        int threads = config.getDownloadThread();
        if (threads > executor.getMaximumPoolSize()) {
            executor.setMaximumPoolSize(threads);
            executor.setCorePoolSize(threads);
        } else {
            executor.setCorePoolSize(threads);
            executor.setMaximumPoolSize(threads);
        }
    }

    /** Stops every attempt and the threads; the records stay in the database. */
    synchronized void shutdown() {
        for (DownloadTask task : tasks.values()) {
            task.cancelled = true;
        }
        executor.shutdown();
        db.close();
    }

    // ------------------------------------------------------------------ DownloadManager

    @Override
    public synchronized void download(DownloadInfo downloadInfo) {
        int id = downloadInfo.getId();
        DownloadInfo tracked = infos.get(id);
        if (tracked == downloadInfo && isActive(downloadInfo.getStatus())) {
            return;
        }
        // Same URL left unfinished at the same path: carry on from the bytes on disk. Anything
        // else (new task, finished task, other path) starts the file over.
        boolean fresh = tracked == null
                || tracked.getStatus() == DownloadInfo.STATUS_COMPLETED
                || !tracked.getPath().equals(downloadInfo.getPath());
        if (tracked != null && tracked != downloadInfo) {
            if (!fresh) {
                downloadInfo.setProgress(tracked.getProgress());
                downloadInfo.setSize(tracked.getSize());
            }
            DownloadTask running = tasks.get(id);
            if (running != null) {
                running.cancelled = true;
            }
        }
        if (fresh) {
            downloadInfo.setProgress(0);
            downloadInfo.setSize(0);
        }
        if (tracked != downloadInfo) {
            // The given object is the one tracked from now on, listed as the newest.
            infos.remove(id);
            infos.put(id, downloadInfo);
        }
        start(downloadInfo, fresh);
    }

    @Override
    public synchronized void pause(DownloadInfo downloadInfo) {
        DownloadInfo tracked = infos.get(downloadInfo.getId());
        if (tracked == null || !isActive(tracked.getStatus())) {
            return;
        }
        DownloadTask task = tasks.get(tracked.getId());
        if (task != null) {
            // The attempt stops at its next read and records the final progress.
            task.cancelled = true;
        }
        tracked.setStatus(DownloadInfo.STATUS_PAUSED);
        tracked.setDownloadSpeed(0);
        store(tracked);
        notifyRefresh(tracked);
        mirror(downloadInfo, tracked);
    }

    @Override
    public synchronized void resume(DownloadInfo downloadInfo) {
        DownloadInfo tracked = infos.get(downloadInfo.getId());
        if (tracked == null) {
            download(downloadInfo);
            return;
        }
        int status = tracked.getStatus();
        if (isActive(status) || status == DownloadInfo.STATUS_COMPLETED) {
            return;
        }
        start(tracked, false);
        mirror(downloadInfo, tracked);
    }

    @Override
    public synchronized void remove(DownloadInfo downloadInfo) {
        int id = downloadInfo.getId();
        DownloadInfo tracked = infos.remove(id);
        DownloadTask task = tasks.get(id);
        if (task != null) {
            // Its file is deleted once more when it ends, in case it wrote after this point.
            task.cancelled = true;
            task.removed = true;
        }
        try {
            db.delete(id);
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot delete download record " + id, e);
        }
        DownloadInfo target = tracked != null ? tracked : downloadInfo;
        deleteFile(target.getPath());
        markRemoved(target);
        if (downloadInfo != target) {
            markRemoved(downloadInfo);
        }
    }

    @Override
    public synchronized DownloadInfo getDownloadById(int id) {
        return infos.get(id);
    }

    @Override
    public synchronized List<DownloadInfo> findAllDownloaded() {
        List<DownloadInfo> list = new ArrayList<>();
        for (DownloadInfo info : infos.values()) {
            if (info.getStatus() == DownloadInfo.STATUS_COMPLETED) {
                list.add(info);
            }
        }
        return list;
    }

    @Override
    public synchronized List<DownloadInfo> findAllDownloading() {
        List<DownloadInfo> list = new ArrayList<>();
        for (DownloadInfo info : infos.values()) {
            int status = info.getStatus();
            if (status != DownloadInfo.STATUS_COMPLETED && status != DownloadInfo.STATUS_REMOVED) {
                list.add(info);
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ internals

    private static boolean isActive(int status) {
        return status == DownloadInfo.STATUS_PREPARE_DOWNLOAD
                || status == DownloadInfo.STATUS_DOWNLOADING
                || status == DownloadInfo.STATUS_WAIT;
    }

    /** Queues a new attempt (status 3); it starts when a download thread is free. */
    private void start(DownloadInfo info, boolean fresh) {
        DownloadTask previous = tasks.get(info.getId());
        if (previous != null) {
            previous.cancelled = true;
        }
        DownloadTask task = new DownloadTask(this, info, fresh, previous,
                config.getConnectTimeout(), config.getReadTimeout());
        tasks.put(info.getId(), task);
        info.setStatus(DownloadInfo.STATUS_WAIT);
        info.setDownloadSpeed(0);
        store(info);
        notifyRefresh(info);
        executor.execute(task);
    }

    private void markRemoved(DownloadInfo info) {
        info.setStatus(DownloadInfo.STATUS_REMOVED);
        info.setProgress(0);
        info.setDownloadSpeed(0);
        notifyRefresh(info);
    }

    /** A caller holding another object for a tracked URL sees the tracked state too. */
    private void mirror(DownloadInfo copy, DownloadInfo tracked) {
        if (copy == tracked) {
            return;
        }
        copy.setStatus(tracked.getStatus());
        copy.setProgress(tracked.getProgress());
        copy.setSize(tracked.getSize());
        notifyRefresh(copy);
    }

    /** Writes the record; a failing database only costs persistence, never the download. */
    private void store(DownloadInfo info) {
        try {
            db.save(info);
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot store download " + info.getUri(), e);
        }
    }

    private static void deleteFile(String path) {
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }

    /** Worker: the attempt got a thread. false if it was stopped meanwhile. */
    boolean onTaskStart(DownloadTask task) {
        synchronized (this) {
            if (task.cancelled) {
                // Paused or removed while it waited: nothing was written, nothing to record.
                if (tasks.get(task.info.getId()) == task) {
                    tasks.remove(task.info.getId());
                }
                return false;
            }
            task.info.setStatus(DownloadInfo.STATUS_PREPARE_DOWNLOAD);
        }
        notifyRefresh(task.info);
        return true;
    }

    /** Worker: the server answered; bytes start at start, total is -1 when unknown. */
    boolean onTaskConnected(DownloadTask task, long start, long total) {
        synchronized (this) {
            if (task.cancelled) {
                return false;
            }
            DownloadInfo info = task.info;
            info.setProgress(start);
            info.setSize(total >= 0 ? total : 0);
            info.setStatus(DownloadInfo.STATUS_DOWNLOADING);
            store(info);
        }
        notifyRefresh(task.info);
        return true;
    }

    /** Worker: the attempt ended (complete, stopped, or failed with error). */
    void onTaskEnd(DownloadTask task, boolean complete, Exception error) {
        DownloadInfo info = task.info;
        synchronized (this) {
            int id = info.getId();
            boolean current = tasks.get(id) == task;
            if (current) {
                tasks.remove(id);
            }
            if (task.removed) {
                deleteFile(info.getPath());
                return;
            }
            if (!current) {
                // A newer attempt or another object took over this URL: it records the state.
                return;
            }
            info.setDownloadSpeed(0);
            if (!task.cancelled) {
                if (complete) {
                    info.setSize(info.getProgress());
                    info.setStatus(DownloadInfo.STATUS_COMPLETED);
                } else {
                    info.setStatus(DownloadInfo.STATUS_ERROR);
                }
            }
            // Paused attempts keep status 4 and store their final progress.
            store(info);
        }
        notifyRefresh(info);
    }

    /** Runs the info's current listener on the main thread. */
    void notifyRefresh(final DownloadInfo info) {
        if (!pendingRefresh.add(info)) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                pendingRefresh.remove(info);
                MyDownloadListener listener = info.getDownloadListener();
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }

    private static class DownloadThreadFactory implements ThreadFactory {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(final Runnable r) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    r.run();
                }
            }, "download-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }
}
