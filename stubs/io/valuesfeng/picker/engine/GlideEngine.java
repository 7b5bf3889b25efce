/*
 * Replacement for the unserved image picker library (io.valuesfeng.picker), written from this project's callers.
 * Loads pictures with Glide.
 */
package io.valuesfeng.picker.engine;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideEngine implements LoadEngine {

    @Override
    public void displayImage(String path, ImageView imageView) {
        Glide.with(imageView.getContext()).load(path).centerCrop().into(imageView);
    }
}
