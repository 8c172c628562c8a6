/*
 * Lazily builds and hands out two shared ZySessionDao instances: a default one, and one bound to a
 * config.cfg file under CylaVikExternalPath.CORE_PATH. init puts a uid on the default session.
 * release sets that uid to 0 and drops both instances, so the next getter call builds fresh ones.
 */
package com.dorvinia.squeak.common.base.utils.database.session;

import com.dorvinia.cylavik.sdk.platformtools.CylaVikExternalPath;
import com.dorvinia.squeak.common.base.utils.database.session.dao.ZySessionDao;

public class ZySessionDbHelper {
    private static ZySessionDao sessionDao;
    private static ZySessionDao devicesSessionDao;

    public static ZySessionDao getDevicesSession() {
        if (devicesSessionDao == null) {
            devicesSessionDao = new ZySessionDao(CylaVikExternalPath.CORE_PATH + "config.cfg");
        }
        return devicesSessionDao;
    }

    public static ZySessionDao getSession() {
        if (sessionDao == null) {
            sessionDao = new ZySessionDao();
        }
        return sessionDao;
    }

    public static void init(long uid) {
        getSession().setSessionUid(uid);
    }

    public static void release() {
        // The uid is zeroed through getSession, so if no session exists yet, one is built here
        // only to be discarded on the next line.
        getSession().setSessionUid(0);
        sessionDao = null;
        devicesSessionDao = null;
    }
}
