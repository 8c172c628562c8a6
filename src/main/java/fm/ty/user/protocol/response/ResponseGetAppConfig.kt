/*
 * Reply struct for the app-config call; every field is nullable and mutable.
 */
package fm.ty.user.protocol.response

import com.zentezo.quasafen.lthrift.Struct

import kotlin.jvm.JvmField

data class ResponseGetAppConfig(
    @JvmField var configId: Long?,
    @JvmField var timeStamp: Int?,
    @JvmField var extend: String?): Struct
