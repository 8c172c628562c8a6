package com.zentezo.im5.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Image files of the SDK's image messages: scaled copies, plain copies and bounded decoding.
 */
public class ImageUtils2 {

    /**
     * Writes the source scaled down to fit maxWidth x maxHeight to dstPath, and the same picture to
     * thumbPath for the thumbnail. Returns the written file, or null when the source is no picture.
     */
    public static File compressImage(String srcPath, int maxWidth, int maxHeight, Bitmap.CompressFormat format,
                                     int quality, String dstPath, String thumbPath) throws IOException {
        Bitmap bitmap = decodeBitmap(srcPath, maxWidth, maxHeight);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        File dst = writeBitmap(bitmap, format, quality, dstPath);
        if (thumbPath != null) {
            writeBitmap(bitmap, format, quality, thumbPath);
        }
        return dst;
    }

    public static void copyFile(String srcPath, String dstPath) throws IOException {
        File dst = new File(dstPath);
        if (dst.getParentFile() != null) {
            dst.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    /**
     * Decodes the file with the largest power-of-two sample size that keeps it at least
     * maxWidth x maxHeight; null when the file is missing or no picture.
     */
    public static Bitmap decodeBitmap(String path, float maxWidth, float maxHeight) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private static File writeBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality, String path) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, quality, out);
        }
        return file;
    }
}
