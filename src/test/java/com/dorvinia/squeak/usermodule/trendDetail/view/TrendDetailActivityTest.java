/*
 * Follows the route from a bare BaseActivity to the post detail page and checks what the page asks
 * for and what it lists. NavActivityUtils records a start intent, which is captured and used to
 * build TrendDetailActivity directly, so the post and owner ids reach the page only through that
 * intent. One handler decodes the post request to record which post was asked for and answers with
 * a post. Another handler answers the likers request with one user. The test then polls until the
 * list has data and checks the recorded id and the single liker.
 */
package com.dorvinia.squeak.usermodule.trendDetail.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.trendDetail.bean.TrendLikeUserBean;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSoundcardBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf;

import java.util.concurrent.atomic.AtomicLong;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A post's detail (route user/TrendDetailActivity, from the profile's posts): the post (op 21013
 * on 127.0.0.1) and the users who liked it (op 21024) are asked for that post, and the likers are
 * listed.
 */
@RunWith(RobolectricTestRunner.class)
public class TrendDetailActivityTest {

    @Test
    public void theLikersOfThePostAreListed() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        // Holds the post id from the request. It stays 0 if op 21013 is never asked, so the later
        // check against 77 fails.
        AtomicLong askedTrend = new AtomicLong();
        LongLinkTestServer.handle("/op/21013", request -> {
            try {
                // Decodes the request body as RequestGetTrendById; a body that does not parse is
                // rethrown inside the handler as an unchecked IllegalStateException.
                askedTrend.set(ZYSoundcardBusinessPtlbuf.RequestGetTrendById.parseFrom(request.getBody().readByteArray()).getTrendId());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return new MockResponse().setBody(new Buffer().write(ZYSoundcardBusinessPtlbuf.ResponseGetTrendById.newBuilder()
                    .setRcode(0)
                    .setTrends(ZYSouncardModelPtlbuf.Trend.newBuilder().setTrendId(77L).setUserId(4004L).setName("Leo")
                            .setLikeCount(1).setUpdateTime("1700000000000")
                            .setTrendContent(ZYSouncardModelPtlbuf.TrendContent.newBuilder().setTitle("Morning song")))
                    .build().toByteArray()));
        });
        LongLinkTestServer.handle("/op/21024", request -> new MockResponse().setBody(new Buffer().write(
                ZYSoundcardBusinessPtlbuf.ResponseGetEnjoyTrendList.newBuilder().setRcode(0).setIsLastPage(true).setEnjoyCount(1)
                        .addUsers(ZYComuserModelPtlbuf.user.newBuilder().setId(5005L).setUserId(5005L).setNickname("Ada"))
                        .build().toByteArray())));
        LongLinkTestServer.startProxy();

        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        NavActivityUtils.startTrendDetailActivity(fromController.get(), 77L, 4004L);
        // Robolectric does not run the started activity; it records the intent, which is taken
        // here before the source activity is destroyed.
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        fromController.pause().stop().destroy();
        assertEquals(TrendDetailActivity.class.getName(), started.getComponent().getClassName());

        // Passing the captured intent gives the detail page the ids 77 and 4004 it was started
        // with.
        ActivityController<TrendDetailActivity> controller = Robolectric.buildActivity(TrendDetailActivity.class, started).setup();
        try {
            RecyclerView list = controller.get().findViewById(R.id.rvList);
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
            long end = System.currentTimeMillis() + 20_000;
            // Waits up to 20 seconds for the likers list to get data, running main-thread work and
            // sleeping 20 ms on each pass.
            while (adapter.getData().isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(77L, askedTrend.get());
            // One row for the one user in the op 21024 answer, read back as a TrendLikeUserBean
            // whose user carries the nickname.
            assertEquals(1, adapter.getData().size());
            assertEquals("Ada", ((TrendLikeUserBean) adapter.getData().get(0)).getUser().nickname);
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
