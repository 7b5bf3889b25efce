package com.torvaro.ui.activity;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvaro.R;
import com.torvaro.base.BaseActivity;

import java.io.File;
import java.io.IOException;

/**
 * Reads a downloaded PDF page by page. The file lies in the download folder "d" on external
 * storage (where AlreadybuyItemAdapter puts books), named by the extra "name"; callers that only
 * know the URL pass "pdfUrl" (the file is then named by its last segment, as the downloads are)
 * and "pdfname". The page is drawn to the screen's width; "n/total" shows where the reader is.
 */
public class PdfReadActivity extends BaseActivity {
    private static final String TAG = "PdfReadActivity";
    private static final String STATE_PAGE = "page";

    private ImageView pageImage;
    private TextView pageCount;
    private Button prevButton;
    private Button nextButton;
    private ScrollView scrollView;

    private ParcelFileDescriptor fileDescriptor;
    private PdfRenderer renderer;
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
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            showMessage("系统版本过低，无法阅读PDF");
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

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean openRenderer(File file) {
        try {
            fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(fileDescriptor);
            return renderer.getPageCount() > 0;
        } catch (IOException | RuntimeException | LinkageError e) {
            // LinkageError: a runtime without the platform's PDF support.
            Log.w(TAG, "cannot open " + file, e);
            closeRenderer();
            return false;
        }
    }

    /** Draws page index (0-based, clamped to the document) and updates "n/total" and buttons. */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void showPage(int index) {
        if (renderer == null) {
            return;
        }
        int total = renderer.getPageCount();
        if (index < 0) {
            index = 0;
        }
        if (index > total - 1) {
            index = total - 1;
        }
        PdfRenderer.Page page = null;
        try {
            page = renderer.openPage(index);
            int width = getResources().getDisplayMetrics().widthPixels;
            if (width <= 0) {
                width = page.getWidth();
            }
            int height = Math.max(1, (int) ((long) width * page.getHeight() / Math.max(1, page.getWidth())));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Pages are transparent where nothing is printed.
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            pageImage.setImageBitmap(bitmap);
            if (pageBitmap != null) {
                pageBitmap.recycle();
            }
            pageBitmap = bitmap;
            pageIndex = index;
        } catch (RuntimeException | LinkageError e) {
            Log.w(TAG, "cannot draw page " + (index + 1), e);
        } finally {
            if (page != null) {
                page.close();
            }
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

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void closeRenderer() {
        if (renderer != null) {
            try {
                renderer.close();
            } catch (RuntimeException | LinkageError e) {
                Log.w(TAG, "cannot close the renderer", e);
            }
            renderer = null;
        }
        if (fileDescriptor != null) {
            try {
                fileDescriptor.close();
            } catch (IOException | RuntimeException | LinkageError e) {
                Log.w(TAG, "cannot close the file", e);
            }
            fileDescriptor = null;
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
