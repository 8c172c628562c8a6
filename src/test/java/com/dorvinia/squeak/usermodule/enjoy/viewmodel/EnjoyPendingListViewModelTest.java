/*
 * Checks that the "likes me" view model drops repeated users. Op 21800 returns one page with user
 * 9 twice and then user 10. The test sets the page start, makes the request directly on the view
 * model with no page around it, and runs the main looper until the list LiveData has a value.
 */
package com.dorvinia.squeak.usermodule.enjoy.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "likes me" list (op 21800 on 127.0.0.1) keeps each user once. */
@RunWith(RobolectricTestRunner.class)
public class EnjoyPendingListViewModelTest {

    @Test
    public void aUserTwiceInThePageIsListedOnce() throws Exception {
        // The served page holds three cards: user 9, user 9 again, then user 10.
        LongLinkTestServer.handle("/op/21800", request -> new MockResponse().setBody(new Buffer().write(
                ZYSoundpairBusinessPtlbuf.ResponseGetEnjoyMeUserVoiceCardList.newBuilder().setRcode(0).setIsLastPage(true)
                        .addVoiceCards(card(9L)).addVoiceCards(card(9L)).addVoiceCards(card(10L))
                        .build().toByteArray())));
        LongLinkTestServer.startProxy();

        // The view model is built directly on the Robolectric application, with no activity.
        EnjoyPendingListViewModel viewModel = new EnjoyPendingListViewModel(RuntimeEnvironment.getApplication());
        // The page-from value is set to 1 before the request, so the request starts from a known
        // page.
        viewModel.getMPageFromLiveData().setValue(1);
        viewModel.requestEnjoyList(1);
        long end = System.currentTimeMillis() + 20_000;
        // A null value means no answer yet. The loop stops on the first value, or after 20
        // seconds.
        while (viewModel.getMEnjoyListLiveData().getValue() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        BaseEnjoyListViewModel.EnjoyListResponseWrapper page = viewModel.getMEnjoyListLiveData().getValue();
        // Three cards become two entries, and the first time each user appears decides the order:
        // 9, then 10.
        assertEquals(2, page.getEnjoyList().size());
        assertEquals(9L, page.getEnjoyList().get(0).getUser().getUserId());
        assertEquals(10L, page.getEnjoyList().get(1).getUser().getUserId());
    }

    /**
     * Builds a card that has only the user's id and user id set, with no voice id or nickname.
     */
    private static ZYSouncardModelPtlbuf.voiceCard card(long userId) {
        return ZYSouncardModelPtlbuf.voiceCard.newBuilder()
                .setUser(ZYComuserModelPtlbuf.user.newBuilder().setId(userId).setUserId(userId)).build();
    }
}
