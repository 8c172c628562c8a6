/*
 * Runs a caller's action when the app comes to the foreground, once more than 30 minutes have
 * passed since the last run or once a caller-supplied interval has elapsed. Both checks measure
 * from the shared lastCheckTime, which starts at load time. Only the first call to
 * onForegroundOrArriveCheckTime registers a watcher.
 */
package com.zentezo.component.cloudconfig.util

import com.zentezo.component.basetool.common.AppStateWatcher

// 是否已初始化
private var hasInit = false

// 上次检测时间
private var lastCheckTime = System.currentTimeMillis()

/**
 * 触发到前台或触发配置检查
 * @param checkInternal 检查间隔时间
 * @param action 需要做的行为
 */
fun onForegroundOrArriveCheckTime(checkInternal: () -> Long?, action: () -> Unit) {
    if (hasInit) return
    hasInit = true
    // checkInternal is read again at each foreground event, and a null interval makes this check
    // false. For example, with an interval of 600000 and the last run at 0, a foreground event at
    // 720000 runs the action even though 30 minutes have not passed.
    val timeToRefresh: (Long) -> Boolean = { currentTimeMillis ->
        checkInternal()?.let {
            ((currentTimeMillis - lastCheckTime) > it).apply {
                if (this) {
                    logD("触发超时配置检查")
                }
            }
        } ?: false
    }
    AppStateWatcher.addForegroundWatcher {
        val currentTimeMillis = System.currentTimeMillis()
        if (switchToForeground(currentTimeMillis) || timeToRefresh(currentTimeMillis)) {
            action()
            // This is set only after action returns, so an exception from action leaves the old
            // time in place.
            lastCheckTime = currentTimeMillis
        }
    }
}


// 距离上次请求 大于间隔时间为 true
private fun switchToForeground(currentTimeMillis: Long) = ((currentTimeMillis - lastCheckTime) > 30 * 60 * 1_000L)
        .apply { if (this) logD("触发前台切换配置检查") }
