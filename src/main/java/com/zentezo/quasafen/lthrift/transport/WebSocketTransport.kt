/*
 * Sends JSON requests over WebSocket connections obtained from WebSocketManager and pairs each
 * reply with its caller by task id. sendString stores a RequestInfo in reqInfoMap under the task
 * id, builds a frame from the path, header and payload, and sends it from a coroutine. onMessage
 * reads the reply's header "client-seq" as that id, removes the entry, calls onSuccess or onFail,
 * and then posts a stats event. onOpen, onClosed and onFailure report connection stats, and onOpen
 * also flags pending requests of the same appId as not reused.
 */
package com.zentezo.quasafen.lthrift.transport

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zentezo.quasafen.dispatchcenter.DispatchLogic
import com.zentezo.quasafen.lthrift.service.ITException
import com.zentezo.quasafen.lthrift.utils.Comm
import com.zentezo.quasafen.lthrift.utils.CoroutineUtils
import com.zentezo.quasafen.lthrift.utils.GsonHelper
import com.zentezo.quasafen.lthrift.websocket.ConnectStatus
import com.zentezo.quasafen.lthrift.websocket.ConnectionListener
import com.zentezo.quasafen.lthrift.websocket.ConnectionObserver
import com.zentezo.quasafen.lthrift.websocket.WSConnection
import com.zentezo.quasafen.lthrift.websocket.WebSocketManager
import com.dorvinia.socket.network.http.OkHttpManager
import com.dorvinia.socket.network.util.LogUtils
import com.dorvinia.socket.network.util.RDStatUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.Response
import okio.ByteString
import org.json.JSONException
import org.json.JSONObject

