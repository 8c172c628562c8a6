package com.dorvinia.squeak.app.startup.task;

import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.CylaVikCore;
import com.dorvinia.squeak.common.base.Task;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.common.base.utils.database.session.dao.ZySessionDao;

/**
 * Start-up tasks around the core: the long connection, the session's user changes and the
 * app's file folders.
 */
public class AsyncTask {

    /**
     * Starts the long connection (auth and push handlers, which hand pushes to NotifyReceiver).
     */
    public static class InitNetProxyTask extends Task {

        @Override
        public boolean run() {
            CylaVikCore.initNetProxy(ApplicationContext.getContext());
            return true;
        }

        @Override
        public String toString() {
            return "InitNetProxy";
        }
    }

    /**
     * Follows the logged-in user: the log records carry the user id from login to logout.
     */
    public static class InitSessionUserChangedListenerTask extends Task {

        @Override
        public boolean run() {
            ZySessionDbHelper.getSession().setOnSessionUserChangedListener(new ZySessionDao.OnSessionUserChangedListener() {
                @Override
                public void onSessionUserLogout(long uid) {
                    Logz.tag("SessionUser").d("logout uid=%s", uid);
                    Logz.setLogHUid(0L);
                }

                @Override
                public void onSessionUserLogin(long currentUid) {
                    Logz.tag("SessionUser").d("login uid=%s", currentUid);
                    Logz.setLogHUid(currentUid);
                }
            });
            return true;
        }

        @Override
        public String toString() {
            return "InitSessionUserChangedListener";
        }
    }

    /**
     * Creates the app's file folders (images, records, caches).
     */
    public static class BaseAsyncTask extends Task {

        @Override
        public boolean run() {
            CylaVikCore.initPath();
            return true;
        }

        @Override
        public boolean isPetty() {
            return true;
        }

        @Override
        public String toString() {
            return "BaseAsync";
        }
    }
}
