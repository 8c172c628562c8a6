package com.dorvinia.squeak.im.im.view.activitys;

import android.app.Application;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.CylaVikCore;
import com.dorvinia.squeak.base.base.utils.SharedPreferencesBaseUtils;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.config.ZyConfigDBStorage;
import com.dorvinia.squeak.im.base.database.dao.conversation.ConversationDao;
import com.zentezo.im5.agent.IMAgent;
import com.zentezo.im5.netadapter.base.ServerEnv;
import com.zentezo.im5.sdk.auth.AuthCallback;
import com.zentezo.im5.sdk.auth.login.IM5LoginInfo;
import com.zentezo.im5.sdk.core.IM5Configure;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The IM chat screens' tests (and the IM receive pipeline's) start signed in as user 2001: the
 * session and its config, the IM agent set up and connected (the Rong passage). The modules'
 * router services are the ones the app's start registered (TestAppShell). Call signIn in @Before
 * and signOut in @After: it deletes the conversations the test stored for 2001 (the database file
 * outlives a test in this JVM, a new install has none), then releases the session.
 */
public final class ImChatTestSetup {

    private ImChatTestSetup() {
    }

    public static Application signIn() {
        Application app = RuntimeEnvironment.getApplication();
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
        return app;
    }

    public static void signOut() {
        ConversationDao.getInstance().delete();
        ZySessionDbHelper.release();
    }
}
