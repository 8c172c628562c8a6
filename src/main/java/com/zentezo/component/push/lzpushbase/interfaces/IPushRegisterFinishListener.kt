package com.zentezo.component.push.lzpushbase.interfaces

/** Called once registration of the main channel (and any spare ones) is over. */
fun interface IPushRegisterFinishListener {
    fun onRegisterFinish(registerChannelCount: Int)
}
