/*
 * Builds a row of equal-width tab titles with a thin underline row beneath, with the tab count
 * taken from the tabItemNum XML attribute. Each tab adds one TextView to title_line and one
 * ImageView to scroll_line at the same index, and localonClick relies on that pairing to recolor
 * the selected title and its underline. Tab 0 starts selected. A tap updates the highlight first,
 * then reports the index to the OnItemClickTab listener if one has been set.
 */
package com.torvaro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvaro.R;
import com.zhy.autolayout.AutoLayoutInfo;
import com.zhy.autolayout.attr.TextSizeAttr;

/**
 * 简单的每一个item都能固定宽度的Tablayout
 */

public class SimpleTabLayout extends FrameLayout {

    /**
     * Stays 0 when no attributes are given, and then the loop in initView builds no tabs.
     */
    private int itemNum;//选项个数

    private OnItemClickTab onItemClickListener;

    private LinearLayout title_line;
    private LinearLayout scroll_line;

    public SimpleTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public SimpleTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Must run before the loop below, because it sets itemNum.
        handleTypedArray(context, attrs);
        final View view = LayoutInflater.from(context).inflate(R.layout.simpletablayoutcontent, this, true);
        title_line = (LinearLayout) view.findViewById(R.id.title);
        scroll_line = (LinearLayout) view.findViewById(R.id.scrollline);

        for (int i = 0; i < itemNum; i++) {
            final TextView title = new TextView(getContext());
            // Zero width with weight 1 splits the row evenly, so with four tabs each title takes a
            // quarter of the width.
            final LinearLayout.LayoutParams paratext = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            title.setGravity(Gravity.CENTER);
            title.setLayoutParams(paratext);
            // The label wraps the numeral from setUpCase, so index 0 reads as first place and any
            // index from 5 upward gets a dash.
            title.setText("第" + setUpCase(i) + "名");
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35.0f);

            // Outside the layout editor, AutoLayout applies a text size built from 32 through
            // TextSizeAttr on top of the fixed 35 px set above; the editor keeps the 35 px value.
            if (!view.isInEditMode()) {
                AutoLayoutInfo info = new AutoLayoutInfo();
                final TextSizeAttr attr = new TextSizeAttr(32, 0, 0);
                info.addAttr(attr);
                info.fillAttrs(title);
            }

            title_line.addView(title);

            //设置下面的颜色线
            final int finalI = i;
            final ImageView img = new ImageView(getContext());
            // Same zero width and weight as the title, so each 2 px underline lines up under its
            // own title.
            final LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(0, 2, 1.0f);
            img.setLayoutParams(para);
            scroll_line.addView(img);

            //设置初始化选中
            if (i == 0) {
                title.setSelected(true);
                title.setTextColor(Color.parseColor("#c7000b"));
                img.setImageResource(R.color.text_recommend_red);
            } else {
                title.setSelected(false);
                img.setImageResource(R.color.alpha_gray);
                title.setTextColor(Color.parseColor("#333333"));
            }

            //点击事件
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The highlight changes before the listener is called, so the new selection is
                    // already set when the callback runs.
                    localonClick(finalI);
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemclick(finalI);
                    }
                }
            });
        }
    }

    /**
     * Marks only the matching index as selected, with red text and a red underline, and resets
     * every other tab to gray; an index outside the range leaves all tabs unselected. The casts
     * assume both rows hold only the views added in initView.
     */
    void localonClick(int index) {
        for (int i = 0; i < title_line.getChildCount(); i++) {
            if (index == i) {
                title_line.getChildAt(i).setSelected(true);
                ((ImageView) scroll_line.getChildAt(i)).setImageResource(R.color.text_recommend_red);
                ((TextView) title_line.getChildAt(i)).setTextColor(Color.parseColor("#c7000b"));
            } else {
                title_line.getChildAt(i).setSelected(false);
                ((ImageView) scroll_line.getChildAt(i)).setImageResource(R.color.alpha_gray);
                ((TextView) title_line.getChildAt(i)).setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    //设置回调
    public void setOnItemclicklisten(OnItemClickTab onclick) {
        this.onItemClickListener = onclick;
    }


    public interface OnItemClickTab {
        void OnItemclick(int position);
    }

    //设置中文大写
    String setUpCase(int i) {
        // Indexes 0 to 4 map to the numerals one to five; any other value skips every case and
        // keeps the dash.
        String s = "-";
        switch (i) {
            case 0:
                s = "一";
                break;
            case 1:
                s = "二";
                break;
            case 2:
                s = "三";
                break;
            case 3:
                s = "四";
                break;
            case 4:
                s = "五";
                break;
        }
        return s;
    }

    private void handleTypedArray(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // The values are read once into fields, and the typed array is recycled right after.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SimpleTabLayout);

        // The default of 0 builds no tabs.
        itemNum = typedArray.getInteger(R.styleable.SimpleTabLayout_tabItemNum, 0);

        typedArray.recycle();
    }
}
