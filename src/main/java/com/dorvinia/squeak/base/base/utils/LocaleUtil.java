/*
 * Keeps the app's language and country codes in MMKV and reads them back. When no language is
 * stored, it falls back to the system's first locale. changeAppLanguage writes both codes and then
 * applies the locale to the process default and to the given context's resources. getLocale,
 * isEnglish and equalSpecifyLanguage all read through getLocaleLanguage, so they follow the stored
 * choice once one exists.
 */
package com.dorvinia.squeak.base.base.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import com.dorvinia.cylavik.sdk.platformtools.utils.MmkvSharedPreferences;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The app's language: the one chosen in the language screen (kept in MMKV), else the system's.
 */
public class LocaleUtil {

    private static final String KEY_APP_LANGUAGE = "key_app_language";
    private static final String KEY_APP_COUNTRY = "key_app_country";

    /**
     * The list is fixed, and getSupportLang returns this read-only list, so callers cannot add to
     * it.
     */
    private static final List<String> SUPPORT_LANG =
            Collections.unmodifiableList(Arrays.asList("en", "in", "ja", "es", "pt", "ar", "vi"));

    public static List<String> getSupportLang() {
        return SUPPORT_LANG;
    }

    public static String getSystemLanguage() {
        // Read from the system configuration, not the app's resources, so applying an app language
        // does not change this value.
        return Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
    }

    /** The language code of the app, e.g. "en" or "ar". */
    public static String getLocaleLanguage() {
        String language = MmkvSharedPreferences.getSharedPreferences().getString(KEY_APP_LANGUAGE, null);
        // An empty stored string counts as no choice: with "" stored, a phone set to Spanish gives
        // "es".
        return language != null && !language.isEmpty() ? language : getSystemLanguage();
    }

    public static Locale getLocale() {
        // The country defaults to "", so until changeAppLanguage stores one, getLocale gives a
        // language-only locale such as ("ar", "").
        String country = MmkvSharedPreferences.getSharedPreferences().getString(KEY_APP_COUNTRY, "");
        return new Locale(getLocaleLanguage(), country == null ? "" : country);
    }

    public static boolean equalSpecifyLanguage(Locale locale) {
        return locale != null && locale.getLanguage().equals(getLocaleLanguage());
    }

    /**
     * The context is not read; only the stored or system language decides.
     */
    public static boolean isEnglish(Context context) {
        return Locale.ENGLISH.getLanguage().equals(getLocaleLanguage());
    }

    /** Keeps the locale as the app's language and applies it to the context's resources. */
    public static void changeAppLanguage(Context context, Locale locale) {
        // Both codes are stored so that getLocale can later rebuild the same locale: pt-BR stores
        // "pt" and "BR".
        MmkvSharedPreferences.getSharedPreferences().edit()
                .putString(KEY_APP_LANGUAGE, locale.getLanguage())
                .putString(KEY_APP_COUNTRY, locale.getCountry())
                .apply();
        applyLocale(context, locale);
    }

    static void applyLocale(Context context, Locale locale) {
        // Setting the JVM default as well makes Locale-dependent formatting follow the choice, not
        // only resource lookup.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // Copying the current configuration keeps its other fields, such as density and
        // orientation, and changes only the locales.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocales(new LocaleList(locale));
        // Only this context's Resources are updated; other contexts keep their locale until
        // applyLocale runs on them.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
