package com.torvaro.download.callback;

import com.torvaro.download.domain.DownloadInfo;

import java.util.List;

/**
 * The app's download queue. Obtain it from DownloadService.getDownloadManager. Call it from the
 * main thread; the work itself runs on worker threads.
 */
public interface DownloadManager {

    /**
     * Starts the task from the beginning (the file at its path is overwritten), or, if the same
     * URL was left unfinished at the same path, carries on from the bytes already on disk.
     * The given object becomes the tracked instance for its URL.
     */
    void download(DownloadInfo downloadInfo);

    /** Stops a preparing, running or waiting task; status 4. */
    void pause(DownloadInfo downloadInfo);

    /** Continues a new, paused or failed task with an HTTP Range request from the bytes on disk. */
    void resume(DownloadInfo downloadInfo);

    /** Stops the task, deletes its file and record; status 7. */
    void remove(DownloadInfo downloadInfo);

    /** The tracked task whose URL has this hashCode, or null. */
    DownloadInfo getDownloadById(int id);

    /** Fresh list of the tasks with status 5, oldest first. */
    List<DownloadInfo> findAllDownloaded();

    /** Fresh list of the tasks neither completed nor removed, oldest first. */
    List<DownloadInfo> findAllDownloading();
}
