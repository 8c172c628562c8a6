package com.dorvinia.squeak.live.findhome.views.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.tab.FindTab;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.google.android.material.tabs.TabLayout;
import com.luojilab.component.componentlib.router.Router;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The home screen's find tab: its page comes from the live module (registered by name, as
 * CylaVikApplication does) and shows the group, room and match tabs, the match tab first in view
 * when no tab config is saved. The match tab polls the online matching (op 22375) from a server
 * on 127.0.0.1 while it is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class FindHomeFragmentTest {

    @Test
    public void theFindTabShowsItsThreeTabsWithMatchInView() throws Exception {
        LongLinkTestServer.handle("/op/22375", request -> new MockResponse().setBody(new Buffer().write(
                ZYPartyBusinessPtlbuf.ResponseOnlineVoiceMatchPolling.newBuilder().setRcode(0).setInterval(5)
                        .build().toByteArray())));
        LongLinkTestServer.startProxy();
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        Router.registerComponent("com.dorvinia.squeak.live.applike.LiveAppLike");
        ActivityController<BaseActivity> host = Robolectric.buildActivity(BaseActivity.class).setup();
        try {
            Fragment find = new FindTab().getFragment();
            assertTrue(find instanceof FindHomeFragment);
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, find).commitNow();
            ShadowLooper.idleMainLooper();

            TabLayout tabs = find.getView().findViewById(R.id.tab_layout);
            ViewPager2 pager = find.getView().findViewById(R.id.view_pager);
            assertEquals(3, tabs.getTabCount());
            assertEquals(2, pager.getCurrentItem());
            assertEquals(2, tabs.getSelectedTabPosition());
        } finally {
            host.pause().stop().destroy();
        }
    }
}
