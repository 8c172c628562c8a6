/*
 * Serializes a JSON request to bytes and parses response bytes back into a JSON object for the
 * remote task layer. req2Buf lets the subclass adjust mRequest through onPreEncode, then encodes
 * its text as UTF-8. buf2Resp parses the received slice, replaces mResponse and hands it to
 * onPostDecode.
 */
package com.dorvinia.cylavik.quasafen.remote

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dorvinia.cylavik.quasafen.util.print.MemoryDump
import com.dorvinia.socket.network.util.NetUtil
import java.nio.charset.Charset

/**
 * 基于json的协议使用
 */
abstract class JsonTaskWrapper(

        protected var mRequest: JsonObject,

        protected var mResponse: JsonObject

) : AbstractTaskWrapper() {

    /**
     * java层 - 将请求JsonObject序列化成字节数组
     */
    override fun req2Buf(taskId: Int): ByteArray {
        // Any failure, including one thrown by onPreEncode, is logged and yields an empty array
        // instead of propagating.
        try {
            onPreEncode(mRequest)
            val bufStr = mRequest.toString()
            val iSO88591 = Charset.forName("utf-8")
            val buf = bufStr.toByteArray(iSO88591)
            NetUtil.debug(NetUtil.logger, "req2Buf: taskId=" + taskId + ";cmdId=" + op + ", ["
                    + MemoryDump.dumpHex(buf, 0, 16) + "]")
            return buf
        } catch (e: Exception) {
            NetUtil.warn(NetUtil.logger, "req2Buf Error!", e)
            return ByteArray(0)
        }

    }

    /**
     * java层 - 将获取到的字节数组反序列化成JsonObject
     */
    override fun buf2Resp(taskId: Int, buf: ByteArray, offset: Int, length: Int): Int {
        return try {
            NetUtil.debug(NetUtil.logger, "buf2Resp: taskId=" + taskId + ";cmdId=" + op + ", ["
                    + MemoryDump.dumpHex(buf, 0, 16) + "]")
            // JSON that is not an object makes asJsonObject throw, which lands in the catch and
            // returns -1; a return of 0 means mResponse now holds the parsed object.
            val asJsonObject = JsonParser().parse(String(buf, offset, length)).asJsonObject
            mResponse = asJsonObject
            onPostDecode(asJsonObject)
            return 0
        } catch (e: Exception) {
            NetUtil.warn(NetUtil.logger, "buf2Resp error!", e)
            return -1
        }
    }

    /**
     * 编码前处理请求数据
     */
    abstract fun onPreEncode(request: JsonObject)

    /**
     * 处理http请求返回
     */

    abstract fun onPostDecode(response: JsonObject): Int
}
