/*
 * Checks the conversation list fragment that the IM module service hands out, against one stored
 * conversation. setUp opens a fresh session and initialises it, and the test writes the
 * conversation. The fragment is hosted in a bare activity and the test polls until a row shows the
 * conversation's name. Each round idles the main looper, sleeps and forces a fixed-size layout.
 * From the name view it climbs to the enclosing row to read the message and unread count. tearDown
 * destroys the host before releasing the database.
 */
package com.dorvinia.squeak.im.im.conversation.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.base.base.utils.SharedPreferencesBaseUtils;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.config.ZyConfigDBStorage;
import com.dorvinia.squeak.CylaVikCore;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.base.database.dao.conversation.ConversationDao;
import com.dorvinia.squeak.im.base.database.db.ZYConversation;
import com.dorvinia.squeak.im.rounter.service.IMModuleServiceImp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The chat tab as the IM module hands it to the main page (IMModuleServiceImp
 * .getConversationListFragment): the stored conversations are listed with name, last message and
 * unread count.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMainFragmentTest {

    /**
     * Empty, public and static so Robolectric can build it by class and the fragment has an
     * activity to attach to.
     */
    public static class TabActivity extends BaseActivity {
    }

    /**
     * Stays null if the test fails before building the host; tearDown checks for that.
     */
    private ActivityController<TabActivity> controller;

    @Before
    public void setUp() {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        SharedPreferencesBaseUtils.putMmkvBoolean("KEY_SERVER_AVAILABLE_DIALOG_ISOPEN", true);
        ZySessionDbHelper.release();
        new ZyConfigDBStorage(2001L).setValue(12, 2);
        ZySessionDbHelper.getDevicesSession().setValue(4, 2001L);
        // Runs after the two values above are written, so the session starts with them.
        CylaVikCore.initZySession();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        ZySessionDbHelper.release();
    }

    @Test
    public void theChatTabListsTheStoredConversations() throws InterruptedException {
        ZYConversation alice = new ZYConversation();
        alice.id = 3001L;
        alice.title = "alice";
        alice.content = "see you at eight";
        // messageType 3 and time 1700000000 are kept as they stand; only title, content and unread
        // count are asserted.
        alice.messageType = 3;
        alice.unreadCount = 2;
        alice.time = 1700000000;
        ConversationDao.getInstance().replaceConversation(alice);

        controller = Robolectric.buildActivity(TabActivity.class).setup();
        Fragment chatTab = new IMModuleServiceImp().getConversationListFragment();
        // commitNow makes the fragment's view exist before requireView is called below.
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, chatTab).commitNow();

        RecyclerView list = chatTab.requireView().findViewById(R.id.rvChatList);
        TextView name = null;
        // Up to 60 rounds of 50 ms, about three seconds: each idles the main looper and sleeps so
        // loading can finish. It then measures and lays out the list at 1080 by 1920, since a
        // RecyclerView adds no child rows until it is laid out.
        for (int i = 0; i < 60 && name == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int c = 0; c < list.getChildCount(); c++) {
                TextView candidate = list.getChildAt(c).findViewById(R.id.tv_user_name);
                // contentEquals compares against the CharSequence directly, so styled text still
                // matches.
                if (candidate != null && "alice".contentEquals(candidate.getText())) {
                    name = candidate;
                }
            }
        }
        assertNotNull(name);
        View row = (View) name.getParent();
        // The name sits nested inside the row, so parents are walked until one also contains the
        // message view.
        while (row.findViewById(R.id.tv_msg) == null) {
            row = (View) row.getParent();
        }
        assertEquals("see you at eight", ((TextView) row.findViewById(R.id.tv_msg)).getText().toString());
        // An unread count of 2 is shown as the text "2" in the red dot view.
        assertEquals("2", ((TextView) row.findViewById(R.id.v_red_dot)).getText().toString());
    }
}
