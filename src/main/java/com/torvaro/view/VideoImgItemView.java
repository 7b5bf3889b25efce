/*
 * List-item view that shows an image, a title, a red-coin text and a clickable button, inflated
 * from one layout. Styled attributes give the image width and height, both texts and a default
 * image resource. In the layout editor the size is written straight into the image's layout
 * params; at runtime the AutoLayout library applies it. Callers can later load a remote image with
 * Glide, change the texts or button label, and register a listener for button clicks.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvaro.R;
import com.zhy.autolayout.AutoLayoutInfo;
import com.zhy.autolayout.attr.HeightAttr;
import com.zhy.autolayout.attr.WidthAttr;

public class VideoImgItemView extends FrameLayout {
    private ImageView target_img;
    private TextView target_text_title;
    private TextView target_text_redcoin;
    private TextView buy_button;
    /**
     * Pixel sizes from the attributes. They are 0 when an attribute is missing or no attributes
     * were given.
     */
    private int outlayout_width;
    private int outlayout_height;
    private int outlayout_margin;
    private String titletext;
    private String redcointext;
    /**
     * Image resource id from tivImage. It stays 0 if no attributes were given.
     */
    private int img_resource;
    private OnButtonClick onButtonClick;
    private LinearLayout video_img_frame;

    public VideoImgItemView(@NonNull Context context) {
        this(context,null);
    }

    public VideoImgItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VideoImgItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs){
        handleTypedArray(context,attrs);
        View view=LayoutInflater.from(context).inflate(R.layout.listitem_videoimgitem,this,true);
        target_text_title= (TextView) view.findViewById(R.id.target_text_title);
        target_text_redcoin= (TextView) view.findViewById(R.id.target_text_redcoin);
        buy_button= (TextView) view.findViewById(R.id.buy_button);
        target_img= (ImageView) view.findViewById(R.id.target_img);
        video_img_frame= (LinearLayout) view.findViewById(R.id.videoimg_line);
        // isInEditMode is true only in the layout editor preview. There, width and height are set
        // on the params the image already has from inflation.
        if (view.isInEditMode()) {
            ViewGroup.LayoutParams param= target_img.getLayoutParams();
            param.width=outlayout_width;
            param.height=outlayout_height;
        }
        else {
            // At runtime the width and height are wrapped as AutoLayout attributes, and fillAttrs
            // lets that library compute and apply the image size from them.
            AutoLayoutInfo info = new AutoLayoutInfo();
            WidthAttr widthAttr = new WidthAttr(outlayout_width,0,0);
            HeightAttr heightAttr = new HeightAttr(outlayout_height,0,0);
            info.addAttr(widthAttr);
            info.addAttr(heightAttr);
            info.fillAttrs(target_img);
        }
        target_text_title.setText(titletext);
        target_text_redcoin.setText(redcointext);
        target_img.setImageResource(this.img_resource);
        // The listener is checked on every click, so setOnButtonClick may be called after
        // construction or not at all. Clicks before then do nothing.
        buy_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onButtonClick!=null)
                    onButtonClick.click();
            }
        });
    }

    public void setOnButtonClick(OnButtonClick onButtonClick){
        this.onButtonClick=onButtonClick;
    }

    private void handleTypedArray(Context context, AttributeSet attrs){
        if(attrs!=null){
            TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.TextImgView);
            outlayout_width=typedArray.getDimensionPixelSize(R.styleable.TextImgView_tivWidth,0);
            outlayout_height=typedArray.getDimensionPixelSize(R.styleable.TextImgView_tivHeight,0);
            outlayout_margin=typedArray.getDimensionPixelSize(R.styleable.TextImgView_tivMargin,0);
            titletext=typedArray.getString(R.styleable.TextImgView_tivTitle);
            redcointext=typedArray.getString(R.styleable.TextImgView_tivRedcoin);
            // Without tivImage, the id of the black color resource is used, so the image shows
            // that color.
            img_resource=typedArray.getResourceId(R.styleable.TextImgView_tivImage,R.color.black);
            typedArray.recycle();
        }
    }

    /**
     * 设置图片
     */
    public void setImage(String url){
        // Glide loads asynchronously. The launcher icon shows while loading, and the banner
        // drawable shows if the load fails. DiskCacheStrategy.ALL caches both the source and the
        // transformed result, and crossFade animates the swap from the placeholder.
        Glide.with(getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.ic_launcher)
                .error(R.drawable.banner)
                .crossFade()
                .into(target_img);
    }

    /**
     * Unlike the null checks in UpDownTextview, both values are passed straight through; a null
     * clears that text.
     */
    public void setText(String title,String redcoin){
        target_text_title.setText(title);
        target_text_redcoin.setText(redcoin);
    }
    public void setOpenText(String opened){
        buy_button.setText(opened);
    }

    /**
     * 点击监听器
     */
    public interface OnButtonClick {
        void click();
    }
    /**
     * Exposes the image view so callers can load or size it themselves.
     */
    public ImageView getImageView(){
        return this.target_img;
    }
}
