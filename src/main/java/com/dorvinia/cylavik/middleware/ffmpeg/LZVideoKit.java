/*
 * Wraps the ffmpeg plugin's Binder interface so callers can compose an MP4 or cancel one without
 * handling IPC. The host engine is stored statically through setHostActivityEngine and must be set
 * before construction. The constructor then looks up the plugin binder once. If the engine or
 * binder is missing, both public methods do nothing, and RemoteExceptions are only printed.
 */
package com.dorvinia.cylavik.middleware.ffmpeg;

import android.os.IBinder;
import android.os.RemoteException;

import com.dorvinia.cylavik.middleware.IHostActivityEngine;
import com.dorvinia.cylavik.middleware.NavPluginUtil;
import com.dorvinia.cylavik.middleware.ffmpeg.listener.LPLZVideoKitCallback;
import com.dorvinia.cylavik.middleware.ffmpeg.model.PLZFrameParam;

public class LZVideoKit {
    private IFfmpegAidlInterface ffmpegAidlInterface;
    /**
     * Static, so one engine serves every instance.
     */
    private static IHostActivityEngine engine;

    public LZVideoKit() {
        // The lookup happens only here; setting the engine later does not reach instances already
        // built.
        getInterface();
    }

    private void getInterface() {
        if (engine != null) {
            try {
                IBinder binder = engine.getListenerBinder(NavPluginUtil.PLUGIN_NAME_FFMPEG, NavPluginUtil
                        .PLUGIN_MODULE_FFMPEG);
                if (binder != null) {
                    ffmpegAidlInterface = IFfmpegAidlInterface.Stub.asInterface(binder);
                }
            } catch (Exception e) {
                // Any failure leaves ffmpegAidlInterface null, which turns later calls into
                // no-ops.
                e.printStackTrace();
            }
        }
    }


    public static void setHostActivityEngine(IHostActivityEngine hostActivityEngine) {
        engine = hostActivityEngine;
    }

    public void videokitCancelComposite() {
        if (ffmpegAidlInterface != null) {
            try {
                ffmpegAidlInterface.cancelComposite();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void videokitGenerateMP4(int outputWidth, int outputHeight, int outputRotate, PLZFrameParam[]
            composites, String musicPath, String audioPath, String out, int videoRotate, LPLZVideoKitCallback
            callback) {
        // Without a bound interface the request is dropped and the callback is never passed on.
        if (ffmpegAidlInterface != null) {
            try {
                ffmpegAidlInterface.generateMP4(outputWidth, outputHeight, outputRotate, composites, musicPath,
                        audioPath, out, videoRotate, callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
