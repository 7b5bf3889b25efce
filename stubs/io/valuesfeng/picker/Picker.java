/*
 * Replacement for the unserved image picker library (io.valuesfeng.picker), written from this project's callers.
 * Starts the system's picture chooser (ACTION_GET_CONTENT for images, several at once when count > 1) for a
 * result; the activity reads the chosen pictures with PicturePickerUtils.obtainResult. The chooser is the one the
 * device offers, so the camera is offered only when that chooser has it.
 */
package io.valuesfeng.picker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import io.valuesfeng.picker.engine.GlideEngine;
import io.valuesfeng.picker.engine.LoadEngine;

public final class Picker {
    private static final String TAG = "Picker";
    /** The most pictures the last request allowed; obtainResult keeps no more than this. */
    private static int sLastCount = Integer.MAX_VALUE;

    private final Activity mActivity;
    private int mCount = 1;
    private boolean mEnableCamera;
    /** Loads thumbnails for an in-app grid; the system chooser draws its own, so it is only kept. */
    private LoadEngine mEngine = new GlideEngine();

    private Picker(Activity activity) {
        mActivity = activity;
    }

    public static Picker from(Activity activity) {
        return new Picker(activity);
    }

    /** At most this many pictures. */
    public Picker count(int count) {
        mCount = Math.max(1, count);
        return this;
    }

    public Picker enableCamera(boolean enable) {
        mEnableCamera = enable;
        return this;
    }

    public Picker setEngine(LoadEngine engine) {
        mEngine = engine;
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (mCount > 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        sLastCount = mCount;
        try {
            mActivity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no picture chooser on this device (camera " + (mEnableCamera ? "on" : "off") + ")", e);
        }
    }

    /** The most pictures the last request allowed. */
    public static int lastCount() {
        return sLastCount;
    }
}
