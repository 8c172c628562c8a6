/*
 * Keeps the local table of animation-effect resources in step with the server list and records
 * each resource's download state. Rows are found by effectId, not by the table key: adding an
 * effect updates the stored row's state, url and md5, or inserts a new row, and
 * addAndDeleteAnimEffect removes stale ids before adding. Download code reads the rows still to
 * fetch through getAllAnimEffectPakListWithUNFinish and records progress through
 * updateAnimEffectState. updateAllAnimEffectStateStop turns rows left as downloading into paused,
 * so they are listed again. Every method catches its own exceptions and at most logs them, so
 * callers see no error.
 */
package com.dorvinia.squeak.live.common.database.dao;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.database.ZyLiteOrmHelper;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.QueryBuilder;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.WhereBuilder;
import com.dorvinia.squeak.live.common.database.bean.AnimEffectPak;

import java.util.ArrayList;
import java.util.List;

/**
 * desc：动特效资源dao
 */
public class AnimEffectPakDao implements IAnimEffectPakHandle {
    /**
     * Shared database helper, taken when the singleton is built; each method returns early if it
     * is null.
     */
    private ZyLiteOrmHelper mSqlDb = ZyLiteOrmHelper.getInstance();

    private AnimEffectPakDao() {

    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call, without explicit
     * locking.
     */
    private static class VoiceCardDaoInstance {
        public static final AnimEffectPakDao INSTANCE = new AnimEffectPakDao();
    }

    public static AnimEffectPakDao getInstance() {
        return VoiceCardDaoInstance.INSTANCE;
    }

    /**
     * Deletes first, so an id present in both lists ends up as the new row instead of being
     * removed after insertion. Java monitors are reentrant, so the nested synchronized
     * deleteAnimEffect calls do not block. Both called methods catch their own exceptions, so a
     * failed delete does not stop the adds.
     */
    @Override
    public synchronized void addAndDeleteAnimEffect(List<AnimEffectPak> animEffectPaks,
        List<Long> effectIds) {
        if (mSqlDb == null) {
            return;
        }

        try {
            if (effectIds != null && effectIds.size() > 0) {
                for (Long effectId : effectIds) {
                    deleteAnimEffect(effectId);
                }
            }

            if (animEffectPaks != null && animEffectPaks.size() > 0) {
                addAnimEffects(animEffectPaks);
            }
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/common/database/dao/AnimEffectPakDao");
            LogzTagUtils.e(e);
        }
    }

    @SuppressWarnings("Duplicates")
    @Override
    public synchronized void addAnimEffect(AnimEffectPak animEffectPak) {
        if (mSqlDb == null) {
            return;
        }
        if (animEffectPak == null) {
            return;
        }

        try {
            AnimEffectPak myAnimEffectPak = getAnimEffectPak(animEffectPak.effectId);
            if (myAnimEffectPak != null) {
                myAnimEffectPak.state = animEffectPak.state;
                myAnimEffectPak.url = animEffectPak.url;
                myAnimEffectPak.md5 = animEffectPak.md5;
                mSqlDb.update(myAnimEffectPak);
                LogzTagUtils.setTag("com/dorvinia/squeak/live/common/database/dao/AnimEffectPakDao");
                LogzTagUtils.i("queueIdle update ");
            } else {
                mSqlDb.insert(animEffectPak);
                LogzTagUtils.setTag("com/dorvinia/squeak/live/common/database/dao/AnimEffectPakDao");
                LogzTagUtils.i("queueIdle insert");
            }
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/common/database/dao/AnimEffectPakDao");
            LogzTagUtils.e(e);
        }
    }

    @SuppressWarnings("Duplicates")
    @Override
    public void addAnimEffects(List<AnimEffectPak> animEffectPaks) {
        if (mSqlDb == null) {
            return;
        }
        if (animEffectPaks == null || animEffectPaks.size() == 0) {
            return;
        }

        List<AnimEffectPak> updateList = new ArrayList<>();
        List<AnimEffectPak> insertList = new ArrayList<>();

        try {
            for (AnimEffectPak animEffectPak : animEffectPaks) {
                AnimEffectPak myAnimEffectPak = getAnimEffectPak(animEffectPak.effectId);
                if (myAnimEffectPak != null) {
                    myAnimEffectPak.state = animEffectPak.state;
                    myAnimEffectPak.url = animEffectPak.url;
                    myAnimEffectPak.md5 = animEffectPak.md5;
                    updateList.add(myAnimEffectPak);
                } else {
                    insertList.add(animEffectPak);
                }
            }

            if (updateList.size() > 0) {
                mSqlDb.update(updateList);
                LogzTagUtils.setTag("com/dorvinia/squeak/live/common/database/dao/AnimEffectPakDao");
                LogzTagUtils.i("queueIdle updateList " + updateList.size());
            }

            if (insertList.size() > 0) {
                mSqlDb.insert(insertList);
                LogzTagUtils.setTag("com/dorvinia/squeak/live/common/database/dao/AnimEffectPakDao");
                LogzTagUtils.i("queueIdle insertList " + insertList.size());
            }
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/common/database/dao/AnimEffectPakDao");
            LogzTagUtils.e(e);
        }
    }

    @Override
    public synchronized void deleteAnimEffect(long effectId) {
        if (mSqlDb == null) {
            return;
        }
        try {
            mSqlDb.delete(new WhereBuilder(AnimEffectPak.class)
                .equals(AnimEffectPak.EFFECT_ID, effectId));
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/common/database/dao/AnimEffectPakDao");
            LogzTagUtils.e(e);
        }
    }

    @Override
    public List<AnimEffectPak> getAllAnimEffectPakListWithUNFinish() {
        List<AnimEffectPak> animEffectPaks = new ArrayList<>();
        if (mSqlDb == null) {
            return animEffectPaks;
        }

        try {
            animEffectPaks = mSqlDb.query(new QueryBuilder<>(AnimEffectPak.class)
                .whereEquals(AnimEffectPak.STATE, AnimEffectPak.UN_DOWN_LOAD)
                .whereAppendOr()
                .whereEquals(AnimEffectPak.STATE, AnimEffectPak.STOP_DOWN_LOAD)
                .whereAppendOr()
                .whereEquals(AnimEffectPak.STATE, AnimEffectPak.UN_DOWN_FAIL));
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/common/database/dao/AnimEffectPakDao");
            LogzTagUtils.e(e);
        }

        return animEffectPaks;
    }

    @Override
    public AnimEffectPak getAnimEffectPak(long effectId) {
        if (mSqlDb == null) {
            return null;
        }
        try {
            List<AnimEffectPak> animEffectPaks = mSqlDb.query(new QueryBuilder<>(
                AnimEffectPak.class)
                .whereEquals(AnimEffectPak.EFFECT_ID, effectId));

            if (animEffectPaks != null && animEffectPaks.size() > 0) {
                return animEffectPaks.get(0);
            }
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/common/database/dao/AnimEffectPakDao");
            LogzTagUtils.e(e);
        }
        return null;
    }

    @Override
    public void updateAllAnimEffectStateStop() {
        if (mSqlDb == null) {
            return;
        }
        try {

            List<AnimEffectPak> animEffectPaks = mSqlDb.query(new QueryBuilder<>(
                AnimEffectPak.class)
                .whereEquals(AnimEffectPak.STATE, AnimEffectPak.ING_DOWN_LOAD));

            if (animEffectPaks != null) {
                for (int index = 0; index < animEffectPaks.size(); index++) {
                    AnimEffectPak item = animEffectPaks.get(index);
                    item.state = AnimEffectPak.STOP_DOWN_LOAD;
                    mSqlDb.update(item);
                }
            }
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/common/database/dao/AnimEffectPakDao");
            LogzTagUtils.e(e);
        }

    }

    @Override
    public void updateAnimEffectState(long animEffectId, int state) {
        if (mSqlDb == null) {
            return;
        }
        try {
            AnimEffectPak animEffectPak = getAnimEffectPak(animEffectId);
            if (animEffectPak != null) {
                animEffectPak.state = state;
                mSqlDb.update(animEffectPak);
            }

        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/common/database/dao/AnimEffectPakDao");
            LogzTagUtils.e(e);
        }
    }
}
