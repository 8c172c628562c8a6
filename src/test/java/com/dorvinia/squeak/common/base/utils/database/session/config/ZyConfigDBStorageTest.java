/*
 * Exercises the config storage for account 42. Each read uses a fresh storage instance, so every
 * value has to be readable by an instance other than the one that wrote it. The same key 7 is
 * written as a Long, then as a String, then as null: each write replaces both the value and its
 * type, and a null write reads back as null.
 */
package com.dorvinia.squeak.common.base.utils.database.session.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZyConfigDBStorageTest {

    @Test
    public void accountValuesAreStoredUpdatedAndDeletedInTheSessionTable() {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        ZyConfigDBStorage storage = new ZyConfigDBStorage(42);

        storage.setValue(7, 1234L);
        assertEquals(Long.valueOf(1234L), new ZyConfigDBStorage(42).getValue(7));

        storage.setValue(7, "nick");
        assertEquals("nick", new ZyConfigDBStorage(42).getValue(7));

        storage.setValue(7, null);
        assertNull(new ZyConfigDBStorage(42).getValue(7));
    }
}
