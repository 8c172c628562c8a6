/*
 * Captures the screen and the played audio, and hands each video frame to the sinks as a texture
 * on a private GL thread. start fetches the projection, then posts one task to the GL thread that
 * builds the EGL context, texture and Surface, tells the sinks the Surface and the format, and
 * only then points the projection's video at that Surface. So no frame can reach a sink before it
 * has the format. stop ends the projection, then queues the GL teardown behind any frame callbacks
 * already waiting on that thread.
 */
package com.dorvinia.squeak.live.meet.screenshare.agora.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.squeak.live.meet.screenshare.agora.MediaProjectionImpl;
import com.dorvinia.squeak.live.meet.screenshare.agora.gles.ImgTexFormat;
import com.dorvinia.squeak.live.meet.screenshare.agora.gles.ImgTexFrame;
import com.dorvinia.squeak.live.meet.screenshare.agora.gles.SrcConnector;

/**
 * Captures the screen through the media projection that the user granted: the projection mirrors
 * the screen (full size) into a SurfaceTexture on an OES texture of this capture's own GL thread;
 * each frame goes to the connected sinks as an {@link ImgTexFrame} (texture only, no buffer) on
 * that thread, with its EGL context current. The played audio goes to the audio listener.
 */
@RequiresApi(api = Build.VERSION_CODES.Q)
public class ScreenCapture {
    private static final String TAG = "ScreenCapture";

    /**
     * Connect sinks before start: the posted task sends the Surface and the format once, so a sink
     * connected later gets frames but never those two calls.
     */
    public final SrcConnector<ImgTexFrame> mImgTexSrcConnector = new SrcConnector<>();

    private final Context mContext;
    private MediaProjectionImpl.AudioFrameListener mAudioFrameListener;
    private MediaProjectionImpl mProjection;
    /**
     * Handler and thread are touched from the caller's thread; the EGL, texture and Surface fields
     * below are written and used only on the GL thread.
     */
    private HandlerThread mGlThread;
    private Handler mGlHandler;
    private EGLDisplay mEglDisplay;
    private EGLContext mEglContext;
    private EGLSurface mEglSurface;
    private int mTextureId;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;

    public ScreenCapture(Context context) {
        mContext = context;
    }

    public void setAudioFrameListener(MediaProjectionImpl.AudioFrameListener listener) {
        mAudioFrameListener = listener;
    }

    public void start(int resultCode, Intent data) {
        MediaProjectionManager manager = (MediaProjectionManager) mContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // A null data, or a projection the manager does not give, ends start with a warning and
        // leaves every field unset, so a following stop does nothing.
        MediaProjection projection = data == null ? null : manager.getMediaProjection(resultCode, data);
        if (projection == null) {
            Logz.tag(TAG).w("start: no media projection granted, resultCode %d", resultCode);
            return;
        }
        mProjection = new MediaProjectionImpl(projection);
        final DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        final ImgTexFormat format = new ImgTexFormat(metrics.widthPixels, metrics.heightPixels);
        // The lambda reads this local rather than mProjection, which stop may set to null before
        // the posted task runs.
        final MediaProjectionImpl projectionImpl = mProjection;
        mGlThread = new HandlerThread("ScreenCaptureGL");
        mGlThread.start();
        mGlHandler = new Handler(mGlThread.getLooper());
        mGlHandler.post(() -> {
            // Order matters: mSurface exists only after setUpGl, and sinks learn the Surface and
            // format before startVideo starts producing frames into it.
            setUpGl(format);
            mImgTexSrcConnector.onSurface(mSurface);
            mImgTexSrcConnector.onFormatChanged(format);
            projectionImpl.startVideo(mSurface, format.mWidth, format.mHeight, metrics.densityDpi);
        });
        // Audio starts at once on the calling thread, without waiting for the GL setup.
        projectionImpl.startAudio(mAudioFrameListener);
    }

    public void stop() {
        if (mProjection != null) {
            mProjection.stop();
            mProjection = null;
        }
        if (mGlThread != null) {
            // quitSafely still runs messages already queued, so releaseGl runs on the GL thread
            // after frame callbacks posted before it.
            mGlHandler.post(this::releaseGl);
            mGlThread.quitSafely();
            mGlThread = null;
        }
    }

    private void setUpGl(final ImgTexFormat format) {
        mEglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(mEglDisplay, version, 0, version, 1);
        // The config is RGBA8888, ES 2 and pbuffer-capable; the 1x1 pbuffer below exists only so
        // the context can be made current, as nothing is drawn into it.
        int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        EGL14.eglChooseConfig(mEglDisplay, attributes, 0, configs, 0, 1, count, 0);
        mEglContext = EGL14.eglCreateContext(mEglDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        mEglSurface = EGL14.eglCreatePbufferSurface(mEglDisplay, configs[0],
                new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
        EGL14.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext);

        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mTextureId = textures[0];
        // SurfaceTexture fills an external OES texture, so the texture is bound and set up on that
        // target, not on GL_TEXTURE_2D.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        mSurfaceTexture = new SurfaceTexture(mTextureId);
        mSurfaceTexture.setDefaultBufferSize(format.mWidth, format.mHeight);
        // Passing mGlHandler runs the callback on the GL thread, where the context that owns the
        // texture is current, as updateTexImage needs.
        mSurfaceTexture.setOnFrameAvailableListener(surfaceTexture -> {
            surfaceTexture.updateTexImage();
            // A new matrix per frame, so a sink holding an earlier frame does not see its matrix
            // overwritten by the next one.
            float[] matrix = new float[16];
            surfaceTexture.getTransformMatrix(matrix);
            // SurfaceTexture stamps in ns; the engine takes ms
            mImgTexSrcConnector.onFrameAvailable(new ImgTexFrame(format, mTextureId, matrix,
                    surfaceTexture.getTimestamp() / 1000000), null);
        }, mGlHandler);
        mSurface = new Surface(mSurfaceTexture);
    }

    private void releaseGl() {
        // The listener is cleared first so no late frame callback touches the Surface or texture
        // being released.
        mSurfaceTexture.setOnFrameAvailableListener(null);
        mSurface.release();
        mSurfaceTexture.release();
        GLES20.glDeleteTextures(1, new int[]{mTextureId}, 0);
        // The context is unbound before the surface and context are destroyed and the display
        // terminated.
        EGL14.eglMakeCurrent(mEglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(mEglDisplay, mEglSurface);
        EGL14.eglDestroyContext(mEglDisplay, mEglContext);
        EGL14.eglTerminate(mEglDisplay);
    }
}
