package com.dorvinia.squeak.live.meet.screenshare.agora.gles;

/**
 * The size of the frames a texture source gives.
 */
public class ImgTexFormat {
    public final int mWidth;
    public final int mHeight;

    public ImgTexFormat(int width, int height) {
        mWidth = width;
        mHeight = height;
    }
}
