/*
 * Task wrapper whose payload is a JSON object: req2Buf lets onPreEncode adjust the request and
 * then encodes it as UTF-8 bytes, while buf2Resp parses the received bytes, keeps them as
 * mResponse and passes them to onPostDecode. Failures are logged and turned into -1 or an empty
 * array.
 */
package com.dorvinia.cylavik.quasafen2.remote

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dorvinia.cylavik.quasafen2.utils.NetUtil
import com.dorvinia.cylavik.quasafen.util.print.MemoryDump
import java.nio.charset.Charset

abstract class JsonTaskWrapper(request: JsonObject, response: JsonObject) :
    AbstractTaskWrapper() {
    protected var mRequest: JsonObject = request
    protected var mResponse: JsonObject = response

    override fun buf2Resp(taskID: Int, buf: ByteArray, offest: Int, len: Int): Int {
        try {
            NetUtil.logger.debug(
                "buf2Resp: taskId={};cmdId={}, [{}]",
                taskID,
                cmdId,
                MemoryDump.dumpHex(buf, 0, 16)
            )
            val strBody: String = String(buf, offest, len)
            // Text that is not a JSON object throws here and is reported as -1; onPostDecode's
            // return value is ignored, so any success returns 0.
            val retunHeader = JsonParser().parse(strBody).asJsonObject
            // Stored before onPostDecode runs, so the new response is kept even if that hook
            // throws.
            mResponse = retunHeader
            onPostDecode(retunHeader)
        } catch (e: Exception) {
            NetUtil.logger.warn("buf2Resp error!", e)
            return -1
        }
        return 0
    }

    override fun req2Buf(taskId: Int): ByteArray {
        try {
            // The hook may change mRequest in place before it is serialized below.
            onPreEncode(mRequest)
            val str = mRequest.toString()
            val bv = str.toByteArray(Charset.forName("utf-8"))
            NetUtil.logger.debug(
                "req2Buf: taskId={};cmdId={}, [{}]",
                taskId,
                cmdId,
                MemoryDump.dumpHex(bv, 0, 16)
            )
            return bv
        } catch (e: Exception) {
            NetUtil.logger.warn("req2Buf Error!", e)
        }
        return ByteArray(0)
    }

    /*  解码json时调用，前后处理逻辑
     *  @param：cgi返回的数据
     * */
    abstract fun onPostDecode(response: JsonObject?): Int

    /*  编码json时调用，前后处理逻辑
     *  @param：cgi请求的信息
     * */
    abstract fun onPreEncode(request: JsonObject?)
}
