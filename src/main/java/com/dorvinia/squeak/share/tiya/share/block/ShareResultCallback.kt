package com.dorvinia.squeak.share.tiya.share.block

import android.os.Bundle
import com.dorvinia.squeak.common.base.share.ShareDialogTracker

/**
 * The extra data that a share from [ShareOuterSiteBlock] hands to the system chooser: the click
 * report that ShareBroadcastReceiver sends once the user has picked an app (a system-dialog click,
 * whose app name the receiver fills in).
 */
class ShareResultCallback(private val block: ShareOuterSiteBlock) : () -> Bundle? {

    override fun invoke(): Bundle? = ShareDialogTracker.getReportItemClickExtraData(
            block.shareType,
            block.logBusinessId,
            "other",
            true,
            block.gameId?.toString(),
            null,
            null,
            block.clickBusinessNum
    )
}
