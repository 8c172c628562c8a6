/*
 * Sends the outcome of reporting one user to the group space tracker, while ignoring the other
 * report click callbacks.
 */
package com.dorvinia.squeak.live.groupspace.block

import com.dorvinia.squeak.common.base.views.report.ReportUserDialog
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceInfoManager
import com.dorvinia.squeak.live.groupspace.widget.GroupSpaceTracker

class ReportUserCallback(private val userId: Long, private val block: GroupSpaceMicBlock) : ReportUserDialog.ReportUserListener {
    /**
     * Read from the block on each access rather than captured at construction.
     */
    override val reportExtra: String
        get() = block.reportUserExtra

    override val sourceType: Int
        get() = block.mReportUserDialogSource

    override fun clickReport() {}

    override fun clickReportCoubob(targetUserId: Long, content: String, source: String, isData: Int) {}

    override fun onReportResult(rcode: Int?, content: String) {
        // Maps the result code to a message: null gives "network error", 0 gives no message, and
        // any other code, for example 3, gives "3".
        val message = if (rcode == null) "network error" else if (rcode == 0) null else rcode.toString()
        GroupSpaceTracker.resultReport(GroupSpaceInfoManager.subMode, "user", userId.toString(), content, message)
    }
}
