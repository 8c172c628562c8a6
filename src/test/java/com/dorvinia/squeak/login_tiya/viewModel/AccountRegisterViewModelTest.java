/*
 * Has the local server answer the account check with rcode 1102 and calls the view model's
 * page-loading check for one name. It then waits until mCheckResult holds a value. The result
 * pairs the name that was checked with the view model's own code for the answer.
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

/** Account sign-up: the name check (op 20504), answered by a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class AccountRegisterViewModelTest {

    @Test
    public void aTakenNameIsReportedAsTaken() throws Exception {
        LongLinkTestServer.handle("/op/20504", request -> new MockResponse().setBody(new Buffer().write(
                ZYCommonBusinessPtlbuf.ResponseAccountCheck.newBuilder().setRcode(1102).build().toByteArray())));
        LongLinkTestServer.startProxy();

        AccountRegisterViewModel viewModel = new AccountRegisterViewModel();
        viewModel.checkAccountWithPageLoading("taken_name");
        LongLinkTestServer.waitFor(() -> viewModel.getMCheckResult().getValue() != null);
        AccountRegisterViewModel.AccountCheckResult result = viewModel.getMCheckResult().getValue();
        assertNotNull(result);
        assertEquals("taken_name", result.getAccount());
        // The view model turns the server's rcode 1102 into result 104, and that is the value the
        // page receives for a taken name.
        assertEquals(104, result.getResult());
    }
}
