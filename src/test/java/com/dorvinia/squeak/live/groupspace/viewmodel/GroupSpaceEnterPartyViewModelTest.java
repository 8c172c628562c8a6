/*
 * Drives GroupSpaceEnterPartyViewModel against a served answer to op 22430. Each test builds the
 * answer it wants, and the shared helper installs it, enters group 5 and waits for the result's
 * live data to be filled. One test sends rcode 0, the other rcode 1 with the same party id 77. The
 * checks cover the success flag, the kept party id and the error type.
 */
package com.dorvinia.squeak.live.groupspace.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.squeak.live.groupspace.entity.GroupSpaceError;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Entering a group space's party room (op 22430), answered by a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class GroupSpaceEnterPartyViewModelTest {

    /**
     * Each call registers a handler that returns exactly the given answer and creates a new view
     * model, so one test's answer never reaches another test.
     */
    private static GroupSpaceEnterPartyViewModel enter(ZYPartyBusinessPtlbuf.ResponseEnterSpaceParty response)
            throws Exception {
        LongLinkTestServer.handle("/op/22430", request -> new MockResponse().setBody(new Buffer().write(
                response.toByteArray())));
        LongLinkTestServer.startProxy();
        GroupSpaceEnterPartyViewModel viewModel = new GroupSpaceEnterPartyViewModel();
        // Group id 5 and second argument 0 are the only inputs; the answer is fixed by the handler
        // above, whatever the request holds.
        viewModel.enterGroupSpace(5L, 0L);
        long end = System.currentTimeMillis() + 20_000;
        // The live data is set through the main thread, so the loop idles the main looper until it
        // holds a value. After 20 s the view model is returned anyway and the test's first
        // assertion fails on a null value.
        while (viewModel.getMEnterSpacePartyLiveData().getValue() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return viewModel;
    }

    @Test
    public void enteringGivesTheSpacePartyId() throws Exception {
        GroupSpaceEnterPartyViewModel viewModel = enter(ZYPartyBusinessPtlbuf.ResponseEnterSpaceParty.newBuilder()
                .setRcode(0).setPartyId(77L).build());

        assertTrue(viewModel.getMEnterSpacePartyLiveData().getValue().isSuccess());
        // The id 77 is taken from the successful answer.
        assertEquals(77L, viewModel.getPartyId());
        assertEquals(GroupSpaceError.NO_ERROR, viewModel.getErrorStatusLiveData().getValue().getType());
    }

    @Test
    public void aBannedUserIsToldSoAndEntersNothing() throws Exception {
        GroupSpaceEnterPartyViewModel viewModel = enter(ZYPartyBusinessPtlbuf.ResponseEnterSpaceParty.newBuilder()
                .setRcode(1).setPartyId(77L).build());

        assertEquals(false, viewModel.getMEnterSpacePartyLiveData().getValue().isSuccess());
        // With rcode 1 the answer still carries 77, yet the test expects the id to stay 0, so a
        // failed entry keeps no party.
        assertEquals(0L, viewModel.getPartyId());
        assertEquals(GroupSpaceError.ERROR_BANNED, viewModel.getErrorStatusLiveData().getValue().getType());
    }
}
