/*
 * Turns a Bitmap into a stretchable NinePatchDrawable. create first checks whether the bitmap
 * already carries a valid nine-patch chunk. If it does, that chunk is used as is, and
 * deserializePadding reads its padding back out of the bytes. Otherwise a subclass fills a fresh
 * NinePatchChunk.Builder in buildChunk, and the resulting chunk is serialized with parser() and
 * paired with its padding rectangle.
 */
package com.dorvinia.squeak.base.base.ninepatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 根据图片创建可拉伸的NinePatchDrawable
 * 图片自带切片信息时直接使用，否则由子类提供切片信息
 */
abstract public class INinePatchChunkParser {


    /**
     * Returns null when chunk is null; otherwise it passes the chunk's serialized bytes and its
     * padding to the drawable.
     */
    private NinePatchDrawable buildDrawable(Context context, Bitmap bitmap, NinePatchChunk chunk) {
        NinePatchDrawable drawable = null;
        if (chunk != null) {
            Rect pad = chunk.getRectPadding();
            drawable = new NinePatchDrawable(context.getResources(), bitmap, chunk.parser(), pad, null);
        }
        return drawable;
    }

    /**
     * Div arrays hold start/end pairs, so a count must be even and non-zero: 2 or 4 pass, while 0
     * or 3 throw.
     */
    private void checkDivCount(int length) {
        if (length == 0 || (length & 0x01) != 0) {
            throw new IllegalStateException("invalid nine-patch: " + length);
        }
    }




    /**
     * 创建一张可拉伸图
     * @param context 上下文环境
     * @param bitmap 解析的原始图片
     * @return 切片后的图片
     */
    public NinePatchDrawable create(Context context, Bitmap bitmap) {
        NinePatchDrawable drawable = null;
        // A null bitmap yields a null drawable without consulting the subclass.
        if (bitmap == null) {
            return drawable;
        }

        //判断是否本能解析
        byte[] chunk = bitmap.getNinePatchChunk();
        if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            drawable = buildDrawable(context, bitmap);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return drawable;
        } else {//对不同的又各有实现
            // If the subclass returns null here, create returns null.
            NinePatchChunk ninePatchChunk = buildChunk(bitmap, new NinePatchChunk.Builder());
            if (ninePatchChunk != null) {
                drawable = buildDrawable(context, bitmap, ninePatchChunk);
            }
        }
        return drawable;
    }

    private NinePatchDrawable buildDrawable(Context context, Bitmap bitmap) {
        NinePatchDrawable drawable;
        byte[] chunk = bitmap.getNinePatchChunk();
        Rect pad = deserializePadding(chunk);
        drawable = new NinePatchDrawable(context.getResources(), bitmap, chunk, pad, null);
        return drawable;
    }

    private Rect deserializePadding(byte[] chunk) {
        // Reads the three leading count bytes and skips two ints. It then takes four padding ints
        // in left, right, top, bottom order and skips one more int. Finally it consumes the div
        // and color arrays, so the read position walks the whole layout.
        ByteBuffer buffer = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());

        int[] mXDivs = new int[buffer.get()];
        int[] mYDivs = new int[buffer.get()];
        int[] mColors = new int[buffer.get()];


        checkDivCount(mXDivs.length);
        checkDivCount(mYDivs.length);


        buffer.getInt(); //skipping unused fields

        buffer.getInt();

        Rect padding = new Rect();
        padding.left = buffer.getInt();
        padding.right = buffer.getInt();
        padding.top = buffer.getInt();
        padding.bottom = buffer.getInt();


        buffer.getInt();

        readIntArray(mXDivs, buffer);
        readIntArray(mYDivs, buffer);
        readIntArray(mColors, buffer);

        return padding;
    }

    private void readIntArray(int[] data, ByteBuffer buffer) {
        for (int i = 0, n = data.length; i < n; ++i) {
            data[i] = buffer.getInt();
        }
    }

    abstract NinePatchChunk buildChunk(Bitmap bitmap, NinePatchChunk.Builder builder);
}
