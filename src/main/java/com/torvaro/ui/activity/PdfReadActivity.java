package com.torvaro.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;
import com.torvaro.R;
import com.torvaro.base.BaseActivity;

import java.io.File;
import java.io.IOException;

/**
 * Reads a downloaded PDF page by page. The file lies in the download folder "d" on external
 * storage (where AlreadybuyItemAdapter puts books), named by the extra "name"; callers that only
 * know the URL pass "pdfUrl" (the file is then named by its last segment, as the downloads are)
 * and "pdfname". The page is drawn to the screen's width by PdfBox-Android; "n/total" shows where
 * the reader is.
 */
public class PdfReadActivity extends BaseActivity {
    private static final String TAG = "PdfReadActivity";
    private static final String STATE_PAGE = "page";

    private ImageView pageImage;
    private TextView pageCount;
    private Button prevButton;
    private Button nextButton;
    private ScrollView scrollView;

    private PDDocument document;
    private PDFRenderer renderer;
    private Bitmap pageBitmap;
    private int pageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, which runs initView.
        if (savedInstanceState != null) {
            pageIndex = savedInstanceState.getInt(STATE_PAGE, 0);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pdf_read;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        pageImage = (ImageView) findViewById(R.id.pdfRead_page);
        pageCount = (TextView) findViewById(R.id.pdfRead_count);
        prevButton = (Button) findViewById(R.id.pdfRead_prev);
        nextButton = (Button) findViewById(R.id.pdfRead_next);
        scrollView = (ScrollView) findViewById(R.id.pdfRead_scroll);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(pageIndex - 1);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(pageIndex + 1);
            }
        });

        File file = findFile();
        if (file != null) {
            setTitle(file.getName());
        }
        if (file == null || !file.isFile()) {
            showMessage("文件不存在，请先下载");
            return;
        }
        if (!openRenderer(file)) {
            showMessage("无法打开文件");
            return;
        }
        showPage(pageIndex);
    }

    /**
     * The file named by "name"; else the last segment of "pdfUrl"; else "pdfname" (also tried
     * with ".pdf" added). Returns the first that exists, or the first candidate when none does.
     */
    private File findFile() {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "d");
        String name = getIntent().getStringExtra("name");
        String pdfUrl = getIntent().getStringExtra("pdfUrl");
        String pdfname = getIntent().getStringExtra("pdfname");
        String fromUrl = null;
        if (!TextUtils.isEmpty(pdfUrl)) {
            String[] part = pdfUrl.split("/");
            fromUrl = part[part.length - 1];
        }
        String[] candidates = {name, fromUrl, pdfname,
                TextUtils.isEmpty(pdfname) ? null : pdfname + ".pdf"};
        File first = null;
        for (String candidate : candidates) {
            // A name with a path in it would leave the download folder.
            if (TextUtils.isEmpty(candidate) || candidate.contains("/") || candidate.equals("..")) {
                continue;
            }
            File file = new File(dir, candidate);
            if (file.isFile()) {
                return file;
            }
            if (first == null) {
                first = file;
            }
        }
        return first;
    }

    private boolean openRenderer(File file) {
        try {
            PDFBoxResourceLoader.init(getApplicationContext());
            document = PDDocument.load(file);
            renderer = new PDFRenderer(document);
            return document.getNumberOfPages() > 0;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot open " + file, e);
            closeRenderer();
            return false;
        }
    }

    /** Draws page index (0-based, clamped to the document) and updates "n/total" and buttons. */
    private void showPage(int index) {
        if (renderer == null) {
            return;
        }
        int total = document.getNumberOfPages();
        if (index < 0) {
            index = 0;
        }
        if (index > total - 1) {
            index = total - 1;
        }
        try {
            float pageWidth = document.getPage(index).getCropBox().getWidth();
            int width = getResources().getDisplayMetrics().widthPixels;
            float scale = width > 0 && pageWidth > 0 ? width / pageWidth : 1f;
            Bitmap bitmap = renderer.renderImage(index, scale);
            pageImage.setImageBitmap(bitmap);
            if (pageBitmap != null) {
                pageBitmap.recycle();
            }
            pageBitmap = bitmap;
            pageIndex = index;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot draw page " + (index + 1), e);
        }
        pageCount.setText((pageIndex + 1) + "/" + total);
        prevButton.setEnabled(pageIndex > 0);
        nextButton.setEnabled(pageIndex < total - 1);
        scrollView.scrollTo(0, 0);
    }

    private void showMessage(String message) {
        pageCount.setText(message);
        prevButton.setEnabled(false);
        nextButton.setEnabled(false);
    }

    private void closeRenderer() {
        renderer = null;
        if (document != null) {
            try {
                document.close();
            } catch (IOException e) {
                Log.w(TAG, "cannot close the file", e);
            }
            document = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_PAGE, pageIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeRenderer();
        if (pageBitmap != null) {
            pageImage.setImageDrawable(null);
            pageBitmap.recycle();
            pageBitmap = null;
        }
    }
}
