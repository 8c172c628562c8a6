/*
 * Keeps a process-wide map from target id to conversation type; putting an existing id overwrites
 * its type, and removing an absent id does nothing.
 */
package com.dorvinia.squeak.base.base.utils

object DoubleClearManager {

    //同时清楚
    val conversationList = mutableMapOf<String,Int>()

    fun put(targetId:String,conversationType:Int) {
        conversationList[targetId] = conversationType
    }

    fun remove(targetId: String) {
        if(conversationList.containsKey(targetId)) {
            conversationList.remove(targetId)
        }
    }

    fun clear() {
        conversationList.clear()
    }
}
