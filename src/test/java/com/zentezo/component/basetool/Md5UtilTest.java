/*
 * Checks Md5Util against the well-known MD5 digest of "abc", as a lowercase hex string, and that
 * check accepts the matching text and rejects other text.
 */
package com.zentezo.component.basetool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zentezo.component.basetool.algorithm.Md5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Md5UtilTest {

    @Test
    public void digestsAndChecksAgainstTheKnownMd5() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.getStringMD5String("abc"));
        assertTrue(Md5Util.check("abc", "900150983cd24fb0d6963f7d28e17f72"));
        // Changing one character gives a different digest, so check must return false.
        assertFalse(Md5Util.check("abd", "900150983cd24fb0d6963f7d28e17f72"));
    }
}
