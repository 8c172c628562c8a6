/*
 * Blurs bitmaps with RenderScript's intrinsic Gaussian blur, either a given bitmap or a snapshot
 * drawn from a View at a chosen scale. One lazily built instance holds a single RenderScript
 * context, created in the constructor and checked again before each blur. The View overloads first
 * draw the view into a new bitmap through getBitmapForView, then pass it to blur(Bitmap, int),
 * which writes the result back into that same bitmap.
 */
package com.dorvinia.squeak.live.party.utils.blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptIntrinsicBlur;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;

public class BlurKit {
    /**
     * Shared by every blur call and created at most once per instance by checkRsInit.
     */
    private RenderScript rs;

    /**
     * Builds the context from the application context, and only when none exists yet.
     */
    private void checkRsInit() {
        if (rs == null) {
            rs = RenderScript.create(ApplicationContext.getContext().getApplicationContext());
        }
    }

    //单例
    private static class Holder {
        /**
         * Holder idiom: INSTANCE is built the first time getInstance touches Holder, and class
         * initialization runs only once.
         */
        private static final BlurKit INSTANCE = new BlurKit();
    }

    public static BlurKit getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Works in place: input and output allocations share the bitmap's type, the script writes into
     * output, and copyTo overwrites the argument's pixels, which is also what is returned.
     * ScriptIntrinsicBlur accepts radii above 0 up to 25.
     */
    public Bitmap blur(Bitmap bitmap, int radius) {
        checkRsInit();
        Allocation input = Allocation.createFromBitmap(rs, bitmap);
        Allocation output = Allocation.createTyped(rs, input.getType());
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        blurScript.setRadius(radius);
        blurScript.setInput(input);
        blurScript.forEach(output);
        output.copyTo(bitmap);
        return bitmap;
    }

    public Bitmap getBitmapForView(View view, float scale) {
        // Sizes are truncated to int, so a 1080x1920 view at scale 0.25 gives a 270x480 bitmap; a
        // scale that yields a zero side makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap((int) (view.getWidth() * scale), (int) (view.getHeight() * scale), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Matrix matrix = new Matrix();
        // Scaling the canvas lets the view draw all of its content into the smaller bitmap.
        matrix.preScale(scale,scale);
        canvas.setMatrix( matrix);
        view.draw(canvas);
        return bitmap;
    }

    private BlurKit() {
        checkRsInit();
    }

    public Bitmap blur(View contentView, int radius) {
        return blur(getBitmapForView(contentView, 1), radius);
    }

    /**
     * A smaller scale means fewer pixels to blur, and the returned bitmap keeps the scaled size
     * rather than the view's size.
     */
    public Bitmap blur(View contentView, int radius, float scale) {
        return blur(getBitmapForView(contentView, scale), radius);
    }
}
