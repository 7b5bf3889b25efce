/*
 * Captures the screen into a PNG. startScreenShot builds a MediaProjection from the stored consent
 * Intent and mirrors the real display into an ImageReader through a virtual display, and readFrame
 * polls that reader on the main thread. When a frame arrives, the projection is released and save
 * writes the file on a worker thread, then posts onFinish to the main looper. If the projection
 * cannot be set up, or no frame comes within MAX_TRIES reads, the activity's decor view is drawn
 * instead. The activity is held weakly, so once it has been collected nothing more happens.
 */
package com.torvaro.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * Takes a screenshot through MediaProjection (the consent result of
 * createScreenCaptureIntent) and writes it as PNG to SCREENSHOT_PATH, the file ShareUtil shares.
 * When the projection cannot be used (refused by the system, or no frame arrives) the
 * activity's own window is drawn instead. OnShotListener.onFinish is called on the main thread
 * once the file is written; it is not called when nothing could be written.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Shotter {

    private static final String TAG = "Shotter";

    /** Where the screenshot goes; ShareUtil reads this same path. */
    public static final String SCREENSHOT_PATH = "/sdcard/screenshot/sc.png";

    /** Delay before the first frame is read, and between retries. */
    private static final int FRAME_DELAY_MS = 300;
    /**
     * Five reads at most: the first comes FRAME_DELAY_MS after the start and each later one
     * FRAME_DELAY_MS after the one before, so the fallback starts about 1.5 s in.
     */
    private static final int MAX_TRIES = 5;

    public interface OnShotListener {
        void onFinish();
    }

    /**
     * Held weakly so that pending retries on the handler do not keep a finished activity alive.
     */
    private final WeakReference<Activity> activityRef;
    private final Intent resultData;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Kept from startScreenShot until save posts onFinish; a later call to startScreenShot
     * replaces it.
     */
    private OnShotListener listener;
    private MediaProjection projection;
    private VirtualDisplay virtualDisplay;
    private ImageReader imageReader;
    /**
     * width and height hold the real display size in pixels. startProjection sets them and
     * frameToBitmap uses them to size and crop each frame.
     */
    private int width;
    private int height;
    /**
     * Counts failed reads for the current capture.
     */
    private int tries;

    public Shotter(Activity activity, Intent resultData) {
        this.activityRef = new WeakReference<>(activity);
        this.resultData = resultData;
    }

    public void startScreenShot(OnShotListener listener) {
        this.listener = listener;
        Activity activity = activityRef.get();
        // Without the activity there is nothing to capture or fall back to, and the listener is
        // never called.
        if (activity == null) {
            return;
        }
        if (!startProjection(activity)) {
            captureWindow(activity);
            return;
        }
        // Reset so that a repeated call gets a full set of reads.
        tries = 0;
        mainHandler.postDelayed(readFrame, FRAME_DELAY_MS);
    }

    /** Sets up an ImageReader mirroring the screen; false when the projection is not usable. */
    private boolean startProjection(Activity activity) {
        // A null resultData means there is no consent to build a projection from.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || resultData == null) {
            return false;
        }
        try {
            MediaProjectionManager manager = (MediaProjectionManager)
                    activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            if (manager == null) {
                return false;
            }
            projection = manager.getMediaProjection(Activity.RESULT_OK, resultData);
            if (projection == null) {
                return false;
            }
            // Newer systems require a callback before a virtual display is created.
            projection.registerCallback(new MediaProjection.Callback() {
                @Override
                public void onStop() {
                    // Once the system stops the projection, imageReader is null, so the next
                    // readFrame skips its retries and draws the window.
                    releaseProjection();
                }
            }, mainHandler);
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            width = metrics.widthPixels;
            height = metrics.heightPixels;
            // ImageReader rejects a zero size, so the projection counts as unusable.
            if (width <= 0 || height <= 0) {
                releaseProjection();
                return false;
            }
            // acquireLatestImage needs room for at least two images.
            imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
            virtualDisplay = projection.createVirtualDisplay("screenshot", width, height,
                    metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    imageReader.getSurface(), null, null);
            return virtualDisplay != null;
        } catch (RuntimeException e) {
            Log.w(TAG, "screen capture not available", e);
            releaseProjection();
            return false;
        }
    }

    private final Runnable readFrame = new Runnable() {
        @Override
        public void run() {
            Bitmap bitmap = null;
            try {
                bitmap = imageReader == null ? null : frameToBitmap();
            } catch (RuntimeException e) {
                Log.w(TAG, "reading the frame failed", e);
            }
            // Retries only while the reader exists; a stopped projection goes straight to the
            // fallback.
            if (bitmap == null && ++tries < MAX_TRIES && imageReader != null) {
                mainHandler.postDelayed(this, FRAME_DELAY_MS);
                return;
            }
            // The projection is released before saving or falling back, so the capture no longer
            // holds the display.
            releaseProjection();
            if (bitmap != null) {
                save(bitmap);
            } else {
                Activity activity = activityRef.get();
                if (activity != null) {
                    captureWindow(activity);
                }
            }
        }
    };

    private Bitmap frameToBitmap() {
        Image image = imageReader.acquireLatestImage();
        if (image == null) {
            return null;
        }
        try {
            Image.Plane plane = image.getPlanes()[0];
            ByteBuffer buffer = plane.getBuffer();
            int pixelStride = plane.getPixelStride();
            // Rows can be longer than width × pixelStride. With width 1080, stride 4 and rowStride
            // 4352, rowPadding is 32, so the bitmap is made 1088 wide and then cropped to 1080.
            int rowPadding = plane.getRowStride() - pixelStride * width;
            Bitmap padded = Bitmap.createBitmap(width + rowPadding / pixelStride, height,
                    Bitmap.Config.ARGB_8888);
            // copyPixelsFromBuffer fills whole bitmap rows from the buffer, which is why the
            // bitmap's width includes the padding.
            padded.copyPixelsFromBuffer(buffer);
            if (padded.getWidth() == width) {
                return padded;
            }
            Bitmap cropped = Bitmap.createBitmap(padded, 0, 0, width, height);
            padded.recycle();
            return cropped;
        } finally {
            // The image is closed in every case, so the reader can hand out later frames.
            image.close();
        }
    }

    /** Fallback: draws the activity's window into a bitmap. */
    private void captureWindow(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // createBitmap throws for a zero size, which a view that has not been laid out would give.
        if (decor.getWidth() <= 0 || decor.getHeight() <= 0) {
            Log.w(TAG, "window not laid out, no screenshot");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        save(bitmap);
    }

    /** Writes the PNG off the main thread, then calls the listener on the main thread. */
    private void save(final Bitmap bitmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = writePng(bitmap, new File(SCREENSHOT_PATH));
                // The bitmap is recycled whether or not the write succeeded, since only this
                // thread still uses it.
                bitmap.recycle();
                // On a failed write the listener is never called.
                if (ok) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onFinish();
                            }
                        }
                    });
                }
            }
        }, "Shotter").start();
    }

    private static boolean writePng(Bitmap bitmap, File file) {
        File dir = file.getParentFile();
        // mkdirs is tried only when the folder is missing.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            Log.w(TAG, "cannot create " + dir);
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value has no effect; compress reports failure by
            // returning false.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + file, e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void releaseProjection() {
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        if (projection != null) {
            // The field is cleared before stop, so a second call, such as the one from onStop,
            // finds nothing left to stop.
            MediaProjection p = projection;
            projection = null;
            p.stop();
        }
    }
}
