/*
 * Service contract that saves and reads back an initial volume and a duration, and reports a
 * maximum volume.
 */
package com.dorvinia.squeak.common.base.router.provider.live

import com.dorvinia.squeak.base.base.router.provider.IBaseService

interface ILiveRoomVolumeGradientService : IBaseService {
    fun saveInitVolume(initVolume: Int): Boolean

    fun getInitVolume(): Int

    fun saveDuration(duration: Long): Boolean

    fun getDuration(): Long

    fun getMaxVolume(): Int
}
