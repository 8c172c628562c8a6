/*
 * Both tests go through askCode. It installs an op 20538 handler that answers with a given rcode
 * and records the request it got, asks for a code through the view model, and waits for the send
 * live data. One test checks that rcode 0 yields TRUE and decodes the recorded body to check the
 * address and business type sent. The other checks that rcode 3 yields FALSE.
 */
package com.dorvinia.squeak.login_tiya.viewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;


import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The e-mail code request (op 20538) of the sign-up/reset pages, answered by a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class EmailVerifyViewModelTest {

    /**
     * Static and volatile because the handler sets it on the server side while the test thread
     * reads it afterwards. It holds the latest request the handler saw.
     */
    private static volatile RecordedRequest lastRequest;

    private static Boolean askCode(int rcode) throws Exception {
        LongLinkTestServer.handle("/op/20538", request -> {
            lastRequest = request;
            return new MockResponse().setBody(new Buffer().write(
                    ZYCommonBusinessPtlbuf.ResponseSendEmailVerificationCode.newBuilder()
                            .setRcode(rcode).build().toByteArray()));
        });
        LongLinkTestServer.startProxy();

        EmailVerifyViewModel viewModel = new EmailVerifyViewModel();
        viewModel.requestCheckEmailVerificationCode("a@b.co", 2);
        LongLinkTestServer.waitFor(() -> viewModel.getMSendEmailVerificationCodeLiveData().getValue() != null);
        return viewModel.getMSendEmailVerificationCodeLiveData().getValue();
    }

    @Test
    public void theCodeRequestCarriesTheAddressAndAnAcceptedAnswerPostsTrue() throws Exception {
        assertEquals(Boolean.TRUE, askCode(0));
        assertNotNull(lastRequest);
        // The recorded body is the raw protobuf request, so parsing it shows exactly what the view
        // model put on the wire.
        ZYCommonBusinessPtlbuf.RequestSendEmailVerificationCode sent =
                ZYCommonBusinessPtlbuf.RequestSendEmailVerificationCode.parseFrom(lastRequest.getBody().readByteArray());
        assertEquals("a@b.co", sent.getEmail());
        assertEquals(2, sent.getBizType());
    }

    @Test
    public void aRefusedAnswerPostsFalse() throws Exception {
        assertEquals(Boolean.FALSE, askCode(3));
    }
}
