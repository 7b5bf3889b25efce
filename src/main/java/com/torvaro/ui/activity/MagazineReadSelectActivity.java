/*
 * Screen that lets the user pick one of two reading modes for a magazine and then opens the
 * matching reader. initView selects the first image by default and reads the id, PDF URL and PDF
 * name from the launching intent. Taps on the two images move the selection so that only one is
 * selected at a time. Confirming opens MagazinePreviewActivity with the id, or PdfReadActivity
 * with the PDF extras, and then closes this screen.
 */
package com.torvaro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindViews;
import butterknife.OnClick;

import com.torvaro.R;
import com.torvaro.base.BaseActivity;

import java.util.List;

public class MagazineReadSelectActivity extends BaseActivity {

    private String id;
    private String pdfUrl;
    private String pdfname;

    /**
     * Index 0 is the list image and index 1 is the PDF image, in the order given in the
     * annotation; onViewClick depends on that order.
     */
    @BindViews({R.id.listRead_img,
            R.id.pdfRead_img})
    List<ImageView> imageViews;

    @OnClick({R.id.pdfRead_img,
            R.id.listRead_img,
            R.id.selectRead_sure,
            R.id.selectRead_cancel})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.pdfRead_img: {
                if (!imageViews.get(1).isSelected()) {
                    imageViews.get(1).setSelected(true);
                    imageViews.get(0).setSelected(false);
                }
            }
            break;

            case R.id.listRead_img: {
                if (!imageViews.get(0).isSelected()) {
                    imageViews.get(0).setSelected(true);
                    imageViews.get(1).setSelected(false);
                }
            }
            break;

            case R.id.selectRead_sure: {
                // If neither image were selected, no screen would open, but finish would still
                // run.
                if (imageViews.get(0).isSelected()) {
                    Intent intent = new Intent(MagazineReadSelectActivity.this, MagazinePreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (imageViews.get(1).isSelected()) {
                    Intent intent = new Intent(this, PdfReadActivity.class);
                    intent.putExtra("pdfUrl", pdfUrl);
                    intent.putExtra("pdfname", pdfname);
                    startActivity(intent);
                }
                finish();
            }
            break;

            case R.id.selectRead_cancel: {
                finish();
            }
            break;

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_magazine_read_select;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        imageViews.get(0).setSelected(true);
        Intent intent = getIntent();
        // The PDF URL arrives under the key "pdf" and is passed on to PdfReadActivity under the
        // key "pdfUrl".
        pdfUrl = intent.getStringExtra("pdf");
        id = intent.getStringExtra("id");
        pdfname = intent.getStringExtra("pdfname");
    }
}
