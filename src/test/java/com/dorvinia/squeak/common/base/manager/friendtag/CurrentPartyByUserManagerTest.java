/*
 * Checks that a party-status query for users 7 and 8 fills the manager's cache from the op 22374
 * reply. That reply lists only user 7, with status 2 in party 99. The test polls the cache for
 * user 7 while idling the main looper, then expects no cached entry for user 8, who is absent from
 * the reply.
 */
package com.dorvinia.squeak.common.base.manager.friendtag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The party status of a list of users (op 22374), answered by a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class CurrentPartyByUserManagerTest {

    @Test
    public void theAnswerFillsTheCacheWithTheUsersInARoom() throws Exception {
        LongLinkTestServer.handle("/op/22374", request -> new MockResponse().setBody(new Buffer().write(
                ZYPartyBusinessPtlbuf.ResponseQueryUserInPartyByUsers.newBuilder().setRcode(0)
                        .addUserPartyLiveStatus(ZYPartyModelPtlbuf.UserPartyLiveStatus.newBuilder()
                                .setUserId(7L).setStatus(2).setPartyId(99L))
                        .build().toByteArray())));
        LongLinkTestServer.startProxy();

        CurrentPartyByUserManager manager = CurrentPartyByUserManager.getInstance();
        manager.getCurrentPartyByUserIds(Arrays.asList(7L, 8L), 6);
        long end = System.currentTimeMillis() + 20_000;
        // The cache is read directly, so a reply that is never applied leaves this null until the
        // 20-second limit.
        while (manager.getCurrentPartyByCache(7L) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(99L, manager.getCurrentPartyByCache(7L).getPartyId());
        assertEquals(2, manager.getCurrentPartyByCache(7L).getStatus());
        // User 8 was requested but left out of the reply, so null here shows that only users the
        // server returned are cached.
        assertNull(manager.getCurrentPartyByCache(8L));
    }
}
