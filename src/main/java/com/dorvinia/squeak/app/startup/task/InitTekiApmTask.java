package com.dorvinia.squeak.app.startup.task;

import com.zentezo.component.tekiapm.TekiApm;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.utils.TiyaChannelUtil;
import com.dorvinia.squeak.common.base.Task;

/**
 * Starts the APM modules (start-up, activity and session tracing) under the app's id.
 */
public class InitTekiApmTask extends Task {

    @Override
    public boolean run() {
        TekiApm.INSTANCE.init(ApplicationContext.getContext(), String.valueOf(TiyaChannelUtil.APPID));
        return true;
    }

    @Override
    public String toString() {
        return "InitTekiApm";
    }
}
