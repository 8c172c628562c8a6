/*
 * Has the local server answer the code check with rcode 1 and sends an address, a six-digit code
 * and a business type through the view model. It then waits until the view model's live data is
 * set.
 */
package com.dorvinia.squeak.login_tiya.viewModel;

import static org.junit.Assert.assertEquals;


import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Checking an e-mailed code (op 20539), answered by a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class EmailCodeVerifyViewModelTest {

    @Test
    public void aWrongCodeAnswerPostsFalse() throws Exception {
        LongLinkTestServer.handle("/op/20539", request -> new MockResponse().setBody(new Buffer().write(
                ZYCommonBusinessPtlbuf.ResponseCheckEmailVerificationCode.newBuilder()
                        .setRcode(1).build().toByteArray())));
        LongLinkTestServer.startProxy();

        EmailCodeVerifyViewModel viewModel = new EmailCodeVerifyViewModel();
        viewModel.requestCheckEmailVerificationCode("a@b.co", "123456", 1);
        // The answer arrives after the request call returns, so the test polls instead of
        // asserting at once.
        LongLinkTestServer.waitFor(() -> viewModel.getMCheckEmailVerificationCodeLiveData().getValue() != null);
        // Rcode 1 comes through as Boolean FALSE, not as null, so the page gets an explicit answer
        // for a rejected code.
        assertEquals(Boolean.FALSE, viewModel.getMCheckEmailVerificationCodeLiveData().getValue());
    }
}
