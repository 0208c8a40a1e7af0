package com.app.quba.utils.glideprofile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Blurs the image: it is first scaled down by the sampling factor (a sampling of 4 gives a
 * quarter of the width and height), then blurred with a box blur of the given radius (in pixels
 * of the scaled-down image). The result keeps the scaled-down size; the view scales it up again.
 */
public class BlurTransformation extends BitmapTransformation {

    /**
     * With radius and sampling this forms the disk cache key; changing it leaves earlier cached
     * results unused.
     */
    private static final String ID = "com.app.quba.utils.glideprofile.BlurTransformation.1";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private static final int DEFAULT_RADIUS = 25;
    private static final int DEFAULT_SAMPLING = 1;
    /** Two box blur passes come close to a gaussian blur. */
    private static final int PASSES = 2;

    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context) {
        this(context, DEFAULT_RADIUS, DEFAULT_SAMPLING);
    }

    public BlurTransformation(Context context, int radius, int sampling) {
        // A negative radius becomes 0, no blur; a sampling below 1 becomes 1, no scaling.
        this.radius = Math.max(radius, 0);
        this.sampling = Math.max(sampling, 1);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // At least 1 px each way, e.g. a 3 px wide image with sampling 4 still gives width 1.
        int scaledWidth = Math.max(width / sampling, 1);
        int scaledHeight = Math.max(height / sampling, 1);

        Bitmap bitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scales by the ratio of the rounded-down sizes so the whole image fills the smaller
        // bitmap, e.g. width 1000 with sampling 3 gives 333 and a factor of 0.333.
        canvas.scale(scaledWidth / (float) width, scaledHeight / (float) height);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);
        // Detaches the canvas from the bitmap before the bitmap is changed and returned.
        canvas.setBitmap(null);

        if (radius > 0) {
            int[] pixels = new int[scaledWidth * scaledHeight];
            int[] temp = new int[pixels.length];
            bitmap.getPixels(pixels, 0, scaledWidth, 0, 0, scaledWidth, scaledHeight);
            // Each pass blurs the rows into temp, then the columns of temp back into pixels, so
            // the result always ends in pixels.
            for (int i = 0; i < PASSES; i++) {
                boxBlur(pixels, temp, scaledWidth, scaledHeight, radius, true);
                boxBlur(temp, pixels, scaledWidth, scaledHeight, radius, false);
            }
            bitmap.setPixels(pixels, 0, scaledWidth, 0, 0, scaledWidth, scaledHeight);
        }
        return bitmap;
    }

    /**
     * One box blur pass along rows (horizontal) or columns, from in to out. Each output pixel is
     * the mean of the 2 * radius + 1 pixels around it; pixels past the edges repeat the edge
     * pixel. A running sum keeps the cost independent of the radius.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int step = horizontal ? 1 : width;
        // E.g. radius 25 averages 51 pixels.
        int window = radius * 2 + 1;
        int last = length - 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * width : line;
            int sumA = 0;
            int sumR = 0;
            int sumG = 0;
            int sumB = 0;
            // The first window, centred on pixel 0; indices below 0 read pixel 0.
            for (int i = -radius; i <= radius; i++) {
                int p = in[start + clamp(i, last) * step];
                // >>> keeps alpha unsigned; the other channels are shifted and masked to 0..255.
                sumA += p >>> 24;
                sumR += (p >> 16) & 0xff;
                sumG += (p >> 8) & 0xff;
                sumB += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = ((sumA / window) << 24) | ((sumR / window) << 16)
                        | ((sumG / window) << 8) | (sumB / window);
                // Slides the window one step: drops the pixel at i - radius and adds i + radius +
                // 1, giving the sums for pixel i + 1.
                int pOut = in[start + clamp(i - radius, last) * step];
                int pIn = in[start + clamp(i + radius + 1, last) * step];
                sumA += (pIn >>> 24) - (pOut >>> 24);
                sumR += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                sumG += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                sumB += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int index, int last) {
        return index < 0 ? 0 : (index > last ? last : index);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BlurTransformation)) {
            return false;
        }
        BlurTransformation other = (BlurTransformation) o;
        return radius == other.radius && sampling == other.sampling;
    }

    @Override
    public int hashCode() {
        // Equal transformations give equal hashes, as equals() needs.
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Radius and sampling are part of the key, so different blurs of one image are cached
        // apart.
        messageDigest.update((radius + "," + sampling).getBytes(Charset.forName("UTF-8")));
    }
}
