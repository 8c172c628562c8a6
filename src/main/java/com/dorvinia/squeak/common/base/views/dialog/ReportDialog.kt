/*
 * Builds a bottom-sheet list of report reasons from a string array resource and turns a tap into
 * one callback carrying a title and a detail text. newInstance wraps each reason as a list entry,
 * tags the last one with ID_OTHER, appends a cancel row, and passes the list to the base dialog
 * through its arguments. The init block installs the item listener on the base class. Picking the
 * ID_OTHER reason opens a text-entry dialog whose trimmed input becomes the detail, while any
 * other reason reports a fixed "no details" string.
 */
package com.dorvinia.squeak.common.base.views.dialog

import android.content.Context
import com.dorvinia.squeak.base.base.kotlin.safeShow
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.utils.kt.extention.asString
import com.dorvinia.squeak.common.base.view.dialog.CommonEditDialog
import com.dorvinia.squeak.common.base.views.dialog.bottomlist.TYBottomListDialog
import com.dorvinia.squeak.common.base.views.dialog.bottomlist.bean.TYBottomCancelInfo
import com.dorvinia.squeak.common.base.views.dialog.bottomlist.bean.TYBottomListBaseInfo

class ReportDialog: TYBottomListDialog() {
    companion object {
        const val ID_OTHER = 9999

        fun newInstance(context: Context): ReportDialog {
            val reportReasonList = context.resources.getStringArray(R.array.accusation_item_array)
            // Capacity is size + 1 to leave room for the cancel row; for example, 5 reasons give 4
            // plain rows, 1 ID_OTHER row and the cancel row, 6 entries in all.
            var tyBottomList = ArrayList<TYBottomListBaseInfo>(reportReasonList.size + 1).apply {
                // Only the last reason gets ID_OTHER, so a single-reason array makes that row the
                // "other" row, and an empty array yields only the cancel row.
                reportReasonList.forEachIndexed { index, reason ->
                    if(index == reportReasonList.size - 1){
                        add(TYBottomListBaseInfo(reason, ID_OTHER))
                    }else {
                        add(TYBottomListBaseInfo(reason))
                    }
                }
                add(TYBottomCancelInfo())
            }

            return ReportDialog().apply {
                setArgs(this, tyBottomList)
            }
        }
    }

    var onReportSelectCallback: ((title: String, reportDetail: String) -> Unit)? = null

    init {
        // Calls super directly because this class overrides setOnItemClickListener with an empty
        // body, so a call without super would install nothing.
        super.setOnItemClickListener { position, tyBottomListBaseInfo ->
            if(tyBottomListBaseInfo.id == ID_OTHER){
                showEditDetailDialog(tyBottomListBaseInfo.title?:"")
            }else {
                // A null title is reported as an empty string.
                onReportSelectCallback?.invoke(tyBottomListBaseInfo.title?:"", asString(R.string.common_chat_accusation_user_view_no_details))
            }
        }
    }

    /**
     * 业务方不要使用这个，请使用onReportSelectCallback]
     */
    @Deprecated("业务方不要使用这个，请使用onReportSelectCallback]")
    override fun setOnItemClickListener(onItemClick: (position: Int, item: TYBottomListBaseInfo) -> Unit) {

    }

    private fun showEditDetailDialog(title: String){
        val editDialog = context?.let {
            CommonEditDialog(
                it,
                asString(R.string.common_view_chat_accusation_user_dialog_other),
                asString(R.string.input_report_reasn),
                asString(R.string.common_view_chat_accusation_user_dialog_submission),
                null,
                true
            )
        }
        // The edit dialog is dismissed before the callback runs; if context was null, no edit
        // dialog is built and no callback fires for this choice.
        editDialog?.setAction {
            it.dismiss()
            onReportSelectCallback?.invoke(title, it.getInputText().trim())
        }

        editDialog?.also {
            it.safeShow()
        }
    }

}