class WebSocketTransport(override val coroutineContext: CoroutineContext) : CoroutineScope,
    LTransport, ConnectionListener {
    private val TAG = Comm.TAG_PRE + ".WebSocketTransport"

    /**
     * With no context given, coroutines started by launch run on the shared context from
     * CoroutineUtils.
     */
    constructor() : this(CoroutineUtils.coroutineContext)

    /**
     * Pending requests keyed by task id; sendString, its launched coroutine and the listener
     * callbacks all read or remove entries, so the map is concurrent.
     */
    private val reqInfoMap: ConcurrentMap<Long, RequestInfo> = ConcurrentHashMap<Long, RequestInfo>()

    fun addConnObserver(appId: String, observer: ConnectionObserver) {
        WebSocketManager.addConnObserver(appId, observer)
    }

    fun removeConnObserver(appId: String, observer: ConnectionObserver? = null) {
        WebSocketManager.removeConnObserver(appId, observer)
    }

    /**
     * A null appId is looked up under the empty string.
     */
    fun getConnectStatus(appId: String?): ConnectStatus? {
        return WebSocketManager.getConnectStatus(appId ?: "")
    }

    override fun connect(appId: String?, urls: List<String>?, connectCallback: LTransport.ConnectCallback?) {
        launch {
            // With a null or empty appId or url list the coroutine does nothing, so neither the
            // callback nor DispatchLogic is told anything.
            if (!appId.isNullOrEmpty() && !urls.isNullOrEmpty()) {
                val wsConnection =
                    WebSocketManager.getWSConnection(appId, urls, OkHttpManager.okHttpClient, this@WebSocketTransport)
                // A returned connection is reported as CONNECTED and as code 200 to DispatchLogic;
                // null is reported as IDL and CONNECT_FAIL.
                connectCallback?.onConnectStatusChanged(if (wsConnection == null) ConnectStatus.IDL else ConnectStatus.CONNECTED)
                DispatchLogic.onTaskEvent(
                    wsConnection != null,
                    appId,
                    urls,
                    if (wsConnection != null) 200 else ITException.CONNECT_FAIL
                )
            }
        }
    }

    override fun sendString(
        taskId: Long,
        appId: String?,
        urls: List<String>,
        path: String?,
        header: MutableMap<String, String>?,
        data: String?,
        callback: LTransport.Callback?
    ) {
        LogUtils.debug(TAG, "sendString() taskId=$taskId, appId=$appId, path=$path")
        // Fails at once, with an empty url and HOST_EMPTY_EXCEPTION, before anything is stored in
        // reqInfoMap.
        if (urls.isEmpty()) {
            callback?.onFail(
                taskId,
                "",
                ITException.HOST_EMPTY_EXCEPTION,
                "webSocket url is empty, check your configure!"
            )
            return
        }
        // headerSize counts header entries and bodySize counts the characters of data, not bytes;
        // isReuse starts true until onOpen says otherwise.
        val requestInfo = RequestInfo(
            taskId,
            appId,
            path,
            header?.size,
            data?.length?.toLong(),
            System.currentTimeMillis(),
            callback
        )
        // Stored before sending so onMessage can find it; that only works if the reply's header
        // client-seq equals this taskId.
        reqInfoMap[taskId] = requestInfo
        val jsonObject = JsonObject()
        jsonObject.addProperty("path", path)
        // The frame is built on the caller's thread, e.g.
        // {"path":..,"header":{..},"payload":{..}}; a header or data that does not parse to a JSON
        // object throws here, out of sendString.
        jsonObject.add("header", JsonParser().parse(GsonHelper.customGson.toJson(header)).asJsonObject)
        jsonObject.add("payload", JsonParser().parse(data).asJsonObject)
        // The connection is fetched inside the coroutine, so sendString returns before the frame
        // is sent.
        launch {
            val wsConnection =
                WebSocketManager.getWSConnection(
                    appId ?: "",
                    urls,
                    OkHttpManager.okHttpClient,
                    this@WebSocketTransport
                )
            if (wsConnection != null) {
                wsConnection.send(jsonObject.toString())
            } else {
                // remove()?.run fires onFail only if the entry is still pending, reporting the
                // first url and CONNECT_FAIL.
                reqInfoMap.remove(taskId)?.run {
                    this.callback?.onFail(
                        this.taskId,
                        urls[0],
                        ITException.CONNECT_FAIL,
                        "webSocket connect fail"
                    )
                }
            }
        }
    }

    override fun sendBytes(
        taskId: Long,
        appId: String?,
        urls: List<String?>,
        path: String?,
        header: MutableMap<String, String>?,
        data: ByteArray?,
        callback: LTransport.Callback?
    ) {
    }

    override fun cancel(taskId: Long) {

    }

    /**
     * Binary frames get only the default listener handling and never complete a request.
     */
    override fun onMessage(connection: WSConnection?, string: ByteString?) {
        super.onMessage(connection, string)
    }

    override fun onMessage(connection: WSConnection?, text: String?) {
        //接受到消息
        var status = -1
        // Defaults stand when a field is missing or parsing fails: status -1, id 0 and an empty
        // payload.
        var msgId = 0L
        var payload = ""
        try {
            val jsonObject = JSONObject(text)
            if (jsonObject.has("status")) {
                status = jsonObject.getInt("status")
            }
            if (jsonObject.has("header")) {
                val headerObj = jsonObject.getJSONObject("header")
                if (headerObj.has("client-seq")) {
                    // client-seq is read as a string and converted with toLong, so it must hold a
                    // decimal number.
                    msgId = headerObj.getString("client-seq").toLong()
                }
            }
            if (jsonObject.has("payload")) {
                payload = jsonObject.getString("payload")
            }
        } catch (e: JSONException) {
            LogUtils.error(TAG, e?.message)
        }

        // remove makes each request complete once; a second reply with the same client-seq finds
        // nothing and is only logged.
        val requestInfo = reqInfoMap.remove(msgId)
        LogUtils.debug(
            TAG, "onMessage() taskId=${msgId}, status=$status," +
                    " appId=${connection?.appId}, path=${requestInfo?.path}")

        if (requestInfo != null) {
            // Only status 200 counts as success, with the payload passed as UTF-8 bytes; any other
            // status, e.g. 500, becomes onFail(id, url, 500, payload).
            val result = if (status == 200) {
                requestInfo.callback?.onSuccess(msgId, connection?.url,
                    payload?.toByteArray())
                "success"
            } else {
                requestInfo.callback?.onFail(msgId, connection?.url, status, payload)
                "fail"
            }

            // Elapsed time is now minus reqStartTime; the request size is bodySize in characters,
            // while the response size is the payload's UTF-8 byte count.
            RDStatUtils.postEventWebSocketEnd(
                msgId,
                connection?.url,
                requestInfo.path,
                System.currentTimeMillis() - requestInfo.reqStartTime,
                status,
                requestInfo.isReuse,
                requestInfo.bodySize,
                payload.toByteArray().size.toLong(),
                result
            )
        }
    }

    /**
     * Closing does nothing beyond the default listener behaviour; pending requests stay in the
     * map.
     */
    override fun onClosing(connection: WSConnection?, code: Int, reason: String?) {
        super.onClosing(connection, code, reason)

    }

    /**
     * Posts a connection event carrying the close code and reason and the time since connTime.
     */
    override fun onClosed(connection: WSConnection?, code: Int, reason: String?) {
        connection?.run {
            RDStatUtils.postEventWebSocketConn(
                url, connCost, 2,
                1,
                "code:$code, reason:$reason", System.currentTimeMillis() - connTime)
        }
    }

    /**
     * Posts a connection event carrying the failure message and the time since connTime; the
     * response is not used.
     */
    override fun onFailure(connection: WSConnection?, t: Throwable?, response: Response?) {
        connection?.run {
            RDStatUtils.postEventWebSocketConn(
                url, connCost, 1,
                1,
                t?.message, System.currentTimeMillis() - connTime)
        }
    }

    override fun onOpen(connection: WSConnection?, response: Response?) {
        connection?.run {
            // A request still pending when a connection for its appId opens was waiting on that
            // new connection, so the end event later reports isReuse false.
            reqInfoMap.values.forEach {
                if (appId == it.appId) {
                    //WebSocket复用
                    it.isReuse = false
                }
            }
            // The third argument is 0 when the connection holds a WebSocket and 1 otherwise;
            // connCost is passed as both the cost and the duration.
            RDStatUtils.postEventWebSocketConn(
                url, connCost, if (webSocket != null)
                    0
                else
                    1,
                1,
                "", connCost)
        }
    }
}
