/*
 * Cuts the largest centered square out of a bitmap and paints it as an anti-aliased circle into an
 * ARGB_8888 bitmap taken from Glide's pool, leaving the corners transparent. outWidth and
 * outHeight are not used, so the result's side is the source's shorter side.
 */
package com.torvaro.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that crops an image to a circle (avatars, covers): the central square
 * of the image is kept and everything outside the inscribed circle is transparent.
 */
public class GlideRoundTransformUtil extends BitmapTransformation {

    public GlideRoundTransformUtil(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }

    private static Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // For a 300×200 source this gives size 200, x 50 and y 0, so the square covers columns 50
        // to 249.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        } else {
            result.eraseColor(0);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The shader reads from the source's origin, so translating by (-x, -y) moves the square's
        // top-left corner to (0,0). The translation is skipped when no shift is needed.
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        // The circle's center and radius are both half the side, so it touches all four edges; a
        // size of 200 gives a circle at (100,100) with radius 100.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    public String getId() {
        // The id has no parameter, so every instance shares one cache key.
        return getClass().getName();
    }
}
