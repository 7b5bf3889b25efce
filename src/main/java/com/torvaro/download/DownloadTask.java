package com.torvaro.download;

import android.util.Log;

import com.torvaro.download.domain.DownloadInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;

/**
 * One attempt at fetching a DownloadInfo's URL into its path, run on a download thread. Every
 * pause / resume makes a new attempt; an attempt that was paused or removed only stops. A newer
 * attempt for the same task first waits for the previous one to end, so two attempts never write
 * the same file at once.
 */
class DownloadTask implements Runnable {
    private static final String TAG = "DownloadTask";
    private static final int BUFFER_SIZE = 8192;
    private static final long REFRESH_INTERVAL_NS = 250L * 1000 * 1000;
    private static final long SPEED_WINDOW_NS = 500L * 1000 * 1000;

    final DownloadInfo info;
    /** true: overwrite the file; false: continue after the bytes already on disk. */
    private final boolean fresh;
    private final DownloadTask previous;
    private final DownloadManagerImpl manager;
    private final int connectTimeout;
    private final int readTimeout;
    private final CountDownLatch done = new CountDownLatch(1);

    /** Set under the manager's lock by pause / remove / a replacing download. */
    volatile boolean cancelled;
    /** Set with cancelled by remove: the file is deleted when the attempt ends. */
    volatile boolean removed;

    DownloadTask(DownloadManagerImpl manager, DownloadInfo info, boolean fresh, DownloadTask previous,
                 int connectTimeout, int readTimeout) {
        this.manager = manager;
        this.info = info;
        this.fresh = fresh;
        this.previous = previous;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    @Override
    public void run() {
        try {
            if (previous != null) {
                previous.awaitEnd();
            }
            execute();
        } finally {
            done.countDown();
        }
    }

    void awaitEnd() {
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void execute() {
        if (!manager.onTaskStart(this)) {
            return;
        }
        boolean complete = false;
        Exception error = null;
        try {
            complete = transfer();
        } catch (Exception e) {
            error = e;
            if (!cancelled) {
                Log.w(TAG, "download failed: " + info.getUri(), e);
            }
        } finally {
            manager.onTaskEnd(this, complete, error);
        }
    }

    /**
     * @return true when the whole file is on disk; false when stopped by pause / remove.
     */
    private boolean transfer() throws IOException {
        File file = new File(info.getPath());
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long start = (!fresh && file.isFile()) ? file.length() : 0;
        HttpURLConnection conn = open(start);
        RandomAccessFile raf = null;
        InputStream in = null;
        try {
            int code = conn.getResponseCode();
            if (start > 0 && code == 416) {
                // Nothing lies past the bytes we have: either the file is whole already, or it
                // is longer than the server's copy and must be fetched again.
                long whole = totalFromContentRange(conn.getHeaderField("Content-Range"));
                if (whole < 0 || whole == start) {
                    info.setSize(start);
                    info.setProgress(start);
                    return !cancelled;
                }
                conn.disconnect();
                start = 0;
                conn = open(0);
                code = conn.getResponseCode();
            }
            long total;
            if (start > 0 && code == HttpURLConnection.HTTP_PARTIAL) {
                String range = conn.getHeaderField("Content-Range");
                long from = startFromContentRange(range);
                if (from >= 0 && from != start) {
                    throw new IOException("server answered range " + range + " for bytes=" + start + "-");
                }
                long whole = totalFromContentRange(range);
                long length = contentLength(conn);
                total = whole >= 0 ? whole : (length >= 0 ? start + length : -1);
            } else if (code == HttpURLConnection.HTTP_OK) {
                // A plain answer (no range asked, or the server ignores ranges): from the start.
                start = 0;
                total = contentLength(conn);
            } else {
                throw new IOException("HTTP " + code + " for " + info.getUri());
            }

            raf = new RandomAccessFile(file, "rw");
            raf.setLength(start);
            raf.seek(start);
            if (!manager.onTaskConnected(this, start, total)) {
                return false;
            }

            in = conn.getInputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            long progress = start;
            long now = System.nanoTime();
            long lastRefresh = now;
            long windowStart = now;
            long windowBytes = 0;
            int n;
            while (!cancelled && (n = in.read(buffer)) != -1) {
                raf.write(buffer, 0, n);
                progress += n;
                windowBytes += n;
                // Counted even when a pause came meanwhile: progress is what lies on disk.
                info.setProgress(progress);
                if (cancelled) {
                    break;
                }
                now = System.nanoTime();
                if (now - windowStart >= SPEED_WINDOW_NS) {
                    // bytes per second, in KB
                    info.setDownloadSpeed(windowBytes * 1000L * 1000 * 1000 / (now - windowStart) / 1024);
                    windowStart = now;
                    windowBytes = 0;
                }
                if (now - lastRefresh >= REFRESH_INTERVAL_NS) {
                    lastRefresh = now;
                    manager.notifyRefresh(info);
                }
            }
            if (cancelled) {
                return false;
            }
            if (total >= 0 && progress < total) {
                throw new IOException("connection closed after " + progress + " of " + total + " bytes");
            }
            return true;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException ignored) {
                }
            }
            conn.disconnect();
        }
    }

    private HttpURLConnection open(long start) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(info.getUri()).openConnection();
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        conn.setInstanceFollowRedirects(true);
        // Byte offsets must be those of the file itself, not of a compressed stream.
        conn.setRequestProperty("Accept-Encoding", "identity");
        if (start > 0) {
            conn.setRequestProperty("Range", "bytes=" + start + "-");
        }
        return conn;
    }

    private static long contentLength(HttpURLConnection conn) {
        String value = conn.getHeaderField("Content-Length");
        if (value == null) {
            return -1;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The total after the slash: "bytes 100-199/200" gives 200; unknown ("*" or absent) gives -1. */
    static long totalFromContentRange(String range) {
        if (range == null) {
            return -1;
        }
        int slash = range.lastIndexOf('/');
        if (slash < 0) {
            return -1;
        }
        try {
            return Long.parseLong(range.substring(slash + 1).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** "bytes 100-199/200" gives 100; unknown gives -1. */
    static long startFromContentRange(String range) {
        if (range == null) {
            return -1;
        }
        String value = range.trim();
        if (value.startsWith("bytes")) {
            value = value.substring(5).trim();
        }
        int dash = value.indexOf('-');
        if (dash <= 0) {
            return -1;
        }
        try {
            return Long.parseLong(value.substring(0, dash).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
