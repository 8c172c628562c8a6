/*
 * Runs the group settings screen and the flow that changes the group avatar. GroupSettingBlock
 * builds the UI. An album pick (request 5002) or a camera shot (5001) goes through a UCrop crop,
 * and the cropped file is kept in mUserPortraitUploadTempFile while only its size is sent to
 * CreateGroupChatViewModel. The view model's first LiveData returns upload parameters that start
 * uploading that file, and its second reports the result; on success the avatar is shown, its
 * dominant colour tints the header, and a ModifyAvatarEvent is posted. initViewModel must run
 * before initViewModelObs.
 */
package com.dorvinia.squeak.im.im.view.activitys

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.luojilab.router.facade.annotation.RouteNode
import com.yalantis.ucrop.UCrop
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.manager.UploadChannelType
import com.dorvinia.squeak.common.base.utils.Callback
import com.dorvinia.squeak.common.base.utils.PaletteUtils
import com.dorvinia.squeak.common.base.utils.PermissionUtil
import com.dorvinia.squeak.common.base.utils.photo.PhotoUtil
import com.dorvinia.squeak.common.base.utils.photo.UCropUtil
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.im.event.ModifyAvatarEvent
import com.dorvinia.squeak.im.im.view.block.groupchatlist.GroupSettingBlock
import com.dorvinia.squeak.im.im.view.viewmodel.CreateGroupChatViewModel

import java.io.File

import org.greenrobot.eventbus.EventBus

@RouteNode(path = "/GroupSettingActivity")
class GroupSettingActivity : BaseActivity() {
    /**
     * Assigned in onCreate; every later use goes through a safe call.
     */
    var groupSettingBlock: GroupSettingBlock? = null
    private var mCreateGroupChatViewModel: CreateGroupChatViewModel? = null
    /**
     * Holds the cropped image being uploaded. It is set when a crop succeeds, read by both
     * observers, and deleted when the upload fails.
     */
    var mUserPortraitUploadTempFile: File? = null
    private var portrait: String = ""
    private val PERMISSION_REQUEST_ALBUM = 100 //打开相册的PermissionRequestCode
    private val PERMISSION_REQUEST_TAKE_PHOTO = 101 //照相的PermissionRequestCode
    private var mResultUri: Uri? = null //裁剪的结果Uri
    /**
     * Decides, when a crop ends without a result, whether to reopen the album or the camera.
     */
    private var mIsFromAlbum: Boolean = false //请求裁剪是否来自于相册

