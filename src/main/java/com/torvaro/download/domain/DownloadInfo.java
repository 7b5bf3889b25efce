package com.torvaro.download.domain;

import com.torvaro.download.callback.MyDownloadListener;

/**
 * One download task: where it comes from (uri), where it goes (path), how far it got and its
 * status. The id is uri.hashCode(), so the same URL always maps to the same task.
 * <p>
 * Status, progress, size and speed are written by the download worker thread and read by the UI,
 * hence volatile. The listener is called on the main thread whenever any of them changes.
 */
public class DownloadInfo {

    /** Built but never handed to the manager. */
    public static final int STATUS_NONE = 0;
    /** Connecting to the server. */
    public static final int STATUS_PREPARE_DOWNLOAD = 1;
    /** Receiving bytes. */
    public static final int STATUS_DOWNLOADING = 2;
    /** Queued: every download thread is busy. */
    public static final int STATUS_WAIT = 3;
    /** Stopped by the user, or interrupted by a restart of the app. */
    public static final int STATUS_PAUSED = 4;
    /** The whole file is on disk at path. */
    public static final int STATUS_COMPLETED = 5;
    /** The last attempt failed; resume tries again from the bytes on disk. */
    public static final int STATUS_ERROR = 6;
    /** Removed: the file and the record are gone. */
    public static final int STATUS_REMOVED = 7;

    private int id;
    private String uri;
    private String path;
    private String name;
    private String type;
    private long createAt;

    private volatile int status = STATUS_NONE;
    private volatile long progress;
    private volatile long size;
    /** Kilobytes per second over the last measuring window. */
    private volatile long downloadSpeed;

    /** UI flag of the delete screen only; never stored. */
    private boolean selected;

    private volatile MyDownloadListener downloadListener;

    private DownloadInfo() {
    }

    public int getId() {
        return id;
    }

    public String getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public long getCreateAt() {
        return createAt;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(long downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public MyDownloadListener getDownloadListener() {
        return downloadListener;
    }

    /**
     * Replaces the previous listener: only the last one set is told about changes.
     */
    public void setDownloadListener(MyDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public String toString() {
        return "DownloadInfo{id=" + id + ", name=" + name + ", status=" + status
                + ", progress=" + progress + "/" + size + "}";
    }

    public static class Builder {
        private String url;
        private String path;
        private String name;
        private String type;
        private long createAt = -1;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        /** Used when a stored record is read back. */
        public Builder setCreateAt(long createAt) {
            this.createAt = createAt;
            return this;
        }

        /**
         * url and path are required. A missing name becomes the last segment of the URL, so the
         * lists (which compare names) never see null.
         */
        public DownloadInfo build() {
            if (url == null || url.length() == 0) {
                throw new IllegalArgumentException("DownloadInfo needs a url");
            }
            if (path == null || path.length() == 0) {
                throw new IllegalArgumentException("DownloadInfo needs a path");
            }
            DownloadInfo info = new DownloadInfo();
            info.id = url.hashCode();
            info.uri = url;
            info.path = path;
            if (name == null) {
                String[] part = url.split("/");
                name = part.length > 0 ? part[part.length - 1] : url;
            }
            info.name = name;
            info.type = type;
            info.createAt = createAt >= 0 ? createAt : System.currentTimeMillis();
            return info;
        }
    }
}
