package com.zentezo.fm.rtcdorime

/**
 * The data of every UserServiceProto reply: the engine type and parameters as a JSON text.
 */
class CommonResult {
    @JvmField
    var userconfig: String? = null

    override fun toString(): String = "CommonResult(userconfig=$userconfig)"
}
