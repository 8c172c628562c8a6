package com.dorvinia.squeak;

import static org.junit.Assert.assertEquals;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.config.ZyConfigDBStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The saved account is restored at start: the session store asks CylaVikCore for the uid kept in
 * the devices session and takes it only when that account finished registration.
 */
@RunWith(RobolectricTestRunner.class)
public class CylaVikCoreSessionTest {

    @Before
    public void setUp() {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        // the start opened the session store already: the next start opens it afresh
        ZySessionDbHelper.release();
    }

    @After
    public void tearDown() {
        ZySessionDbHelper.release();
    }

    @Test
    public void aSavedAccountThatFinishedRegistrationIsRestored() {
        new ZyConfigDBStorage(1001L).setValue(12, 2);
        ZySessionDbHelper.getDevicesSession().setValue(4, 1001L);

        assertEquals(1001L, ZySessionDbHelper.getSession().getSessionUid());
    }

    @Test
    public void aSavedAccountWithoutFinishedRegistrationIsForgotten() {
        new ZyConfigDBStorage(1002L).setValue(12, 1);
        ZySessionDbHelper.getDevicesSession().setValue(4, 1002L);

        assertEquals(0L, ZySessionDbHelper.getSession().getSessionUid());
        assertEquals(Long.valueOf(0L), ZySessionDbHelper.getDevicesSession().getValue(4));
    }
}
