/*
 * Binds a stock's track entries: a timestamp, body text limited to two lines with a more/less
 * toggle, and up to three image thumbnails. After each bind, a one-shot layout listener reads the
 * laid-out text to decide whether the toggle shows. Every thumbnail click sends all of the entry's
 * image sources, plus the tapped one, to ShowWebImageActivity. LineContent is a Runnable that logs
 * each laid-out line of a TextView.
 */
package com.torvaro.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Layout;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.torvaro.R;
import com.torvaro.base.BaseRecycleViewAdapter;
import com.torvaro.base.RecyclerViewHolderHelper;
import com.torvaro.entity.FinanceRecommendStockBean;
import com.torvaro.ui.activity.ShowWebImageActivity;

public class RecommendStockTrackAdapter extends BaseRecycleViewAdapter<FinanceRecommendStockBean.Details> {

    public RecommendStockTrackAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolderHelper helper, FinanceRecommendStockBean.Details details, final int position) {
        helper.setText(R.id.time, details.time);
        helper.setText(R.id.content, details.content);

        TextView textView = (TextView) helper.getView(R.id.content);
        TextView more = (TextView) helper.getView(R.id.more);
        ViewTreeObserver vto = textView.getViewTreeObserver();
        // Line and ellipsis counts exist only after the text is laid out, so the check runs in a
        // global layout callback, once: each bind adds its own.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the check runs on the next layout pass
                // only and not on every later layout of the row.
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Layout layout = textView.getLayout();
                // Only the last visible line is checked. A positive ellipsis count there means the
                // text was cut at the line limit and there is hidden text to expand.
                int ellipsisCount = layout.getEllipsisCount(textView.getLineCount() - 1);
                if (ellipsisCount > 0) {//超出有展示行数
                    more.setVisibility(View.VISIBLE);
                    more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The label also serves as the state. Expanding calls setMaxHeight
                            // with the screen height, which replaces the line limit with a pixel
                            // limit. Collapsing restores the two-line limit and the label.
                            if (more.getText().equals("更多")) {
                                more.setText("收起");
                                textView.setMaxHeight(mContext.getResources().getDisplayMetrics().heightPixels);
                            } else {
                                textView.setMaxLines(2);
                                more.setText("更多");
                            }
                        }
                    });
                } else {
                    // With no ellipsis but more than two laid-out lines, the control still shows.
                    // Two or fewer lines hide it.
                    if (layout.getLineCount() > 2) {
                        more.setVisibility(View.VISIBLE);
                    } else {
                        more.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Holds every image source in order, including those past the third, so the viewer
        // receives the full list even though only three slots exist. An empty image list gives a
        // zero-length array.
        final String[] urls = new String[details.image.size()];
        if (details.image.size() > 0) {
            helper.getView(R.id.img_wrap).setVisibility(View.VISIBLE);
            for (int i = 0; i < details.image.size(); i++) {
                urls[i] = details.image.get(i).src;
            }
        } else {
            helper.getView(R.id.img_wrap).setVisibility(View.GONE);
        }
        // Index 0 fills img1 and index 1 fills img2. Every later index is written into img3, so
        // the last one written is what img3 shows. A slot with no image is hidden, so a reused row
        // shows none of the previous track's images.
        helper.getView(R.id.img2).setVisibility(details.image.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        helper.getView(R.id.img3).setVisibility(details.image.size() > 2 ? View.VISIBLE : View.INVISIBLE);
        for (int i = 0; i < details.image.size(); i++) {
            if (i == 0) {
                // Each slot's click passes the full urls array as imageUrls and a single source as
                // curImageUrl. The listener is set again on every bind, so a recycled view opens
                // this entry's images.
                helper.setImageUrl(R.id.img1, details.image.get(i).src);
                helper.getView(R.id.img1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("imageUrls", urls);
                        intent.putExtra("curImageUrl", details.image.get(0).src);
                        intent.setClass(mContext, ShowWebImageActivity.class);
                        mContext.startActivity(intent);
                    }
                });
            } else if (i == 1) {
                helper.setImageUrl(R.id.img2, details.image.get(i).src);
                helper.getView(R.id.img2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("imageUrls", urls);
                        intent.putExtra("curImageUrl", details.image.get(1).src);
                        intent.setClass(mContext, ShowWebImageActivity.class);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                helper.setImageUrl(R.id.img3, details.image.get(i).src);
                helper.getView(R.id.img3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("imageUrls", urls);
                        intent.putExtra("curImageUrl", details.image.get(2).src);
                        intent.setClass(mContext, ShowWebImageActivity.class);
                        mContext.startActivity(intent);
                    }
                });
            }
        }
        // Runs on every bind and logs the bound text at error level under tag wg.
        Log.e("wg", "convert:" + details.content);
    }

    //定义一个 Runnable
    class LineContent implements Runnable {
        /**
         * The TextView whose lines are logged. It must already be laid out when run is called.
         */
        private TextView mTarget;

        public LineContent(TextView target) {
            mTarget = target;
        }

        @Override
        public void run() {
            GetEachLineContent();
        }

        /**
         * getLayout is null before layout, so this only works after the view has been measured.
         * Each line is cut from the text using the layout's start and end character offsets; for
         * example, offsets 0 to 12 and 12 to 20 give two log lines.
         */
        private void GetEachLineContent() {
            Layout layout = mTarget.getLayout();
            int lines = mTarget.getLineCount();
            StringBuilder SrcStr = new StringBuilder(mTarget.getText().toString());
            for (int i = 0; i < lines; i++) {
                String lineStr = SrcStr.subSequence(layout.getLineStart(i), layout.getLineEnd(i)).toString();
                Log.d("text", lineStr);
            }
        }

    }
}
