package com.dorvinia.squeak.app.startup.task;

import com.zentezo.component.cloudconfig.CloudConfig;
import com.dorvinia.squeak.common.base.Task;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;

/**
 * The IM grayscale test: the cloud config of the IM SDK ("init", "provider", "groupProvider") is
 * kept per A/B group, and the next start's IM set-up (InitEventBusAndRongPushTask) reads it.
 */
public class IMGrayscaleTestTask extends Task {

    static final String CONFIG_MODULE = "im5";
    static final String IM5_ENV = "1";

    /**
     * The key of the kept config: the A/B group of the IM SDK.
     */
    public static String getAppKey() {
        return String.valueOf(SharedPreferencesUtils.getIM5ABTest());
    }

    @Override
    public boolean run() {
        CloudConfig.register(CONFIG_MODULE, config -> {
            if (config != null && !config.isEmpty()) {
                SharedPreferencesUtils.saveIM5Config(config, getAppKey(), IM5_ENV);
            }
            return kotlin.Unit.INSTANCE;
        });
        return true;
    }

    @Override
    public String toString() {
        return "IMGrayscaleTest";
    }
}
