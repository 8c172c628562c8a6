/*
 * Checks that ApplicationContext.init makes the application reachable through ApplicationContext
 * and ApplicationUtils. It also checks that init treats the current process as the main one, named
 * after the package, and that its shared preferences file is the one getPreferencesName reports.
 */
package com.dorvinia.cylavik.sdk.platformtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplicationContextTest {

    @Test
    public void initGivesTheApplicationAndItsMainProcessToEveryone() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);

        assertSame(app, ApplicationContext.getApplication());
        assertSame(app, ApplicationUtils.getContext());
        // Under Robolectric the current process name equals the package name.
        assertEquals(app.getPackageName(), ApplicationContext.getCurProcessName());
        assertTrue(ApplicationContext.isInMainProcess());
        assertTrue(ApplicationContext.isMatchProcess(app.getPackageName()));
        // A name with a ":push" suffix is a different process and must not match.
        assertFalse(ApplicationContext.isMatchProcess(app.getPackageName() + ":push"));

        // commit writes synchronously, so reading the same file by name right after sees the flag.
        ApplicationContext.getSharedPreferences(Context.MODE_PRIVATE).edit().putBoolean("flag", true).commit();
        assertTrue(app.getSharedPreferences(ApplicationContext.getPreferencesName(), Context.MODE_PRIVATE)
                .getBoolean("flag", false));
    }
}
