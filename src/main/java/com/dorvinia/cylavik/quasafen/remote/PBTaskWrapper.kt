/*
 * Connects protobuf builders to the byte-level task callbacks of AbstractTaskWrapper: req2Buf
 * builds and serializes the request, and buf2Resp merges received bytes into the response builder.
 * Subclasses can hook onPostEncode and onPostDecode, and lazySetParam defers filling in the
 * request until encoding.
 */
package com.dorvinia.cylavik.quasafen.remote

import com.google.protobuf.CodedOutputStream
import com.google.protobuf.MessageLite
import com.dorvinia.socket.network.util.NetUtil
import io.reactivex.functions.Consumer

abstract class PBTaskWrapper<T : MessageLite.Builder, R : MessageLite.Builder>(
	protected var mRequest: T,
	protected var mResponse: R
) :
	AbstractTaskWrapper() {
	protected var mLazySetter: Consumer<T>? = null
	/**
	 * Returns the result of onPostDecode, which is 0 by default, or -1 if parsing or the hook
	 * throws.
	 */
	override fun buf2Resp(taskId: Int, buf: ByteArray, offset: Int, length: Int): Int {
		return try {
			NetUtil.info(NetUtil.logger, "PTW.buf2Resp: taskId=$taskId;cmdId=$op, length=${buf.size}")
			mResponse.mergeFrom(buf, offset, length)
			onPostDecode(mResponse as R)
		} catch (e: Exception) {
			NetUtil.warn(NetUtil.logger, "PTW.buf2Resp Error!", e)
			-1
		}
	}

	fun lazySetParam(lazySetter: Consumer<T>): PBTaskWrapper<T, R> {
		mLazySetter = lazySetter
		return this
	}

	fun onPreEncode(req: T) {
		val setter = mLazySetter
		// The setter is cleared before it runs, so it applies to one encode only. If it fails, the
		// failure is logged and encoding continues.
		mLazySetter = null
		try {
			setter?.accept(req)
		} catch (e: Exception) {
			NetUtil.info(NetUtil.logger, "set param failed")
		}
	}

	open fun onPostEncode(data: ByteArray?) {

	}

	override fun req2Buf(taskId: Int): ByteArray {
		var buf: ByteArray = EMPTY_BUF
		return try {
			onPreEncode(mRequest)
			val size: Int
			val req = (mRequest).build()
			size = req.serializedSize
			buf = ByteArray(size)
			val output = CodedOutputStream.newInstance(buf)
			req.writeTo(output)
			NetUtil.info(NetUtil.logger, "PTW.req2Buf: taskId=$taskId;cmdId=$op, length=$size")
			// A failing onPostEncode still returns the serialized bytes; only errors from build or
			// write return EMPTY_BUF.
			try {
				onPostEncode(buf)
				buf
			} catch (e: Exception) {
				NetUtil.warn(NetUtil.logger, "PTW.req2Buf Error!", e)
				buf
			}
		} catch (e: Exception) {
			NetUtil.warn(NetUtil.logger, "PTW.req2Buf Error!", e)
			EMPTY_BUF
		}
	}

	open fun onPostDecode(response: R): Int {
		return 0
	}

	companion object {
		const val DEFAULT_REQ_TIMEOUT: Long = 60 * 1000
	}

}
