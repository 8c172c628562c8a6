/*
 * Exposes the shared Statistic instance through a getter read on each access.
 */
@file:JvmName("StatKt")

package com.dorvinia.cylavik.sdk.webview.utils

import com.zentezo.component.basetool.common.Statistic

val statistic: Statistic
    get() = Statistic.out