    private fun initViewModelObs() {
        // This is the reply to requestUploadUserPortrait. Null means the request failed, so the
        // dialog is closed, a failure toast is shown and the temp file is removed. Otherwise the
        // upload id, channel type, key, token and timeout are used to upload the temp file's path.
        mCreateGroupChatViewModel?.responseUploadUserPortraitLiveData?.observe(this, Observer {
            if (it == null) {
                dismissProgressDialog()
                ShowUtils.toast(getString(R.string.user_my_info_activity_save_failed))
                deleteUploadFile()
            } else {
                mUserPortraitUploadTempFile?.let { uploadFile ->
                    mCreateGroupChatViewModel?.addUserPortraitUpload(it.uploadId, uploadFile.path, UploadChannelType.convert(it.channelType), it.key, it.token, it.timeout)

                }
            }
        })
        // This reports the upload itself, and the progress dialog opened in onActivityResult is
        // closed on either outcome. Any value other than true, null included, counts as failure.
        mCreateGroupChatViewModel?.uploadUserPortraitResultLiveData?.observe(this, Observer { uploadResult ->
            dismissProgressDialog()
            if (uploadResult == true) {
                if (mUserPortraitUploadTempFile != null) {
                    // The local uploaded file is loaded into the avatar view with 24dp rounded
                    // corners.
                    groupSettingBlock?.avatar?.let { avatar ->
                        Glide.with(this).load(mUserPortraitUploadTempFile).listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(e: GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                return false
                            }

                            override fun onResourceReady(resource: Drawable?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                avatar.setImageDrawable(resource)
                                // Palette extraction needs a bitmap, which is taken from the
                                // drawable by casting it to BitmapDrawable.
                                val bitmap = (resource as BitmapDrawable).bitmap
                                PaletteUtils.requestBackgroundColors(bitmap, object : Callback {
                                    override fun onPaletteRGBCallback(color: Int) {
                                        //取出主色调
                                        groupSettingBlock?.headView?.setBackgroundColor(color)
                                        groupSettingBlock?.toolbar?.setBackgroundColor(color)
                                        // The block receives the local absolute path of the file.
                                        mUserPortraitUploadTempFile?.let { portraitfile ->
                                            groupSettingBlock?.updateGroupPortraitUrl(portraitfile.absolutePath)
                                        }
                                        // The event carries the extracted colour and the block's
                                        // group id. If the block is null, the value posted is
                                        // null.
                                        EventBus.getDefault().post(groupSettingBlock?.let { ModifyAvatarEvent(color, it.groupId) })
                                    }
                                })
                                return false
                            }
                        }).apply(RequestOptions.bitmapTransform(RoundedCorners(ViewUtils.dipToPx(24f))))
                                .into(avatar)
                    }
                }
                // This toast is shown as soon as the upload succeeds, without waiting for the
                // image load or the palette callback.
                ShowUtils.toast(ResUtil.getString(R.string.user_my_info_activity_successful_preservation))
            } else {
                ShowUtils.toast(ResUtil.getString(R.string.user_my_info_activity_save_failed))
                deleteUploadFile()
            }
        })
    }

    private fun initViewModel() {
        mCreateGroupChatViewModel = ViewModelProvider(this).get(CreateGroupChatViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        // Only role 0 gets the light status bar. A missing extra defaults to -1 and keeps the
        // default style.
        if (intent != null && intent.getIntExtra("KEY_USER_ROLE", -1) == 0)
            StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.activity_group_setting_layout)
        StatusBarUtil.compatStatusBar(this, findViewById<LinearLayout>(R.id.group_owner_layout))
        StatusBarUtil.compatStatusBar(this, findViewById<ConstraintLayout>(R.id.number_clTitle))
        groupSettingBlock = GroupSettingBlock(this, findViewById<ConstraintLayout>(R.id.clContent), object : GroupSettingBlock.IProvider {
        })
        // The view model must exist before initViewModelObs runs; otherwise its safe calls
        // register no observers.
        initViewModel()
        initViewModelObs()

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 打开相册的权限检查逻辑
        if (requestCode == PERMISSION_REQUEST_ALBUM) {
            // Album access checks one permission at index 0. An empty result array, as on a
            // cancelled request, does nothing.
            if (grantResults.isNotEmpty()) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        PhotoUtil.openLocalImage(this)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                } else {
                    ShowUtils.toast(getString(R.string.user_my_info_activity_no_album_permission_please_open_it_in_system_settings))
                }
            }
        } else if (requestCode == PERMISSION_REQUEST_TAKE_PHOTO) {
            // 照相的权限检查逻辑
            if (grantResults.isNotEmpty()) {
                // The camera request expects two results: index 0 is the camera permission and
                // index 1 is file access. Each denial shows its own toast and returns.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ShowUtils.toast(getString(R.string.user_my_info_activity_there_is_no_camera_privilege_please_open_it_in_system_settings))
                    return
                } else if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    ShowUtils.toast(getString(R.string.user_my_info_activity_no_file_permissions_please_open_it_in_system_settings))
                    return
                }
            }
            // Reached when both permissions are granted or when the result array is empty.
            // Exceptions from starting the camera are swallowed.
            try {
                PhotoUtil.takePhoto(this)
            } catch (ex: Exception) {
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // For an album pick, the returned content Uri is cropped directly.
            5002 -> { //选择图片
                if (resultCode == Activity.RESULT_OK && data != null) {
                    data.data?.let {
                        data.data?.let { it1 -> mIsFromAlbum = true }
                        UCropUtil.initUCrop(this, it, false)
                    }
                }
            }
            5001 -> { //请求拍照
                if (resultCode == Activity.RESULT_OK) {
                    // For a camera shot, PhotoUtil holds the Uri of the captured image, so data is
                    // not read here.
                    PhotoUtil.imgPathUri?.let {
                        mIsFromAlbum = false
                        UCropUtil.initUCrop(this, it, false)
                    }
                }
            }
            UCrop.REQUEST_CROP -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        mResultUri = UCrop.getOutput(data) //裁剪成功的Uri
                        // The crop output Uri is resolved to a file path so the file's length can
                        // be sent now and the file uploaded and displayed later.
                        mUserPortraitUploadTempFile = File(PhotoUtil.getImageAbsolutePath(this, mResultUri))
                        showProgressDialog(false)
                        // The size in bytes, as an Int, is the only thing sent with the upload
                        // request. The file itself is uploaded once the view model returns upload
                        // parameters.
                        mUserPortraitUploadTempFile?.length()?.toInt()?.let {
                            mCreateGroupChatViewModel?.requestUploadUserPortrait(it)
                        }
                    }
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    if (data != null) {
                        // A failed crop is only logged under the ucrop tag. No toast or retry
                        // follows.
                        val cropError = UCrop.getError(data) //裁剪失败异常
                        cropError?.message?.let {
                            Logz.v("ucrop", it)
                        }
                    }
                } else {
                    // Any other result, such as a cancelled crop, sends the user back to the same
                    // source: the album again, or the camera only when its permission is already
                    // granted.
                    if (mIsFromAlbum) {
                        PhotoUtil.openLocalImage(this)
                    } else {
                        if (ContextCompat.checkSelfPermission(this, PermissionUtil.PermissionEnum.CAMERA.permission) == PackageManager.PERMISSION_GRANTED) {
                            try {
                                PhotoUtil.takePhoto(this)
                            } catch (ex: Exception) {
                            }

                        }
                    }
                }
            }
            UCrop.RESULT_ERROR -> {
                if (data != null) {
                    UCrop.getError(data)
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Removes the cropped temp file after a failed upload request or a failed upload. Errors are
     * logged, not thrown.
     */
    private fun deleteUploadFile() {
        try {
            if (mUserPortraitUploadTempFile?.exists() == true) {
                mUserPortraitUploadTempFile?.delete()
                Logz.d("TAG:DELETE:删除文件")
            }
        } catch (e: Exception) {
            Logz.e(e.toString())
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaves dialog cleanup to the block, after the superclass teardown.
        groupSettingBlock?.dismissDialog()
    }

    override fun onPause() {
        // Only owners or staff pass the current upload id to the block on pause. When the view
        // model has no photo upload, 0 is passed instead.
        if (groupSettingBlock?.isGroupOwner == true || groupSettingBlock?.isStaff == true) {
            if (groupSettingBlock != null) {
                if (mCreateGroupChatViewModel?.getPhotoUpload() != null) {
                    mCreateGroupChatViewModel?.getPhotoUpload()?.uploadId.let {
                        if (it != null) {
                            groupSettingBlock?.onPause(it)
                        }
                    }
                } else {
                    groupSettingBlock?.onPause(0)

                }
            }
        }
        super.onPause()
    }

}
