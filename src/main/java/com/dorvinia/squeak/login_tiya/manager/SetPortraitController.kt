/*
 * Lets the user set a portrait image from either the camera or the gallery, crops it with UCrop,
 * then reports the cropped file's path and uploads it. The camera path first checks or requests
 * camera and storage permissions through RxPermissions, and a denial leads to a toast or to a
 * settings dialog. Cropping starts only inside onActivityResult, so the host fragment must forward
 * its activity results here. The camera result is read from the shared PhotoUtil.imgPathUri rather
 * than from the returned intent.
 */
package com.dorvinia.squeak.login_tiya.manager

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yalantis.ucrop.UCrop
import com.dorvinia.squeak.base.base.utils.TYToastUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.base.base.utils.startSystemSettingActivity
import com.dorvinia.squeak.common.base.manager.upload.UserCardImageUploadManager
import com.dorvinia.squeak.common.base.utils.kt.extention.asString
import com.dorvinia.squeak.common.base.utils.photo.PhotoUtil
import com.dorvinia.squeak.common.base.utils.photo.UCropUtil
import com.dorvinia.squeak.common.base.view.dialog.CommonAlertDialog
import com.dorvinia.squeak.login_tiya.R
import java.io.File

class SetPortraitController(val fragment: Fragment) {

    /**
     * Lazy, so the RxPermissions instance is created only on the first takePhoto call.
     */
    private val rxPermissions: RxPermissions by lazy {
        RxPermissions(fragment)
    }

    fun chooseFromGallery() {
        PhotoUtil.openLocalImage(fragment)
        // The event is logged right after the picker is opened, whether or not the user then picks
        // an image.
        ZYUmsAgentUtil.onEvent("EVENT_USERINFO_PORTRAIT_CLICK", "content", "library")
    }

    /**
     * The camera and gallery results both go into the same UCrop call, and the crop result becomes
     * a file. A cancelled result or a missing intent ends without any action, while the analytics
     * event below is logged for every request code, including ones not handled here.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, onCropDone: ((String) -> Unit)? = null) {
        when (requestCode) {
            // photo taken with the camera
            5001 -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (resultCode == Activity.RESULT_OK) {
                        // The camera branch reads the URI from PhotoUtil instead of from data; if
                        // that URI is null, no crop starts.
                        PhotoUtil.imgPathUri?.let {
                            UCropUtil.initUCrop(fragment, it, true)
                        }
                    }
                }
            }
            // image picked from the gallery
            5002 -> {
                data?.let {
                    if (resultCode == Activity.RESULT_OK) {
                        it.data?.let {
                            UCropUtil.initUCrop(fragment, it, true)
                        }
                    }
                }
            }
            UCrop.REQUEST_CROP -> {
                data?.let {
                   if (resultCode == Activity.RESULT_OK) {
                      val resultUri = UCrop.getOutput(it)
                       // The URI is turned into an absolute path so that File can report a length
                       // and the upload can read the file.
                       val resultFile = File(PhotoUtil.getImageAbsolutePath(fragment.context, resultUri))
                       // The callback runs before the upload call, so the caller receives the
                       // local path first.
                       onCropDone?.let {
                            it.invoke(resultFile.absolutePath)
                        }
                        UserCardImageUploadManager.sendUploadUserPortraitScene(resultFile.length().toInt(), resultFile)
                   }
                }
            }
        }
        ZYUmsAgentUtil.onEvent("EVENT_USERINFO_ACTIVITY_RESULT", "content", requestCode, "result", resultCode)
    }

    @SuppressLint("CheckResult")
    fun takePhoto() {
        rxPermissions.run {
            // If both permissions are already granted, the photo is taken without asking for them
            // again.
            if (isGranted(Manifest.permission.CAMERA) && isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) ) {
                PhotoUtil.takePhoto(fragment)
            } else {
                // A combined request emits one result for both permissions. The tip checks camera
                // first, so when both are denied the camera message is shown.
                requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe {
                    val permissionTip = when {
                        !isGranted(Manifest.permission.CAMERA) -> R.string.user_my_info_activity_there_is_no_camera_privilege_please_open_it_in_system_settings.asString()
                        !isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) -> R.string.user_my_info_activity_no_file_permissions_please_open_it_in_system_settings.asString()
                        else -> null
                    }

                    // Granted: take the photo. Denied but a rationale is allowed: show a toast.
                    // Otherwise: show a dialog that opens system settings. A null tip shows
                    // nothing.
                    if (it.granted) {
                        PhotoUtil.takePhoto(fragment)
                    } else if (it.shouldShowRequestPermissionRationale) {
                        permissionTip?.let {
                            TYToastUtil.showToast(permissionTip)
                        }
                    } else {
                        permissionTip?.let {
                            CommonAlertDialog(
                                fragment.requireContext(),
                                message = permissionTip,
                                confirmString = R.string.live_create_room_dialog_permission_setting.asString(),
                                cancelString = R.string.稍后.asString(),
                                confirmCallback = { dialog ->
                                    dialog.dismiss()
                                    fragment.startSystemSettingActivity()
                                },
                                cancelCallback = { dialog ->
                                    dialog.dismiss()
                                }
                            ).show()
                        }
                    }
                }
            }
        }
        // This is logged on every call, before the asynchronous permission result arrives.
        ZYUmsAgentUtil.onEvent("EVENT_USERINFO_PORTRAIT_CLICK", "content", "camera")
    }

}
