/*
 * Holds a VolumeReportHelper built from server config that is fetched asynchronously, and forwards
 * destroy and sample calls to it. Until the request succeeds with a volume config, the helper is
 * null and report does nothing.
 */
package com.dorvinia.squeak.live.meet.presenters

import androidx.lifecycle.LifecycleObserver

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.bean.SyncServerInfo
import com.dorvinia.squeak.common.base.utils.RequestSyncServerInfoUtils

class VolumeReportHelperWrapper : LifecycleObserver {
    var volumeReportHelper: VolumeReportHelper? = null
    fun init(partyId: String) {
        RequestSyncServerInfoUtils.requestSyncServerInfo(object : RequestSyncServerInfoUtils.Callback {
            override fun onStart() {
            }

            override fun onSuccess(syncServerInfo: SyncServerInfo) {
                val config = syncServerInfo.reportRoomVolumeEnvent ?: return
                // A repeated successful fetch replaces the helper, so the old one's looper is quit
                // first.
                volumeReportHelper?.onDestroy()
                Logz.v("获得音量打点配置信息 ${config.configuration} ${config.interval}")
                try {
                    // Intervals at or below 1000 ms become 1000: 500 gives 1000, and 1500 stays
                    // 1500.
                    volumeReportHelper = VolumeReportHelper(config.configuration, if (config.interval > 1000) {
                        config.interval
                    } else {
                        1000L
                    }, partyId)
                } catch (e: Exception) {
                    Logz.e(e)
                }
            }

            override fun onFailed() {
            }
        })
    }

    fun onDestroy() {
        volumeReportHelper?.onDestroy()
    }

    /**
     * Samples are dropped while no helper exists.
     */
    fun report(data: VolumeReportHelper.ReportVolume) {
        volumeReportHelper?.report(data)
    }
}
