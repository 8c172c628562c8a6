/*
 * Checks the room list view model without any view. It answers op 22420 with one card, asks for
 * the first page, then polls until the list LiveData holds a value and checks that card and the
 * list status.
 */
package com.dorvinia.squeak.live.roomlist.viewmodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.squeak.live.roomlist.entity.RoomCardBean;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.List;

import kotlin.Pair;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The find page's room list: its first page (op 22420), answered by a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class RoomListViewModelTest {

    @Test
    public void firstPageListsTheRoomCards() throws Exception {
        LongLinkTestServer.handle("/op/22420", request -> new MockResponse().setBody(new Buffer().write(
                ZYPartyBusinessPtlbuf.ResponseRandomPartyList.newBuilder().setRcode(0).setPerformanceId("p1")
                        .addPartyList(ZYPartyModelPtlbuf.PartyCardInfo.newBuilder().setPartyId(9L).setName("Board games"))
                        .build().toByteArray())));
        // Started after the handler is registered, so the first request already has an answer.
        LongLinkTestServer.startProxy();

        RoomListViewModel viewModel = new RoomListViewModel();
        viewModel.requestRoomList();
        // Polls for at most 20 seconds, idling the main looper on each round so results posted
        // there reach the LiveData; on timeout page stays null and the assertions below fail.
        long end = System.currentTimeMillis() + 20_000;
        while (viewModel.getRoomListLiveData().getValue() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Pair<Boolean, List<RoomCardBean>> page = viewModel.getRoomListLiveData().getValue();
        // The pair's first element is false for this one-card first page.
        assertFalse(page.getFirst());
        assertEquals(9L, page.getSecond().get(0).getPartyId());
        assertEquals("Board games", page.getSecond().get(0).getName());
        // The status LiveData is read after the page arrives and is expected to be STATUS_NORMAL.
        assertEquals(RoomListViewModel.RoomListStatus.STATUS_NORMAL, viewModel.getListStatusLiveData().getValue());
    }
}
