/*
 * Resolves the "quasafen" environment Component for configuration code. The public entry returns
 * the result of a synchronous config read. Two private alternatives also exist. One starts an
 * asynchronous read and blocks the caller on a shared monitor until the callback signals or one
 * second passes. The other loads a precompiled class by reflection and parses its component
 * string. The lock object couples the waiting helper to the notifying helper.
 */
package com.zentezo.quasafen.configure.utils

import android.util.Log
import com.zentezo.component.basetool.env.Component
import com.zentezo.component.basetool.env.Environments
import com.dorvinia.socket.network.util.ApplicationUtils
import com.dorvinia.socket.network.util.NetUtil
import com.dorvinia.socket.network.util.TAGUtils

class EnvUtils {
    companion object {
        private val TAG = TAGUtils.TAG_CONFIGURE+".EnvUtils"
        /**
         * Monitor shared by wait2Millis and notifyAllNotWait; the callback must notify on this
         * same object for the waiting thread to wake before its timeout.
         */
        private val lock = Object()

        @JvmStatic
        fun getEnvComponent(): Component? {
            NetUtil.logger.log(Log.DEBUG, TAG, "---------------")
            // Uses only the synchronous read of the "quasafen" component config.
            return readSync()
        }

        /**
         * 每次异步读取文件
         */
        private fun fromFile(): Component?{
            val start = System.currentTimeMillis()
            var result: Component? = null
            // The callback may run on another thread; it stores the component and wakes the caller
            // blocked in wait2Millis.
            Environments.readComponentConfig(ApplicationUtils.context, "quasafen") { component ->
                result = component
                notifyAllNotWait()
            }
            // Blocks for at most 1000 ms, so result stays null if the callback has not run by
            // then.
            wait2Millis()
            NetUtil.logger.log(Log.INFO, TAG, " get component form file cost=${System.currentTimeMillis() - start}")
            return result
        }

        /**
         * 使用预先编译的环境
         */
        private fun fromPrecompile() : Component?{
            try {
                // For a static field the receiver passed to get is ignored; a missing class, a
                // missing field or a parse error is caught below and yields null.
                Class.forName("com.zentezo.env.QuasaFenEnvComponent")?.let {
                    val str = it.getField("component").get(it).toString()
                    val component = Component.parseComponentConfig(str)
                    NetUtil.logger.log(Log.INFO, TAG, "get component form Precompile !")
                    return component
                }
            } catch (ex: Exception) {
                NetUtil.logger.log(Log.ERROR, TAG, "Exception:$ex")
            }
            return null
        }

        /**
         * 同步方法获取。
         */
        private fun readSync(): Component?{
            return Environments.readComponentConfigSync(ApplicationUtils.context, "quasafen")
        }

        /**
         * 让异步结果更加接近同步
         */
        private fun notifyAllNotWait() {
            try {
                synchronized(lock) {
                    NetUtil.logger.log(Log.DEBUG, TAG, "notifyAllNotWait() : lock notifyAll. time=${System.currentTimeMillis()} thread=${Thread.currentThread().name}")
                    lock.notifyAll()
                }
            } catch (e: Exception) {
                NetUtil.logger.log(Log.ERROR, TAG, "notifyAllNotWait() Exception:${e.message}")
            }
        }

        private fun wait2Millis() {
            try {
                NetUtil.logger.log(Log.DEBUG, TAG, " before lock time=${System.currentTimeMillis()} thread=${Thread.currentThread().name}")
                synchronized(lock) {
                    // wait releases the monitor while blocked and returns on notifyAll or after
                    // 1000 ms; an interruption is logged and swallowed.
                    lock.wait(1000)
                }
            } catch (e: InterruptedException) {
                NetUtil.logger.log(Log.ERROR, TAG, "wait2Millis() InterruptedException:${e.message}")
            }
        }

    }
}
