/*
 * Obtains the running Application by reflection, trying AppGlobals.getInitialApplication first and
 * falling back to ActivityThread.currentApplication, logging which path produced it.
 */
@file:JvmName("ApplicationUtilsKt")

package com.dorvinia.socket.network.util

import android.app.Application

fun getApplication(): Application {
    return try {
        val activityThread = Class.forName("android.app.AppGlobals")
        val getIn = activityThread.getDeclaredMethod("getInitialApplication")
        getIn.isAccessible = true;
        val currentApplication = getIn.invoke(null)
        with(NetUtil) { logger.info("getInitialApplication方法获取") }
        (currentApplication as Application)
    } catch (ex: Exception) {
        //尝试反射曲线救国
        val activityThread = Class.forName("android.app.ActivityThread")
        // A null from the first call also lands here because the cast throws; an exception in this
        // fallback propagates to the caller.
        val getA = activityThread.getDeclaredMethod("currentApplication")
        getA.isAccessible = true;
        with(NetUtil) { logger.info("currentApplication方法获取") }
        val result = getA.invoke(null)
        (result as Application)
    }
}
