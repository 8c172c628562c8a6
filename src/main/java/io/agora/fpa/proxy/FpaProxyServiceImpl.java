/*
 * Bridges Java calls to a native FPA proxy engine. The static initializer loads the shared
 * libraries, the constructor creates the native instance, and each synchronized method forwards to
 * a native call while holding the object lock. start hands native code a weak reference to this
 * object, through which handleOnProxyEvent delivers events to the current listener.
 */
package io.agora.fpa.proxy;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.agora.fpa.proxy.annotations.AccessedByNative;
import io.agora.fpa.proxy.annotations.CalledByNative;

import java.lang.ref.WeakReference;

class FpaProxyServiceImpl {
    private static final String TAG = "FpaProxyServiceImpl";
    private static boolean libLoaded = false;

    static {
        loadSharedLibrary();
    }

    @AccessedByNative
    private long mNativePtr = 0;
    private IFpaServiceListener mListener = null;

    FpaProxyServiceImpl() {
        // A negative result is only logged; construction still completes and no exception reaches
        // the caller.
        int ret = nativeSetup();
        if (ret < 0) {
            Log.e(TAG, "Create native service instance failed");
        }
    }

    static String getSdkBuildInfo() {
        return nativeGetSDKBuildInfo();
    }

    static String getSdkVersion() {
        return nativeGetSDKVersion();
    }

    /**
     * 服务回调接口
     */
    @CalledByNative
    private static void handleOnProxyEvent(@Nullable WeakReference<FpaProxyServiceImpl> weakThis,
                                           int eventType, @Nullable FpaProxyConnectionInfo connectionInfo, int errorCode) {
        // The weak reference does not keep this object alive, so an event arriving after it is
        // collected is dropped silently.
        if (weakThis == null || weakThis.get() == null) {
            return;
        }
        FpaProxyServiceImpl remote = weakThis.get();
        // Events are dropped when no listener is set, including after stop() clears it.
        if (remote.mListener != null) {
            remote.mListener.onProxyEvent(eventType, connectionInfo, errorCode);
        }
    }

    private static void loadSharedLibrary() {
        synchronized (FpaProxyServiceImpl.class) {
            if (!libLoaded) {
                // load native shared libraries
                System.loadLibrary("agora_fpa_service");
                System.loadLibrary("agora_fpa_sdk");
                libLoaded = true;
            }
        }
    }

    private native static String nativeGetSDKBuildInfo();

    private native static String nativeGetSDKVersion();

    private native int nativeSetup();

    private native FpaProxyServiceDiagnosisInfo nativeGetDiagnosisInfo();

    private native int nativeGetHttpProxyPort();

    private native int nativeGetTransparentProxyPort(int chainId, String targetHost, int dstPort,
                                                     boolean useFallbackIfFailed);

    private native int nativeServiceStart(@NonNull WeakReference<FpaProxyServiceImpl> weakThis,
                                          FpaProxyServiceConfig config);

    private native int nativeSetOrUpdateHttpProxyChainConfig(FpaHttpProxyChainConfig httpProxyChainConfig);

    private native int nativeSetParameters(String parameter);

    private native int nativeStop();

    synchronized FpaProxyServiceDiagnosisInfo getDiagnosisInfo() {
        return nativeGetDiagnosisInfo();
    }

    synchronized int getHttpProxyPort() {
        return nativeGetHttpProxyPort();
    }

    synchronized int getTransparentProxyPort(int chainId, String targetHost, int dstPort, boolean useFallbackIfFailed) {
        return nativeGetTransparentProxyPort(chainId, targetHost, dstPort, useFallbackIfFailed);
    }

    synchronized void setListener(IFpaServiceListener listener) {
        mListener = listener;
    }

    synchronized int setOrUpdateHttpProxyChainConfig(@NonNull FpaHttpProxyChainConfig httpProxyChainConfig) {
        // Returns -1 for null or an empty chainArray before any native call; a null chainArray
        // itself would throw NullPointerException.
        if (httpProxyChainConfig == null || httpProxyChainConfig.chainArray.length <= 0) {
            return -1;
        }

        return nativeSetOrUpdateHttpProxyChainConfig(httpProxyChainConfig);
    }

    synchronized int setParameters(String parameter) {
        // mNativePtr is zero at construction on the Java side and again after stop(), and then
        // this returns -1.
        if (mNativePtr == 0) {
            return -1;
        }
        return nativeSetParameters(parameter);
    }

    synchronized int start(FpaProxyServiceConfig config) throws Exception {
        int ret;

        if (config == null) {
            throw new RuntimeException("must have a config instance");
        }
        // Both appId and token must be non-empty, otherwise a RuntimeException is thrown before
        // native start.
        if (TextUtils.isEmpty(config.appId) || TextUtils.isEmpty(config.token)) {
            throw new RuntimeException("appId and token not empty");
        }

        // Each start passes a new weak reference, and a negative result becomes a
        // RuntimeException, so a normal return is zero or positive.
        ret = nativeServiceStart(new WeakReference<>(this), config);
        if (ret < 0) {
            throw new RuntimeException("start service failed");
        }
        return ret;
    }

    synchronized void stop() {
        // Stops the native side first, then clears the listener through the re-entrant
        // synchronized setter and resets mNativePtr, after which setParameters returns -1.
        nativeStop();
        setListener(null);
        mNativePtr = 0;
    }
}
