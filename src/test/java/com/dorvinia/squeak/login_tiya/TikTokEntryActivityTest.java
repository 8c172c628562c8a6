/*
 * Builds the TikTok entry page from a plain intent, which carries no TikTok answer, and reads back
 * the sticky bean the page posts on the default EventBus. The SDK config and the companion's
 * current state are set before create(), because the page handles its intent during creation and
 * the bean carries that state back.
 */
package com.dorvinia.squeak.login_tiya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.open.tiktok.TikTokOpenApiFactory;
import com.bytedance.sdk.open.tiktok.TikTokOpenConfig;
import com.dorvinia.squeak.login_tiya.bean.TikTokLoginBean;
import com.dorvinia.squeak.login_tiya.views.activitys.TikTokEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** TikTok sign-in: the result the TikTok app hands back reaches the entry page as a sticky bean. */
@RunWith(RobolectricTestRunner.class)
public class TikTokEntryActivityTest {

    @After
    public void tearDown() {
        // Sticky events stay on the default bus between tests, so clearing them stops a later
        // getStickyEvent from returning this test's bean.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void unreadableResultIsPostedAsFailureAndThePageCloses() {
        TikTokOpenApiFactory.init(new TikTokOpenConfig("client"));
        TikTokEntryActivity.Companion.setCurrentState(TikTokEntryActivity.Companion.getTIK_TOK_LOGIN_STATE());

        TikTokEntryActivity activity = Robolectric.buildActivity(TikTokEntryActivity.class).create().get();

        // No looper idling is done here, so the bean must already be on the bus when create()
        // returns.
        TikTokLoginBean bean = EventBus.getDefault().getStickyEvent(TikTokLoginBean.class);
        assertNotNull(bean);
        assertFalse(bean.getSuccess());
        assertEquals("", bean.getAuthorizationCode());
        assertEquals(TikTokEntryActivity.Companion.getTIK_TOK_LOGIN_STATE(), bean.getState());
        assertTrue(activity.isFinishing());
    }
}
