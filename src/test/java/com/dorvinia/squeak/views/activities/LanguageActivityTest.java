/*
 * Exercises the language page from route to restart. A handler records the language named in the
 * report request. The app is first switched to Japanese, and tearDown switches it back to English.
 * The host module is registered so that NavActivityUtils can follow the route, and the recorded
 * Intent builds the page. The test lays out the list, clicks the first row, and confirms in the
 * dialog. It then polls until the next activity start appears, and checks the reported code, the
 * app's language and the restart target.
 */
package com.dorvinia.squeak.views.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.R;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.base.base.utils.LocaleUtil;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The language page, opened through its route (host/LanguageActivity) as the settings page does: a
 * language picked and confirmed is reported to the server (op 20514 on 127.0.0.1), becomes the app's
 * language, and the app is started again from its launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    @After
    public void tearDown() {
        // Returns the app to English after the test, since the test body moved it to Japanese.
        LocaleUtil.changeAppLanguage(RuntimeEnvironment.getApplication(), Locale.ENGLISH);
    }

    @Test
    public void aConfirmedLanguageIsReportedAndTheAppRestartsInIt() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        // Starting from Japanese makes picking English an actual change, so both the report and
        // the restart can be observed.
        LocaleUtil.changeAppLanguage(RuntimeEnvironment.getApplication(), Locale.JAPANESE);
        // The handler writes the reported language code here, and the test reads it after the
        // restart appears.
        AtomicReference<String> reported = new AtomicReference<>();
        LongLinkTestServer.handle("/op/20514", request -> {
            try {
                reported.set(ZYCommonBusinessPtlbuf.RequestReportUserLanguage.parseFrom(request.getBody().readByteArray()).getLanguage());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return new MockResponse().setBody(new Buffer().write(
                    ZYCommonBusinessPtlbuf.ResponseReportUserLanguage.newBuilder().setRcode(0).build().toByteArray()));
        });
        LongLinkTestServer.startProxy();
        // The language page's route lives in the host module, which is registered before
        // NavActivityUtils follows it.
        LZRouterNav.getInstance().registerModule("host");

        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        NavActivityUtils.startChangeLanguageActivity(fromController.get());
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        fromController.pause().stop().destroy();
        assertEquals(LanguageActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<LanguageActivity> controller = Robolectric.buildActivity(LanguageActivity.class, started).setup();
        try {
            LanguageActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.rvLanguageList);
            // The list is measured and laid out at 1080 by 1920 so that its rows are created.
            // Before a layout pass, findViewByPosition(0) has no view to return.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            // the first row is English, not the language in use
            list.getLayoutManager().findViewByPosition(0).findViewById(R.id.ll_change_language).performClick();
            // Clicking the row opens a confirm dialog. Its OK button comes from the base module's
            // resources, so its id is taken from that R class.
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(com.dorvinia.squeak.base.R.id.dialog_ok).performClick();

            long end = System.currentTimeMillis() + 20_000;
            Intent restart = null;
            // Idles the main looper every 20 ms until the application has recorded a started
            // activity, or 20 seconds pass.
            while (restart == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                Thread.sleep(20);
            }
            // English is both reported to the server and stored as the app's language code "en".
            assertEquals("en", reported.get());
            assertEquals("en", LocaleUtil.getLocaleLanguage());
            // The restart goes to the launcher activity, EntryPointActivity.
            assertEquals(EntryPointActivity.class.getName(), restart.getComponent().getClassName());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
