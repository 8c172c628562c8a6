package com.dorvinia.squeak.usermodule.enjoy.block.enjoylist

import com.dorvinia.squeak.common.base.view.dialog.PairVoiceSceneLockDialog

/**
 * The enjoy list's listener for the voice lock dialog (written from BaseEnjoyListBlock.showLockDialog):
 * the dialog's cancel button is the lock click, its record button the record click.
 */
interface IVoiceSceneLockDialogListener : PairVoiceSceneLockDialog.OnVoiceLockDialogListener {
    fun onLockClickListener()

    fun onRecordClickListener()

    override fun onClickCancel() = onLockClickListener()

    override fun onClickRecord() = onRecordClickListener()
}
