/*
 * Fetches the news items pending re-release from the record module service, suspending the calling
 * coroutine.
 */
package com.dorvinia.squeak.usermodule.usercenter.block

import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.database.db.MyVoiceNews

internal suspend fun reReleaseNews(): List<MyVoiceNews> {
    return ModuleServiceUtil.RecordService.module.getReReleaseNews()
}
