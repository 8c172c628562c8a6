/*
 * Searches for a user through the search page and checks both halves of the exchange. The local
 * server's handler records the search key the page sends for op 21281 and answers with one user.
 * The test then waits for the page to start the profile activity. The page is reached through the
 * navigation helper, its intent is captured from the launcher, and the search is fired with an
 * Enter key press on the input.
 */
package com.dorvinia.squeak.usermodule.fans.views.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The chat list's user search (route user/SearchUserPage): the typed id is searched on the server
 * (op 21281 on 127.0.0.1) and the user found opens in the profile page.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchUserActivityTest {

    @Test
    public void theUserFoundOpensInTheProfilePage() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        // Written by the server handler and read on the test thread. It stays null if no search
        // request arrives, and the check on the key then fails.
        AtomicReference<String> searched = new AtomicReference<>();
        LongLinkTestServer.handle("/op/21281", request -> {
            try {
                searched.set(ZYUserBusinessPtlbuf.RequestSearchUser.parseFrom(request.getBody().readByteArray()).getSearchKey());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // The reply's user has id 4004 but band "400400", the same text typed into the input.
            return new MockResponse().setBody(new Buffer().write(ZYUserBusinessPtlbuf.ResponseSearchUser.newBuilder()
                    .setRcode(0)
                    .addUser(ZYComuserModelPtlbuf.user.newBuilder().setId(4004L).setUserId(4004L).setNickname("Leo").setBand("400400"))
                    .build().toByteArray()));
        });
        LongLinkTestServer.startProxy();

        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        NavActivityUtils.startSearchUserActivity(fromController.get(), "chatList");
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        fromController.pause().stop().destroy();
        assertEquals(SearchUserActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<SearchUserActivity> controller = Robolectric.buildActivity(SearchUserActivity.class, started).setup();
        try {
            SearchUserActivity activity = controller.get();
            EditText input = activity.findViewById(R.id.etContent);
            input.setText("400400");
            // a search within 500 ms of an earlier tap (another test's) is taken for a double tap
            Thread.sleep(600);
            // Only a key-down Enter is sent; the page is expected to run the search on it.
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

            long end = System.currentTimeMillis() + 20_000;
            Intent profile = null;
            // Each call to getNextStartedActivity removes the intent it returns, so the loop stops
            // at the first activity the page starts, and that one must be the profile page. idle
            // runs queued main-looper work without moving the clock.
            while (profile == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                profile = shadowOf(activity).getNextStartedActivity();
            }
            // Checked after the wait: the key reached the server exactly as typed.
            assertEquals("400400", searched.get());
            assertNotNull(profile);
            assertEquals("com.dorvinia.squeak.usermodule.usercenter.views.activities.NewFriendCenterActivity",
                    profile.getComponent().getClassName());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
