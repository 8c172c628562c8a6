/*
 * Wraps a pair of protobuf message builders as one network task. The caller sets the operation
 * code and cgi, and the transport calls req2Buf to serialize the request builder's built message.
 * It then calls buf2Resp to merge the received bytes into the response builder, which the caller
 * reads back through getResp. buf2Resp returns 1 on success and 0 when parsing fails, and a
 * serialization failure is logged and yields an empty array.
 */
package com.dorvinia.quasafen.check.command.net.tcp.tcptask

import com.google.protobuf.CodedOutputStream
import com.google.protobuf.MessageLite
import com.dorvinia.quasafen.check.command.net.tcp.ITaskWrapper
import com.dorvinia.socket.network.util.NetUtil

class PBTaskBuilder<T : MessageLite.Builder, R : MessageLite.Builder>(mRequest: T, mResponse: R) :
    ITaskWrapper {

    var mOp = 0
    var mCgi: String? = null
    protected var mRequest: T = mRequest
    protected var mResponse: R = mResponse


    fun getResp(): R {
        return mResponse
    }


    fun getReq(): T {
        return mRequest
    }

    override fun req2Buf(): ByteArray {
        try {
            val message = mRequest.build()
            // The array is sized to exactly the serialized size of the built message, so writeTo
            // fills it completely with no trailing bytes.
            val req = ByteArray(message.getSerializedSize())
            val output = CodedOutputStream.newInstance(req)
            message.writeTo(output)
            return req
        } catch (e: Exception) {
            NetUtil.logger.log(6, TAG, "req2buf() Exception:" + e.message)
        }

        return ByteArray(0)
    }

    override fun buf2Resp(taskId: Int, buf: ByteArray?): Int {
        return try {
            // Merging keeps whatever the builder already holds: set fields are overwritten and
            // repeated fields are appended to, so reusing one task accumulates earlier results.
            mResponse.mergeFrom(buf)
            1
        } catch (e: Exception) {
            NetUtil.logger.log(6, TAG, "buf2resp() Exception:" + e.message)
            0
        }

    }

    override fun onTaskEnd(taskId: Int, errType: Int, errCode: Int) {
        NetUtil.logger
            .log(4, "QUASAFEN_CHECK", " onTaskEnd() taskId=$taskId ,errType=$errType, errCode=$errCode")
    }

    /**
     * Returns this so it can be chained, whereas setCgi returns nothing and must be called as a
     * separate statement.
     */
    fun setOP(op: Int): PBTaskBuilder<T, R> {
        mOp = op
        return this
    }

    override fun getOp(): Int {
        return mOp
    }

    override fun getCgi(): String? {
        return mCgi
    }

    fun setCgi(cgi: String) {
        mCgi = cgi
    }

    fun buildReq(): T {
        return mRequest
    }

    /**
     * Returns this same instance, so callers keep working with the builders it already holds.
     */
    fun build(): PBTaskBuilder<T, R> {
        return this
    }

    companion object {

        const val TAG = "PBTaskBuilder"
    }

}
