package com.dorvinia.squeak.common.base.share

import android.os.Bundle

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.router.provider.record.ShareUrlReqType
import com.dorvinia.squeak.common.base.share.entity.ShareDialogClickReportBean
import com.dorvinia.squeak.common.base.utils.track.TYTracker

/**
 * <p>
 *     通用分享弹窗Tracker
 * </p>
 */
object ShareDialogTracker {

    /**
     * Packs a share-item click into a Bundle: the flag tells reportItemClick(Bundle) that this
     * Bundle carries a report, and the bean goes under "data". The two methods must agree on both
     * keys, and the constructor arguments are positional, so their order must match the bean's.
     */
    fun getReportItemClickExtraData(
        @ShareUrlReqType
        shareType: Int,
        pageBusinessId: String?,
        elementBusinessType: String,
        isSystemDialog: Boolean,
        reportJson: String? = null,
        elementBusinessId: Long? = null,
        elementBusinessContent: String? = null,
        businessNum: Int? = null
    ) = Bundle().apply {
        // reportItemClick(Bundle) checks this flag first, and a Bundle without it reads as false
        // and reports nothing.
        putBoolean("reportShareItemClick", true)
        putParcelable(
            "data",
            ShareDialogClickReportBean(
                shareType,
                pageBusinessId,
                elementBusinessType,
                isSystemDialog,
                reportJson,
                elementBusinessId,
                elementBusinessContent,
                businessNum
            )
        )
    }

    /**
     * 通用分享弹窗曝光
     */
    fun reportDialogShow(
        @ShareUrlReqType
        shareType: Int,
        pageBusinessId: String?,
        isSystemDialog: Boolean,
        pageStatus: Int?,
        position: Int?,
        businessNum: Int?
    ) {
        // Exposure event for the dialog: a null pageBusinessId, pageStatus, position or
        // businessNum drops that field, so it is never sent as an empty value.
        TYTracker.onDialogViewScreen {
            put("exclusive_id", "VS2021111002")
            put("\$title", "TIYA通用分享弹窗")
            put("page_type", "common_share")
            put("page_business_type", if (isSystemDialog) "system" else "non-system")
            pageBusinessId?.let { id -> put("page_business_id", id) }
            pageStatus?.let { status -> put("page_status", status.toString()) }
            // Maps the share type to view_source, for example 3 gives "party" and 6 gives
            // "moment", while an unlisted value such as 0 or 9 gives an empty string.
            // reportShareResult and reportItemClick repeat the same table, so a new type must be
            // added in all three places.
            val viewSource = when (shareType) {
                -1 -> "activity"
                1,
                2,
                3,
                4 -> "party"

                5 -> "group"

                6 -> "moment"

                7 -> "find_friend"

                8 -> "recommend"

                else -> ""
            }
            put("view_source", viewSource)
            position?.let { p -> put("position", p.toString()) }
            businessNum?.let { num -> put("business_num", num) }
        }
    }

    /**
     * Forwards every bean field to the parameter overload, so a click reported from a Bundle
     * produces the same event as a direct call.
     */
    fun reportItemClick(reportBean: ShareDialogClickReportBean) {
        reportItemClick(
            reportBean.type,
            reportBean.pageBusinessId,
            reportBean.elementBusinessType,
            reportBean.isSystemDialog,
            reportBean.reportJson,
            reportBean.elementBusinessId,
            reportBean.elementBusinessContent,
            reportBean.businessNum
        )
    }

    fun reportShareResult(
        @ShareUrlReqType
        shareType: Int,
        isSystemDialog: Boolean,
        pageBusinessId: String?,
        businessType: String,
        contentId: Long,
        rCode: Int?
    ) {
        // Result event for a finished share, with contentId always sent as a string.
        TYTracker.onResult {
            put("exclusive_id", "RB2021111002")
            put("result_type", "share")
            put("page_business_type", if (isSystemDialog) "system" else "non-system")
            pageBusinessId?.let { id -> put("page_business_id", id) }
            put("business_type", businessType)
            val viewSource = when (shareType) {
                -1 -> "activity"
                1,
                2,
                3,
                4 -> "party"

                5 -> "group"

                6 -> "moment"

                7 -> "find_friend"

                8 -> "recommend"

                else -> ""
            }
            put("view_source", viewSource)
            put("content_id", contentId.toString())
            // Only an rCode of exactly 0 counts as success, and a null rCode counts as failure.
            put("is_success", if (rCode == 0) "success" else "fail")
            if (rCode != 0) {
                // When rCode is null, fail_reason is the text "network error". Otherwise the
                // numeric code itself goes in, for example rCode 5 gives fail_reason 5.
                put("fail_reason", rCode ?: "network error")
            }
        }
    }

    /**
     * Reads a Bundle built by getReportItemClickExtraData and reports it. It returns true only
     * when the flag is set, the bean unparcels and reporting does not throw.
     */
    fun reportItemClick(
        bundle: Bundle,
        elementBusinessContent: String? = null
    ): Boolean {
        try {
            val reportShareClick = bundle.getBoolean("reportShareItemClick")
            if (!reportShareClick) return false
            val reportData = bundle.getParcelable<ShareDialogClickReportBean?>(
                "data"
            )
            // This overwrites the content stored in the bean even when the argument is null, so
            // calling without it clears any content supplied when the Bundle was built.
            reportData?.elementBusinessContent = elementBusinessContent
            if (reportData == null) return false
            reportItemClick(reportData)
        } catch (t: Throwable) {
            Logz.tag("ShareDialogTracker").e(t)
            return false
        }
        return true
    }

    fun reportItemClick(
        @ShareUrlReqType
        shareType: Int,
        pageBusinessId: String?,
        elementBusinessType: String,
        isSystemDialog: Boolean,
        reportJson: String? = null,
        elementBusinessId: Long? = null,
        elementBusinessContent: String? = null,
        businessNum: Int? = null
    ) {
        // Click event for one share method in the dialog.
        TYTracker.onClick {
            put("exclusive_id", "AC202111002")
            put("\$title", "TIYA通用分享弹窗")
            put("\$element_name", "分享方式")
            put("page_type", "common_share")
            put("page_business_type", if (isSystemDialog) "system" else "non-system")
            pageBusinessId?.let { id -> put("page_business_id", id) }
            val viewSource = when (shareType) {
                -1 -> "activity"
                1,
                2,
                3,
                4 -> "party"

                5 -> "group"

                6 -> "moment"

                7 -> "find_friend"

                8 -> "recommend"

                else -> ""
            }
            put("element_business_type", elementBusinessType)
            put("view_source", viewSource)
            elementBusinessContent?.let { content -> put("element_business_content", content) }
            elementBusinessId?.let { bId -> put("element_business_id", bId.toString()) }
            businessNum?.let { num -> put("business_num", num) }
            // A non-null reportJson is passed through unchanged under the key "reportJson".
            reportJson?.let { j -> put("reportJson", j) }
        }
    }

    /**
     * PageStatus：1无朋友无群，2有朋友无群，3无朋友有群，4有朋友有群
     */
    fun getDialogShowPageStatus(hasFriends: Boolean, hasGroups: Boolean): Int {
        // Encodes the two flags as 1 to 4, for example hasFriends true and hasGroups false gives
        // 2. The four branches cover every combination, so the else branch only satisfies the
        // exhaustiveness rule for when-expressions.
        return when {
            !hasFriends && !hasGroups -> 1
            hasFriends && !hasGroups -> 2
            !hasFriends && hasGroups -> 3
            hasFriends && hasGroups -> 4
            else -> 1
        }
    }
}
