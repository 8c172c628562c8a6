/*
 * Carries the arguments of getLiveInteractionConfig as one Struct, which the client sends under a
 * single request key. appId, roomId, liveMode and both version strings are required, and the other
 * nine fields may be null.
 */
package com.zentezo.fm.rtcdorime.protocol.request

import com.zentezo.quasafen.lthrift.Struct

import kotlin.jvm.JvmField

data class RequestGetLiveInteractionConfig(
		@JvmField var appId: String,
		@JvmField var userId: String?,
		@JvmField var roomId: String,
		@JvmField var liveMode: Int,
		@JvmField var doremeVersion: String,
		@JvmField var doreVersion: String,
		@JvmField var sslMode: String?,
		@JvmField var deviceType: String?,
		@JvmField var brand: String?,
		@JvmField var osName: String?,
		@JvmField var osInfo: String?,
		@JvmField var unavailableIpList: String?,
		@JvmField var emu: String?,
		@JvmField var transactionId: String?
) : Struct
