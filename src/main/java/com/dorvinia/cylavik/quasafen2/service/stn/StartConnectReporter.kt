/*
 * Invoking it inside a coroutine scope makes one call to ITRDStatUtils.reportMyip.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import com.dorvinia.cylavik.quasafen.util.ITRDStatUtils
import kotlinx.coroutines.CoroutineScope

class StartConnectReporter {
    suspend operator fun CoroutineScope.invoke() {
        ITRDStatUtils.reportMyip()
    }

}
