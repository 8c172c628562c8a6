/*
 * Handles the voice-lock dialog's buttons for a list block. Record logs a click event with the
 * scene type and opens the recording screen from the block's fragment context, while cancel does
 * nothing.
 */
package com.dorvinia.squeak.usermodule.enjoy.block.enjoylist

import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.view.dialog.PairVoiceSceneLockDialog

class LockDialogListener(private val voiceType: Int,
                         private val block: BaseEnjoyListBlock) : PairVoiceSceneLockDialog.OnVoiceLockDialogListener {
    override fun onClickRecord() {
        ZYUmsAgentUtil.onEvent(
            "EVENT_MATCHUP_TOAST_RECORDNOW_CLICK",
            "scene", voiceType,
            "source", "likeme"
        )
        NavActivityUtils.startRecordVoiceActivity(block.fragment.context, "matches_toast")
    }

    override fun onClickCancel() {
    }
}
