package io.agora.fpa.proxy;

import androidx.annotation.NonNull;

/**
 * Process-wide facade; every call forwards to one FpaProxyServiceImpl whose methods lock on that
 * impl.
 */
public final class FpaProxyService {
    /**
     * The loop back address IP, the local proxy service listened on.
     */
    public final static String LOCAL_HOST = "127.0.0.1";

    @NonNull
    private final FpaProxyServiceImpl impl;


    /**
     * Gets an instance of the FPA proxy service singleton.
     *
     * @return
     *         <ul>
     *             <li>The instance </li>
     *         </ul>
     */
    public static synchronized FpaProxyService getInstance() {
        // The holder class is initialised on first use. That creates the impl, which loads the
        // native libraries and calls nativeSetup.
        return sInstanceHolder.sInstance;
    }

    /**
     * Provides the FPA proxy service SDK build informations.
     *
     * @return
     *         <ul>
     *             <li>The SDK build information </li>
     *         </ul>
     */
    public static String getSdkBuildInfo() {
        return FpaProxyServiceImpl.getSdkBuildInfo();
    }

    /**
     * Provides the FPA proxy service SDK version num,
     *
     * @return
     *         <ul>
     *             <li>The SDK version </li>
     *         </ul>
     */
    public static String getSdkVersion() {
        return FpaProxyServiceImpl.getSdkVersion();
    }

    /**
     * Provide the diagnosis information
     *
     * @return
     *         <ul>
     *             <li>The diagnosis information </li>
     *         </ul>
     */
    public FpaProxyServiceDiagnosisInfo getDiagnosisInfo() {
        return impl.getDiagnosisInfo();
    }

    /**
     * Returns the proxy port of HTTP proxy chain.
     *
     * @return
     *         <ul>
     *             <li>the proxy port of HTTP proxy chain </li>
     *         </ul>
     */
    public int getHttpProxyPort() {
        return impl.getHttpProxyPort();
    }

    /**
     * Returns the proxy port of specific transparent proxy chain.
     *
     * @param info The chain information.
     *             See {@link FpaChainInfo}.
     * @return
     *         <ul>
     *             <li>the proxy port of specific transparent proxy chain </li>
     *             <li>{@link ErrorCode#FpaServiceErrorInvalidArguement}: info is null </li>
     *         </ul>
     */
    public int getTransparentProxyPort(FpaChainInfo info) {
        // Ports and errors share the int return. A negative result is an ErrorCode value, not a
        // port.
        if (info == null) {
            return ErrorCode.FpaServiceErrorInvalidArguement;
        }
        // enableFallback is passed on as useFallbackIfFailed.
        return impl.getTransparentProxyPort(info.chainId, info.address, info.port, info.enableFallback);
    }

    /**
     * Regist the service listener.
     *
     * @param listener
     *         <ul>
     *              <li>{@link IFpaServiceListener} instance to listen to service events </li>
     *         </ul>
     */
    public void setListener(IFpaServiceListener listener) {
        // Replaces any earlier listener; only one is kept, and null clears it.
        impl.setListener(listener);
    }

    /**
     * Set a HTTP proxy chain configuration to the service.
     *
     * @param config See {@link FpaHttpProxyChainConfig}.
     * @return
     *         <ul>
     *             <li>success or not </li>
     *         </ul>
     */
    public int setOrUpdateHttpProxyChainConfig(@NonNull FpaHttpProxyChainConfig config) {
        return impl.setOrUpdateHttpProxyChainConfig(config);
    }

    /**
     * Set parameter for service
     *
     * @param param parameter for the service.
     * @return
     *         <ul>
     *             <li>success or not </li>
     *         </ul>
     */
    public int setParameters(String param) {
        return impl.setParameters(param);
    }

    /**
     * Start up the FPA proxy service.
     *
     * @param config The config data for service start up,
     *               includes "appId", "token", "logLevel",
     *               "logFilePath" and "fileSizeInKb",.
     *               See {@link FpaProxyServiceConfig}.
     * @return
     *         <ul>
     *             <li>success or not </li>
     *         </ul>
     */
    public int start(@NonNull FpaProxyServiceConfig config) throws Exception {
        // The impl throws RuntimeException for a null config, an empty appId or token, or a native
        // start result below 0. Rethrowing leaves those unchanged.
        try {
            return impl.start(config);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Stop the FPA proxy service and deregister the service listener.
     */
    public void stop() {
        // Besides stopping native work, this drops the listener and resets the native pointer to
        // 0, after which setParameters returns -1.
        impl.stop();
    }


    private FpaProxyService() {
        // A failed nativeSetup is only logged here, so the singleton is still created.
        impl = new FpaProxyServiceImpl();
    }

    private static final class sInstanceHolder {
        static final FpaProxyService sInstance = new FpaProxyService();
    }
}
