/*
 * Has the local server accept the password update with rcode 0 and sends an address and a new
 * password through the view model. It then waits until the view model's live data holds a value.
 * The answer is built from the user-business protobuf, not the common-business one the other
 * sign-in tests answer with.
 */
package com.dorvinia.squeak.login_tiya.viewModel;

import static org.junit.Assert.assertEquals;


import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Setting a new password for an e-mail account (op 21299), answered by a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ResetEmailPwdViewModelTest {

    @Test
    public void anAcceptedNewPasswordPostsTrue() throws Exception {
        LongLinkTestServer.handle("/op/21299", request -> new MockResponse().setBody(new Buffer().write(
                ZYUserBusinessPtlbuf.ResponseUpdateUserEmailAccountPwd.newBuilder()
                        .setRcode(0).build().toByteArray())));
        LongLinkTestServer.startProxy();

        ResetEmailPwdViewModel viewModel = new ResetEmailPwdViewModel();
        viewModel.requestUpdateUserEmailAccountPwd("a@b.co", "secret1");
        LongLinkTestServer.waitFor(() -> viewModel.getMUpdateUserEmailAccountPwdLiveData().getValue() != null);
        // Rcode 0 is expected to surface as Boolean TRUE.
        assertEquals(Boolean.TRUE, viewModel.getMUpdateUserEmailAccountPwdLiveData().getValue());
    }
}
