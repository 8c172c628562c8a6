package com.dorvinia.squeak.common.base.utils.database

import com.dorvinia.squeak.common.base.utils.database.db.GroupScene
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.QueryBuilder
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Database reads for coroutines: each runs on the IO dispatcher and answers null without a session.
 */
object DaoUtil {

    /**
     * The stored group info of groupId, or null when the group was never saved.
     */
    suspend fun getGroupScene(groupId: Long): GroupScene? = withContext(Dispatchers.IO) {
        if (!ZySessionDbHelper.getSession().hasSession()) {
            return@withContext null
        }
        ZyLiteOrmHelper.getInstance()
            .query(QueryBuilder(GroupScene::class.java).whereEquals("groupId", groupId))
            ?.firstOrNull()
    }
}
