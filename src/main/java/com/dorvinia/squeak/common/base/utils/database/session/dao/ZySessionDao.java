/*
 * Keeps a session object plus a shared ZyLiteOrmHelper, and exposes three kinds of access: the
 * logged-in uid held in memory, keyed config values read and written through the session's
 * storage, and one direct query on the session table. The uid changes only through setSessionUid
 * and reset, both synchronized. These two methods tell an optional listener about login and
 * logout. getSessionUid asks CylaVikCore to initialise the session when the in-memory uid is still
 * 0.
 */
package com.dorvinia.squeak.common.base.utils.database.session.dao;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.CylaVikCore;
import com.dorvinia.squeak.common.base.utils.database.ZyLiteOrmHelper;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.QueryBuilder;
import com.dorvinia.squeak.common.base.utils.database.session.config.ZyConfigDBStorage;
import com.dorvinia.squeak.common.base.utils.database.session.db.ZySession;

import java.util.List;

public class ZySessionDao {

    /**
     * The no-arg constructor gets a session backed by ZyConfigDBStorage(0), and the name
     * constructor gets a session backed by file storage for that name.
     */
    private ZySession session;

    private ZyLiteOrmHelper mSqlDb;

    public ZySessionDao (){
        session = new ZySession();

        mSqlDb = ZyLiteOrmHelper.getInstance();
    }
    public ZySessionDao (String name){
        session = new ZySession(name);

        mSqlDb = ZyLiteOrmHelper.getInstance();
    }

    /**
     * Reads the database rather than the in-memory uid. It returns the uid of the first matching
     * row, or 0 when no row matches, the row is null or the query throws (the exception is
     * logged), so a stored uid of 0 looks the same as no match.
     */
    public long getActiveUid() {
        try {
            // the active account row: id 4 flagged with value 1
            List sessions = mSqlDb.query(new QueryBuilder(ZySession.class)
                    .where(ZySession.ID + "=4 AND " + ZySession.VALUE + "=1"));

            if (sessions != null && sessions.size() > 0) {
                ZySession info = (ZySession) sessions.get(0);
                if (info != null) {
                    return info.getUid();
                }
            }

        } catch (Exception e) {
            LogzTagUtils.e(e);
        }

        return 0;
    }

    public String getNewVersionCode() {
        return getValue(12, "");
    }

    public ZySession getSession() {
        return session;
    }

    /**
     * When the uid is 0 it calls initZySession once and reads again, so it can still return 0 if
     * that call leaves the uid unset.
     */
    public long getSessionUid() {
        long uid = session.getSessionUid();
        if(uid == 0){
            CylaVikCore.initZySession();
            uid = session.getSessionUid();
        }
        return uid;
    }

    /**
     * T is inferred from the caller's assignment and is not checked here, so a stored value of
     * another type fails at the caller with ClassCastException.
     */
    public <T> T getValue(int datakey) {
        return session.getStorage().getValue(datakey);
    }

    public <T> T getValueByUId(long uid, int datakey) {
        return session.getStorage().getValueByUId(uid, datakey);
    }


    /**
     * The default 0 makes T Integer, so a missing key gives 0 and returns false.
     */
    public boolean hasNewVersion() {
        return getValue(6, 0) > 0;
    }

    public boolean hasSession() {
        return session.hasSession();
    }

    /**
     * Captures the old uid before clearing it so the listener learns which user logged out. It
     * calls the listener even when that uid was already 0.
     */
    public synchronized void reset() {
        long lastUid = session.getSessionUid();

        session.setSessionUid(0);

        if (session.getStorage() instanceof ZyConfigDBStorage) {
            ((ZyConfigDBStorage) session.getStorage()).caches.clear();
        }

        if (mOnSessionUserChangedListener != null) {
            mOnSessionUserChangedListener.onSessionUserLogout(lastUid);
        }

        if (session.getStorage() instanceof ZyConfigDBStorage) {
            ((ZyConfigDBStorage) session.getStorage()).caches.clear();
        }
        LogzTagUtils.d("account storage reset");
    }

    public interface OnSessionUserChangedListener {
        void onSessionUserLogout(long uid);

        void onSessionUserLogin(long currentUid);
    }

    private OnSessionUserChangedListener mOnSessionUserChangedListener;

    public void setOnSessionUserChangedListener(OnSessionUserChangedListener l) {
        this.mOnSessionUserChangedListener = l;
    }

    /**
     * A repeated uid is ignored, so login is reported once. Setting 0 clears the uid but fires no
     * callback; only reset reports logout.
     */
    public synchronized void setSessionUid(long uid) {
        LogzTagUtils.e("setSessionUid=%s", uid);
        if (session.getSessionUid() != uid) {
            session.setSessionUid(uid);

            LogzTagUtils.d("RongYunManager mOnSessionUserChangedListener=%s",mOnSessionUserChangedListener);

            if (mOnSessionUserChangedListener != null && uid != 0) {
                mOnSessionUserChangedListener.onSessionUserLogin(uid);
            }
        }
    }

    public <T> void setValue(int datakey, T value) {
        session.getStorage().setValue(datakey, value);
    }

    /**
     * Falls back only on null, so getValue(12, "") returns "" when key 12 is unset.
     */
    public <T> T getValue(int datakey, T defaultValue) {
        T t = session.getStorage().getValue(datakey);
        return t != null ? t : defaultValue;
    }
}
