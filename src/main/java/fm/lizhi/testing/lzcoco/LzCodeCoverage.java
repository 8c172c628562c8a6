/*
 * Provides the release-build entry point for coverage collection, where every operation is inert:
 * getters return null or false, and setters and cleanup do nothing. Any path that needs an
 * instance goes through get(), which throws UnsupportedOperationException.
 */
package fm.lizhi.testing.lzcoco;

import android.content.Context;

import java.io.File;

/**
 * 代码覆盖率统计接入类，Release包中为空实现
 */
public class LzCodeCoverage {
    public static final String TAG = "LzCodeCoverage";

    private LzCodeCoverage() {

    }

    public static LzCodeCoverage get() {
        throw new UnsupportedOperationException("Release包不允许使用覆盖率统计");
    }

    public static void cleanData() {

    }

    public static String getCoverageDataDir() {
        return null;
    }

    public static boolean isMonitoring() {
        return false;
    }

    public static void setMonitoring(boolean monitoring) {

    }

    public static boolean upload() {
        return false;
    }

    public static boolean upload(File reportFile) {
        // Calls get() before doUpload, so this throws UnsupportedOperationException and never
        // reaches the false-returning doUpload.
        return get().doUpload(config(), reportFile);
    }

    public static void uninstall() {

    }

    public static Context getAppContext() {
        return null;
    }

    public static LzcocoConfig config() {
        return null;
    }

    public static LzCodeCoverage install(Context appContext, String agentHost) {
        throw new UnsupportedOperationException("Release包不允许使用覆盖率统计");
    }

    public static LzCodeCoverage install(LzcocoConfig config) {
        // Ignores the config and delegates to get(), so it throws just like the two-argument
        // install.
        return get();
    }

    public static void setConfig(LzcocoConfig config) {

    }

    private boolean doUpload(LzcocoConfig config, File reportFile) {
        return false;
    }
}
