package com.torvaro.download.config;

/**
 * Settings of the download queue.
 */
public class Config {
    /** How many tasks download at once; the others wait (status 3). */
    private int downloadThread = 2;
    /**
     * Connections per task. Every task is fetched over one connection, so values above 1 are
     * accepted but do not split a file.
     */
    private int eachDownloadThread = 1;
    /** Milliseconds. */
    private int connectTimeout = 10000;
    /** Milliseconds. */
    private int readTimeout = 10000;

    public int getDownloadThread() {
        return downloadThread;
    }

    public void setDownloadThread(int downloadThread) {
        if (downloadThread < 1) {
            throw new IllegalArgumentException("downloadThread must be at least 1");
        }
        this.downloadThread = downloadThread;
    }

    public int getEachDownloadThread() {
        return eachDownloadThread;
    }

    public void setEachDownloadThread(int eachDownloadThread) {
        if (eachDownloadThread < 1) {
            throw new IllegalArgumentException("eachDownloadThread must be at least 1");
        }
        this.eachDownloadThread = eachDownloadThread;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        if (connectTimeout < 0) {
            throw new IllegalArgumentException("connectTimeout must not be negative");
        }
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        if (readTimeout < 0) {
            throw new IllegalArgumentException("readTimeout must not be negative");
        }
        this.readTimeout = readTimeout;
    }
}
