/*
 * Glide bitmap transformation that paints the source image through a shader into a same-size
 * ARGB_8888 bitmap from the pool. It first draws one rounded rectangle inset by the margin, then
 * square patches that make sharp again the corners the CornerType does not round. equals, hashCode
 * and updateDiskCacheKey all derive from radius, diameter, margin and corner type, so Glide treats
 * two instances with the same settings as the same transformation.
 */
package com.dorvinia.cylavik.library.glide.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Rounds the chosen corners of a bitmap with the given radius, leaving margin pixels free on each
 * side.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * Prefix of both the hash code and the disk cache key, keeping those keys apart from other
     * transformations that hash the same numbers.
     */
    private static final String ID = "com.dorvinia.cylavik.library.glide.transformation.RoundedCornersTransformation";

    /**
     * Each value names the corners that stay rounded: TOP means top-left and top-right, LEFT means
     * top-left and bottom-left, and so on; ALL rounds all four.
     */
    public enum CornerType {
        ALL,
        TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT,
        TOP, BOTTOM, LEFT, RIGHT
    }

    private final int radius;
    /**
     * Side length of each square corner patch, always twice the radius.
     */
    private final int diameter;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(Context context, int radius, int margin) {
        this(context, radius, margin, CornerType.ALL);
    }

    public RoundedCornersTransformation(Context context, int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.diameter = radius * 2;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    /**
     * The result keeps the source's own width and height; outWidth and outHeight are not read.
     * Because the shader is not translated, each pixel inside a drawn shape takes the source pixel
     * at the same coordinates.
     */
    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // The areas cut away outside the rounded shape must be transparent, so the bitmap is
        // marked as having alpha.
        bitmap.setHasAlpha(true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        drawRoundRect(canvas, paint, width, height);
        return bitmap;
    }

    /**
     * Worked case: a 100x100 source with radius 10 and margin 5 gives a rounded rectangle from
     * (5,5) to (95,95). With CornerType.TOP, the bottom-left patch is (5,75)-(25,95) and the
     * bottom-right patch is (75,75)-(95,95), each 20 pixels square; they cover the arcs, so those
     * corners become sharp.
     */
    private void drawRoundRect(Canvas canvas, Paint paint, float width, float height) {
        float right = width - margin;
        float bottom = height - margin;
        // the whole rounded rectangle, then square patches over the corners that stay sharp
        canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
        // A corner stays rounded when the type is ALL, that single corner, or one of the two sides
        // that contain it.
        boolean topLeft = cornerType == CornerType.ALL || cornerType == CornerType.TOP_LEFT
                || cornerType == CornerType.TOP || cornerType == CornerType.LEFT;
        boolean topRight = cornerType == CornerType.ALL || cornerType == CornerType.TOP_RIGHT
                || cornerType == CornerType.TOP || cornerType == CornerType.RIGHT;
        boolean bottomLeft = cornerType == CornerType.ALL || cornerType == CornerType.BOTTOM_LEFT
                || cornerType == CornerType.BOTTOM || cornerType == CornerType.LEFT;
        boolean bottomRight = cornerType == CornerType.ALL || cornerType == CornerType.BOTTOM_RIGHT
                || cornerType == CornerType.BOTTOM || cornerType == CornerType.RIGHT;
        // Patches use the same shader paint, so they fill the cut-away arc with the image rather
        // than with a flat color.
        if (!topLeft) {
            canvas.drawRect(new RectF(margin, margin, margin + diameter, margin + diameter), paint);
        }
        if (!topRight) {
            canvas.drawRect(new RectF(right - diameter, margin, right, margin + diameter), paint);
        }
        if (!bottomLeft) {
            canvas.drawRect(new RectF(margin, bottom - diameter, margin + diameter, bottom), paint);
        }
        if (!bottomRight) {
            canvas.drawRect(new RectF(right - diameter, bottom - diameter, right, bottom), paint);
        }
    }

    @Override
    public String toString() {
        return "RoundedTransformation(radius=" + radius + ", margin=" + margin + ", diameter="
                + diameter + ", cornerType=" + cornerType.name() + ")";
    }

    /**
     * Compares every field, in step with hashCode and updateDiskCacheKey, because Glide needs
     * equal instances to produce equal cache keys.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation
                && ((RoundedCornersTransformation) o).radius == radius
                && ((RoundedCornersTransformation) o).diameter == diameter
                && ((RoundedCornersTransformation) o).margin == margin
                && ((RoundedCornersTransformation) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        // Example: radius 8, margin 0 and TOP_LEFT give ID.hashCode() + 80000 + 16000 + 0 + 10.
        return ID.hashCode() + radius * 10000 + diameter * 1000 + margin * 100 + cornerType.ordinal() * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key text is ID followed by radius, diameter, margin and the enum name run together,
        // encoded as UTF-8; radius 8, margin 0 and ALL append "8160ALL".
        messageDigest.update((ID + radius + diameter + margin + cornerType).getBytes(Charset.forName("UTF-8")));
    }
}
