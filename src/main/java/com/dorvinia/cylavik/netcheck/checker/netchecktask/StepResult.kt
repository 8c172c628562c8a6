/*
 * Carries one reported step of a network check as plain mutable fields, which Java code reads and
 * writes directly through @JvmField.
 */
package com.dorvinia.cylavik.netcheck.checker.netchecktask

import kotlin.jvm.JvmField
import org.json.JSONObject

/**
 * Fields left unset stay zero, null or an empty JSONObject; emitPrepare fills only type and info.
 */
class StepResult {
    /**
     * 检测step处理结果，或者直接的task中的msg
     */
    @JvmField
    var info: String? = null
    /**
     * 检测项的类型
     */
    @JvmField
    var type: String? = null
    /**
     * 当前检测项的进度值
     */
    @JvmField
    var progress: Int = 0
    /**
     * 进度的状态
     */
    @JvmField
    var status: Int = 0
    /**
     * 检测项的耗时
     */
    @JvmField
    var cost: Long = 0
    /**
     * 检测结果json
     */
    @JvmField
    var jsonObject = JSONObject()
}
