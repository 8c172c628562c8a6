/*
 * Checks the red dot that marks new friend requests on the contacts tab. The test has op 21286
 * report a count of 2, calls the view model's request directly with no page around it, and runs
 * the main looper until the LiveData gets a value. A true value means the dot should show.
 */
package com.dorvinia.squeak.usermodule.contact.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The contacts tab's friend request red dot (op 21286), answered by a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ContactHomeViewModelTest {

    @Test
    public void unreadFriendRequestsShowTheRedDot() throws Exception {
        LongLinkTestServer.handle("/op/21286", request -> new MockResponse().setBody(new Buffer().write(
                ZYUserBusinessPtlbuf.ResponseGetNewFansCount.newBuilder().setRcode(0).setCount(2)
                        .build().toByteArray())));
        // The handler is registered before the proxy starts, so the first request is already
        // answered.
        LongLinkTestServer.startProxy();

        // The view model is built directly, with no activity or fragment.
        ContactHomeViewModel viewModel = new ContactHomeViewModel();
        viewModel.requestFriendRequestReadPoint();
        long end = System.currentTimeMillis() + 20_000;
        // A null value means no answer has arrived yet. The loop stops on any value, true or
        // false, or after 20 seconds.
        while (viewModel.getMShowFriendRequestReadPointLiveData().getValue() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A count of 2 must turn into Boolean.TRUE. False or null fails here.
        assertEquals(Boolean.TRUE, viewModel.getMShowFriendRequestReadPointLiveData().getValue());
    }
}
