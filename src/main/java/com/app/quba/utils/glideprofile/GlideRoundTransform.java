/*
 * Glide bitmap transformation that centre-crops each loaded image to the requested size, then
 * paints it through a clamped BitmapShader as a rounded rectangle into a pooled ARGB_8888 bitmap.
 * The corner radius is fixed at construction from the screen density. equals, hashCode and
 * updateDiskCacheKey all derive from the same ID and radius, so Glide treats two instances with
 * equal radius as one transformation for memory and disk cache lookups.
 */
package com.app.quba.utils.glideprofile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Centre-crops the image to the target size and rounds its four corners by 4dp.
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.app.quba.utils.glideprofile.GlideRoundTransform.1";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));
    private static final int DEFAULT_RADIUS_DP = 4;

    private final float radius;

    public GlideRoundTransform(Context context) {
        super();
        // Converts 4dp to pixels: at density 3.0 the radius is 12px, at 1.5 it is 6px.
        radius = context.getResources().getDisplayMetrics().density * DEFAULT_RADIUS_DP;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Crops first so the rounded rectangle covers exactly the output size; centerCrop can hand
        // back toTransform itself when no crop is needed, which the pool check below depends on.
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rect = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Detaches the result so the Canvas holds no reference to the bitmap that goes back to
        // Glide.
        canvas.setBitmap(null);
        // The cropped copy is no longer needed; the original belongs to Glide's resource.
        if (source != toTransform) {
            pool.put(source);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + Float.floatToIntBits(radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius as text, e.g. "12.0", keeps disk cache entries made at different densities
        // apart.
        messageDigest.update(String.valueOf(radius).getBytes(Charset.forName("UTF-8")));
    }
}
