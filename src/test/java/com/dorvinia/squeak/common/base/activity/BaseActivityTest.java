/*
 * Checks two BaseActivity behaviours using two empty subclasses that differ only in class. A true
 * value set on LiveDataBus's "login_out" channel must finish the ordinary screen but leave
 * LoginActivity running. A PublishSubject composed with bindToLifecycle must stop delivering items
 * once its screen is destroyed. Both screens are fully set up before the logout value is posted.
 */
package com.dorvinia.squeak.common.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.livedatabus.LiveDataBus;
import com.dorvinia.squeak.base.base.utils.SharedPreferencesBaseUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Separate subclasses let the logout handling tell the ordinary screen and the login screen
     * apart by class.
     */
    public static class PageActivity extends BaseActivity {
    }

    public static class LoginActivity extends BaseActivity {
    }

    @Test
    public void logoutClosesScreensButTheLoginScreenAndBoundStreamsEndWithTheScreen() {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        // the service-status notice was confirmed once, so no status request goes out
        SharedPreferencesBaseUtils.putMmkvBoolean("KEY_SERVER_AVAILABLE_DIALOG_ISOPEN", true);
        ActivityController<PageActivity> page = Robolectric.buildActivity(PageActivity.class).setup();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();

        List<ActivityEvent> events = new ArrayList<>();
        // Lifecycle events are collected so the test can show that DESTROY was emitted for this
        // screen.
        page.get().lifecycle().subscribe(events::add);
        PublishSubject<String> source = PublishSubject.create();
        List<String> received = new ArrayList<>();
        source.compose(page.get().<String>bindToLifecycle()).subscribe(received::add);
        // "before" is delivered while the screen is alive and is the only item expected to arrive.
        source.onNext("before");

        LiveDataBus.get().with("login_out", Boolean.class).setValue(true);
        assertTrue(page.get().isFinishing());
        assertFalse(login.get().isFinishing());

        // Once the screen is destroyed, the bound stream must drop "after", so received keeps
        // exactly one item.
        page.pause().stop().destroy();
        source.onNext("after");
        assertEquals(1, received.size());
        assertTrue(events.contains(ActivityEvent.DESTROY));
        login.pause().stop().destroy();
    }
}
