/*
 * Tests DNSCache with records that differ only in IP. Answers are kept per network name, ranked by
 * the connection outcomes marked on them, and stored so that a new DNSCache instance can read
 * them.
 */
package com.braratix.dns.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.braratix.dns.model.ResolveRecord;
import com.braratix.dns.resolve.method.ResolveMethod;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DNSCacheTest {

    private static ResolveRecord record(String ip) {
        return new ResolveRecord("api.example.test", ip, 1, 600L, ResolveMethod.ALI_HTTP);
    }

    private static List<String> ips(List<InetAddress> addresses) {
        List<String> ips = new ArrayList<>();
        for (InetAddress address : addresses) {
            ips.add(address.getHostAddress());
        }
        return ips;
    }

    @Test
    public void answersPerNetworkAndRanksByConnectionOutcome() throws Exception {
        DNSCache cache = new DNSCache();
        cache.save("api.example.test", Arrays.asList(record("10.0.0.1"), record("10.0.0.2"), record("10.0.0.3")), "wifi-a");

        // Saved under wifi-a only, so another network name gets null rather than an empty list.
        assertNull(cache.getAddresses("api.example.test", "wifi-b"));
        assertEquals(Arrays.asList("10.0.0.1", "10.0.0.2", "10.0.0.3"), ips(cache.getAddresses("api.example.test", "wifi-a")));

        cache.mark("api.example.test", "10.0.0.3", true, "wifi-a");
        assertEquals("10.0.0.3", cache.getAddress("api.example.test", "wifi-a").getHostAddress());

        cache.mark("api.example.test", "10.0.0.1", false, "wifi-a");
        assertEquals(Arrays.asList("10.0.0.3", "10.0.0.2"), ips(cache.getAddresses("api.example.test", "wifi-a")));
    }

    @Test
    public void aSecondCacheReadsWhatTheFirstStored() throws Exception {
        // The saving instance is discarded at once, so the address read below must come from state
        // shared across instances.
        new DNSCache().save("stored.example.test", Arrays.asList(record("10.0.0.9")), "wifi-a");

        assertEquals("10.0.0.9", new DNSCache().getAddress("stored.example.test", "wifi-a").getHostAddress());
    }
}
