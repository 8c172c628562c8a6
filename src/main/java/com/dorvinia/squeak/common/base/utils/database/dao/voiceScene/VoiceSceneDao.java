/*
 * Caches the signed-in user's voice scenes in the local ORM database, keyed by the session user
 * id. Each session-scoped method returns early if the helper is missing or no session is open, and
 * then filters rows by the session uid. addVoiceScene replaces the user's whole set inside one
 * transaction. updateSceneLock changes the availability column of one scene type. clearCache skips
 * the session check and empties the table for every user.
 */
package com.dorvinia.squeak.common.base.utils.database.dao.voiceScene;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.database.ZyLiteOrmHelper;
import com.dorvinia.squeak.common.base.utils.database.db.VoiceScene;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.QueryBuilder;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.WhereBuilder;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.model.ColumnsValue;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.model.ConflictAlgorithm;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf;

import java.util.HashMap;
import java.util.List;

public class VoiceSceneDao implements IVoiceSceneHandle {
    private ZyLiteOrmHelper mSqlDb;

    private VoiceSceneDao() {
        mSqlDb = ZyLiteOrmHelper.getInstance();
    }

    /**
     * Holder idiom: the JVM initialises this class, and so builds the single instance, on the
     * first getInstance call, and class initialisation runs only once even with concurrent
     * callers.
     */
    private static class VoiceSceneDaoInstance{
        public static final VoiceSceneDao INSTANCE = new VoiceSceneDao();
    }

    public static VoiceSceneDao getInstance(){
        return VoiceSceneDaoInstance.INSTANCE;
    }
    @Override
    public List<VoiceScene> getVoiceScene() {
        if(mSqlDb == null)
            return null;
        if(!ZySessionDbHelper.getSession().hasSession()){
            return null;
        }
        // This stays null if the query throws, so callers get null both for "no session" and for a
        // failed query. They get a list, possibly empty, only when the query ran.
        List<VoiceScene> voiceScenes = null;
        try {
            // The unchecked cast relies on the builder being typed to VoiceScene. Only rows whose
            // userId column equals the current session uid come back.
            voiceScenes = (List<VoiceScene>) mSqlDb.query(new QueryBuilder<>(VoiceScene.class)
                    .whereEquals("userId", ZySessionDbHelper.getSession().getSessionUid()));
        }catch (Exception e){
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/database/dao/voiceScene/VoiceSceneDao");
            LogzTagUtils.e(e);
        }
        return voiceScenes;
    }

    @Override
    public void addVoiceScene(List<ZYSouncardModelPtlbuf.VoiceBottleScene> sceneList) {
        if(mSqlDb == null)
            return;
        if(!ZySessionDbHelper.getSession().hasSession()){
            return;
        }
        long userId = ZySessionDbHelper.getSession().getSessionUid();
        try {
            // The delete and the inserts share one transaction. If any insert throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back, as with SQLite
            // transactions, so the old rows survive instead of a partial set.
            mSqlDb.beginTransaction();
            mSqlDb.delete(new WhereBuilder(VoiceScene.class).andEquals("userId", userId));
            // A null or empty list still commits the delete above. Passing an empty list therefore
            // clears all of this user's scenes.
            if(sceneList != null && sceneList.size() > 0){
                for (ZYSouncardModelPtlbuf.VoiceBottleScene voiceBottleScene : sceneList) {
                    mSqlDb.insert(VoiceScene.covertFromProtocol(voiceBottleScene));
                }
            }
            mSqlDb.setTransactionSuccessful();
        }catch (Exception ignored){}finally {
            // This runs in finally so the transaction is always closed. The caught exception
            // itself is dropped without logging.
            mSqlDb.endTransaction();
        }
    }

    @Override
    public int updateSceneLock(int sceneType, boolean bolAvalible) {
        if(mSqlDb == null)
            return 0;
        if(!ZySessionDbHelper.getSession().hasSession()){
            return 0;
        }
        long userId = ZySessionDbHelper.getSession().getSessionUid();
        HashMap<String,Object> hashMap = new HashMap<>();
        // The key must match the mapped column name exactly as spelled, or the update will not
        // touch the intended column.
        hashMap.put("availabled",bolAvalible);
        // Returns the number of rows changed for this user and scene type. It returns 0 with no
        // helper, no session, or no matching row. Exceptions are not caught here and reach the
        // caller.
        return mSqlDb.update(new WhereBuilder(VoiceScene.class).equals("userId", userId).and().equals("sceneType", sceneType),
                new ColumnsValue(hashMap), ConflictAlgorithm.Fail);
    }

    /**
     * Deletes VoiceScene rows for all users and needs no session.
     */
    public void clearCache() {
        if(mSqlDb == null)
            return;
        mSqlDb.deleteAll(VoiceScene.class);
    }

    /**
     * Deletes only the session user's rows, in its own transaction, and inserts nothing.
     */
    public void removeScene(){
        if(mSqlDb == null)
            return;
        if(!ZySessionDbHelper.getSession().hasSession()){
            return;
        }
        try {
            mSqlDb.beginTransaction();
            mSqlDb.delete(new WhereBuilder(VoiceScene.class).andEquals("userId", ZySessionDbHelper.getSession().getSessionUid()));
            mSqlDb.setTransactionSuccessful();
        }catch (Exception ignored){}finally {
            mSqlDb.endTransaction();
        }
    }
}
