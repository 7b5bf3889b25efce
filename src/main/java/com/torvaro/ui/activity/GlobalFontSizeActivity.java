/*
 * Lets the user choose one of five global font scale steps with a seek bar, storing each choice in
 * the "font" shared preferences under "fontsize" and resizing a preview text to match. initView
 * reads the stored scale into curr and moves the bar to the matching step. The listener writes a
 * new scale on every progress change. onDestroy compares the stored value with curr and posts
 * TEXTCHANGE on RxBus only when they differ.
 */
package com.torvaro.ui.activity;

import android.support.v7.widget.AppCompatSeekBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.torvaro.R;
import com.torvaro.base.BaseActivity;
import com.torvaro.base.baserx.RxBus;

public class GlobalFontSizeActivity extends BaseActivity {

    /**
     * Event tag posted on RxBus when the font scale differs on leaving; the posted payload is
     * always "0".
     */
    public final static String TEXTCHANGE = "textsize";

    @BindView(R.id.fontset_preview)
    TextView fontsetPreview;
    @BindView(R.id.fontset_seek)
    AppCompatSeekBar fontsetSeek;
    /**
     * Scale read in initView and kept unchanged, so onDestroy can tell whether the user picked
     * another step.
     */
    private float curr;

    @Override
    public int getLayoutId() { return R.layout.activity_fontsize_global; }

    @Override
    public void initPresenter() { }

    @Override
    public void initView() {
        curr = getSharedPreferences("font",MODE_PRIVATE).getFloat("fontsize",1.0f);
        // Maps the stored scale to a bar step: 0.6→0, 0.8→1, 1.0→2 (also the default when nothing
        // is stored), 1.2→3, 1.4→4; any other value leaves the bar where the layout put it.
        if (curr == 0.6f) {
            fontsetSeek.setProgress(0);
        } else if (curr == 0.8f) {
            fontsetSeek.setProgress(1);
        } else if (curr == 1.0f) {
            fontsetSeek.setProgress(2);
        } else if (curr == 1.2f) {
            fontsetSeek.setProgress(3);
        } else if (curr == 1.4f) {
            fontsetSeek.setProgress(4);
        }
        // The listener is attached after the initial setProgress, so positioning the bar does not
        // rewrite the preference or resize the preview.
        fontsetSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Preview size is 20 times the stored scale, e.g. step 3 stores 1.2 and shows 24;
                // commit writes synchronously, so onDestroy reads the latest step.
                switch (progress){
                    case 0:
                        getSharedPreferences("font",MODE_PRIVATE).edit().putFloat("fontsize", 0.6f).commit();
                        fontsetPreview.setTextSize(12);
                        break;
                    case 1:
                        getSharedPreferences("font",MODE_PRIVATE).edit().putFloat("fontsize", 0.8f).commit();
                        fontsetPreview.setTextSize(16);
                        break;
                    case 2:
                        getSharedPreferences("font",MODE_PRIVATE).edit().putFloat("fontsize", 1.0f).commit();
                        fontsetPreview.setTextSize(20);
                        break;
                    case 3:
                        getSharedPreferences("font",MODE_PRIVATE).edit().putFloat("fontsize", 1.2f).commit();
                        fontsetPreview.setTextSize(24);
                        break;
                    case 4:
                        getSharedPreferences("font",MODE_PRIVATE).edit().putFloat("fontsize", 1.4f).commit();
                        fontsetPreview.setTextSize(28);
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the final stored value is compared, so moving away and back to the starting step
        // posts nothing.
        if (curr != getSharedPreferences("font",MODE_PRIVATE).getFloat("fontsize",1.0f)) {
            RxBus.getInstance().post(TEXTCHANGE,"0");
        }
    }
}
