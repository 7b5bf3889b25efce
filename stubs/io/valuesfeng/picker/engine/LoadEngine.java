/*
 * Replacement for the unserved image picker library (io.valuesfeng.picker), written from this project's callers.
 * How a picker loads a picture (a path or content Uri string) into an ImageView.
 */
package io.valuesfeng.picker.engine;

import android.widget.ImageView;

public interface LoadEngine {
    void displayImage(String path, ImageView imageView);
}
