package com.dorvinia.squeak.base.base.utils;

import android.app.Activity;

import java.util.Locale;

/**
 * Restores what a configuration change resets: the app's language on the activity's resources.
 */
public class ConfigurationChangeInjector {

    public static void restoreState(Activity activity) {
        Locale locale = LocaleUtil.getLocale();
        Locale current = activity.getResources().getConfiguration().getLocales().get(0);
        if (!locale.equals(current)) {
            LocaleUtil.applyLocale(activity, locale);
        }
    }
}
