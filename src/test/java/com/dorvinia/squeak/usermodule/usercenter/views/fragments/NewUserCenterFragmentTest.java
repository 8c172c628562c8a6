package com.dorvinia.squeak.usermodule.usercenter.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.dorvinia.squeak.common.base.activity.BaseActivity;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The me tab's profile: the signed-in user's info (op 21249) from a server on 127.0.0.1 fills the header. */
@RunWith(RobolectricTestRunner.class)
public class NewUserCenterFragmentTest {

    @After
    public void tearDown() {
        ZySessionDbHelper.getSession().reset();
        ZySessionDbHelper.release();
    }

    @Test
    public void theHeaderShowsTheSignedInUserFromTheServer() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        ZySessionDbHelper.getSession().setSessionUid(3003L);
        LongLinkTestServer.handle("/op/21249", request -> new MockResponse().setBody(new Buffer().write(
                ZYUserBusinessPtlbuf.ResponseUserInfo.newBuilder().setRcode(0).setAccountId("mia03")
                        .setUser(ZYComuserModelPtlbuf.user.newBuilder().setId(3003L).setUserId(3003L)
                                .setNickname("Mia").setBand("300300"))
                        .build().toByteArray())));
        LongLinkTestServer.startProxy();

        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity activity = controller.get();
        NewUserCenterFragment fragment = NewUserCenterFragment.newInstance(3003L);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        try {
            long end = System.currentTimeMillis() + 20_000;
            TextView nickName = null;
            TextView userId = null;
            // the server's user, not one another test left in the user cache: its id comes with it
            while ((nickName == null || !"Mia".contentEquals(nickName.getText()) || !"300300".contentEquals(userId.getText()))
                    && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                nickName = fragment.requireView().getRootView().findViewById(R.id.tvNickName);
                userId = fragment.requireView().getRootView().findViewById(R.id.tvUserId);
                Thread.sleep(20);
            }
            assertEquals("Mia", nickName.getText().toString());
            assertEquals("300300", fragment.requireView().getRootView().<TextView>findViewById(R.id.tvUserId).getText().toString());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
