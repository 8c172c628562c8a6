/*
 * Checks the "my likes" page through its route. Two server ops answer it: op 21809 returns one
 * liked user and records the tab type of each request, and op 22292 returns a wallet with 1234
 * gold beans. After the router starts the page, the test builds it from the recorded intent. It
 * waits until three things hold: the bean count reads "1,234", the pager's first list has one row,
 * and that row is laid out. It then checks the title, the tab type sent, and the row's user and
 * name.
 */
package com.dorvinia.squeak.usermodule.enjoy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.module.user.MeEnjoyActivityIntent;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.enjoy.bean.EnjoyBean;
import com.dorvinia.zhiya.protocol.ZYBasicModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The "my likes" page (route user/MeEnjoyActivity) asks for the users I liked (op 21809, not the
 * "likes me" op 21800) for its pending tab (tab type 1) and lists them, and shows my bean balance
 * (op 22292), both on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class MeEnjoyActivityTest {

    @Test
    public void theRouteOpensThePageWhichListsTheUsersILikedAndMyBeans() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        // The handler adds to this list from the server's thread while the test thread reads it,
        // so it is a copy-on-write list.
        List<Integer> tabTypes = new CopyOnWriteArrayList<>();
        LongLinkTestServer.handle("/op/21809", request -> {
            try {
                // Each request body is parsed so the tab type it asked for can be checked later.
                tabTypes.add(ZYSoundpairBusinessPtlbuf.RequestGetMeEnjoyUserVoiceCardList
                        .parseFrom(request.getBody().readByteArray()).getTabType());
            } catch (Exception e) {
                // A lambda cannot throw the checked parse exception, so it is wrapped in an
                // unchecked one.
                throw new IllegalStateException(e);
            }
            // Every request gets the same answer: rcode 0, marked as the last page, and one card
            // for user 9101 (Mia).
            return new MockResponse().setBody(new Buffer().write(
                    ZYSoundpairBusinessPtlbuf.ResponseGetMeEnjoyUserVoiceCardList.newBuilder().setRcode(0).setIsLastPage(true)
                            .addVoiceCards(card(9101L, "Mia")).build().toByteArray()));
        });
        // The wallet holds 5 coins and 1234 gold beans. The page is expected to show only the
        // beans.
        LongLinkTestServer.handle("/op/22292", request -> new MockResponse().setBody(new Buffer().write(
                ZYPartyBusinessPtlbuf.ResponseMyWallet.newBuilder().setRcode(0)
                        .setWallet(ZYBasicModelPtlbuf.wallet.newBuilder().setCoin(5).setGoldBeans(1234))
                        .build().toByteArray())));
        LongLinkTestServer.startProxy();

        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        MeEnjoyActivityIntent route = new MeEnjoyActivityIntent();
        // The route's host, path and extras come from the app's own route object. openUri
        // returning true means the router matched it.
        assertTrue(LZRouterNav.getInstance().openUri(fromController.get(), route.host(), route.path(), route.getExtras(), 0));
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        fromController.pause().stop().destroy();
        assertEquals(MeEnjoyActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<MeEnjoyActivity> controller = Robolectric.buildActivity(MeEnjoyActivity.class, started).setup();
        try {
            MeEnjoyActivity page = controller.get();
            TextView beans = page.findViewById(R.id.tvBeanCount);
            // The condition is checked again as time passes. 1234 beans must appear with a
            // thousands separator as "1,234", the list must have exactly one row, and the list
            // must have at least one laid-out child.
            LongLinkTestServer.waitForAsTimePasses(() -> "1,234".equals(beans.getText().toString()) && rows(list(page)) == 1
                    && list(page).getChildCount() > 0);
            // The title must be the "my likes" string resource.
            assertEquals(page.getString(R.string.我喜欢的人), ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
            assertEquals("1,234", beans.getText().toString());
            // contains is used, so other requests with other tab types may have been made as well,
            // as long as one asked for tab 1.
            assertTrue(tabTypes.contains(1));
            RecyclerView list = list(page);
            List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
            assertEquals(9101L, ((EnjoyBean) data.get(0)).getUser().getUserId());
            assertEquals("Mia", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        } finally {
            // The page is destroyed even when an assertion fails.
            controller.pause().stop().destroy();
        }
    }

    /** The pager's first page ("f0") is the pending list of the users I liked. */
    private static RecyclerView list(MeEnjoyActivity page) {
        // Gives null while the first fragment or its view does not exist yet.
        Fragment first = page.getSupportFragmentManager().findFragmentByTag("f0");
        return first == null || first.getView() == null ? null : first.getView().findViewById(R.id.rvList);
    }

    private static int rows(RecyclerView list) {
        // Gives 0 for a missing list or a missing adapter, so the wait condition can call it
        // before the page is ready.
        return list == null || list.getAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static ZYSouncardModelPtlbuf.voiceCard card(long userId, String nickname) {
        // Builds a voice card whose voice id, user id and id are all the given user id, with the
        // given nickname.
        return ZYSouncardModelPtlbuf.voiceCard.newBuilder().setVoiceId(userId)
                .setUser(ZYComuserModelPtlbuf.user.newBuilder().setId(userId).setUserId(userId).setNickname(nickname)).build();
    }
}
