/*
 * Holds process-wide static handles for session storage. The database-backed session is built
 * lazily from the SqliteDB passed to init, and getSession returns null until init is called. The
 * device session is file-backed under CORE_PATH and does not depend on that database. release
 * drops all handles so the next getters rebuild them.
 */
package com.dorvinia.cylavik.sdk.platformtools.db.storage.session;

import com.dorvinia.cylavik.sdk.platformtools.CylaVikExternalPath;
import com.dorvinia.cylavik.sdk.platformtools.db.BuildTable;
import com.dorvinia.cylavik.sdk.platformtools.db.SqliteDB;
import com.dorvinia.cylavik.sdk.platformtools.db.storage.VersionListener;

/**
 * 当前使用的LzSession
 */
public class LzSession {
    /**
     * Created on first getSession after init and reused until release.
     */
    private static SessionDBHelper session;
    private static SessionDBHelper devicesSession;
    private static BuildTable userInfoBuildTable;
    private static SqliteDB mDb;

    private static VersionListener versionListener;

    public static VersionListener getVersionListener() {
        return versionListener;
    }

    public static void setVersionListener(VersionListener versionListener) {
        LzSession.versionListener = versionListener;
    }

    /**
     * 外部管理 SqliteDB 对象
     */
    public static void init(SqliteDB database) {
        // Does not reset an existing session, so a session built from an earlier database keeps
        // using it until release.
        mDb = database;
    }

    public static SqliteDB getSqliteDB() {
        return mDb;
    }

    /**
     * 设备相关存储
     *
     * @return devicesSession
     */
    public static SessionDBHelper getDevicesSession() {
        if (devicesSession == null) {
            // File-backed, so it is available even when init has not been called.
            devicesSession = new SessionDBHelper(CylaVikExternalPath.CORE_PATH + "config.cfg");
        }
        return devicesSession;
    }

    public static BuildTable getUserInfoBuildTable() {
        if (userInfoBuildTable == null) {
            userInfoBuildTable = new SessionStorage.UserInfoBuildTable();
        }
        return userInfoBuildTable;
    }


    public static SessionDBHelper getSession() {
        if (session == null) {
            if (mDb == null) {
                // Returns null without caching, so a later call after init still builds the
                // session.
                return null;
            }
            session = new SessionDBHelper(mDb);
        }
        return session;
    }

    /**
     * After this, getSession returns null until init is called again, while the device session and
     * the user-info table are recreated on next access.
     */
    public static void release() {
        mDb = null;
        session = null;
        devicesSession = null;
        userInfoBuildTable = null;
    }

}
