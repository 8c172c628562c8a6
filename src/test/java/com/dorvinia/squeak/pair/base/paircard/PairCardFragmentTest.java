/*
 * Exercises the pair tab's card stack against the long-link test server. One handler answers the
 * card request with two cards, Mia then Noa. Another records each pass request as "pass userId
 * voiceType". Both handlers append to a shared thread-safe list, which the test polls and also
 * uses as its failure message. The fragment is taken from the router's IPairService and attached
 * to a bare FragmentActivity. The test then waits for the first card to show, taps its "next"
 * button, and expects a pass for user 88 with voice type 2, followed by Noa moving to the top.
 */
package com.dorvinia.squeak.pair.base.paircard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.base.router.provider.pair.IPairService;
import com.dorvinia.squeak.pair.R;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf;
import com.luojilab.component.componentlib.router.Router;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The pair tab's voice cards (the fragment the pair module's service hands the host's tab): the
 * cards come from the server on 127.0.0.1 (op 21808), and a tap on the top card's "next" swipes it
 * away to the left and tells the server the user passed on that card's owner (op 21762).
 */
@RunWith(RobolectricTestRunner.class)
public class PairCardFragmentTest {

    @Test
    public void theServersCardsShowAndAPassOnTheTopCardIsSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // Handlers append from the mock server's threads while the test thread reads, hence a
        // copy-on-write list.
        List<String> seen = new CopyOnWriteArrayList<>();
        LongLinkTestServer.handle("/op/21808", request -> {
            seen.add("cards");
            ZYSoundpairBusinessPtlbuf.ResponseBottleRcmdByScore.Builder cards = ZYSoundpairBusinessPtlbuf.ResponseBottleRcmdByScore.newBuilder()
                    .setRcode(0).setPerformanceId("p1").setIsLastPage(true);
            // Card order decides which card is on top: Mia (user 88) first, then Noa (user 89).
            cards.addVoiceCards(card(88L, "Mia", 501L));
            cards.addVoiceCards(card(89L, "Noa", 502L));
            return new MockResponse().setBody(new Buffer().write(cards.build().toByteArray()));
        });
        LongLinkTestServer.handle("/op/21762", request -> {
            try {
                ZYSoundpairBusinessPtlbuf.RequestDisLike pass = ZYSoundpairBusinessPtlbuf.RequestDisLike.parseFrom(request.getBody().readByteArray());
                seen.add("pass " + pass.getUserId() + " " + pass.getVoiceType());
            } catch (Exception e) {
                // A parse error is recorded rather than thrown, so it shows up in the failure
                // messages built from seen.
                seen.add("server " + e);
            }
            return new MockResponse().setBody(new Buffer().write(ZYSoundpairBusinessPtlbuf.ResponseDisLike.newBuilder()
                    .setRcode(0).build().toByteArray()));
        });
        LongLinkTestServer.startProxy();

        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        try {
            // what the host's ContentFragment asks ModuleServiceUtil.PairService.module for
            IPairService pair = (IPairService) Router.getInstance().getService(IPairService.class.getSimpleName());
            Fragment tab = pair.getPairFragment();
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            // Polls while letting time pass, because the cards only appear after the server answer
            // has been handled.
            LongLinkTestServer.waitForAsTimePasses(() -> topCard(tab) != null);
            View top = topCard(tab);
            assertEquals(seen.toString(), "Mia", name(top));

            // past the card buttons' double-tap guard
            Thread.sleep(900);
            top.findViewById(R.id.iftClickNext).performClick();
            // The expected entry comes from card(): user 88 with voice type 2.
            LongLinkTestServer.waitForAsTimePasses(() -> seen.contains("pass 88 2"));
            assertTrue(seen.toString(), seen.contains("pass 88 2"));
            // the passed card leaves the list: the next one is on top
            LongLinkTestServer.waitForAsTimePasses(() -> "Noa".equals(name(topCard(tab))));
            CardStackView cards = tab.getView().findViewById(R.id.rvCardListView);
            CardStackLayoutManager manager = (CardStackLayoutManager) cards.getLayoutManager();
            // The message records the stack's visibility, top position and item count, so a
            // failure shows where the swipe stopped.
            assertEquals(cards.getVisibility() + " top " + manager.getTopPosition() + " of " + manager.getItemCount(),
                    "Noa", name(topCard(tab)));
        } finally {
            host.pause().stop().destroy();
        }
    }

    private static ZYSouncardModelPtlbuf.voiceCard card(long userId, String name, long voiceId) {
        // Every card gets voice type 2 and empty description tags, so only the user and voice ids
        // differ.
        return ZYSouncardModelPtlbuf.voiceCard.newBuilder()
                .setUser(ZYComuserModelPtlbuf.user.newBuilder().setUserId(userId).setNickname(name))
                .setVoiceId(voiceId).setVoiceType(2).setDescTags("").build();
    }

    private static String name(View card) {
        // Returns null when no top card exists, so "Noa".equals(name(...)) stays false and the
        // wait keeps going.
        return card == null ? null : ((TextView) card.findViewById(R.id.tvUserName)).getText().toString();
    }

    private static View topCard(Fragment tab) {
        CardStackView cards = tab.getView().findViewById(R.id.rvCardListView);
        // Treats a missing or hidden stack as having no top card, since the stack stays hidden
        // until cards are loaded.
        if (cards == null || cards.getVisibility() != View.VISIBLE) {
            return null;
        }
        return ((CardStackLayoutManager) cards.getLayoutManager()).getTopView();
    }
}
