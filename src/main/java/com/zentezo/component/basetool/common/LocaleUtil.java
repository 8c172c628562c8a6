package com.zentezo.component.basetool.common;

import java.util.Locale;

/**
 * The device's locale: {@link #Qi()} its country, {@link #Qj()} its language.
 */
public class LocaleUtil {

    public static String Qi() {
        return Locale.getDefault().getCountry();
    }

    public static String Qj() {
        return Locale.getDefault().getLanguage();
    }
}
