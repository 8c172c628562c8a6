/*
 * Checks that a language chosen in the app is stored and applied to the application resources, and
 * that ConfigurationChangeInjector later puts it back on a new activity whose configuration was
 * switched to English.
 */
package com.dorvinia.squeak.base.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LocaleUtilTest {

    @Test
    public void chosenLanguageIsKeptAndRestoredOnNewScreens() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // Before any choice, the stored language is expected to equal the system one.
        assertEquals(LocaleUtil.getSystemLanguage(), LocaleUtil.getLocaleLanguage());

        // what LanguageActivity does for Arabic
        LocaleUtil.changeAppLanguage(app, new Locale("ar", "rIL"));
        assertEquals("ar", LocaleUtil.getLocaleLanguage());
        // Compared by language only: a Locale of plain ar matches the stored ar choice with its
        // country part.
        assertTrue(LocaleUtil.equalSpecifyLanguage(new Locale("ar")));
        assertEquals("ar", app.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // a screen created afterwards gets the app's language back, as BaseActivity.onCreate asks
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        activity.getResources().getConfiguration().setLocale(Locale.ENGLISH);
        ConfigurationChangeInjector.restoreState(activity);
        // The full locale, country part included, comes back, not just the language.
        assertEquals(new Locale("ar", "rIL"), activity.getResources().getConfiguration().getLocales().get(0));
    }
}
