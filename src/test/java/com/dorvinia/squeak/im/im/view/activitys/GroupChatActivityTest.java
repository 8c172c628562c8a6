package com.dorvinia.squeak.im.im.view.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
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

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/**
 * The group chat opened through its route ("im" host, when the server shows no group space): a
 * text typed in the input and sent goes out through the IM agent (the Rong passage) into the
 * group's conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatActivityTest {

    private Application app;

    private ActivityController<GroupChatActivity> controller;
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
    public void aTypedTextIsSentIntoTheGroup() {
        GroupInfoUtils.INSTANCE.saveGroupInfo(6L, ZYGroupModelPtlbuf.Group.newBuilder()
                .setGroupId(6L).setGroupName("Night owls").build());
        NavActivityUtils.startGroupChatActivity(app, 6L, "chatlist");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), started.getComponent().getClassName());

        controller = Robolectric.buildActivity(GroupChatActivity.class, started);
        controller.setup();
        EditText input = controller.get().findViewById(R.id.etContent);
        input.setText("see you all");
        controller.get().findViewById(R.id.iftSendMsg).performClick();
        ShadowLooper.idleMainLooper();

        final List<Conversation> conversations = new ArrayList<>();
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                conversations.addAll(list);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        Conversation sent = null;
        for (Conversation conversation : conversations) {
            if ("6".equals(conversation.getTargetId())) {
                sent = conversation;
            }
        }
        assertEquals(Conversation.ConversationType.GROUP, sent.getConversationType());
        assertEquals("see you all", ((TextMessage) sent.getLatestMessage()).getContent());
    }
}
