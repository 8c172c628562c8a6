/*
 * Supplies a fixed chunk for bitmaps that lack one: one stretchable column at 64dp, the first row
 * stretchable, and 38dp of left padding.
 */
package com.dorvinia.squeak.base.base.ninepatch;

import android.graphics.Bitmap;

import com.dorvinia.squeak.base.base.utils.ViewUtils;

public class LiveEnterRoomNineParser extends INinePatchChunkParser {

    @Override
    NinePatchChunk buildChunk(Bitmap bitmap, NinePatchChunk.Builder builder) {
        int div = ViewUtils.dipToPx(64.0F);
        int padding = ViewUtils.dipToPx(38.0F);
        NinePatchChunk.Div divX = new NinePatchChunk.Div(div, div + 1);
        NinePatchChunk.Div divY = new NinePatchChunk.Div(0, 1);
        // Padding arguments run left, rigth, top, bottom, so only the left side is set.
        NinePatchChunk.Padding padding1 = new NinePatchChunk.Padding(padding, 0, 0, 0);
        return builder.addDivX(divX).addDivY(divY).addPadding(padding1).build();
    }
}
