/*
 * Base for task wrappers that keep every request option in one Bundle, handed out through
 * getProperties. On construction it reads the HttpTask annotation of the concrete subclass to fill
 * host, path, channel support and cmdId. Each setter writes one or two QuasaFenTaskProperty keys
 * and returns this, so calls chain and can override the annotation values.
 */
package com.dorvinia.cylavik.quasafen2.remote

import android.os.Bundle
import com.dorvinia.cylavik.quasafen2.QuasaFenTaskWrapper
import com.dorvinia.cylavik.quasafen2.HttpTask
import com.dorvinia.cylavik.quasafen.util.print.BundleFormat
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention

abstract class AbstractTaskWrapper : QuasaFenTaskWrapper.Stub() {
    /**
     * Must stay declared above the init block: fields initialize in order, and init writes into
     * this Bundle through setHttpRequest and setChannelSupport.
     */
    private var properties = Bundle()

    /*  获取保存的CMDID
     * */
    var cmdId: Int = -1
        /**
         * Set from the annotation or from setCmdIdValue; stays -1 when the class has no HttpTask
         * annotation and setCmdIdValue is never called.
         */
        protected set

    /*  TaskWrapper初始化阶段，采用反射设置任务参数
     * */
    init {
        // this::class.java is the runtime subclass, so the annotation is looked up on the concrete
        // wrapper.
        val httpTask = this::class.java.getAnnotation(HttpTask::class.java)
        if (httpTask != null) {
            setHttpRequest(httpTask.host, httpTask.path)
            setChannelSupport(
                httpTask.longChannelSupport,
                httpTask.shortChannelSupport
            )
            // Only the field is set here; OPTIONS_CMD_ID enters the Bundle only through
            // setCmdIdValue.
            cmdId = httpTask.cmdId
        }
    }

    /*  获取ITNetTaskWrapper.Stub的Properties
     *  @return QuasaFenTaskWrapper.Stub的Properties
     * */
    override fun getProperties(): Bundle {
        return properties
    }

    /**
     * SOURCE retention marks priority parameters in source only, and nothing checks the value at
     * runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @MustBeDocumented
    annotation class TaskPriority

    /*  获取taskId
     * */
    val taskId: Int
        get() {
            // This class never writes OPTIONS_TASK_ID, so the getter returns -1 until something
            // else puts it in the Bundle.
            return properties.getInt(QuasaFenTaskProperty.OPTIONS_TASK_ID, -1)
        }

    /*  任务属性
     * */
    protected var mProperties: Bundle
        get() {
            return properties
        }
        set(properties) {
            // Replaces the whole Bundle, so annotation values and earlier setter calls are lost
            // unless the new Bundle carries them.
            this.properties = properties
        }

    /*  是否需要流量限制
     * */
    fun limit(limitFlow: Boolean, limitFreq: Boolean): AbstractTaskWrapper {
        properties.putBoolean(QuasaFenTaskProperty.OPTIONS_LIMIT_FLOW, limitFlow)
        properties.putBoolean(QuasaFenTaskProperty.OPTIONS_LIMIT_FREQ, limitFreq)
        return this
    }

    /*  设置长短链接相关配置
     * */
    fun setChannelSupport(longSupport: Boolean, shortSupport: Boolean): AbstractTaskWrapper {
        properties.putBoolean(QuasaFenTaskProperty.OPTIONS_CHANNEL_LONG_SUPPORT, longSupport)
        properties.putBoolean(QuasaFenTaskProperty.OPTIONS_CHANNEL_SHORT_SUPPORT, shortSupport)
        return this
    }

    /*  设置请求的host和cgi路径，host为空串时不设置host
     * */
    fun setHttpRequest(host: String, path: String): AbstractTaskWrapper {
        // An empty host is stored as a null value, so the key is present but holds null.
        properties.putString(QuasaFenTaskProperty.OPTIONS_HOST, if ("" == host) null else host)
        properties.putString(QuasaFenTaskProperty.OPTIONS_CGI_PATH, path)
        return this
    }

    /*  是否需要授权相关参数
     * */
    fun setNeedAuth(needAuth: Boolean): AbstractTaskWrapper {
        properties.putBoolean(QuasaFenTaskProperty.OPTIONS_NEED_AUTH, needAuth)
        return this
    }

    /*  设置网络对任务的感知
     * */
    fun setNetworkStatusSensitive(networkStatusSensitive: Boolean): AbstractTaskWrapper {
        properties.putBoolean(
            QuasaFenTaskProperty.OPTIONS_NETSTATUS_SENSE,
            networkStatusSensitive
        )
        return this
    }

    /*  设置任务优先级
     * */
    fun setPriority(@TaskPriority priority: Int): AbstractTaskWrapper {
        properties.putInt(QuasaFenTaskProperty.OPTIONS_PRIORITY, priority)
        return this
    }

    /*  设置重试次数
     * */
    fun setRetryCount(retryCount: Int): AbstractTaskWrapper {
        properties.putInt(QuasaFenTaskProperty.OPTIONS_RETRY_COUNT, retryCount)
        return this
    }

    /*  是否是一次性发送任务
     * */
    fun setSendOnly(sendOnly: Boolean): AbstractTaskWrapper {
        properties.putBoolean(QuasaFenTaskProperty.OPTIONS_SEND_ONLY, sendOnly)
        return this
    }

    /*  设置时间信息
     * */
    fun setServerCost(timeout: Int): AbstractTaskWrapper {
        properties.putInt(QuasaFenTaskProperty.OPTIONS_SERVER_COST, timeout)
        return this
    }

    /*  超时时间
     * */
    fun setTotalTimeout(time: Long): AbstractTaskWrapper {
        // Clamped through getSafeTimeout: 1000 becomes 5000, 120000 becomes 90000, and 30000 is
        // kept.
        properties.putLong(
            QuasaFenTaskProperty.OPTIONS_TOTAL_TIMEMOUT,
            getSafeTimeout(time)
        )
        return this
    }

    /*  转化为字符串，包含所有属性
     * */
    override fun toString(): String {
        return "AbstractTaskWrapper: " + BundleFormat.toString(properties)
    }

    fun setCmdIdValue(cmdId: Int): AbstractTaskWrapper {
        this.cmdId = cmdId
        // Writes both the field and the Bundle key so cmdId and the stored option agree.
        properties.putInt(QuasaFenTaskProperty.OPTIONS_CMD_ID, cmdId)
        return this
    }

    companion object {
        @JvmField
        val EMPTY_BUF: ByteArray = ByteArray(0)
        /*
         *  定义最短超时时长和最长超时时长
         * */
        @JvmStatic
        fun getSafeTimeout(src: Long): Long {
            // Limits the value to the range 5000 to 90000 inclusive.
            return getRange(src, 5000L, 90L * 1000L)
        }

        internal fun getRange(value: Long, min: Long, max: Long): Long {
            var value = value
            // The lower bound is applied first, so with min above max the result is max:
            // getRange(10, 20, 15) gives 20, then 15.
            value = if (value < min) min else value
            value = if (value > max) max else value
            return value
        }
    }
}
