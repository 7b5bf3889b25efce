package com.torvaro.util;

import android.os.Handler;

/**
 * Timer thread: every period it sends an empty message (what = 0) to the handler, unless
 * paused. Used for the 60 s SMS countdown (1 s ticks) and for polling (5 s).
 * The first message comes one period after start or resume. closeThread ends the thread.
 */
public class ThreadUtil extends Thread {

    private static final int DEFAULT_PERIOD_MS = 1000;

    private final Handler handler;
    private final int periodMs;
    private final Object lock = new Object();
    private boolean paused = false;
    private boolean closed = false;

    public ThreadUtil(Handler handler) {
        this(handler, DEFAULT_PERIOD_MS);
    }

    public ThreadUtil(Handler handler, int periodMs) {
        this.handler = handler;
        this.periodMs = periodMs > 0 ? periodMs : DEFAULT_PERIOD_MS;
        setDaemon(true);
    }

    @Override
    public void run() {
        try {
            while (true) {
                synchronized (lock) {
                    while (paused && !closed) {
                        lock.wait();
                    }
                    if (closed) {
                        return;
                    }
                    long deadline = System.currentTimeMillis() + periodMs;
                    long left;
                    while (!closed && !paused && (left = deadline - System.currentTimeMillis()) > 0) {
                        lock.wait(left);
                    }
                    if (closed) {
                        return;
                    }
                    if (paused) {
                        continue;
                    }
                    // Queued under the lock, so no tick slips out after a pause or close.
                    handler.sendEmptyMessage(0);
                }
            }
        } catch (InterruptedException e) {
            // interrupted: end the thread
        }
    }

    /** Stops the ticks until onThreadResume; the thread keeps running. */
    public void onThreadPause() {
        synchronized (lock) {
            paused = true;
            lock.notifyAll();
        }
    }

    /** Restarts the ticks; the next message comes one full period later. */
    public void onThreadResume() {
        synchronized (lock) {
            paused = false;
            lock.notifyAll();
        }
    }

    /** Ends the thread for good; no new message is queued after this returns. */
    public void closeThread() {
        synchronized (lock) {
            closed = true;
            lock.notifyAll();
        }
    }
}
