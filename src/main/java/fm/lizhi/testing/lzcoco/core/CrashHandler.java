package fm.lizhi.testing.lzcoco.core;

import fm.lizhi.testing.lzcoco.LzCodeCoverage;

/**
 * Reports the coverage gathered so far when the app crashes, then hands the crash on to the
 * handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            if (LzCodeCoverage.isMonitoring()) {
                LzCodeCoverage.upload();
            }
        } finally {
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        }
    }
}
