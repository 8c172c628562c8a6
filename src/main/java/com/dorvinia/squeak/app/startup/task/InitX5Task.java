/*
 * Startup task that is always enabled and always returns true from run, which calls initX5; initX5
 * reads Config.USE_X5_WEBVIEW inside a try that logs any exception.
 */
package com.dorvinia.squeak.app.startup.task;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.webview.Config;
import com.dorvinia.squeak.common.base.Task;

public class InitX5Task extends Task {
    private final int TIME_DELAY = 5 * 1000;

    private void initX5() {
        try {
            if (Config.USE_X5_WEBVIEW) {
            }
        } catch (Exception e) {
            LogzTagUtils.e(e);
        }
    }

    @Override
    public boolean run() {
        initX5();
        return true;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String toString() {
        return "InitX5Task";
    }
}
