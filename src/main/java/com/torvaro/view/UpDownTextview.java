/*
 * Compound view that shows a title text and a content text, both inflated from one layout. Its
 * styled attributes set the starting title, the starting content and whether a percent sign is
 * added to the content. These are read before the layout is inflated. setText can later replace
 * either text, and the same suffix flag applies to it.
 */
package com.torvaro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torvaro.R;

public class UpDownTextview extends FrameLayout {
    /**
     * 标题文本
     */
    private TextView title_text;
    /**
     * 内容文本
     */
    private TextView content_text;

    /**
     * 标题文本
     */
    private String mtitle;
    /**
     * 内容文本
     */
    private String mcontent;
    /**
     * 内容文本是否带百分号
     */
    private boolean msuffix=false;

    /**
     * Each constructor chains to the three-argument one, so initView runs exactly once whichever
     * one the framework uses.
     */
    public UpDownTextview(@NonNull Context context) {
        this(context, null);
    }

    public UpDownTextview(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpDownTextview(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    private void initView(Context context, AttributeSet attrs){
        // This must run before the texts below are set, because it fills mtitle, mcontent and
        // msuffix. With no attributes they stay null, null and false. If the suffix is on but
        // udContent is absent, the concatenation shows "null%".
        handleTypedArray(context,attrs);
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // the children just added.
        View view=LayoutInflater.from(context).inflate(R.layout.updowntext_layout,this,true);
        title_text= (TextView) view.findViewById(R.id.title);
        content_text= (TextView) view.findViewById(R.id.content);
        title_text.setText(mtitle);
        // For example, udContent "45" with udSuffix true displays "45%".
        if(msuffix)
            content_text.setText(mcontent+"%");
        else
            content_text.setText(mcontent);
    }

    /**
     * A null argument leaves that view unchanged, so one field can be updated alone. The percent
     * suffix fixed at construction is also added to new content.
     */
    public void setText(String title,String content){
        if(title!=null)
            title_text.setText(title);
        if(content!=null)
            if(msuffix){
                content_text.setText(content+"%");
            }else
                content_text.setText(content);

    }

    private void handleTypedArray(Context context,AttributeSet attrs){
        if(attrs!=null){
            TypedArray typedArray=context.obtainStyledAttributes(attrs,R.styleable.UpDownTextview);
            mtitle=typedArray.getString(R.styleable.UpDownTextview_udTitle);
            mcontent=typedArray.getString(R.styleable.UpDownTextview_udContent);
            msuffix=typedArray.getBoolean(R.styleable.UpDownTextview_udSuffix,false);
            // The TypedArray goes back to the framework's pool, so every read must come before
            // this call.
            typedArray.recycle();
        }
    }
}
