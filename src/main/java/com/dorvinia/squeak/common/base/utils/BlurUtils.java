/*
 * Displays a picture blurred through Glide. blur and blurCircle each build a Glide request with a
 * BlurTransformation, and that transformation calls the static blur on the decoded bitmap. blur
 * alternates horizontal and vertical boxBlur passes between two int arrays, so the result ends up
 * back in the first array. The constructor clamps the radius, and equals, hashCode and the
 * disk-cache key all include the radius, so Glide keeps results for different radii apart.
 */
package com.dorvinia.squeak.common.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Shows a picture blurred (hidden users' headers, trend backgrounds): the picture is scaled down
 * and smoothed with three box-blur passes of the given radius in pixels of the scaled picture, so
 * the larger the radius the less of the picture shows.
 */
public class BlurUtils {
    /**
     * Each side is divided by this, so a 400x300 picture is blurred at 100x75.
     */
    private static final int SCALE = 4;
    /**
     * The largest radius allowed; blurCircle always uses it.
     */
    private static final int MAX_RADIUS = 25;

    public static void blur(Context context, String url, ImageView imageView, int radius) {
        if (context == null || imageView == null) {
            return;
        }
        // The picture is centre-cropped first and then blurred, so the bitmap handed to the view
        // is a quarter of the cropped size on each side.
        Glide.with(context).load(url).transform(new CenterCrop(), new BlurTransformation(radius)).into(imageView);
    }

    public static void blurCircle(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        // The blur runs before CircleCrop, so the edge of the circle is cut from the blurred
        // bitmap and stays sharp.
        Glide.with(context).load(url).transform(new BlurTransformation(MAX_RADIUS), new CircleCrop()).into(imageView);
    }

    static class BlurTransformation extends BitmapTransformation {
        /**
         * Combined with the radius in the cache key and the hash.
         */
        private static final String ID = "com.dorvinia.squeak.common.base.utils.BlurUtils.BlurTransformation";
        private final int radius;

        BlurTransformation(int radius) {
            // For example, 0 becomes 1 and 40 becomes 25.
            this.radius = Math.max(1, Math.min(radius, MAX_RADIUS));
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // The result is the new, smaller bitmap made by blur, not a bitmap drawn from the
            // pool.
            return blur(toTransform, radius);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The key changes with the radius, so cached results for different radii never
            // collide; it must stay consistent with equals and hashCode.
            messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
        }

        @Override
        public boolean equals(Object o) {
            // Two transformations are equal exactly when their radii match, the same rule as the
            // cache key.
            return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
        }

        @Override
        public int hashCode() {
            return ID.hashCode() + radius;
        }
    }

    /** A blurred copy of the bitmap, a quarter of its size in each direction. */
    static Bitmap blur(Bitmap source, int radius) {
        // The floor of 1 keeps pictures narrower or shorter than 4 pixels usable: a 3-pixel side
        // gives 1.
        int w = Math.max(1, source.getWidth() / SCALE);
        int h = Math.max(1, source.getHeight() / SCALE);
        // The copy is mutable, so setPixels can write to it, and it is ARGB_8888, so each pixel is
        // the packed int that boxBlur's shifts expect.
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        // The horizontal pass writes into tmp and the vertical pass writes back into pixels, so
        // pixels holds the result after every round.
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, w, h, radius, true);
            boxBlur(tmp, pixels, w, h, radius, false);
        }
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        return small;
    }

    /**
     * Each output pixel is the mean of the pixels within r of it along its row or column. At the
     * edges the window is clipped, so n shrinks: with r=2, index 0 averages 3 pixels. The work
     * grows with w*h*r.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    // Pixels are stored row by row, so a horizontal pass walks row line and a
                    // vertical pass walks column line.
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    // The unsigned shift keeps alpha from carrying the sign bit; the other
                    // channels are masked to 8 bits.
                    a += p >>> 24;
                    red += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                    n++;
                }
                // Each channel is averaged on its own, alpha included, and truncated, so every
                // value stays within 0..255 and fits its byte.
                int value = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
                if (horizontal) {
                    out[line * w + i] = value;
                } else {
                    out[i * w + line] = value;
                }
            }
        }
    }
}
