/*
 * Suspends, polling once a second with no timeout, until the block's adapter has data. It then
 * smooth-scrolls to the first item, which it casts to TrendBean.
 */
package com.dorvinia.squeak.usermodule.usercenter.block

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.usermodule.usercenter.bean.TrendBean
import com.dorvinia.squeak.usermodule.usercenter.viewmodel.UseTrendsViewModel

import kotlinx.coroutines.delay

internal suspend fun SoundDynamicBlock.locateFirstTrend(wrapper: UseTrendsViewModel.GetTrendWrapper) {
    while (mListAdapter.data.isEmpty()) {
        delay(1000)
    }
    Logz.d("定位到第一条动态 return repeat %s", wrapper)
    smoothToTrend((mListAdapter.data[0] as TrendBean).treadId)
}
