/*
 * Validates a pushed byte payload once, at construction, by running the subclass's parseData, then
 * logs and returns that stored result from isValid.
 */
package com.dorvinia.cylavik.quasafen.network

import com.dorvinia.socket.network.util.NetUtil

abstract class BasePushModel(data: ByteArray): IPushInterface {
    private val mIsValid: Boolean

    init {
        mIsValid = parseData(data)
    }

    abstract fun parseData(data: ByteArray): Boolean

    override fun isValid(): Boolean {
        NetUtil.info(NetUtil.logger,"PushManager isValid   $mIsValid:  ,OPHopperModel: $this")
        return mIsValid
    }
}
