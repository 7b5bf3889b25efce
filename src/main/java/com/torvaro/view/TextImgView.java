/*
 * Image-and-title item view whose frame size, title and image come from XML attributes read before
 * the layout is inflated. In the layout editor the frame gets the raw pixel size; at runtime
 * AutoLayout applies that size as width and height attributes, so it adapts to the screen. After
 * construction, setImage loads a remote image with Glide and setText replaces the title,
 * optionally with a second line.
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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvaro.R;
import com.zhy.autolayout.AutoLayoutInfo;
import com.zhy.autolayout.attr.HeightAttr;
import com.zhy.autolayout.attr.WidthAttr;

/**
 * 自定义写的图文view
 */

public class TextImgView extends FrameLayout {
    private TextView target_text;
    private ImageView target_img;
    private FrameLayout text_img_frame;
    private int outlayout_width; 	//自身宽度
    private int outlayout_height; //自身高度
    private int outlayout_margin;	//与父容器内边距
    private String titletext;		//标题

    /**
     * Holds the tivImage resource id, or R.color.black when that attribute is absent.
     */
    private int img_resource;

    public TextImgView(@NonNull Context context) {
        this(context, null);
    }

    public TextImgView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextImgView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Runs first because the size, title and image fields are used in the rest of initView.
        handleTypedArray(context, attrs);

        final View view = LayoutInflater.from(context).inflate(R.layout.listitem_textimgview, this, true);
        target_text = (TextView) view.findViewById(R.id.target_text);
        target_img = (ImageView) view.findViewById(R.id.target_img);
        text_img_frame = (FrameLayout) view.findViewById(R.id.text_img_frame);
        //编辑模式下直接设置宽高，运行时按屏幕适配
        if (view.isInEditMode()) {
            // The existing params object is changed in place with the pixel sizes from the
            // attributes.
            ViewGroup.LayoutParams param = text_img_frame.getLayoutParams();
            param.width = outlayout_width;
            param.height = outlayout_height;
        } else {
            AutoLayoutInfo info = new AutoLayoutInfo();
            // Width and height are set on the inner frame, not on this view, so the outer view
            // wraps that sized frame.
            WidthAttr widthAttr = new WidthAttr(outlayout_width, 0, 0);
            HeightAttr heightAttr = new HeightAttr(outlayout_height, 0, 0);
            info.addAttr(widthAttr);
            info.addAttr(heightAttr);
            info.fillAttrs(text_img_frame);
        }

        target_text.setText(titletext);
        target_img.setImageResource(img_resource);
    }

    private void handleTypedArray(Context context, AttributeSet attrs) {
        // Without attributes every field keeps its Java default: sizes 0, title null and image
        // resource 0, not the black default below.
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextImgView);

        // Dimension attributes are turned into whole pixels, and a missing size gives 0.
        outlayout_width = typedArray.getDimensionPixelSize(R.styleable.TextImgView_tivWidth, 0);
        outlayout_height = typedArray.getDimensionPixelSize(R.styleable.TextImgView_tivHeight, 0);
        outlayout_margin = typedArray.getDimensionPixelSize(R.styleable.TextImgView_tivMargin, 0);
        titletext = typedArray.getString(R.styleable.TextImgView_tivText);
        img_resource = typedArray.getResourceId(R.styleable.TextImgView_tivImage, R.color.black);

        typedArray.recycle();
    }

    public void setImage(String url) {
        // The disk cache keeps both the source and the resized result; the launcher icon shows
        // while loading, the banner drawable shows if loading fails, and the result fades in.
        Glide
                .with(getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.ic_launcher)
                .error(R.drawable.banner)
                .crossFade()
                .into(target_img);
    }

    public ImageView getImageView() {
        return target_img;
    }

    public void setText(String text, String enname) {
        // With both parts the title shows text and enname on two lines, and with enname null it
        // shows text alone; with text null and enname set, the label is left unchanged.
        if (text != null && enname != null) {
            target_text.setText(text + "\n" + enname);
        } else if (enname == null) {
            target_text.setText(text);
        }
    }
}
