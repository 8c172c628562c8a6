package com.dorvinia.squeak.base.base.ninepatch;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.NinePatchDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes a NinePatchDrawable from a plain bitmap: the regions added here are the ones that
 * stretch, the rest keeps its size.
 */
public class NinePatchBuilder {

    private final Resources resources;
    private final Bitmap bitmap;
    private final List<NinePatchChunk.Div> xRegions = new ArrayList<>();
    private final List<NinePatchChunk.Div> yRegions = new ArrayList<>();

    public NinePatchBuilder(Resources resources, Bitmap bitmap) {
        this.resources = resources;
        this.bitmap = bitmap;
    }

    /** Pixels start (inclusive) to end (exclusive) stretch horizontally. */
    public NinePatchBuilder addXRegionPoints(int start, int end) {
        xRegions.add(new NinePatchChunk.Div(start, end));
        return this;
    }

    /** Pixels start (inclusive) to end (exclusive) stretch vertically. */
    public NinePatchBuilder addYRegionPoints(int start, int end) {
        yRegions.add(new NinePatchChunk.Div(start, end));
        return this;
    }

    public NinePatchDrawable build() {
        NinePatchChunk.Builder chunk = new NinePatchChunk.Builder();
        if (!xRegions.isEmpty()) {
            chunk.addDivX(xRegions.toArray(new NinePatchChunk.Div[0]));
        }
        if (!yRegions.isEmpty()) {
            chunk.addDivY(yRegions.toArray(new NinePatchChunk.Div[0]));
        }
        NinePatchChunk built = chunk.build();
        return new NinePatchDrawable(resources, bitmap, built.parser(), built.getRectPadding(), null);
    }
}
