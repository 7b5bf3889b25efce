/*
 * Center-crops a bitmap to the requested size with Glide's TransformationUtils, then paints the
 * crop through a BitmapShader as a rounded rectangle into an ARGB_8888 bitmap, so the corners
 * outside the radius stay transparent. The intermediate bitmaps are taken from and returned to
 * Glide's BitmapPool, and getId puts the radius into the cache key.
 */
package com.torvaro.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Glide transformation that center-crops an image to the target size and rounds its corners
 * with the given radius in pixels. It crops itself because a later transform() replaces an
 * earlier centerCrop() in the request.
 */
public class GlideRoundCornerTransformUtil extends BitmapTransformation {

    /**
     * Corner radius in pixels, used as both the x and the y radius of drawRoundRect.
     */
    private final float radius;

    public GlideRoundCornerTransformUtil(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }
        // A pooled bitmap of the target size serves as the crop destination. ARGB_8888 is used
        // when the source reports no config, since getConfig can return null.
        Bitmap recycled = pool.get(outWidth, outHeight,
                toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
        Bitmap cropped = TransformationUtils.centerCrop(recycled, toTransform, outWidth, outHeight);
        // centerCrop may not draw into the pooled bitmap, so that bitmap is given back to the
        // pool, or recycled, only when it is not the crop that was returned.
        if (recycled != null && recycled != cropped && !pool.put(recycled)) {
            recycled.recycle();
        }
        Bitmap result = roundCorners(pool, cropped);
        // The intermediate crop is no longer needed once drawn; Glide recycles toTransform.
        if (cropped != toTransform && !pool.put(cropped)) {
            cropped.recycle();
        }
        return result;
    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        } else {
            // A pooled bitmap still holds old pixels, and only the rounded area is painted over
            // it, so it is cleared to transparent first.
            result.eraseColor(0);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0f, 0f, w, h), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The radius is part of the id so that caches keep results with different radii apart; a
        // radius of 8 ends the id with "-8.0".
        return getClass().getName() + "-" + radius;
    }
}
