package com.dorvinia.squeak.live.meet.presenters

import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Fades a room's playback volume in after joining: from the configured start volume up to the
 * maximum over the configured time (ILiveRoomVolumeGradientService), one step every STEP_MILLIS.
 * Each step's volume goes to the callback on the main thread.
 */
class RoomVolumeControl {

    companion object {
        private const val STEP_MILLIS = 100L
    }

    private var job: Job? = null

    fun startControl(onVolume: (Int) -> Unit) {
        stopControl()
        val service = ModuleServiceUtil.LiveService.volumeGradient
        val initVolume = service?.getInitVolume() ?: 30
        val maxVolume = service?.getMaxVolume() ?: 100
        val duration = service?.getDuration() ?: 5000L
        job = GlobalScope.launch(Dispatchers.Main) {
            val steps = (duration / STEP_MILLIS).coerceAtLeast(1L)
            for (step in 0..steps) {
                onVolume((initVolume + (maxVolume - initVolume) * step / steps).toInt())
                if (step < steps) delay(STEP_MILLIS)
            }
        }
    }

    fun stopControl() {
        job?.cancel()
        job = null
    }
}
