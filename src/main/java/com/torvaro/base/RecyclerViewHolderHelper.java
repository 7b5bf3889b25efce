package com.torvaro.base;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvaro.util.GlideRoundCornerTransformUtil;
import com.torvaro.util.GlideRoundTransformUtil;

/**
 * ViewHolder used by the app's lists: finds child views once (cached by id) and offers setters
 * for text, colours, visibility, images (Glide) and listeners. The item view's tag is this
 * holder.
 */
public class RecyclerViewHolderHelper extends RecyclerView.ViewHolder
{
    private final SparseArray<View> mViews = new SparseArray<>();
    private final Context mContext;
    private final View mConvertView;
    private int mPosition;

    public RecyclerViewHolderHelper(Context context, View itemView, ViewGroup parent, int position)
    {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
        mPosition = position;
        mConvertView.setTag(this);
    }

    public View getConvertView()
    {
        return mConvertView;
    }

    /**
     * Records the position being bound (-1 until the first bind).
     */
    public void updatePosition(int position)
    {
        mPosition = position;
    }

    /**
     * The child view with this id (looked up once, then cached).
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId)
    {
        View view = mViews.get(viewId);
        if (view == null)
        {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public RecyclerViewHolderHelper setText(int viewId, String text)
    {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * Sets the text and its size in sp.
     */
    public RecyclerViewHolderHelper setTextSize(int viewId, String text, float size)
    {
        TextView tv = getView(viewId);
        tv.setText(text);
        // size is in design pixels, like the rest of the AutoLayout screens
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentWidthSize(tv.getContext(), (int) size));
        return this;
    }

    public RecyclerViewHolderHelper setSpanText(int viewId, SpannableString text)
    {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * @param textColor a colour value (e.g. Color.parseColor("#333333"))
     */
    public RecyclerViewHolderHelper setTextColor(int viewId, int textColor)
    {
        TextView tv = getView(viewId);
        tv.setTextColor(textColor);
        return this;
    }

    /**
     * @param textColorRes a colour resource id
     */
    public RecyclerViewHolderHelper setTextColorRes(int viewId, int textColorRes)
    {
        TextView tv = getView(viewId);
        tv.setTextColor(ContextCompat.getColor(mContext, textColorRes));
        return this;
    }

    public RecyclerViewHolderHelper setBackgroundRes(int viewId, int backgroundRes)
    {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * true shows the view, false makes it GONE.
     */
    public RecyclerViewHolderHelper setVisible(int viewId, boolean visible)
    {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public RecyclerViewHolderHelper setImageResource(int viewId, int resId)
    {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public RecyclerViewHolderHelper setImageUrl(int viewId, String url)
    {
        ImageView view = getView(viewId);
        Glide.with(mContext).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(view);
        return this;
    }

    /**
     * For large pictures: the original is cached and shown with a cross-fade.
     */
    public RecyclerViewHolderHelper setBigImageUrl(int viewId, String url)
    {
        ImageView view = getView(viewId);
        Glide.with(mContext).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade().into(view);
        return this;
    }

    /**
     * The picture with rounded corners of the given radius.
     */
    public RecyclerViewHolderHelper setImageRoundCornerUrl(int viewId, String url, int radius)
    {
        ImageView view = getView(viewId);
        Glide.with(mContext).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideRoundCornerTransformUtil(mContext, radius)).into(view);
        return this;
    }

    /**
     * The picture cut round (avatars).
     */
    public RecyclerViewHolderHelper setImageRoundUrl(int viewId, String url)
    {
        ImageView view = getView(viewId);
        Glide.with(mContext).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideRoundTransformUtil(mContext)).into(view);
        return this;
    }

    /**
     * The picture, with placeholderRes shown while loading and on failure.
     */
    public RecyclerViewHolderHelper setHolderImageUrl(int viewId, String url, int placeholderRes)
    {
        ImageView view = getView(viewId);
        Glide.with(mContext).load(url).placeholder(placeholderRes).error(placeholderRes)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(view);
        return this;
    }

    public RecyclerViewHolderHelper setOnClickListener(int viewId, View.OnClickListener listener)
    {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public RecyclerViewHolderHelper setOnLongClickListener(int viewId, View.OnLongClickListener listener)
    {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }
}
