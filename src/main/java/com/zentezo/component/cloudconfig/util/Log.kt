/*
 * Sends debug, info and error messages to the shared Logger, all under the tag CloudConfig.
 */
package com.zentezo.component.cloudconfig.util

import android.util.Log

import com.zentezo.component.basetool.common.Logger

fun logD(message: String?) = Logger.out.log(Log.DEBUG, "CloudConfig", message)

fun logI(message: String?) = Logger.out.log(Log.INFO, "CloudConfig", message)

fun logE(exception: Exception?) = Logger.out.log(Log.ERROR, "CloudConfig", null, exception)
