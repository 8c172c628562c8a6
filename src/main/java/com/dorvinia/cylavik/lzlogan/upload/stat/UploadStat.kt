/*
 * Declares the three upload-statistics callbacks and a Factory that chooses an implementation at
 * runtime. create looks up a tracker singleton and its track(String, JSONObject) method by
 * reflection. If both are found, they are wrapped in TrackerUploadStat. Otherwise it falls back to
 * NoActionUploadStat, so callers always receive a usable UploadStat.
 */
package com.dorvinia.cylavik.lzlogan.upload.stat

import com.dorvinia.cylavik.lzlogan.Logz
import java.lang.reflect.Method
import kotlin.Pair
import org.json.JSONObject

/**
 * describe ：日志上传统计接口
 */
interface UploadStat {
    /**
     * 开始上传日志
     */
    fun onUploadStart(properties: HashMap<String, Any?>)

    /**
     * 日志上传成功
     */
    fun onUploadSuccess(properties: HashMap<String, Any?>)

    /**
     * 日志上传失败
     */
    fun onUploadFail(properties: HashMap<String, Any?>)

    object Factory {
        private const val TAG = "UploadStat.Factory"

        /**
         * 创建 [UploadStat] 实例
         */
        fun create(): UploadStat =
            getTrackerMethod()?.run { TrackerUploadStat(first, second) } ?: NoActionUploadStat()

        // A missing class, missing INSTANCE field or missing track method all land in the catch
        // and yield null.
        private fun getTrackerMethod(): Pair<Any, Method>? = try {
            val clazz = Class.forName("com.dorvinia.lizhi.tracker.LZTracker")
            // INSTANCE is the static field a Kotlin object exposes; for a static field the
            // argument passed to get is ignored.
            val objectInstance = clazz.getField("INSTANCE").get(clazz)

            if (objectInstance == null) {
                // 反射获取到的实例为空
                null
            } else {
                val method = clazz.getMethod("track", String::class.java, JSONObject::class.java)
                Logz.tag("LoganTask").i("$TAG: getTrackerMethod success")
                Pair(objectInstance, method)
            }
        } catch (e: Exception) {
            // 反射不到也无所谓，使用默认实现
            Logz.tag("LoganTask").w("$TAG: failed to get LZTracker instance and track method")
            null
        }
    }
}
