package com.zentezo.component.basetool.common

import java.util.LinkedList

interface Statistic {
    fun stat(eventId: String, label: String?)
    fun stat(eventId: String, label: Map<String, Any?>?)

    companion object {

        private val dataList by lazy {
            LinkedList<Pair<String, Any?>>()
        }

        // Until out is replaced, events are only buffered, not sent.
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
        var out: Statistic = backStatistic
            set(value) {
                field = value
                // The buffer is not cleared, so each new out receives all buffered events.
                synchronized(dataList) {
                    dataList.forEach {
                        // The stored type chooses the overload. A null label, even one recorded
                        // through the String overload, is replayed as a null map.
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
