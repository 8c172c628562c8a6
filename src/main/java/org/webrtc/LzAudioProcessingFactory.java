/*
 * Wraps a native audio-processing object behind a long handle that createNative creates and
 * release frees. The option setters and observer registration forward to native code only while
 * that handle is nonzero, so calling them before createNative or after release does nothing. Every
 * read and write of both handles happens under nativeLock, so calls from different threads are
 * serialized. Native code delivers local and remote PCM frames as LzRtcAudioFrame objects to the
 * one AudioFrameObserver currently registered.
 */
package org.webrtc;

public class LzAudioProcessingFactory implements AudioProcessingFactory {
    /**
     * Handle from nativeCreateAudioProcessing; 0 means none was created or it was already
     * released, and every public method checks this before calling native code.
     */
    private long nativeAudioProcessing;
    /**
     * Handle from nativeRegisterAudioFrameObserver; 0 means no observer is registered, which
     * unregisterAudioFrameObserver relies on to skip work.
     */
    private long nativeAudioFrameObserver;
    /**
     * Guards both handles so a release cannot run between another method's zero check and its
     * native call.
     */
    private final Object nativeLock = new Object();

    public static class LzRtcAudioFrame {
        // Sample的数量
        public int samples_;

        // 单|双声道
        public int channels_;

        // 采样率 sample / sec
        public int samplesPerSec_;

        // sample PCM 数据
        public short[] data_;

        /**
         * Native code builds each frame through this constructor; the array is kept by reference,
         * exactly as passed.
         */
        @CalledByNative("LzRtcAudioFrame")
        public LzRtcAudioFrame(int samples, int channels, int samplesPerSec, short[] data) {
            this.samples_ = samples;
            this.channels_ = channels;
            this.samplesPerSec_ = samplesPerSec;
            this.data_ = data;
        }
    }

    public interface AudioFrameObserver {
        // 远端的流回调
        // C++ 层，绑定 CalledByNative("AudioFrameObserver")
        @CalledByNative("AudioFrameObserver")
        void onRemoteAudio(LzRtcAudioFrame lzRtcAudioFrame);

        // 本地采集的录制流
        // C++ 层，绑定 CalledByNative("AudioFrameObserver")
        @CalledByNative("AudioFrameObserver")
        void onLocalAudio(LzRtcAudioFrame lzRtcAudioFrame);
    }

    private static native long nativeCreateAudioProcessing();

    @Override
    public long createNative() {
        synchronized (nativeLock) {
            // Keeps the new handle for the setters and observer methods, and returns the same
            // value to the caller.
            nativeAudioProcessing = nativeCreateAudioProcessing();
            return nativeAudioProcessing;
        }
    }

    private static native void nativeApplyOptions(
            long audioProcessing, boolean lowLatency, boolean dynamicEnable, boolean enableAgc, float gain_dbk, float limit_dbk);

    public void applyOptions(boolean lowLatency, boolean dynamicEnable, boolean enableAgc, float gain_dbk, float limit_dbk) {
        synchronized (nativeLock) {
            // Returns quietly without applying anything when createNative has not run or release
            // has cleared the handle; the other setters follow the same rule.
            if (nativeAudioProcessing == 0) return;
            nativeApplyOptions(nativeAudioProcessing, lowLatency, dynamicEnable, enableAgc, gain_dbk, limit_dbk);
        }
    }

    // 控制是否回声消除
    private static native void nativeApplyAecOptions(long audioProcessing, boolean enableAecMobile);

    public void applyAecOptions(boolean enableAecMobile) {
        synchronized (nativeLock) {
            if (nativeAudioProcessing == 0) return;
            nativeApplyAecOptions(nativeAudioProcessing, enableAecMobile);
        }
    }

    // 控制降噪处理
    private static native void nativeApplyNsOptions(long audioProcessing, boolean enableNs, int nsMode);

    public void applyNsOptions(boolean enableNs, int nsMode) {
        synchronized (nativeLock) {
            if (nativeAudioProcessing == 0) return;
            nativeApplyNsOptions(nativeAudioProcessing, enableNs, nsMode);
        }
    }

    // 控制动态范围
    private native static void nativeApplyDrcOptions(long audioProcessing, boolean enableDrc, float drcAbsolute, float drcLimit);

    public void applyDrcOptions(boolean enableDrc, float drcAbsolute, float drcLimit) {
        synchronized (nativeLock) {
            if (nativeAudioProcessing == 0) return;
            nativeApplyDrcOptions(nativeAudioProcessing, enableDrc, drcAbsolute, drcLimit);
        }
    }

    // 输出重采样开关
    private native static void nativeEnableOutResample(long audioProcessing, boolean enableOutResample);

    public void enableOutResample(boolean enableOutResample) {
        synchronized (nativeLock) {
            if (nativeAudioProcessing == 0) return;
            nativeEnableOutResample(nativeAudioProcessing, enableOutResample);
        }
    }


    /**
     * Lets native code read the handle under the same lock, so it sees 0 once release has run.
     */
    @CalledByNative
    public long getNativeAudioProcessing() {
        synchronized (nativeLock) {
            return nativeAudioProcessing;
        }
    }

    private native long nativeRegisterAudioFrameObserver(AudioFrameObserver observer);
    private native void nativeUnregisterAudioFrameObserver(long audioFrameObserver);

    public void registerAudioFrameObserver(AudioFrameObserver observer) {
        synchronized (nativeLock) {
            if (nativeAudioProcessing == 0) return;
            // Only one observer is kept: an earlier native registration is removed before the new
            // one takes its place.
            if (nativeAudioFrameObserver != 0) {
                Logging.e("RtcEngine", "nativeAudioFrameObserver != 0 unregister");
                nativeUnregisterAudioFrameObserver(nativeAudioFrameObserver);
                nativeAudioFrameObserver = 0;
            }
            nativeAudioFrameObserver = nativeRegisterAudioFrameObserver(observer);
        }
    }

    public void unregisterAudioFrameObserver() {
        synchronized (nativeLock) {
            // Does nothing when processing or an observer is missing; clearing the handle
            // afterwards makes a second call a no-op.
            if (nativeAudioProcessing == 0 || nativeAudioFrameObserver == 0) return;
            Logging.e("RtcEngine", "unregisterAudioFrameObserver");
            nativeUnregisterAudioFrameObserver(nativeAudioFrameObserver);
            nativeAudioFrameObserver = 0;
        }
    }

    public void release() {
        synchronized (nativeLock) {
            if (nativeAudioProcessing != 0) {
                // Drops the native reference through JniCommon and zeroes the handle, so later
                // setters and registrations become no-ops.
                JniCommon.nativeReleaseRef(nativeAudioProcessing);
                nativeAudioProcessing = 0;
            }
        }

    }
}
