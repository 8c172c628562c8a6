package com.dorvinia.cylavik.quasafen.remote

import android.os.Bundle
import androidx.annotation.Keep
import com.dorvinia.cylavik.base.QuasaFenTaskWrapper
import com.dorvinia.cylavik.quasafen.util.print.BundleFormat
import java.lang.annotation.Documented
import java.lang.annotation.Retention
import java.lang.annotation.RetentionPolicy

/**
 * 异步任务的基类
 */
abstract class AbstractTaskWrapper : QuasaFenTaskWrapper.Stub() {

    /**
     * 任务优先级
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    annotation class TaskPriority {

    }

    @Keep
    companion object {

        /**
         * A shared zero-length array, exposed to Java as a static field.
         */
        @JvmField
        val EMPTY_BUF = ByteArray(0)

        /**
         * 获取一个安全的超时时间，最少5秒，最多90秒.
         *
         * @param timeout 超时时间(毫秒).
         *
         * @return 安全的超时时间.
         */
        @JvmStatic
        fun getSafeTimeout(timeout: Long): Long {
            // Clamps to [5000, 90000] ms. For example, 1000 becomes 5000, 120000 becomes 90000 and
            // 30000 is unchanged.
            return getRange(timeout, 5000L, 90000L)
        }

        /**
         * 将值限制在 [min, max] 范围内.
         */
        internal fun getRange(value: Long, min: Long, max: Long): Long {
            // min is checked before max. If min is greater than max, a value below min returns
            // min.
            return if (value < min) {
                min
            } else if (value > max) {
                max
            } else {
                value
            }
        }
    }

    /**
     * 请求参数/配置项.
     */
    protected var mProperties = Bundle()

    /**
     * 请求的操作类型，可由 TaskProperty 注解或 setOP 设置.
     */
    var op: Int = -1
        /**
         * Also writes the "op" entry, which is what the service reads.
         */
        set(value) {
            field = value
            mProperties.putInt("op", value)
        }

    init {
        // This runs during base construction, so subclass fields are not yet set.
        javaClass.getAnnotation(TaskProperty::class.java)?.let {
            setHttpRequest(it.host, it.path)
            op = it.op
        }
    }

    /**
     * 获取请求参数/配置项.
     *
     * @return 请求参数/配置项.
     */
    override fun getProperties(): Bundle = mProperties

    /**
     * 获取任务ID，未设置时为-1.
     *
     * @return 任务ID.
     */
    val taskId: Int get() = mProperties.getInt("taskId", -1)

    /**
     * 设置两个限制流程属性.
     *
     * @param flow true为限流； false为不限流.
     * @param freq true为限频； false为不限频.
     */
    fun limit(flow: Boolean, freq: Boolean): AbstractTaskWrapper {
        mProperties.putBoolean("limitFlow", flow)
        mProperties.putBoolean("limitFreq", freq)
        return this
    }

    /**
     * 设置HTTP请求的 host 和 path.
     *
     * @param host host值，可以为空字符串，但不能为null.
     * @param path path值.
     */
    fun setHttpRequest(host: String, path: String): AbstractTaskWrapper {
        // An empty host is stored as null, so reading "host" gives the same result as if it were
        // never set.
        mProperties.putString("host", if ("" == host) null else host)
        mProperties.putString("cgiPath", path)
        return this
    }

    /**
     * 是否需要登录才能发送该请求.
     *
     * @param needAuth true为要登录后才能发送；false为未登录也能发送.
     */
    fun setNeedAuth(needAuth: Boolean): AbstractTaskWrapper {
        mProperties.putBoolean("needAuth", needAuth)
        return this
    }

    fun setNetworkStatusSensitive(networkStatusSensitive: Boolean): AbstractTaskWrapper {
        mProperties.putBoolean("networkStatusSensitive", networkStatusSensitive)
        return this
    }

    /**
     * 设置请求的操作类型.
     *
     * @param value 操作类型.
     */
    fun setOP(value: Int): AbstractTaskWrapper {
        this.op = value
        mProperties.putInt("op", value)
        return this
    }

    /**
     * 设置优先级.
     */
    fun setPriority(priority: Int): AbstractTaskWrapper {
        mProperties.putInt("priority", priority)
        return this
    }

    /**
     * 设置重试次数.
     */
    fun setRetry(count: Int): AbstractTaskWrapper {
        mProperties.putInt("retry", count)
        return this
    }

    /**
     * 是否只发送，服务器无回包.
     *
     * @param sendOnly true为只发送，服务器无回包; false为发送和收包都要.
     */
    fun setSendOnly(sendOnly: Boolean): AbstractTaskWrapper {
        mProperties.putBoolean("sendOnly", sendOnly)
        return this
    }

    /**
     * 设置服务器耗时.
     *
     * @param timeout 服务器耗时.
     */
    fun setServerCost(timeout: Int): AbstractTaskWrapper {
        mProperties.putInt("serverTimeout", timeout)
        return this
    }

    /**
     * 设置请求的超时时间.
     *
     * @param timeout 超时时间(毫秒). 该值不会低于5000ms，也不会高于90000ms.
     */
    fun setTimeout(timeout: Long): AbstractTaskWrapper {
        // The value is stored already clamped, so "timeout" never holds anything outside
        // 5000..90000 ms.
        mProperties.putLong("timeout", AbstractTaskWrapper.Companion.getSafeTimeout(timeout))
        return this
    }

    override fun toString(): String = "AbstractTaskWrapper: ${BundleFormat.toString(mProperties)}"
}
