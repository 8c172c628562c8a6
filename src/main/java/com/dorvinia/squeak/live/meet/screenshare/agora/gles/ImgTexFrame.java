package com.dorvinia.squeak.live.meet.screenshare.agora.gles;

/**
 * One captured frame held in a GL texture (an OES texture of the screen capture's SurfaceTexture):
 * its size, texture id, texture transform and time stamp (ms).
 */
public class ImgTexFrame {
    public final ImgTexFormat mFormat;
    public final int mTextureId;
    public final float[] mTexMatrix;
    public final long pts;

    public ImgTexFrame(ImgTexFormat format, int textureId, float[] texMatrix, long pts) {
        mFormat = format;
        mTextureId = textureId;
        mTexMatrix = texMatrix;
        this.pts = pts;
    }
}
