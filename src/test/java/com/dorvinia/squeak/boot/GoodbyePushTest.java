package com.dorvinia.squeak.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.LZAppMgr;
import com.dorvinia.squeak.R;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The server's goodbye push (op 7): for a login on another phone (reason 2) the user is told and
 * logged out, the session and the remembered account are cleared and the open page closes; a
 * frozen account (reason 3) is logged out the same way without the other-phone notice.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodbyePushTest {

    @After
    public void tearDown() {
        LZAppMgr.getInstance().setActivatedState(false);
        ZySessionDbHelper.getSession().reset();
    }

    @Test
    public void aGoodbyeForAnotherLoginOrAFrozenAccountLogsOut() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        LZAppMgr.getInstance().setActivatedState(true);

        // logged in on this phone, a page of the app open
        logIn();
        ActivityController<BaseActivity> page = Robolectric.buildActivity(BaseActivity.class).setup();
        NotifyPush.send(7, ZYCommonBusinessPtlbuf.PushGoodBye.newBuilder().setRcode(2).build().toByteArray());

        assertFalse(ZySessionDbHelper.getSession().hasSession());
        assertEquals(0L, (long) ZySessionDbHelper.getDevicesSession().getValue(4, 0L));
        assertEquals(app.getString(R.string.account_login_in_other), latestToast());
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();

        // logged in again; the account is frozen
        logIn();
        ShadowToast.reset();
        page = Robolectric.buildActivity(BaseActivity.class).setup();
        NotifyPush.send(7, ZYCommonBusinessPtlbuf.PushGoodBye.newBuilder().setRcode(3).build().toByteArray());

        assertFalse(ZySessionDbHelper.getSession().hasSession());
        assertEquals(0L, (long) ZySessionDbHelper.getDevicesSession().getValue(4, 0L));
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
    }

    private static void logIn() {
        ZySessionDbHelper.getSession().setSessionUid(2001L);
        ZySessionDbHelper.getDevicesSession().setValue(4, 2001L);
        assertTrue(ZySessionDbHelper.getSession().hasSession());
    }

    private static String latestToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.dorvinia.squeak.base.R.id.tvMsg))
                .getText().toString();
    }
}
