package com.dorvinia.squeak.app.startup.task;

import android.webkit.WebSettings;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.Task;

/**
 * Warms up the web view engine off the main thread, so the first web page opens faster.
 */
public class WebViewTask extends Task {

    @Override
    public boolean run() {
        try {
            WebSettings.getDefaultUserAgent(ApplicationContext.getContext());
        } catch (Throwable e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/app/startup/task/WebViewTask");
            LogzTagUtils.e(e);
            return false;
        }
        return true;
    }

    @Override
    public boolean isPetty() {
        return true;
    }

    @Override
    public String toString() {
        return "WebView";
    }
}
