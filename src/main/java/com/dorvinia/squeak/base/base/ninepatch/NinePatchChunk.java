/*
 * Holds nine-patch stretch regions and padding, and serializes them into the byte layout that
 * NinePatchDrawable accepts. Builder collects Div and Padding objects, fills in defaults, and
 * flattens each Div into a start/end pair of ints. parser() then writes a header, the padding and
 * those pairs, followed by a fixed block of color entries.
 */
package com.dorvinia.squeak.base.base.ninepatch;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 9patch对于的结构体封装
 */
public class NinePatchChunk {

    /**
     * Number of color entries that parser writes, each set to NO_COLOR, whatever the div counts.
     */
    private final int colorSize = 9;
    private final int NO_COLOR = 1;

    private Padding mPadding;
    private int[] mDivX;
    private int[] mDivY;
    private int mColor = NO_COLOR;


    /**
     * Requires a chunk from Builder.build, since only build assigns mPadding; a chunk made with
     * new NinePatchChunk() would have null padding.
     */
    public Rect getRectPadding(){
        Rect rect = new Rect();
        rect.left = mPadding.left;
        rect.right = mPadding.rigth;
        rect.bottom = mPadding.bottom;
        rect.top = mPadding.top;
        return rect;
    }

    public byte[] parser() {
        //4字节头 + 7个int字段(28) + divX + divY + color
        ByteBuffer buffer = ByteBuffer.allocate(32 + 4 * mDivX.length + 4 * mDivY.length + 4 * colorSize).order(ByteOrder.nativeOrder());
        buffer.put(((byte) 1));
        // The byte casts keep only the low eight bits of each array length.
        buffer.put(((byte) mDivX.length));
        buffer.put(((byte) mDivY.length));
        buffer.put(((byte) colorSize));

        buffer.putInt(0);//skipping unused fields
        buffer.putInt(0);
        buffer.putInt((mPadding.left));//padding领域
        buffer.putInt((mPadding.rigth));
        buffer.putInt((mPadding.top));
        buffer.putInt((mPadding.bottom));
        // Seventh int field of the 28-byte block, left as zero before the div pairs start.
        buffer.putInt(0);


        for (int i = 0; i < mDivX.length; i++) {//divx
            buffer.putInt(mDivX[i]);
        }

        for (int i = 0; i < mDivY.length; i++) {//divy
            buffer.putInt(mDivY[i]);
        }

        for (int i = 0; i < colorSize; i++) {//color
            buffer.putInt(NO_COLOR);
        }
        return buffer.array();
    }


    //////////////////////////////////////////以下是咱们定制的buidler////////////////////////////////////////////////////////
    public static class Builder {
        /**
         * Fields start null so build can tell unset values apart and fill in defaults; color
         * starts at 0.
         */
        private Padding padding;
        private Div[] divX;
        private Div[] divY;
        private int color;

        public Builder() {
        }

        public Builder addColor(int color) {
            this.color = color;
            return this;
        }

        public Builder addDivX(Div... divX) {
            this.divX = divX;
            return this;
        }

        public Builder addDivY(Div... divY) {
            this.divY = divY;
            return this;
        }

        public Builder addPadding(Padding padding) {
            this.padding = padding;
            return this;
        }

        public NinePatchChunk build() {
            NinePatchChunk chunk = new NinePatchChunk();
            //配置防止默认不传的情况
            if (divX == null) {
                divX = new Div[1];
                divX[0] = new Div();
            }

            if (divY == null) {
                divY = new Div[1];
                divY[0] = new Div();
            }

            if (padding == null) {
                padding = new Padding();
            }
            //经过以上默认配置之后直接进行填写
            chunk.mPadding = padding;

            //每个div依次写入start和end，先x后y
            int[] divXs = new int[divX.length * 2];
            // Div(64, 65) becomes entries 64 and 65 at index 0 and 1; the next Div lands at index
            // 2 and 3.
            for (int i = 0; i < divX.length; i++) {
                int index = i * 2;
                divXs[index] = divX[i].start;
                divXs[index + 1] = divX[i].end;
            }
            chunk.mDivX = divXs;

            int[] divYs = new int[divY.length * 2];
            for (int i = 0; i < divY.length; i++) {
                int index = i * 2;
                divYs[index] = divY[i].start;
                divYs[index + 1] = divY[i].end;
            }
            chunk.mDivY = divYs;
            chunk.mColor = color;
            return chunk;
        }
    }

    public static class Div {
        public Div() {
            this(0, 1);
        }
        public Div(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public int start;
        public int end;
    }

    public static class Padding {
        public Padding() {
            this(0, 0, 0, 0);
        }

        public Padding(int left, int rigth, int top, int bottom) {
            this.left = left;
            this.rigth = rigth;
            this.top = top;
            this.bottom = bottom;
        }

        public int left;
        public int rigth;
        public int top;
        public int bottom;
    }


}
