package com.elvofen.trace_canary;

/**
 * What the message monitor asks of the ANR tracer: whether the main thread is judged blocked, and
 * whether an ANR was seen; and where it writes what it collected (the tracer's trace files).
 */
public class TiyaTrace {

    private TiyaTrace() {
    }

    public static boolean isMainThreadBlocked() {
        return SignalAnrTracer.isIsMainThreadBlocked();
    }

    public static boolean isAnrBefore() {
        return SignalAnrTracer.isIsAnrBefore();
    }

    public static void writePendingTrace(String pendingTrace) {
        SignalAnrTracer.writePendingTrace(pendingTrace);
    }

    public static void writeMainThreadMessageQueueInfo(String info) {
        SignalAnrTracer.writeMainThreadStackTraceInfo(info);
    }
}
