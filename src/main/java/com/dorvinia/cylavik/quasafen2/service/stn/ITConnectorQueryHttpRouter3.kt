/*
 * Rotates the backup host list in place so that the host that succeeded comes first, then saves
 * the list to the cache.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import com.dorvinia.cylavik.quasafen.util.ITHttpUtils
import java.util.concurrent.atomic.AtomicInteger

/**
 * 把成功的备用 host 轮换到列表头部（它前面的依次排到末尾），再保存列表
 */
private fun queryHttpRouterCatch(
    okHost: AtomicInteger,
    bak: Boolean,
    hosts: Array<String>
) {
    val okCount = okHost.get()
    // Nothing changes unless this is the backup list and the recorded index is neither 0 nor the
    // last index.
    if (bak && (okCount > 0) && (okCount < hosts.size - 1)) {
        val tmp = arrayOfNulls<String>(hosts.size)
        System.arraycopy(hosts, 0, tmp, 0, hosts.size)
        // For example, with [A,B,C,D] and okCount 2, this line gives [C,D,C,D] and the next line
        // gives [C,D,A,B].
        System.arraycopy(tmp, okCount, hosts, 0, hosts.size - okCount)
        System.arraycopy(tmp, 0, hosts, hosts.size - okCount, okCount)
        ITHttpUtils.saveBakHttpCache(hosts)    // 保存新的url列表
    }
}
