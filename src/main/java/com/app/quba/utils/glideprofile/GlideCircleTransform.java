/*
 * A Glide transformation that turns a bitmap into a square the size of its shorter side and paints
 * the centred part, through a shader, inside a circle. All instances are equal and share one hash,
 * and the disk cache key holds only the fixed ID, so Glide treats every instance as the same
 * transformation.
 */
package com.app.quba.utils.glideprofile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Crops the centre square of the image and cuts it to a circle; the corners are transparent.
 */
public class GlideCircleTransform extends BitmapTransformation {

    private static final String ID = "com.app.quba.utils.glideprofile.GlideCircleTransform.1";
    /**
     * These bytes are the whole disk cache key of this transformation; changing ID changes the key
     * for every cached result.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    /**
     * No state is kept, so the context is not stored.
     */
    public GlideCircleTransform(Context context) {
        super();
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A 300x200 image gives size 200, dx 50 and dy 0, so its middle 200x200 square is used.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        float dx = (toTransform.getWidth() - size) / 2f;
        float dy = (toTransform.getHeight() - size) / 2f;

        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // CLAMP only matters at the edges; the circle lies entirely inside the square.
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifting the shader by -dx, -dy brings the centre square to the origin of the result.
        matrix.setTranslate(-dx, -dy);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        // Detaches the bitmap from the canvas before it is handed back to Glide.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Kept in step with equals and hashCode: all three depend only on the fixed ID.
        messageDigest.update(ID_BYTES);
    }
}
