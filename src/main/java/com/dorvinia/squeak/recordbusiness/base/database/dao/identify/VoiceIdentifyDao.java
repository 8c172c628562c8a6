/*
 * Persists VoiceIdentify upload records through the shared ORM helper as a single lazily created
 * instance, and the VoiceIdentify entity delegates to it. Each operation catches and logs its own
 * exceptions, so database exceptions do not reach callers, who must check for -1 or null instead.
 */
package com.dorvinia.squeak.recordbusiness.base.database.dao.identify;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.database.ZyLiteOrmHelper;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.QueryBuilder;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.model.ConflictAlgorithm;
import com.dorvinia.squeak.recordbusiness.base.database.db.VoiceIdentify;

import java.util.ArrayList;
import java.util.List;

public class VoiceIdentifyDao implements IVoiceIdentifyHandle {
    private ZyLiteOrmHelper mSqlDb;

    private VoiceIdentifyDao() {
        mSqlDb = ZyLiteOrmHelper.getInstance();
    }

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this class, and JVM class
     * initialization makes that happen once, even across threads.
     */
    private static class VoiceIndentifyDaoInstance {
        public static final VoiceIdentifyDao INSTANCE = new VoiceIdentifyDao();
    }

    public static VoiceIdentifyDao getInstance() {
        return VoiceIndentifyDaoInstance.INSTANCE;
    }

    @Override
    public long insertNewUploadVoice(VoiceIdentify voiceIndentify) {
        // Returns -1 both when no helper is available and when the insert throws, so -1 does not
        // tell the caller which of these happened.
        if (mSqlDb == null) {
            return -1;
        }
        try {
            return mSqlDb.insert(voiceIndentify);
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/base/database/dao/identify/VoiceIdentifyDao");
            LogzTagUtils.e(e);
        }
        return -1;
    }

    @Override
    public VoiceIdentify queryVoiceIdentify(long uploadId) {
        try {
            List<VoiceIdentify> resultList = new ArrayList<>();
            // Only the first row with this upload_id is returned; any other rows that share it are
            // ignored, and an empty result yields null.
            resultList = mSqlDb.query(new QueryBuilder<>(VoiceIdentify.class).where("upload_id=?", uploadId));
            if (resultList != null && resultList.size() > 0) {
                return resultList.get(0);
            }
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/base/database/dao/identify/VoiceIdentifyDao");
            LogzTagUtils.e(e);
        }
        return null;
    }

    @Override
    public void updateVoiceUploadState(VoiceIdentify voiceIndentify) {
        try {
            // ConflictAlgorithm.Fail makes a constraint conflict throw instead of replacing or
            // ignoring, and that throw is logged and dropped here.
            mSqlDb.update(voiceIndentify, ConflictAlgorithm.Fail);
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/recordbusiness/base/database/dao/identify/VoiceIdentifyDao");
            LogzTagUtils.e(e);
        }
    }
}
