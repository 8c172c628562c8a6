/*
 * Checks that the "likes me" route resolves and that its first tab shows the served users in
 * order. The test has op 21800 answer with two voice cards, opens the route through the router
 * from a plain BaseActivity, and builds the page from the recorded intent. Each time round the
 * loop it looks up the pager's first fragment again, because that fragment and its list appear
 * only after the looper has run. It waits until the list has two rows and its first child is laid
 * out.
 */
package com.dorvinia.squeak.usermodule.enjoy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.List;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.module.user.EnjoyMeActivityIntent;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.enjoy.bean.EnjoyBean;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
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
 * The "likes me" page (route user/likemeList) opens through the router and its first tab lists the
 * users of the list answer (op 21800 on 127.0.0.1), the first on screen; the route is the one the
 * start registered (host "user").
 */
@RunWith(RobolectricTestRunner.class)
public class EnjoyMeActivityTest {

    @Test
    public void theRouteOpensThePageAndItsListShowsTheUsers() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        // Every call to op 21800 returns rcode 0, marked as the last page, and two cards: user
        // 9001 (Ada), then user 9002 (Leo).
        LongLinkTestServer.handle("/op/21800", request -> new MockResponse().setBody(new Buffer().write(
                ZYSoundpairBusinessPtlbuf.ResponseGetEnjoyMeUserVoiceCardList.newBuilder().setRcode(0).setIsLastPage(true)
                        .addVoiceCards(card(9001L, "Ada")).addVoiceCards(card(9002L, "Leo"))
                        .build().toByteArray())));
        LongLinkTestServer.startProxy();

        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        EnjoyMeActivityIntent route = new EnjoyMeActivityIntent();
        // The host, path and extras come from the route object the app itself uses. openUri must
        // return true, meaning the router matched the route.
        assertTrue(LZRouterNav.getInstance().openUri(fromController.get(), route.host(), route.path(), route.getExtras(), 0));
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        fromController.pause().stop().destroy();
        // The router must have started EnjoyMeActivity, not some other page.
        assertEquals(EnjoyMeActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<EnjoyMeActivity> controller = Robolectric.buildActivity(EnjoyMeActivity.class, started).setup();
        try {
            // The list stays null until the pager's first fragment exists and has a view. It is
            // looked up again on each pass.
            RecyclerView list = null;
            long end = System.currentTimeMillis() + 20_000;
            // The loop goes on until four things hold: a list exists, its adapter has at least 2
            // rows, at least one child is laid out, and that child has a name view. It also stops
            // after 20 seconds.
            while ((list == null || rows(list) < 2 || list.getChildCount() == 0 || list.getChildAt(0).findViewById(R.id.tvName) == null)
                    && System.currentTimeMillis() < end) {
                // Moving the looper clock lets delayed posts fire, and the sleep gives the network
                // thread time to answer.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
                // the pager's first page ("f0") is the pending list of users who like me
                Fragment first = controller.get().getSupportFragmentManager().findFragmentByTag("f0");
                list = first == null || first.getView() == null ? null : first.getView().findViewById(R.id.rvList);
            }
            // If the deadline passed before any list appeared, the list is still null and the test
            // stops here with a NullPointerException.
            List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
            assertEquals(2, data.size());
            // The rows keep the server's order: 9001 first, then 9002.
            assertEquals(9001L, ((EnjoyBean) data.get(0)).getUser().getUserId());
            assertEquals(9002L, ((EnjoyBean) data.get(1)).getUser().getUserId());
            // the first row on screen is Ada's
            assertEquals("Ada", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        } finally {
            // The page is destroyed even when an assertion fails.
            controller.pause().stop().destroy();
        }
    }

    /**
     * Gives 0 when the adapter is not set yet. The caller checks for a null list first, because
     * this helper does not.
     */
    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /**
     * Builds a voice card whose voice id, user id and id are all the given user id, with the given
     * nickname.
     */
    private static ZYSouncardModelPtlbuf.voiceCard card(long userId, String nickname) {
        return ZYSouncardModelPtlbuf.voiceCard.newBuilder().setVoiceId(userId)
                .setUser(ZYComuserModelPtlbuf.user.newBuilder().setId(userId).setUserId(userId).setNickname(nickname)).build();
    }
}
