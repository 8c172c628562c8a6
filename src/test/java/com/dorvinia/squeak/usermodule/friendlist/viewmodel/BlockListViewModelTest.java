/*
 * Exercises BlockListViewModel without any activity. The local server answers op 22017 with one
 * blocked user, and page 1 is requested. The test polls the view model's LiveData until a value is
 * posted, then checks success, the fresh type and the user id.
 */
package com.dorvinia.squeak.usermodule.friendlist.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.zhiya.protocol.ZYIMBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYIMModelPtlbuf;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The blocked list's first page (op 22017), answered by a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class BlockListViewModelTest {

    @Test
    public void firstPageListsTheBlockedUsers() throws Exception {
        LongLinkTestServer.handle("/op/22017", request -> new MockResponse().setBody(new Buffer().write(
                ZYIMBusinessPtlbuf.ResponseGetBlacklist.newBuilder().setRcode(0).setIsLastPage(true)
                        .addUsers(ZYIMModelPtlbuf.blacklistUser.newBuilder().setUserId(7L).setName("seven"))
                        .build().toByteArray())));
        LongLinkTestServer.startProxy();

        BlockListViewModel viewModel = new BlockListViewModel();
        // The 1 passed here is the value the fresh-type check expects back.
        viewModel.requestBlockList(1);
        long end = System.currentTimeMillis() + 20_000;
        // Runs main-looper tasks and sleeps 20 ms a round, for up to 20 seconds; the value stays
        // null until the reply is handled.
        while (viewModel.getMBlockListLiveData().getValue() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        BlockListViewModel.BlockListResponseWrapper page = viewModel.getMBlockListLiveData().getValue();
        assertTrue(page.isSuccess());
        assertEquals(1, page.getFreshType());
        assertEquals(7L, page.getBlockList().get(0).getUserId());
    }
}
