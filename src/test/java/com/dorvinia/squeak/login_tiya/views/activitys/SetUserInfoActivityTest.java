/*
 * Drives the profile-completion flow end to end in Robolectric and checks both the request the
 * server receives and the session state afterward. The test answers op 21248 through the long-link
 * test server and starts the page through the same router call the app uses. It then fills in each
 * step in order (name, gender, birthday) and asserts which navigation destination is current after
 * each one. The tear-down runs after every test and undoes process-wide state the page leaves
 * behind, so later tests start clean.
 */
package com.dorvinia.squeak.login_tiya.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.Observer;
import androidx.navigation.fragment.NavHostFragment;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.livedatabus.LiveDataBus;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.UserLoginUtil;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.login_tiya.R;
import com.dorvinia.squeak.login_tiya.bean.SetUserInfoBean;
import com.dorvinia.squeak.login_tiya.viewModel.SetUserInfoViewModel;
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

/**
 * Profile completion (route login/SetUserInfoActivity): the name, gender and birthday steps end in
 * the profile saved on the server (op 21248 on 127.0.0.1) and marked complete in the session.
 */
@RunWith(RobolectricTestRunner.class)
public class SetUserInfoActivityTest {

    /**
     * The page's start wakes AFAdManager, whose logout observer (kept for the process) stops the
     * live module's channels; no live module is in the test build, so it is taken off the bus.
     */
    @After
    @SuppressWarnings("unchecked")
    public void tearDown() throws Exception {
        // The bus is process-wide, so an observer added here would outlive the test unless it is
        // removed by hand.
        LiveDataBus.BusMutableLiveData<Boolean> loginOut = LiveDataBus.get().with("login_out", Boolean.class);
        Field wrappers = LiveDataBus.BusMutableLiveData.class.getDeclaredField("wrappers");
        wrappers.setAccessible(true);
        // The keys are copied into a new list first because removeObserver changes the map that is
        // being iterated. Matching by class-name prefix also catches anonymous and nested observer
        // classes declared inside that manager.
        for (Observer<? super Boolean> observer : new ArrayList<>(((Map<Observer<? super Boolean>, ?>) wrappers.get(loginOut)).keySet())) {
            if (observer.getClass().getName().startsWith("com.dorvinia.squeak.common.base.manager.ad.AFAdManager")) {
                loginOut.removeObserver(observer);
            }
        }
        // Resets and releases the session after every test, so the uid 7 and session value 12 set
        // by the test do not carry into the next one.
        ZySessionDbHelper.getSession().reset();
        ZySessionDbHelper.release();
    }

    @Test
    public void theStepsSaveTheProfile() throws Exception {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        // Sets a session uid and clears session value 12. This gives the final hasUserSetInfo
        // check a known starting point that only the save can change.
        ZySessionDbHelper.getSession().setSessionUid(7L);
        ZySessionDbHelper.getSession().setValue(12, 0);
        // MockWebServer runs handlers on its own threads, so the parsed request is handed to the
        // test thread through an atomic reference.
        AtomicReference<ZYUserBusinessPtlbuf.RequestChangeUserInfo> saved = new AtomicReference<>();
        LongLinkTestServer.handle("/op/21248", request -> {
            try {
                // If the body cannot be parsed, the error is rethrown, so the request fails
                // instead of getting a success answer.
                saved.set(ZYUserBusinessPtlbuf.RequestChangeUserInfo.parseFrom(request.getBody().readByteArray()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return new MockResponse().setBody(new Buffer().write(
                    ZYUserBusinessPtlbuf.ResponseChangeUserInfo.newBuilder().setRcode(0).build().toByteArray()));
        });
        // The handler must be registered before the proxy starts, so the first request already
        // finds it.
        LongLinkTestServer.startProxy();
        LZRouterNav.getInstance().registerModule("login");

        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        NavActivityUtils.startSetUserInfoActivity(fromController.get(), 1, 0, 7L, false, false);
        // Robolectric records the started intent but does not launch it. The test takes the intent
        // and builds the page from it itself.
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        fromController.pause().stop().destroy();
        assertEquals(SetUserInfoActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<SetUserInfoActivity> controller = Robolectric.buildActivity(SetUserInfoActivity.class, started).setup();
        try {
            SetUserInfoActivity activity = controller.get();
            NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                    .findFragmentById(R.id.fragmentContainer);
            // The navigation host opens on the name step.
            assertEquals(R.id.setPortraitNameFragment, host.getNavController().getCurrentDestination().getId());

            ((EditText) activity.findViewById(R.id.etFirstName)).setText(" Ann ");
            ((EditText) activity.findViewById(R.id.etLastName)).setText("Lee");
            // Given " Ann " and "Lee", the next step trims the first name to "Ann" and joins the
            // two into the nickname "Ann Lee", as checked below.
            activity.findViewById(R.id.btnNextStep).performClick();
            // Runs the main-looper tasks posted by the click, including the navigation to the
            // gender step.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(R.id.setGenderFragment, host.getNavController().getCurrentDestination().getId());
            SetUserInfoBean bean = new ViewModelProvider(activity).get(SetUserInfoViewModel.class)
                    .getUserInfoLiveData().getValue();
            assertEquals("Ann", bean.getFirstName());
            assertEquals("Ann Lee", bean.getNickname());

            // the gender step takes no tap within 500 ms of the one before
            Thread.sleep(600);
            activity.findViewById(R.id.tvFemale).performClick();
            // the page moves on 100 ms after the tap
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            assertEquals(R.id.setBirthdayFragment, host.getNavController().getCurrentDestination().getId());
            ((DatePicker) activity.findViewById(R.id.datePicker)).updateDate(2000, 4, 6);
            activity.findViewById(R.id.btnNextStep).performClick();

            // Waits for the session to be marked complete instead of asserting at once, because
            // the request and its answer pass through the test server.
            LongLinkTestServer.waitFor(() -> UserLoginUtil.hasUserSetInfo((Integer) ZySessionDbHelper.getSession().getValue(12)));
            assertEquals("Ann Lee", saved.get().getNickname());
            // A tap on the female option is expected to arrive as gender 2.
            assertEquals(2, saved.get().getGender());
            assertEquals("20000506", saved.get().getBirthday());
            // the session's profile is marked complete
            assertTrue(UserLoginUtil.hasUserSetInfo((Integer) ZySessionDbHelper.getSession().getValue(12)));
        } finally {
            // In a finally block, so the page is torn down even when an assertion fails.
            controller.pause().stop().destroy();
        }
    }
}
