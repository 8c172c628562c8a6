/*
 * Checks that triggerLikeMeMsg sends op 21297 only once per session user. After an accepted reply
 * (rcode 0), a preference keyed by the user id is set, and a second call for the same user makes
 * no further request. The handler counts requests in an AtomicInteger because it runs on the
 * server's thread, not the test thread.
 */
package com.dorvinia.squeak.common.base.manager.publicentrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat list's trigger messages (op 21297), answered by a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class PublicEntranceManagerTest {

    @After
    public void tearDown() {
        // Releasing the session database keeps the uid set in this test from carrying over into
        // later tests.
        ZySessionDbHelper.release();
    }

    @Test
    public void anAcceptedTriggerIsNotSentAgainForTheSameUser() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        LongLinkTestServer.handle("/op/21297", request -> {
            requests.incrementAndGet();
            return new MockResponse().setBody(new Buffer().write(
                    ZYUserBusinessPtlbuf.ResponseTriggerChatListSessionMsg.newBuilder().setRcode(0).build().toByteArray()));
        });
        LongLinkTestServer.startProxy();
        ZySessionDbHelper.getSession().setSessionUid(2001L);

        PublicEntranceManager.INSTANCE.triggerLikeMeMsg();
        long end = System.currentTimeMillis() + 20_000;
        // The key is KEY_LIKE_ME followed by the uid 2001 set above; the loop waits up to 20
        // seconds for it to turn true.
        while (!SharedPreferencesUtils.getBoolean("KEY_LIKE_ME2001", false) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(SharedPreferencesUtils.getBoolean("KEY_LIKE_ME2001", false));

        PublicEntranceManager.INSTANCE.triggerLikeMeMsg();
        // Waiting half a second and then idling the looper gives any second request time to reach
        // the counter before the count of 1 is checked.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, requests.get());
    }
}
