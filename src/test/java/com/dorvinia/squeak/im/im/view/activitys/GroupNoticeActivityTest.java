/*
 * Opens the group notice page from a plain BaseActivity through the router and lets the page fetch
 * the notice from the test long-link server. It checks the notice text, the author's name and that
 * the edit button is visible. It then taps edit and checks that the editor's Intent carries the
 * notice. The handler is registered and the proxy started before the page is built, so the request
 * the page sends after setup finds an answer.
 */
package com.dorvinia.squeak.im.im.view.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.config.ZyConfigDBStorage;
import com.dorvinia.squeak.im.R;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The group notice (route im/GroupNoticeActivity) shows the notice and its author from the server
 * (op 24865 on 127.0.0.1); for the owner its edit button opens the editor with the notice.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupNoticeActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // Released before the values are written, so each test starts from session storage without
        // leftovers.
        ZySessionDbHelper.release();
        new ZyConfigDBStorage(2001L).setValue(12, 2);
        ZySessionDbHelper.getDevicesSession().setValue(4, 2001L);
        LZRouterNav.getInstance().registerModule("im");
    }

    @After
    public void tearDown() {
        // Only the session is released here; each activity is destroyed inside the test itself.
        ZySessionDbHelper.release();
    }

    @Test
    public void theNoticeShowsAndTheOwnerCanEditIt() throws Exception {
        // The notice's author is user 2001, the same account id setUp writes into the session; for
        // that author the edit button is expected to be visible.
        LongLinkTestServer.handle("/op/24865", request -> new MockResponse().setBody(new Buffer().write(
                ZYGroupBusinessPtlbuf.ResponseGetGroupNotice.newBuilder().setRcode(0).setNotice("Meet at nine")
                        .setCreateTime(1700000000000L).setNotifyNewMember(1)
                        .setCreateUser(ZYComuserModelPtlbuf.user.newBuilder().setId(2001L).setUserId(2001L).setNickname("Ada"))
                        .build().toByteArray())));
        LongLinkTestServer.startProxy();

        // startGroupNoticeActivity needs an activity to start from. A BaseActivity is set up for
        // that and destroyed as soon as its recorded Intent has been taken.
        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        NavActivityUtils.startGroupNoticeActivity(fromController.get(), 6L, 1);
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        fromController.pause().stop().destroy();
        assertEquals(GroupNoticeActivity.class.getName(), started.getComponent().getClassName());

        // setup() runs the whole start-up lifecycle, so the page is on screen and can send its
        // request.
        ActivityController<GroupNoticeActivity> controller = Robolectric.buildActivity(GroupNoticeActivity.class, started).setup();
        try {
            GroupNoticeActivity activity = controller.get();
            TextView notice = activity.findViewById(R.id.group_notice_text);
            // The text starts empty and fills only once the server answer is handled, so a
            // non-empty text is the signal to go on.
            LongLinkTestServer.waitFor(() -> notice.getText().length() != 0);
            assertEquals("Meet at nine", notice.getText().toString());
            assertEquals("Ada", ((TextView) activity.findViewById(R.id.nickname)).getText().toString());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_notice).getVisibility());

            // Tapping edit is expected to start the editor rather than edit in place; the next
            // started Intent is checked for it.
            activity.findViewById(R.id.edit_notice).performClick();
            Intent edit = shadowOf(activity).getNextStartedActivity();
            assertEquals(GroupNoticeEditActivity.class.getName(), edit.getComponent().getClassName());
            // The editor receives the shown notice under the extra key "key_group_notic".
            assertEquals("Meet at nine", edit.getStringExtra("key_group_notic"));
        } finally {
            // Runs even when an assertion fails, so the page never outlives the test.
            controller.pause().stop().destroy();
        }
    }
}
