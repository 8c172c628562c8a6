package com.dorvinia.squeak.usermodule.usercenter.views.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.views.widget.LZInputText;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.usermodule.R;
import com.luojilab.component.componentlib.router.Router;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Edit my info (route user/EditMyInfoActivity) opens with the signed-in user's own values. */
@RunWith(RobolectricTestRunner.class)
public class EditMyInfoActivityTest {

    private static final String USER_APP_LIKE = "com.dorvinia.squeak.usermodule.applike.UserAppLike";

    @After
    public void tearDown() {
        Router.unregisterComponent(USER_APP_LIKE);
        ZySessionDbHelper.getSession().reset();
        ZySessionDbHelper.release();
    }

    @Test
    public void thePageShowsMyNicknameAndCity() {
        ApplicationContext.init(RuntimeEnvironment.getApplication());
        ZySessionDbHelper.getSession().setSessionUid(3003L);
        User me = new User(3003L, "Mia", "");
        me.city = "Lisbon";
        UserManager.INSTANCE.saveUserOnlyMem(me);
        Router.registerComponent(USER_APP_LIKE);

        ActivityController<BaseActivity> fromController = Robolectric.buildActivity(BaseActivity.class).setup();
        NavActivityUtils.startEditMyInfoActivity(fromController.get(), "me");
        Intent started = shadowOf(fromController.get()).getNextStartedActivity();
        fromController.pause().stop().destroy();
        assertEquals(EditMyInfoActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<EditMyInfoActivity> controller = Robolectric.buildActivity(EditMyInfoActivity.class, started).setup();
        try {
            assertEquals("Mia", controller.get().<LZInputText>findViewById(R.id.lzit_nike_name).getEditText());
            assertEquals("Lisbon", controller.get().<LZInputText>findViewById(R.id.lzit_city_name).getEditText());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
