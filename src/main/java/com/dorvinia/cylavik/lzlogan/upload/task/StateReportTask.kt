/*
 * Collects syncId/state pairs in a Builder and sends them in one JSON POST. build passes the
 * Builder's own LinkedList to the task without copying it, so later report or remove calls on that
 * Builder change what runTask serialises. runTask converts the list with GsonUtils, posts it to
 * buildLogSyncStateReportUrl through HttpPostRunnable, and only logs a non-empty response.
 */
package com.dorvinia.cylavik.lzlogan.upload.task

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.lzlogan.upload.HttpPostRunnable
import com.dorvinia.cylavik.lzlogan.upload.HttpPostUrlBuilder
import com.dorvinia.cylavik.lzlogan.upload.bean.HttpPostJsonModel
import com.dorvinia.cylavik.lzlogan.upload.task.base.interfaces.IUTask
import com.dorvinia.cylavik.lzlogan.utils.GsonUtils
import java.util.LinkedList

/**
 * describe ：日志文件状态上传工具
 */
class StateReportTask private constructor(
    private val stateList: LinkedList<ReportData>
) {
    fun runTask() {
        IUTask.execute {

            // 统一上报
            val reportJson = GsonUtils.toJson(stateList)
            Logz.tag("LoganTask").i("任务状态上报： $reportJson")

            // 结果仅打印，不做处理
            val targetUrl = HttpPostUrlBuilder.buildLogSyncStateReportUrl()
            // A null response becomes an empty array, so nothing is logged for either null or an
            // empty body.
            val response = HttpPostRunnable.doPostJsonRequest(
                HttpPostJsonModel(
                    targetUrl,
                    reportJson
                )
            ) ?: byteArrayOf()

            if (response.isNotEmpty()) {
                Logz.tag("LoganTask").i(String(response))
            }
        }
    }

    class ReportData(
        val syncId: String,
        // 日志状态
        val state: Int
    )

    class Builder {
        /**
         * Created on first access and shared with every task this Builder builds.
         */
        private val stateList by lazy { LinkedList<ReportData>() }

        /**
         * 移除依据 syncId 标记的状态（最后一个匹配项）
         */
        fun remove(syncId: String) {
            var index: Int? = null
            // The loop runs over the whole list and overwrites index on each match, so the last
            // match is kept. For example, with [a, b, a] and syncId a, index ends at 2 and the
            // result is [a, b].
            stateList.forEachIndexed { i, s ->
                if (s.syncId == syncId) {
                    index = i
                }
            }
            // With no match, index stays null and the list is left unchanged.
            index?.let {
                stateList.removeAt(it)
            }
        }

        /**
         * Duplicates are kept, so reporting the same syncId twice sends both entries.
         */
        fun report(syncId: String, state: Int): Builder {
            stateList.add(ReportData(syncId, state))
            return this
        }

        fun build(): StateReportTask {
            return StateReportTask(stateList)
        }
    }
}
