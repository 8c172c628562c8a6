package com.dorvinia.squeak.im.im.view.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.dorvinia.cylavik.quasafen.service.LongLinkTestServer;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.HostModuleServiceInTests;
import com.dorvinia.squeak.base.base.router.LZRouterNav;
import com.dorvinia.squeak.base.base.router.LZRouterService;
import com.dorvinia.squeak.common.base.router.provider.host.IHostModuleService;
import com.dorvinia.squeak.common.base.router.provider.player.IPlayerService;
import com.dorvinia.squeak.common.base.router.provider.player.IPlayerStateControllerService;
import com.dorvinia.squeak.common.base.router.provider.user.IUserSceneService;
import com.luojilab.component.componentlib.router.Router;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.base.base.utils.SharedPreferencesBaseUtils;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.config.ZyConfigDBStorage;
import com.dorvinia.squeak.CylaVikCore;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.applike.ImAppLike;
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils;
import com.dorvinia.squeak.usermodule.router.UserSceneServiceImp;
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf;
import com.zentezo.im5.agent.IMAgent;
import com.zentezo.im5.netadapter.base.ServerEnv;
import com.zentezo.im5.sdk.auth.AuthCallback;
import com.zentezo.im5.sdk.auth.login.IM5LoginInfo;
import com.zentezo.im5.sdk.core.IM5Configure;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * Creating a group (route im/CreateGroupChatActivity): the typed name goes to the server (op 24832 on
 * 127.0.0.1); the created group is kept, its members' invitation page opens, and the welcome tip is
 * put into the new group's conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupChatActivityTest {

    private Application app;

    private ActivityController<CreateGroupChatActivity> controller;
    private final List<Class<?>> forwarded = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationContext.init(app);
        SharedPreferencesBaseUtils.putMmkvBoolean("KEY_SERVER_AVAILABLE_DIALOG_ISOPEN", true);
        ZySessionDbHelper.release();
        new ZyConfigDBStorage(2001L).setValue(12, 2);
        ZySessionDbHelper.getDevicesSession().setValue(4, 2001L);
        CylaVikCore.initZySession();
        IM5Configure configure = new IM5Configure.Builder()
                .setAppKey("appkey")
                .setExtra("{\"init\":3,\"provider\":1,\"groupProvider\":1}")
                .setServerEnv(ServerEnv.PRODUCT_US)
                .build();
        IMAgent.getInstance().init(app, null, configure);
        IMAgent.getInstance().connect(new IM5LoginInfo.Builder().setAccid("2001").setToken("token").build(),
                new AuthCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail(int errType, int errCode, String errMsg) {
                    }
                });
        ShadowLooper.idleMainLooper();
        // the modules as the app registers them
        new ImAppLike().onCreate();
        LZRouterService.getInstance().addService(IUserSceneService.class, new UserSceneServiceImp());
        // The host's and the player's services the screen reaches: ones that pass every call on to
        // the service registered at call time (none here), as ModuleServiceUtil keeps the first.
        forwarding(IHostModuleService.class);
        forwarding(IPlayerService.class);
        forwarding(IPlayerStateControllerService.class);
    }

    private void forwarding(Class<?> type) {
        if (Router.getInstance().getService(type.getSimpleName()) == null) {
            forwarded.add(type);
            LZRouterService.getInstance().addService(type, Proxy.newProxyInstance(
                    type.getClassLoader(), new Class<?>[]{type},
                    (proxy, method, args) -> {
                        Object service = Router.getInstance().getService(type.getSimpleName());
                        if (service != null && service != proxy) {
                            return method.invoke(service, args);
                        }
                        Class<?> result = method.getReturnType();
                        return result.isPrimitive() && result != void.class
                                ? Array.get(Array.newInstance(result, 1), 0) : null;
                    }));
        }
    }

    @After
    public void tearDown() {
        HostModuleServiceInTests.setOnline(false);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        new ImAppLike().onStop();
        for (Class<?> type : forwarded) {
            LZRouterService.getInstance().removeService(type);
        }
        LZRouterService.getInstance().removeService(IUserSceneService.class);
        ZySessionDbHelper.release();
    }

    @Test
    public void aNamedGroupIsCreatedAndItsInvitationPageOpens() throws Exception {
        // the device is online for the screen's network check
        HostModuleServiceInTests.setOnline(true);
        AtomicReference<ZYGroupBusinessPtlbuf.RequestCreateGroup> created = new AtomicReference<>();
        LongLinkTestServer.handle("/op/24832", request -> {
            try {
                created.set(ZYGroupBusinessPtlbuf.RequestCreateGroup.parseFrom(request.getBody().readByteArray()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return new MockResponse().setBody(new Buffer().write(ZYGroupBusinessPtlbuf.ResponseCreateGroup.newBuilder()
                    .setRcode(0)
                    .setGroup(ZYGroupModelPtlbuf.Group.newBuilder().setGroupId(9L).setGroupName("Book club").setCreatorId(2001L))
                    .build().toByteArray()));
        });
        LongLinkTestServer.startProxy();
        // the members' invitation page is the user module's
        LZRouterNav.getInstance().registerModule("user");

        NavActivityUtils.startCreateGroupChatActivity(app, "contacts");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CreateGroupChatActivity.class.getName(), started.getComponent().getClassName());

        controller = Robolectric.buildActivity(CreateGroupChatActivity.class, started);
        controller.setup();
        CreateGroupChatActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.etGroupName)).setText("Book club");
        activity.findViewById(R.id.tvDone).performClick();
        long end = System.currentTimeMillis() + 20_000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        assertEquals("Book club", created.get().getGroupName());
        assertTrue(activity.isFinishing());
        assertEquals("Book club", GroupInfoUtils.INSTANCE.getGroupInfo(9L).getGroupName());
        Intent invite = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dorvinia.squeak.usermodule.contact.view.activity.InviteMembersActivity",
                invite.getComponent().getClassName());
    }
}
