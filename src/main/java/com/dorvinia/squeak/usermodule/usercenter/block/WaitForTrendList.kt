/*
 * Suspends until the adapter has data, checking each second with no timeout, then smooth-scrolls
 * to the given trend's id.
 */
package com.dorvinia.squeak.usermodule.usercenter.block

import com.dorvinia.squeak.usermodule.usercenter.bean.TrendBean

import kotlinx.coroutines.delay

internal suspend fun SoundDynamicBlock.waitForTrendList(bean: TrendBean) {
    // 每秒检查一次，列表有数据后再定位
    while (mListAdapter.data.isEmpty()) {
        delay(1000)
    }
    smoothToTrend(bean.treadId)
}
