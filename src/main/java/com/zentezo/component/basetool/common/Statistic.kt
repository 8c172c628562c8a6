/*
 * Statistic events go through a swappable out sink. Until a real sink is assigned, the default one
 * only queues each event id and label in memory. Assigning out stores the new sink first. Then,
 * under the queue lock, it replays every queued event into the new sink in arrival order.
 * isRdsInited separately checks by reflection whether an external agent class is loaded and
 * reports itself initialised.
 */
package com.zentezo.component.basetool.common

import java.util.LinkedList

interface Statistic {
    fun stat(eventId: String, label: String?)
    fun stat(eventId: String, label: Map<String, Any?>?)

    companion object {

        private val dataList by lazy {
            LinkedList<Pair<String, Any?>>()
        }

        private val backStatistic: Statistic = object : Statistic {
            override fun stat(eventId: String, label: String?) {
                synchronized(dataList) {
                    dataList.add(Pair(eventId, label))
                }
            }

            override fun stat(eventId: String, label: Map<String, Any?>?) {
                synchronized(dataList) {
                    dataList.add(Pair(eventId, label))
                }
            }
        }

        /**
         * 执行[out]的发送操作。
         * 在执行切换的时候，发送会等待切换完成，不会丢失。
         * 注意: 如果在外部设置时进行耗时操作，发送会进行阻塞
         */
        fun stat(eventId: String, label: Map<String, Any?>?) = out.stat(eventId, label)

        var out: Statistic = backStatistic
            set(value) {
                field = value
                synchronized(dataList) {
                    dataList.forEach {
                        // A queued null label goes to the Map overload, so a string-overload call
                        // with null is replayed as stat(id, null) on the Map overload. Map and
                        // String labels each keep their own overload.
                        if (it.second == null || it.second is Map<*, *>) {
                            value.stat(it.first, it.second as? Map<String, Any?>)
                        } else if (it.second is String) {
                            value.stat(it.first, it.second as? String)
                        }
                    }
                }
            }
    }
}

/**
 * Returns false if the class cannot be loaded or any reflective step throws. With an inited field,
 * that int is read from the instance returned by the companion's getInstance. Otherwise the
 * delegate path is used. In either path, zero means not initialised and any other value yields
 * true.
 */
fun isRdsInited(): Boolean {
    var clazz: Class<*>
    try {
        clazz = Class.forName("com.dorvinia.cylavik.rds.RDSAgent")
    } catch (e: Exception) {
        return false
    }
    val inited = kotlin.runCatching {
        clazz.getDeclaredField("inited")
    }.getOrNull()
    if (inited != null) {
        try {
            inited.run {
                isAccessible = true
                val companion = clazz.getDeclaredField("Companion")
                val companionObj = companion[null]
                val getInstance = companionObj.javaClass.getDeclaredMethod("getInstance")
                val instance = getInstance.invoke(companionObj)
                if (inited[instance] as Int == 0) {
                    return false
                }
            }
        } catch (e: Exception) {
            return false
        }
    } else {
        // 没有 inited 字段时，改为读取 delegate 的 initState
        val delegate = kotlin.runCatching {
            val propertyRefMethod = clazz.getDeclaredMethod("access\$getDelegate\$cp")
            propertyRefMethod.invoke(null)
        }.getOrNull() ?: return false
        try {
            val initState = delegate::class.java.getDeclaredField("initState")
            initState.isAccessible = true
            if (initState[delegate] as Int == 0) return false
        } catch (e: Exception) {
            return false
        }
    }
    return true
}
