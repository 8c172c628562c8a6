/*
 * Picks a background colour from a picture. All three entry points end in getBackgroundColor: one
 * gets the bitmap directly, and two load the picture through Glide into a CustomTarget and answer
 * from onResourceReady. Only onResourceReady calls back, so a picture that fails to load gets no
 * answer. getBackgroundColor samples the bitmap down, counts masked colours in a map, tracks the
 * leader while counting, then re-centres and darkens the winner.
 */
package com.dorvinia.squeak.common.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.HashMap;
import java.util.Map;

/**
 * Picks a background colour from a picture (a group's avatar, a game's icon): the most frequent
 * colour of the picture, counted on colours rounded to 4 bits a channel, ignoring nearly
 * transparent pixels, and darkened a little so that white text stays readable on it.
 */
public class PaletteUtils {
    /**
     * Used both as the size requested from Glide and as the largest sampling grid, so at most
     * 64x64 = 4096 pixels are counted.
     */
    private static final int SAMPLE_SIZE = 64;
    /**
     * Every channel of the chosen colour is multiplied by this.
     */
    private static final float DARKEN = 0.8f;

    public static void requestBackgroundColors(Bitmap bitmap, Callback callback) {
        if (bitmap == null || callback == null) {
            return;
        }
        callback.onPaletteRGBCallback(getBackgroundColor(bitmap));
    }

    /** Loads the picture (a url, a file, a uri) and answers its colour once it is loaded. */
    public static void requestBackgroundColors(Context context, Object model, Callback callback) {
        if (context == null || model == null || callback == null) {
            return;
        }
        // The application context keeps the load from being tied to the caller's screen, and the
        // target asks Glide for a bitmap near 64x64.
        Glide.with(context.getApplicationContext()).asBitmap().load(model)
                .into(new CustomTarget<Bitmap>(SAMPLE_SIZE, SAMPLE_SIZE) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        callback.onPaletteRGBCallback(getBackgroundColor(resource));
                    }

                    // Nothing to release, because the bitmap is used only inside onResourceReady.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /** Shows the picture in the view and answers its colour. */
    public static void requestImageLoaderBackgroundColors(String url, ImageView imageView, Callback callback) {
        if (imageView == null) {
            return;
        }
        // The no-argument CustomTarget asks for the picture at its original size;
        // getBackgroundColor scales it down itself.
        Glide.with(imageView.getContext().getApplicationContext()).asBitmap().load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        imageView.setImageBitmap(resource);
                        if (callback != null) {
                            callback.onPaletteRGBCallback(getBackgroundColor(resource));
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    static int getBackgroundColor(Bitmap bitmap) {
        // A larger picture is squeezed to exactly 64x64 without filtering, ignoring its aspect
        // ratio; a smaller one is used as it is.
        Bitmap sample = bitmap.getWidth() > SAMPLE_SIZE || bitmap.getHeight() > SAMPLE_SIZE
                ? Bitmap.createScaledBitmap(bitmap, SAMPLE_SIZE, SAMPLE_SIZE, false) : bitmap;
        int width = sample.getWidth();
        int height = sample.getHeight();
        int[] pixels = new int[width * height];
        sample.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<Integer, Integer> counts = new HashMap<>();
        // Black stays the result when no pixel has alpha 128 or more, which gives (6, 6, 6) after
        // the steps below.
        int best = Color.BLACK;
        int bestCount = 0;
        for (int pixel : pixels) {
            if (Color.alpha(pixel) < 128) {
                continue;
            }
            // The mask keeps the top 4 bits of red, green and blue and drops alpha: 0xFF3A7CE1
            // gives the key 0x3070E0.
            int key = pixel & 0xF0F0F0;
            Integer count = counts.get(key);
            count = count == null ? 1 : count + 1;
            counts.put(key, count);
            // Strictly greater, so on a tie the colour that reached the count first wins.
            if (count > bestCount) {
                bestCount = count;
                best = key;
            }
        }
        // OR 0x08 moves the value to the middle of its 16-wide bucket before darkening: 0xE0
        // becomes 232, and 232 x 0.8 rounds to 186. The largest possible channel is 248, which
        // becomes 198.
        int r = Math.round((Color.red(best) | 0x08) * DARKEN);
        int g = Math.round((Color.green(best) | 0x08) * DARKEN);
        int b = Math.round((Color.blue(best) | 0x08) * DARKEN);
        // Color.rgb makes the answer fully opaque.
        return Color.rgb(r, g, b);
    }
}
