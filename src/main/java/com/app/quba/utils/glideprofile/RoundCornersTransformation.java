/*
 * Glide bitmap transformation that copies the incoming bitmap at its own size into a pooled
 * ARGB_8888 bitmap. It fills a rounded-rectangle Path with a clamped BitmapShader, so only the
 * chosen corners are curved. outWidth and outHeight are ignored, so any resizing must come from an
 * earlier transformation. The radius and corner type fixed by the constructor feed equals,
 * hashCode and updateDiskCacheKey, letting Glide share cached results between equal instances.
 */
package com.app.quba.utils.glideprofile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Rounds the chosen corners of the image by radius pixels, keeping its size. Meant to run after
 * a crop (see ImageLoaderUtil). A null corner type rounds all four corners.
 */
public class RoundCornersTransformation extends BitmapTransformation {

    private static final String ID = "com.app.quba.utils.glideprofile.RoundCornersTransformation.1";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    /**
     * Which corners are rounded.
     */
    public enum CornerType {
        ALL, TOP, BOTTOM, LEFT, RIGHT
    }

    private final int radius;
    private final CornerType cornerType;

    public RoundCornersTransformation(Context context, int radius, CornerType cornerType) {
        super();
        // A negative radius becomes 0, which draws square corners.
        this.radius = Math.max(radius, 0);
        // Keeping cornerType non-null lets hashCode and updateDiskCacheKey call ordinal() and
        // name() without a check.
        this.cornerType = cornerType == null ? CornerType.ALL : cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        float r = radius;
        boolean top = cornerType == CornerType.ALL || cornerType == CornerType.TOP;
        boolean bottom = cornerType == CornerType.ALL || cornerType == CornerType.BOTTOM;
        boolean left = cornerType == CornerType.ALL || cornerType == CornerType.LEFT;
        boolean right = cornerType == CornerType.ALL || cornerType == CornerType.RIGHT;
        // A corner gets r when either side it touches is selected: with TOP, top-left and
        // top-right get r and the bottom two 0; with LEFT, top-left and bottom-left get r.
        float topLeft = (top || left) ? r : 0f;
        float topRight = (top || right) ? r : 0f;
        float bottomRight = (bottom || right) ? r : 0f;
        float bottomLeft = (bottom || left) ? r : 0f;
        // Radii in the order Path expects: top-left, top-right, bottom-right, bottom-left (x, y each).
        float[] radii = {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};

        Path path = new Path();
        path.addRoundRect(new RectF(0f, 0f, width, height), radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundCornersTransformation)) {
            return false;
        }
        RoundCornersTransformation other = (RoundCornersTransformation) o;
        return radius == other.radius && cornerType == other.cornerType;
    }

    @Override
    public int hashCode() {
        // radius * 100 plus the ordinal (0 to 4) gives, for radius 12 with TOP, the ID hash plus
        // 1201; different pairs can still collide, and equals settles those.
        return ID.hashCode() + radius * 100 + cornerType.ordinal();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Writes e.g. "12,TOP" after the ID bytes, so disk cache entries differ by both radius and
        // corner set.
        messageDigest.update((radius + "," + cornerType.name()).getBytes(Charset.forName("UTF-8")));
    }
}
