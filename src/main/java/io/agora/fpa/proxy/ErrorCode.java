/*
 * Collects the integer codes of the FPA proxy service: 0 for success, negative values from -10001
 * to -10019 for distinct failure kinds, and small non-negative proxy event codes.
 */
package io.agora.fpa.proxy;

public final class ErrorCode {
    public static final int FpaServiceErrorBadFilehandle = -10015;
    public static final int FpaServiceErrorBadPort = -10014;
    public static final int FpaServiceErrorBindPortFailed = -10013;
    public static final int FpaServiceErrorBufferTooSmall = -10005;
    public static final int FpaServiceErrorConntect = -10016;
    public static final int FpaServiceErrorFailed = -10001;
    public static final int FpaServiceErrorInvaildState = -10006;
    public static final int FpaServiceErrorInvalidArguement = -10009;
    public static final int FpaServiceErrorNoChain = -10019;
    public static final int FpaServiceErrorNoPermission = -10011;
    public static final int FpaServiceErrorNotInitialized = -10010;
    public static final int FpaServiceErrorNotReady = -10002;
    public static final int FpaServiceErrorNotSupported = -10003;
    /**
     * The only non-negative service code, matching the ret < 0 failure checks in
     * FpaProxyServiceImpl.
     */
    public static final int FpaServiceErrorOK = 0;
    public static final int FpaServiceErrorRead = -10018;
    public static final int FpaServiceErrorRefused = -10004;
    public static final int FpaServiceErrorSend = -10017;
    public static final int FpaServiceErrorStartFailed = -10012;
    public static final int FpaServiceErrorTimeout = -10007;
    public static final int FpaServiceErrorTooOften = -10008;
    /**
     * Event codes are a separate set: 0 marks a start, 1 a failure with fallback, 2 one without.
     * Because 0 also equals FpaServiceErrorOK, context decides which set a value belongs to.
     */
    public static final int PROXY_EVENT_CODE_FPA_FAILED_FALLBACK = 1;
    public static final int PROXY_EVENT_CODE_FPA_FAILED_NO_FALLBACK = 2;
    public static final int PROXY_EVENT_CODE_FPA_START = 0;
}
