package fm.lizhi.testing.lzcoco.core;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import fm.lizhi.testing.lzcoco.LzCodeCoverage;

/**
 * When the coverage data is reported: once the app's UI is hidden (trim level UI_HIDDEN or more)
 * while monitoring is on.
 */
public class TriggerConditionCallback implements ComponentCallbacks2 {

    @Override
    public void onTrimMemory(int level) {
        if (level >= TRIM_MEMORY_UI_HIDDEN && LzCodeCoverage.isMonitoring()) {
            LzCodeCoverage.upload();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
