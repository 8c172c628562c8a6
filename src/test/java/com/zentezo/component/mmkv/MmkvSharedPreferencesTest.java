/*
 * Writes through MmkvSharedPreferences under the name "first", which under Robolectric runs on
 * ShadowMMKV's in-memory stores. It reopens that name to read the values back, checks that the
 * name "second" does not see them, and removes one key while leaving the other.
 */
package com.zentezo.component.mmkv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MmkvSharedPreferencesTest {

    @Test
    public void keepsValuesPerPreferencesName() {
        Context context = RuntimeEnvironment.getApplication();
        // apply() is enough here, because the shadow stores each value at once when it is encoded.
        MmkvSharedPreferences.getSharedPreferences(context, "first", Context.MODE_PRIVATE)
                .edit().putString("key", "value").putInt("count", 3).apply();

        MMKV again = MmkvSharedPreferences.getSharedPreferences(context, "first", Context.MODE_PRIVATE);
        assertEquals("value", again.getString("key", null));
        assertEquals(3, again.getInt("count", 0));
        // Each preferences name maps to its own MMKV id, and so to a separate store.
        assertFalse(MmkvSharedPreferences.getSharedPreferences(context, "second", Context.MODE_PRIVATE).contains("key"));

        again.removeValueForKey("key");
        assertFalse(again.contains("key"));
        // Removing one key leaves the other keys of the same store alone.
        assertTrue(again.contains("count"));
    }
}
