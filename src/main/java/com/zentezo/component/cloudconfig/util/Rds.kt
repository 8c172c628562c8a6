/*
 * Reports config request outcomes and per-module version details to the shared Statistic sink
 * under two event names. statModuleResult replaces null change and versions with 0, while
 * statHttpResult passes nulls through.
 */
package com.zentezo.component.cloudconfig.util

import com.zentezo.component.basetool.common.Statistic

fun statHttpResult(
    statusCode: Int?,
    rCode: Int?,
    errMsg: String?,
    costTime: Long,
) = Statistic.out.stat(
    "EVENT_SUPPORT_CLOUDCONFIG_RESULT", mapOf(
        "statusCode" to statusCode,
        "rCode" to rCode,
        "errMsg" to errMsg,
        "cost" to costTime,
    )
)

fun statModuleResult(
    name: String,
    change: Int?,
    reqVersion: Int?,
    respVersion: Int?,
) = Statistic.out.stat(
    "EVENT_SUPPORT_CLOUDCONFIG_DETAIL", mapOf(
        "name" to name,
        "change" to (change ?: 0),
        "reqVersion" to (reqVersion ?: 0),
        "respVersion" to (respVersion ?: 0),
    )
)
