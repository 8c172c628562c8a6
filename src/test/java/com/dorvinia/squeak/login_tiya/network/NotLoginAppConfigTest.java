/*
 * Has the local long-link test server answer op 20540 with a config JSON that turns on e-mail
 * sign-up and account sign-in. It then asks NotLoginAppConfig for its config and waits for the
 * refresh event it posts on the EventBus. The test subscribes itself before the request so the
 * event is not missed, then reads the parsed flags back from the singleton.
 */
package com.dorvinia.squeak.login_tiya.network;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.squeak.common.base.event.NotLoginAppConfigRefreshEvent;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sign-in entries the server opens before login (op 20540), answered by a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class NotLoginAppConfigTest {

    /**
     * Written by the subscriber and read by waitFor's polling, which may run on another thread, so
     * it is volatile.
     */
    private volatile boolean refreshed;

    @Subscribe
    public void onRefresh(NotLoginAppConfigRefreshEvent event) {
        refreshed = true;
    }

    @Test
    public void theConfigOpensTheEmailAndAccountSignIn() throws Exception {
        LongLinkTestServer.handle("/op/20540", request -> new MockResponse().setBody(new Buffer().write(
                ZYCommonBusinessPtlbuf.ResponseGetAppConfigNotRequiredLogin.newBuilder().setRcode(0)
                        .setConfig("{\"isOpenEmailLoginRegister\":true,\"isOpenAccountLogin\":true}")
                        .build().toByteArray())));
        LongLinkTestServer.startProxy();
        EventBus.getDefault().register(this);

        NotLoginAppConfig.INSTANCE.requestNotLoginAppConfig();
        LongLinkTestServer.waitFor(() -> refreshed);
        EventBus.getDefault().unregister(this);

        assertTrue(refreshed);
        assertTrue(NotLoginAppConfig.INSTANCE.isShowEmail());
        assertTrue(NotLoginAppConfig.INSTANCE.isOpenAccountLogin());
        // The JSON has no isOpenAccountRegister key, so that flag stays false.
        assertFalse(NotLoginAppConfig.INSTANCE.isOpenAccountRegister());
    }
}
