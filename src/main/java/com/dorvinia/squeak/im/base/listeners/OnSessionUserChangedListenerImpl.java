package com.dorvinia.squeak.im.base.listeners;

import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.squeak.common.base.utils.database.session.dao.ZySessionDao;
import com.dorvinia.squeak.im.base.manager.RongYunManager;

/**
 * Follows the signed-in account for the IM connection (set on the session by CylaVikCore): a login
 * connects the IM (RongYunManager fetches the IM token and connects), a logout disconnects it.
 */
public class OnSessionUserChangedListenerImpl implements ZySessionDao.OnSessionUserChangedListener {

    private static final String TAG = "OnSessionUserChangedListenerImpl";

    private static final OnSessionUserChangedListenerImpl INSTANCE = new OnSessionUserChangedListenerImpl();

    public static OnSessionUserChangedListenerImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void onSessionUserLogout(long uid) {
        Logz.tag(TAG).d("onSessionUserLogout uid=%s", uid);
        RongYunManager.getInstance().disConnectRongCloud();
    }

    @Override
    public void onSessionUserLogin(long currentUid) {
        Logz.tag(TAG).d("onSessionUserLogin uid=%s", currentUid);
        RongYunManager.getInstance().connectRongCloud(null);
    }
}
