/*
 * Replacement for the unserved AutoLayout library (com.zhy.autolayout), written from this project's callers.
 * The activity base the project's screens extend; sizes are scaled from the design size in the manifest's
 * meta-data (design_width / design_height) where the code asks for it (AutoUtils, AutoLayoutInfo,
 * AutoFrameLayout).
 */
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
