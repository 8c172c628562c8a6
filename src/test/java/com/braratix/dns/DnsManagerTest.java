/*
 * Tests DnsManager as a whole. A domain given its own IPs through resolve answers with exactly
 * those. A lookup of an uncached name answers at once, while the configured resolve method stores
 * records in the cache afterwards.
 */
package com.braratix.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.braratix.dns.model.ResolveRecord;
import com.braratix.dns.resolve.method.ResolveMethod;
import com.braratix.dns.util.ConfigUtils;

import java.net.InetAddress;
import java.util.Collections;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// DnsManager reads ConfigUtils once, when first used: the extra package gives this class a
// sandbox of its own, and the plain Application keeps the app's start (whose requests use
// DnsManager) out of it, so DnsManager starts here with the settings below.
@Config(application = Application.class, instrumentedPackages = "com.braratix.dns.util")
public class DnsManagerTest {

    @Before
    public void enableTheCache() {
        // Both settings must be in place before DnsManager is first used. LOCAL as the only
        // resolve method is what the second test expects on the stored record.
        ConfigUtils.setDnsEnable(true);
        ConfigUtils.setResolveMode(Collections.singletonList(ResolveMethod.LOCAL));
    }

    @Test
    public void pinnedDomainAnswersWithItsIps() throws Exception {
        // resolve is a suspend function, so runBlocking drives it to completion before lookup
        // reads the result.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                DnsManager.INSTANCE.resolve("pinned.example.test", Collections.singletonList("10.1.2.3"), cont));

        List<InetAddress> addresses = DnsManager.INSTANCE.lookup("pinned.example.test");

        assertEquals(1, addresses.size());
        assertEquals("10.1.2.3", addresses.get(0).getHostAddress());
        assertEquals("pinned.example.test", addresses.get(0).getHostName());
    }

    @Test
    public void aLookupMissFillsTheCacheThroughTheResolveMethods() throws Exception {
        // The first lookup already answers with a loopback address, before any record is in the
        // cache.
        List<InetAddress> first = DnsManager.INSTANCE.lookup("localhost");
        assertTrue(first.get(0).isLoopbackAddress());

        List<ResolveRecord> records = null;
        // Records reach the cache asynchronously, so the test polls every 100 ms, up to 100 times
        // (about 10 s).
        for (int i = 0; i < 100 && records == null; i++) {
            Thread.sleep(100);
            records = DnsManager.INSTANCE.getRecord("localhost");
        }
        assertNotNull("the resolved records reach the cache", records);
        assertEquals(ResolveMethod.LOCAL, records.get(0).getMethod());
        assertTrue(DnsManager.INSTANCE.lookup("localhost").get(0).isLoopbackAddress());
    }
}
