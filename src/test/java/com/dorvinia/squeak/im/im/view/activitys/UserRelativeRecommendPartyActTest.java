package com.dorvinia.squeak.im.im.view.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.common.base.bean.PostWrapper;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.config.ZyConfigDBStorage;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.view.model.UserRelativeRecommendParty;
import com.dorvinia.squeak.im.im.viewmodel.UserRelativeRecommendPartyViewModel;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYRecommendModelPtlbuf;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The rooms around the user (route of host "im", opened from the chat tab's party strip) lists each
 * recommended room with its title and seats.
 */
@RunWith(RobolectricTestRunner.class)
public class UserRelativeRecommendPartyActTest {

    private Application app;
    private ActivityController<UserRelativeRecommendPartyAct> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        ZySessionDbHelper.release();
        new ZyConfigDBStorage(2001L).setValue(12, 2);
        ZySessionDbHelper.getDevicesSession().setValue(4, 2001L);
        LZRouterNav.getInstance().registerModule("im");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        LZRouterNav.getInstance().unregisterModule("im");
        ZySessionDbHelper.release();
    }

    @Test
    public void theRecommendedRoomsAreListedWithTheirSeats() {
        NavActivityUtils.startUserRelativeRecommendPartyAct(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UserRelativeRecommendPartyAct.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(UserRelativeRecommendPartyAct.class, started).create().start().resume();
        UserRelativeRecommendPartyAct activity = controller.get();

        UserRelativeRecommendParty room = new UserRelativeRecommendParty(
                ZYRecommendModelPtlbuf.UserRelativeRecommendParty.newBuilder().setPartyId(31L).setTitle("Karaoke").build(),
                ZYPartyModelPtlbuf.PartyCountItem.newBuilder().setPartyId(31L).setInSeatNum(3).setMaxSeatNum(8).build());
        new ViewModelProvider(activity).get(UserRelativeRecommendPartyViewModel.class).getMUserRelativeRecommendParty()
                .setValue(new PostWrapper<>(Collections.singletonList(room), true));
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.rvList);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        assertEquals(1, adapter.getData().size());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(list.getChildCount() - 1);
        assertEquals("Karaoke", row.<TextView>findViewById(R.id.room_name).getText().toString());
        assertEquals("3/8", row.<TextView>findViewById(R.id.playerCount).getText().toString());
    }
}
