/*
 * Checks that the contacts tab's fragment shows a friend from the server. The test puts a session
 * uid in place, has op 21267 answer with one friend, user 5005, and attaches the tab's fragment to
 * a bare BaseActivity. It then runs the main looper until the indexable layout holds a contact row
 * for that user, or 20 seconds pass. tearDown clears the shared session afterwards.
 */
package com.dorvinia.squeak.usermodule.contact.view.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.tab.ContactTab;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.contact.bean.ContactEntity;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import me.yokeyword.indexablerv.EntityWrapper;
import me.yokeyword.indexablerv.IndexableLayout;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The contacts tab (ContactTab's page) lists my friends from the server (op 21267 on 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class ContactHomeFragmentTest {

    @After
    public void tearDown() {
        // The uid set in the test is held by the shared session helper. It is reset and released
        // after each test so it cannot leak into later ones.
        ZySessionDbHelper.getSession().reset();
        ZySessionDbHelper.release();
    }

    /**
     * Scans every row of the indexable layout for a contact whose friend entity has the given user
     * id. Rows holding any other data type are skipped, and an empty layout gives false.
     */
    private static boolean lists(IndexableLayout contacts, long userId) {
        for (EntityWrapper row : contacts.getItems()) {
            // The instanceof check guards the cast, since the layout's rows may wrap data other
            // than ContactEntity.
            if (row.getData() instanceof ContactEntity && ((ContactEntity) row.getData()).getFriendEntity().getUserId() == userId) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theTabListsMyFriends() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        ZySessionDbHelper.getSession().setSessionUid(3003L);
        // Every call to op 21267 returns rcode 0, marked as the last page, and one friend: user
        // 5005 (nickname Ada, status 1, update time 1).
        LongLinkTestServer.handle("/op/21267", request -> new MockResponse().setBody(new Buffer().write(
                ZYUserBusinessPtlbuf.ResponseMyFriendList.newBuilder().setRcode(0).setIsLastPage(true)
                        .addFriends(ZYComuserModelPtlbuf.Friend.newBuilder().setStatus(1).setUpdateTime(1L)
                                .setUser(ZYComuserModelPtlbuf.user.newBuilder().setId(5005L).setUserId(5005L).setNickname("Ada")))
                        .build().toByteArray())));
        LongLinkTestServer.startProxy();

        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        // The fragment is taken from the tab object, the same way the app's tab host gets it.
        Fragment page = new ContactTab().getFragment();
        // commitNow attaches the fragment synchronously, so its view exists when requireView is
        // called just below.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        try {
            IndexableLayout contacts = page.requireView().findViewById(R.id.indexableLayout);
            long end = System.currentTimeMillis() + 20_000;
            while (!lists(contacts, 5005L) && System.currentTimeMillis() < end) {
                // idle runs the tasks already queued on the main looper without moving its clock.
                // The sleep gives the response time to arrive.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // This runs after the loop, so a timeout ends here with a plain assertion failure.
            assertTrue(lists(contacts, 5005L));
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
