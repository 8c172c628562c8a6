/*
 * Holds a protobuf request builder and response builder for a task. req2Buf applies a one-shot
 * lazy setter, serializes the built request and then calls onPostEncode. buf2Resp merges received
 * bytes into the response builder and returns onPostDecode's result. Failures are logged and
 * reported as an empty buffer or -1.
 */
package com.dorvinia.cylavik.quasafen2.remote

import com.google.protobuf.CodedOutputStream
import com.google.protobuf.MessageLite
import com.dorvinia.cylavik.quasafen2.utils.NetUtil
import io.reactivex.functions.Consumer

abstract class PBTaskWrapper<T : MessageLite.Builder, R : MessageLite.Builder>(
    mRequest: T,
    mResponse: R
) : AbstractTaskWrapper() {
    protected var mLazySetter: Consumer<T>? = null

    protected var mRequest: T = mRequest
    protected var mResponse: R = mResponse

    override fun req2Buf(taskId: Int): ByteArray {
        var buf = EMPTY_BUF
        try {
            onPreEncode(mRequest)
            val msg = mRequest.build()
            // The array is sized to exactly serializedSize, so writeTo fills it with no slack.
            val size = msg.serializedSize
            buf = ByteArray(size)
            msg.writeTo(CodedOutputStream.newInstance(buf))
            NetUtil.logger.info("PTW.req2Buf: taskId={};cmdId={}, length={}", taskId, cmdId, size)
        } catch (e: Exception) {
            NetUtil.logger.warn("PTW.req2Buf Error!", e)
            // A failure in build or writeTo yields EMPTY_BUF, never a partly written array.
            return EMPTY_BUF
        }

        // A failing onPostEncode is only logged, and the encoded bytes are still returned.
        try {
            onPostEncode(buf)
        } catch (e: Exception) {
            NetUtil.logger.warn("PTW.req2Buf Error!", e)
        }
        return buf
    }

    override fun buf2Resp(taskId: Int, buf: ByteArray, offset: Int, length: Int): Int {
        return try {
            NetUtil.logger.info("PTW.buf2Resp: taskId={};cmdId={}, length={}", taskId, cmdId, buf.size)
            // mergeFrom merges into whatever the builder already holds rather than replacing it.
            mResponse.mergeFrom(buf, offset, length)
            // onPostDecode's value, 0 by default, becomes the result; a parse or hook exception
            // gives -1.
            onPostDecode(mResponse)
        } catch (e: Exception) {
            NetUtil.logger.warn("PTW.buf2Resp Error!", e)
            -1
        }
    }

    /**
     * Returns this for chaining; the setter runs at most once, on the next encode.
     */
    fun lazySetParam(lazySetter: Consumer<T>): PBTaskWrapper<T, R> {
        this.mLazySetter = lazySetter
        return this
    }

    fun onPreEncode(req: T) {
        mLazySetter?.let {
            // Cleared before running, so the setter is used only once even if it throws; its
            // exception is logged and encoding goes on.
            mLazySetter = null
            try {
                it.accept(req)
            } catch (e: Exception) {
                NetUtil.logger.info("set param failed", e)
            }
        }
    }

    open fun onPostEncode(data: ByteArray) {
    }

    open fun onPostDecode(response: R): Int {
        return 0
    }

    companion object {
        const val DEFAULT_REQ_TIMEOUT = 60 * 1000L
    }
}
