package com.dorvinia.squeak.pair.base.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Pair1v1ActivityTransparentLoadingActivityTest {

    @Test
    public void thePicksLoadingPageWaitsForTheMatchBehindAProgressDialog() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        // the server holds its answer to the match request (op 21794) until the test ends: a request
        // no server answers is handed on to the long link, which ends it at once while no one is logged in
        CountDownLatch release = new CountDownLatch(1);
        LongLinkTestServer.handle("/op/21794", request -> {
            try {
                release.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return new MockResponse().setBody("{}");
        });
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Pair1v1ActivityTransparentLoadingActivity> page = null;
        try {
            NavActivityUtils.startPair1v1LoadingActivity(from.get());
            Intent started = shadowOf(from.get()).getNextStartedActivity();
            assertEquals(Pair1v1ActivityTransparentLoadingActivity.class.getName(), started.getComponent().getClassName());

            page = Robolectric.buildActivity(Pair1v1ActivityTransparentLoadingActivity.class, started).setup();
            // the one-to-one match request is out: the page shows its progress dialog until the answer
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            if (page != null) {
                page.pause().stop().destroy();
            }
            from.pause().stop().destroy();
            release.countDown();
        }
    }
}
