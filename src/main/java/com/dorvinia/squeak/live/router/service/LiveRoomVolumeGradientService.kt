/*
 * Stores the live room's volume gradient settings in MMKV: a starting volume and a duration,
 * returned as 30 and 5000 ms when nothing is saved, against a fixed maximum of 100. The save
 * methods return the result of MMKV's encode.
 */
package com.dorvinia.squeak.live.router.service

import com.zentezo.component.mmkv.MmkvSharedPreferences
import com.tencent.mmkv.MMKV
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.squeak.common.base.router.provider.live.ILiveRoomVolumeGradientService

class LiveRoomVolumeGradientService: ILiveRoomVolumeGradientService {
    /**
     * Opened once for each service instance, using the application context.
     */
    val mmkv: MMKV = MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getContext())
    val KEY_INIT_VOLUME = "KEY_INIT_VOLUME_1627035873435"
    val KEY_DURATION_CONFIG = "KEY_DURATION_CONFIG_1627035873435"
    override fun getMaxVolume() = 100

    override fun getDuration(): Long {
        return mmkv.getLong(KEY_DURATION_CONFIG, 5*1000L)
    }

    override fun getInitVolume(): Int {
        return mmkv.getInt(KEY_INIT_VOLUME, 30)
    }

    override fun saveDuration(duration: Long): Boolean {
        return mmkv.encode(KEY_DURATION_CONFIG, duration)
    }

    override fun saveInitVolume(volume: Int): Boolean {
        return mmkv.encode(KEY_INIT_VOLUME, volume)
    }

}
