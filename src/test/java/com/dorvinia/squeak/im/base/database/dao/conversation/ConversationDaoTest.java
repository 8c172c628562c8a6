/*
 * Exercises ConversationDao against the session database for account 2001. Set-up releases any
 * open helper and writes the config and device-session values that make 2001 the session uid. It
 * also registers an EventBus listener that keeps the last RongConversationChangeEvent. The test
 * stores two conversations, then checks the event, the row read back and the unread totals. It
 * then zeroes one count and deletes the other conversation. Tear-down unregisters the listener and
 * releases the helper.
 */
package com.dorvinia.squeak.im.base.database.dao.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.config.ZyConfigDBStorage;
import com.dorvinia.squeak.im.base.database.db.ZYConversation;
import com.dorvinia.squeak.im.im.event.RongConversationChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The conversation store: a conversation written for the signed-in account is announced, read back
 * and counted in the unread totals; the account's read of one conversation leaves the others'.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationDaoTest {

    public static class Listener {
        /**
         * Holds only the most recent event; each post overwrites the previous one.
         */
        RongConversationChangeEvent last;

        @Subscribe
        public void onChange(RongConversationChangeEvent event) {
            last = event;
        }
    }

    private final Listener listener = new Listener();

    @Before
    public void setUp() {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        // Releasing first drops any session helper left over from an earlier test, before the
        // account values for 2001 are written.
        ZySessionDbHelper.release();
        new ZyConfigDBStorage(2001L).setValue(12, 2);
        ZySessionDbHelper.getDevicesSession().setValue(4, 2001L);
        EventBus.getDefault().register(listener);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(listener);
        ZySessionDbHelper.release();
    }

    @Test
    public void aStoredConversationIsReadBackAndCountedAsUnread() {
        ConversationDao dao = ConversationDao.getInstance();
        ZYConversation alice = new ZYConversation();
        alice.id = 3001L;
        alice.title = "alice";
        alice.content = "hi";
        alice.messageType = 3;
        alice.unreadCount = 2;
        ZYConversation bob = new ZYConversation();
        bob.id = 3002L;
        bob.messageType = 3;
        bob.unreadCount = 5;

        // Guards the precondition that set-up made 2001 the session uid, which the stored rows are
        // expected to carry.
        assertEquals(2001L, ZySessionDbHelper.getSession().getSessionUid());
        dao.replaceConversation(alice);
        dao.replaceConversation(bob);

        // The subscriber uses the default posting mode, so it runs inside each replaceConversation
        // call and last already holds bob's event; assertSame requires that exact object.
        assertSame(bob, listener.last.conv);
        ZYConversation stored = dao.getConversation(3001L);
        assertEquals("hi", stored.content);
        // The test never set alice's sessionId, yet the stored row must carry the session uid
        // 2001.
        assertEquals(2001L, stored.sessionId);
        // The total unread count is 2 + 5 = 7; excluding conversation 3001 leaves bob's 5.
        assertEquals(7, dao.getUnreadCount());
        assertEquals(5, dao.getUnreadCountExceptConversation(3001L));

        dao.updateUnReadCount(3002L, 0);
        dao.delete(3001L);
        // bob's count is now 0 and alice's row is gone, so the total falls to 0.
        assertEquals(0, dao.getUnreadCount());
        assertNull(dao.getConversation(3001L));
    }
}
