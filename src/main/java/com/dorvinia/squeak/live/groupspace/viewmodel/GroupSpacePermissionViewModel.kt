/*
 * Checks the record-audio permission for a group space and, when it is missing, offers a dialog
 * that sends the user to this app's system settings page. Grants are published through
 * mSpacePartyRecordPermissionLiveData together with the byHand flag of the call that asked.
 */
package com.dorvinia.squeak.live.groupspace.viewmodel

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.lifecycle.MutableLiveData
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.squeak.base.base.kotlin.postWithThreadCheck
import com.dorvinia.squeak.common.base.utils.PermissionUtil
import com.dorvinia.squeak.common.base.view.dialog.PermissionReasonDialog
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel

class GroupSpacePermissionViewModel : BaseViewModel() {

    val mSpacePartyRecordPermissionLiveData: MutableLiveData<PermissionData> = MutableLiveData()

    var mAudioPermissionDialog: PermissionReasonDialog? = null

    /**
     * Last byHand value passed to checkRecordPermission; the same value is also copied into the
     * posted PermissionData.
     */
    var byHand: Boolean = false

    class PermissionData(var isSuccess: Boolean,
                         var byHand: Boolean = false)

    fun checkRecordPermission(activity: Activity, byHand: Boolean = false) {
        this.byHand = byHand
        /**
         * Only a true result posts; when the check returns false nothing is posted here, and
         * request code 101 is shared with the settings launch below.
         */
        if (PermissionUtil.checkPermissionInActivity(activity, 101, PermissionUtil.PermissionEnum.RECORD)) {
            mSpacePartyRecordPermissionLiveData.postWithThreadCheck(PermissionData(true, byHand))
        }

    }

    /**
     * 没有权限的提示框
     */
    fun showPermissionDialog(activity: Activity?, title: String, content: String, cancelTitle: String, okTitle: String) {
        // A null activity shows nothing and leaves mAudioPermissionDialog unchanged.
        activity?.let {
            // Kept in a field so both button callbacks can dismiss the same dialog; a later call
            // replaces the reference.
            mAudioPermissionDialog = PermissionReasonDialog(activity, title, content, cancelTitle, okTitle, object : PermissionReasonDialog.OnCommonDialogListener {
                override fun onClickCancel() {
                    mAudioPermissionDialog?.dismiss()
                }

                override fun onClickOk() {
                    mAudioPermissionDialog?.dismiss()
                    val mIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + ApplicationContext.getPackageName()))
                    // Started for a result with request code 101, so the Activity receives that
                    // code in onActivityResult when the user returns from settings.
                    it.startActivityForResult(mIntent, 101)
                }
            })

            mAudioPermissionDialog?.show()
        }

    }
}
