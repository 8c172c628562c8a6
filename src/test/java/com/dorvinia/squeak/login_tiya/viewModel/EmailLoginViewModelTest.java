/*
 * Has the local server answer the e-mail status query with rcode 0, key k1 and flag 1 and queries
 * one address through the view model. It then waits for the entryKey live data to hold a value.
 */
package com.dorvinia.squeak.login_tiya.viewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;


import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** E-mail sign-in: the address status query (op 20537), answered by a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginViewModelTest {

    @Test
    public void aKnownAddressHandsOnItsKeyAndFlag() throws Exception {
        LongLinkTestServer.handle("/op/20537", request -> new MockResponse().setBody(new Buffer().write(
                ZYCommonBusinessPtlbuf.ResponseQueryEmailStatus.newBuilder()
                        .setRcode(0).setKey("k1").setFlag(1).build().toByteArray())));
        LongLinkTestServer.startProxy();

        EmailLoginViewModel viewModel = new EmailLoginViewModel();
        viewModel.queryEmailStatus("a@b.co");
        // The query returns before its answer arrives, so the test polls until the live data is
        // set.
        LongLinkTestServer.waitFor(() -> viewModel.getEntryKey().getValue() != null);
        // The live data carries the whole protobuf answer, not just its key, so the page reads the
        // key and the flag from the same object.
        ZYCommonBusinessPtlbuf.ResponseQueryEmailStatus status = viewModel.getEntryKey().getValue();
        assertNotNull(status);
        assertEquals("k1", status.getKey());
        assertEquals(1, status.getFlag());
    }
}
