package com.dorvinia.squeak.login_tiya.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.Observer;
import androidx.navigation.fragment.NavHostFragment;

import com.dorvinia.squeak.base.base.livedatabus.LiveDataBus;
import com.dorvinia.squeak.login_tiya.R;
import com.dorvinia.squeak.login_tiya.bean.SetUserInfoBean;
import com.dorvinia.squeak.login_tiya.viewModel.SetUserInfoViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Profile completion: the graph opens on the photo-and-name step, whose next step is the gender step. */
@RunWith(RobolectricTestRunner.class)
public class SetUserInfoActivityTest {

    /**
     * The page's start wakes AFAdManager, whose logout observer (kept for the process) stops the
     * live module's channels; no live module is in the test build, so it is taken off the bus.
     */
    @After
    @SuppressWarnings("unchecked")
    public void tearDown() throws Exception {
        LiveDataBus.BusMutableLiveData<Boolean> loginOut = LiveDataBus.get().with("login_out", Boolean.class);
        Field wrappers = LiveDataBus.BusMutableLiveData.class.getDeclaredField("wrappers");
        wrappers.setAccessible(true);
        for (Observer<? super Boolean> observer : new ArrayList<>(((Map<Observer<? super Boolean>, ?>) wrappers.get(loginOut)).keySet())) {
            if (observer.getClass().getName().startsWith("com.dorvinia.squeak.common.base.manager.ad.AFAdManager")) {
                loginOut.removeObserver(observer);
            }
        }
    }

    @Test
    public void theNameStepStoresTheNamesAndGoesOnToGender() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetUserInfoActivity.class)
                .putExtra("KEY_USER_ID", 7L);
        ActivityController<SetUserInfoActivity> controller =
                Robolectric.buildActivity(SetUserInfoActivity.class, intent).setup();
        try {
            SetUserInfoActivity activity = controller.get();
            NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                    .findFragmentById(R.id.fragmentContainer);
            assertEquals(R.id.setPortraitNameFragment, host.getNavController().getCurrentDestination().getId());

            ((EditText) activity.findViewById(R.id.etFirstName)).setText(" Ann ");
            ((EditText) activity.findViewById(R.id.etLastName)).setText("Lee");
            activity.findViewById(R.id.btnNextStep).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(R.id.setGenderFragment, host.getNavController().getCurrentDestination().getId());
            SetUserInfoBean bean = new ViewModelProvider(activity).get(SetUserInfoViewModel.class)
                    .getUserInfoLiveData().getValue();
            assertEquals("Ann", bean.getFirstName());
            assertEquals("Ann Lee", bean.getNickname());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
