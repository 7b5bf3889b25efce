/*
 * Builds one menu row by inflating a layout with a text label and a right-hand image into this
 * FrameLayout, configured only from XML attributes. Every constructor chains to the three-argument
 * form, which calls initview once. With no AttributeSet nothing is inflated, so mMenu_name and
 * img_right stay null. Integer sizes go through the AutoLayout library at run time and into raw
 * pixels in the layout editor. The alignText flag chooses the RelativeLayout rules for the label
 * and the image.
 */
package com.torvaro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvaro.R;
import com.zhy.autolayout.AutoLayoutInfo;
import com.zhy.autolayout.attr.HeightAttr;
import com.zhy.autolayout.attr.TextSizeAttr;
import com.zhy.autolayout.attr.WidthAttr;

/**
 * 横向排列的菜单，我的页面中每条线
 */

public class HorizontalMenu extends FrameLayout {
    private TextView mMenu_name;
    private ImageView img_right;
    private String menu_name;
    private MyOnclick onClickListener;
    enum MyPosition{
        centerHori(RelativeLayout.CENTER_HORIZONTAL),
        centerVerti(RelativeLayout.CENTER_VERTICAL),
        right(RelativeLayout.ALIGN_PARENT_RIGHT),
        left(RelativeLayout.ALIGN_PARENT_LEFT),
        center(RelativeLayout.CENTER_IN_PARENT);


        MyPosition(int rule) {
        }
    }
    public HorizontalMenu(@NonNull Context context) {
        this(context,null);
    }

    public HorizontalMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HorizontalMenu(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initview(context,attrs);
    }

    private void initview(Context context,AttributeSet attrs) {

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HorizontalMenu);
            menu_name=ta.getString(R.styleable.HorizontalMenu_menuName);
            boolean alignText=ta.getBoolean(R.styleable.HorizontalMenu_menuAlignText,false);
            // Text size and image sizes are read as plain integers defaulting to 0, and 0 means
            // the size from the inflated layout is left untouched.
            int textsize=ta.getInteger(R.styleable.HorizontalMenu_menuTextSize, 0);
            int imgwidth=ta.getInteger(R.styleable.HorizontalMenu_menuImgWidth, 0);
            int imgheight=ta.getInteger(R.styleable.HorizontalMenu_menuImgHeight, 0);

            // Recycling here is fine because every needed value is already copied into locals.
            ta.recycle();
            // With attachToRoot true the layout becomes a child of this FrameLayout and the
            // returned view is this menu itself, so the lookups below search its subtree.
            View view = LayoutInflater.from(context).inflate(R.layout.listitem_mainhome_bottommenu, this, true);
            mMenu_name = (TextView) view.findViewById(R.id.menu_name);
            img_right = (ImageView) view.findViewById(R.id.img_right);
            mMenu_name.setText(menu_name);
            // The height is applied only together with a non-zero width; with width 0 any height
            // is ignored.
            if (imgwidth!=0){
                // In the layout editor the values go straight into the existing LayoutParams as
                // pixels; otherwise AutoLayoutInfo.fillAttrs applies them through AutoLayout's
                // width and height attributes.
                if (view.isInEditMode()) {
                    ViewGroup.LayoutParams param = img_right.getLayoutParams();
                    param.width=imgwidth;
                    param.height=imgheight;
                }else{
                    AutoLayoutInfo autoLayoutInfo = new AutoLayoutInfo();
                    WidthAttr widthAttr = new WidthAttr(imgwidth,0,0);
                    HeightAttr heightAttr = new HeightAttr(imgheight,0,0);
                    autoLayoutInfo.addAttr(widthAttr);
                    autoLayoutInfo.addAttr(heightAttr);
                    autoLayoutInfo.fillAttrs(img_right);
                }
            }
            if (textsize!=0){
                if (view.isInEditMode()) {
                    mMenu_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,textsize);
                }else{
                    AutoLayoutInfo autoLayoutInfo = new AutoLayoutInfo();
                    TextSizeAttr textSizeAttr = new TextSizeAttr(textsize,0,0);
                    autoLayoutInfo.addAttr(textSizeAttr);
                    autoLayoutInfo.fillAttrs(mMenu_name);
                }
            }

            // The casts require the label and image to sit directly inside a RelativeLayout in the
            // inflated layout; otherwise a ClassCastException is thrown.
            RelativeLayout.LayoutParams textparam= (RelativeLayout.LayoutParams) mMenu_name.getLayoutParams();
            RelativeLayout.LayoutParams imgparam= (RelativeLayout.LayoutParams) img_right.getLayoutParams();
            // With alignText the label is centred and the image follows right after it; otherwise
            // the label hugs the left edge and the image the right.
            if(alignText){
                textparam.addRule(RelativeLayout.CENTER_IN_PARENT);
                imgparam.addRule(RelativeLayout.RIGHT_OF,R.id.menu_name);
            }else{
                textparam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                imgparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }

        }
    }

    /**
     * Stores the callback, replacing any earlier one.
     */
    public void setOnMenuClick(MyOnclick menuClick) {
        this.onClickListener= menuClick;
    }

    public interface MyOnclick{
        void onMenuClick();
    }
}
