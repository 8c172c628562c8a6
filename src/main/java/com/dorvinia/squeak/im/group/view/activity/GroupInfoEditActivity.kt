/*
 * Runs the screen that edits a group's avatar, name and description, and pushes changes to the
 * server when the screen pauses. The avatar passes through pick or capture, then crop, then a
 * two-step upload through CreateGroupChatViewModel: the file size is sent first, then the file is
 * sent with the returned ticket. The name and description are edited on other screens; their texts
 * come back through GroupInfoChangeEvent and update this screen's labels. onPause compares the
 * labels and any upload id with the stored group and calls GroupSettingViewModel.modifyGroupInfo
 * only when something differs. The shared mutable state is the crop temp file, the album-or-camera
 * flag and the cached GroupScene.
 */
package com.dorvinia.squeak.im.group.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.annotation.ColorInt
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
import com.bumptech.glide.request.target.Target
import com.previewlibrary.GPreviewBuilder
import com.yalantis.ucrop.UCrop
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.bean.UserViewInfo
import com.dorvinia.squeak.common.base.manager.UploadChannelType
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtilsKt
import com.dorvinia.squeak.common.base.utils.Callback
import com.dorvinia.squeak.common.base.utils.PaletteUtils
import com.dorvinia.squeak.common.base.utils.PermissionUtil
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.db.GroupScene
import com.dorvinia.squeak.common.base.utils.getColorWithAlpha
import com.dorvinia.squeak.common.base.utils.kt.extention.asString
import com.dorvinia.squeak.common.base.utils.kt.extention.loadAvatarWithRound
import com.dorvinia.squeak.common.base.utils.photo.PhotoUtil
import com.dorvinia.squeak.common.base.utils.photo.UCropUtil
import com.dorvinia.squeak.common.base.views.CommonDialog
import com.dorvinia.squeak.common.base.views.titleBar.OnTitleBarListener
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.squeak.im.im.event.GroupInfoChangeEvent
import com.dorvinia.squeak.im.im.view.model.GroupSettingViewModel
import com.dorvinia.squeak.im.im.view.model.ModifyGroupBean
import com.dorvinia.squeak.im.im.view.viewmodel.CreateGroupChatViewModel
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf
import java.io.File
import kotlinx.android.synthetic.main.im_group_info_edit_activity.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupInfoEditActivity : BaseActivity(), View.OnClickListener {
    companion object {
        /**
         * Intent extra key for the group id; onCreate reads it back with a default of 0 when it is
         * missing.
         */
        const val KEY_GROUP_ID = "KEY_GROUP_ID"
        //跳转群详情信息编辑页
        fun startGroupInfoEditActivity(context: Context, groupId: Long) {
            val intent = Intent(context, GroupInfoEditActivity::class.java)
            intent.putExtra(KEY_GROUP_ID, groupId)
            context.startActivity(intent)
        }
    }

    /**
     * Cached group record from GroupInfoUtils, reloaded on GroupInfoChangeEvent; null when the
     * group is not found, in which case the labels keep their layout defaults.
     */
    private var groupInfoScene: GroupScene? = null
    /**
     * Records whether the crop was fed from the album (true) or the camera (false), so that
     * cancelling the crop reopens the same source.
     */
    private var mIsFromAlbum: Boolean = false
    private var mResultUri: Uri? = null
    /**
     * Local file of the cropped avatar. Its size starts the upload request, its path is handed to
     * the upload task, and it is deleted when the upload fails.
     */
    private var mUserPortraitUploadTempFile: File? = null
    private val PERMISSION_REQUEST_ALBUM = 100
    private val PERMISSION_REQUEST_TAKE_PHOTO = 101
    /**
     * Stays 0 when the launching intent carried no id.
     */
    private var groupId: Long = 0
    private val mCreateGroupChatViewModel: CreateGroupChatViewModel by lazy {
        ViewModelProvider(this).get(CreateGroupChatViewModel::class.java)
    }
    private val groupSettingViewModel: GroupSettingViewModel by lazy {
        ViewModelProvider(this).get(GroupSettingViewModel::class.java)
    }

    /**
     * Avatar URL used by the full-size preview; it is assigned only in initView, so the preview
     * shows the avatar as loaded when the screen opened.
     */
    private var portrait: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_group_info_edit_activity)
        // Read before initView, because initView looks up the group by this id.
        groupId = intent.getLongExtra(KEY_GROUP_ID, 0)
        // Registration lets onEventGroupInfoChange receive name and description changes made on
        // the edit screens.
        EventBus.getDefault().register(this)
        // initView must run before addListener and the observers, since it fills the labels that
        // onPause and isNeedUpdate later compare.
        initView()
        initViewModel()
        initData()
        addListener()
    }

    private fun addListener() {
        titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(v: View?) {
                finish()
            }
        })
        ivGroupAvatar.setOnClickListener(this)
        tvGroupNameTitle.setOnClickListener(this)
        tvGroupName.setOnClickListener(this)
        tvGroupDescTitle.setOnClickListener(this)
        tvGroupDesc.setOnClickListener(this)
    }

    /**
     * Removes the cropped temp file after a failed upload; exceptions are only logged, so a failed
     * delete leaves the file on disk.
     */
    private fun deleteUploadFile() {
        mUserPortraitUploadTempFile?.let {
            try {
                if (it.exists()) {
                    it.delete()
                    Logz.d("TAG:DELETE:删除文件")
                }
            } catch (e: Exception) {
                Logz.e(e.toString())
            }
        }
    }

    /**
     * Continues the album or camera action after the system permission prompt, matched by the
     * request codes declared above.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_ALBUM) {
            if (grantResults.isNotEmpty()) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //获得相册权限
                    try {
                        PhotoUtil.openLocalImage(this)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    ShowUtils.toast(getString(R.string.user_my_info_activity_no_album_permission_please_open_it_in_system_settings))
                }
            }
        } else if (requestCode == PERMISSION_REQUEST_TAKE_PHOTO) {
            // With an empty result array both checks are skipped and takePhoto is still attempted.
            if (grantResults.isNotEmpty()) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ShowUtils.toast(getString(R.string.user_my_info_activity_there_is_no_camera_privilege_please_open_it_in_system_settings))
                    return
                }
                if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    ShowUtils.toast(getString(R.string.user_my_info_activity_no_file_permissions_please_open_it_in_system_settings))
                    return
                }
            }
            // Reached only when both the camera and the storage results were granted, or when the
            // array was empty.
            try {
                PhotoUtil.takePhoto(this)
            } catch (e: Exception) {
            }
        }

    }

    private fun fitStatusBar() {
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        val params = titleBar.layoutParams as ConstraintLayout.LayoutParams
        // Adds the status bar height to the title bar's existing top margin, so this must run only
        // once or the offset is added twice.
        params.topMargin = params.topMargin + StatusBarUtil.getStatusBarHeight(this)
        titleBar.layoutParams = params
    }

    private fun initViewModel() {
        // First upload step: a null response ends the attempt, while a response carries uploadId,
        // channel type, key, token and timeout for the real file transfer.
        mCreateGroupChatViewModel.responseUploadUserPortraitLiveData.observe(this, Observer<ZYUserBusinessPtlbuf.ResponseUploadUserPortrait?> {
            if (it == null) {
                dismissProgressDialog()
                ShowUtils.toast(getString(R.string.user_my_info_activity_save_failed))
                deleteUploadFile()
                return@Observer
            }
            // If the temp file was already cleared, the ticket is ignored and the progress dialog
            // stays open.
            mUserPortraitUploadTempFile?.let { tempFile ->
                mCreateGroupChatViewModel.addUserPortraitUpload(
                        it.uploadId,
                        tempFile.path,
                        UploadChannelType.convert(it.channelType),
                        it.key,
                        it.token,
                        it.timeout)
            }
        })

        // Second upload step: true means the file reached the server. The dialog is dismissed in
        // both cases, and only failure deletes the temp file.
        mCreateGroupChatViewModel.uploadUserPortraitResultLiveData.observe(this, Observer<Boolean?> {
            dismissProgressDialog()
            if (it == true) {
                //头像上传成功
                mUserPortraitUploadTempFile?.let { tempFile ->
                    Glide.with(this@GroupInfoEditActivity)
                            .load(tempFile)
                            .listener(object : RequestListener<Drawable> {
                                // Tints the avatar shadow from the uploaded image's palette and
                                // points the cached scene at the local file, so the shown avatar
                                // matches what was sent.
                                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                    val bitmap = (resource as BitmapDrawable).bitmap
                                    PaletteUtils.requestBackgroundColors(bitmap, object : Callback {
                                        override fun onPaletteRGBCallback(color: Int) {
                                            shadowAvatar.setElevationShadowColor(color)
                                        }
                                    })
                                    mUserPortraitUploadTempFile?.let { file -> groupInfoScene?.portraitUrl = file.absolutePath }
                                    // Returning false lets Glide go on and place the image into
                                    // ivGroupAvatar.
                                    return false
                                }

                                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                    return false
                                }
                            })
                            .apply(RequestOptions.bitmapTransform(RoundedCorners(ViewUtils.dipToPx(22f))))
                            .into(ivGroupAvatar)
                }

                ShowUtils.toast(ResUtil.getString(R.string.user_my_info_activity_successful_preservation))
            } else {
                ShowUtils.toast(ResUtil.getString(R.string.user_my_info_activity_save_failed))
                // The temp file is deleted so a later crop starts from a new file.
                deleteUploadFile()
            }
        })
    }

    private fun initView() {
        fitStatusBar()
        // Reads the group from GroupInfoUtils; later lookups in onPause and the event handler read
        // it again instead of using this copy.
        groupInfoScene = GroupInfoUtils.getGroupInfo(groupId)
        groupInfoScene?.let {
            tvGroupName.text = it.groupName
            // An empty introduction shows the 未设置 placeholder, which isNeedUpdate, onPause and
            // updateGroupInfo turn back into "" before comparing or sending.
            tvGroupDesc.text = if (it.introduce.isEmpty()) {
                R.string.未设置.asString()
            } else {
                it.introduce
            }
            portrait = it.portraitUrl
            ivGroupAvatar.loadAvatarWithRound(it.portraitUrl, 22f)
            // The palette is computed from a 200×200 thumbnail of the avatar URL rather than the
            // full image.
            val thumbUrl = PictureUtil.getImageThumbUrl(it.portraitUrl, 200, 200)
            PaletteUtils.requestBackgroundColors(this, thumbUrl, object : Callback {
                override fun onPaletteRGBCallback(color: Int) {
                    shadowAvatar.setElevationShadowColor(color)
                }
            })

        }
    }

    private fun initData() {
    }

    /**
     * Chains the image flow: a picked or captured image goes to UCrop, and the crop result starts
     * the upload or, when cancelled, reopens the source.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // An album pick that returns a content Uri is cropped, and the flag is set so that a
            // cancel reopens the album.
            5002 -> {
                if (resultCode == Activity.RESULT_OK && data != null && data.data != null) {
                    mIsFromAlbum = true
                    UCropUtil.initUCrop(this, data.data, false)
                }
            }
            // A camera result carries no data; the image Uri is taken from PhotoUtil.imgPathUri,
            // which takePhoto is expected to have set.
            5001 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val imgPathUri = PhotoUtil.imgPathUri
                    if (imgPathUri != null) {
                        mIsFromAlbum = false
                        UCropUtil.initUCrop(this, imgPathUri, false)
                    }
                }
            }
            // The crop output Uri is resolved to a file path and its byte length is sent as an Int
            // to ask for an upload ticket; the observers in initViewModel carry on from there.
            69 -> if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    mResultUri = UCrop.getOutput(data)
                    mUserPortraitUploadTempFile = File(PhotoUtil.getImageAbsolutePath(this, mResultUri))   // 化成真实路径
                    showProgressDialog(false)
                    mCreateGroupChatViewModel.requestUploadUserPortrait(mUserPortraitUploadTempFile!!.length().toInt())
                }
            } else if (resultCode != UCrop.RESULT_ERROR) {
                // 裁剪取消后重新选择图片
                if (mIsFromAlbum) {
                    // Cancelling a crop that started from the album reopens the album at once.
                    PhotoUtil.openLocalImage(this)
                } else {
                    // For camera crops the camera is reopened only if the permission is already
                    // granted; no prompt is shown here.
                    if (ContextCompat.checkSelfPermission(this, PermissionUtil.PermissionEnum.CAMERA.permission) == PackageManager.PERMISSION_GRANTED) {
                        try {
                            PhotoUtil.takePhoto(this)
                        } catch (e: Exception) {
                        }
                    }
                }
            } else {
                // A crop error is only logged, and no new pick starts.
                if (data != null) {
                    val throwable = UCrop.getError(data)
                    throwable?.message?.let { Logz.v("ucrop", it) }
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
     * Builds a two-stop gradient from the given color at 0.2 alpha to fully transparent, with a
     * rounded radius in pixels (default 0, square corners).
     */
    private fun getGradientDrawableByColor(@ColorInt color: Int, radius: Int = 0): GradientDrawable {
        val shapeDrawable = GradientDrawable()
        shapeDrawable.cornerRadius = radius.toFloat()
        shapeDrawable.colors = intArrayOf(
                getColorWithAlpha(0.2f, color),
                Color.parseColor("#00000000")
        )
        return shapeDrawable
    }

    override fun onClick(v: View) {
        // Avatar taps need a network connection, since any new avatar must be uploaded; without
        // one only a toast is shown.
        if (v == ivGroupAvatar) {
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                return
            } else {
                showPhotoDialog()
            }
        } else if (v == tvGroupNameTitle || v == tvGroupName) {
            // The name and its title share one target, as do the description and its title; each
            // opens a separate edit screen that reports back through GroupInfoChangeEvent.
            NavActivityUtilsKt.startGroupNameEditActivity(this, groupId)
        } else if (v == tvGroupDescTitle || v == tvGroupDesc) {
            NavActivityUtilsKt.startGroupDescEditActivity(this, groupId)
        }
    }

    /**
     * Reports whether onPause must send an update. Any upload id above 0 forces one, and otherwise
     * the labels are compared with the stored name and description after the placeholder is mapped
     * to "". Example: uploadId 0, stored name "A", label "A", stored description "", label showing
     * the placeholder gives "" = "", so the result is false.
     */
    private fun isNeedUpdate(groupScene: GroupScene?, uploadId: Long): Boolean {
        val groupSceneName = groupScene?.groupName ?: ""
        val groupSceneDesc = groupScene?.introduce ?: ""
        // A positive id means a new avatar was uploaded, even if the texts are unchanged.
        if (uploadId > 0) return true
        else if (groupSceneName != (if (tvGroupName.text.toString() == ResUtil.getString(R.string.未设置)) "" else tvGroupName.text.toString())) return true
        else
            if (groupSceneDesc != (if (tvGroupDesc.text.toString() != ResUtil.getString(R.string.未设置)) tvGroupDesc.text.toString() else "")) return true
        return false
    }

    /**
     * Offers three actions (preview, album, camera) plus cancel, and each choice except preview
     * logs the same analytics event with a different actionType.
     */
    private fun showPhotoDialog() {
        CommonDialog.showSelectPhotoDialog(
                this,
                {
                    // 查看大图
                    if (!TextUtils.isNullOrEmpty(portrait)) {
                        // The preview is skipped when the group has no avatar URL.
                        val photoList = ArrayList<UserViewInfo>()
                        val info = UserViewInfo(portrait)
                        photoList.add(info)
                        val bounds = Rect()
                        // The avatar's on-screen bounds let the preview animate out of the
                        // thumbnail's position.
                        ivGroupAvatar.getGlobalVisibleRect(bounds)
                        info.bounds = bounds
                        GPreviewBuilder.from(this)
                                .setData(photoList)
                                .setCurrentIndex(0)
                                .setType(GPreviewBuilder.IndicatorType.Dot)
                                .setSingleShowType(false)
                                .setDrag(false, 0.1f)
                                .setFullscreen(false)
                                .setSingleFling(true)
                                .start()
                    }
                },
                {
                    // 相册
                    ZYUmsAgentUtil.onEvent(
                            "EVENT_GROUPINFO_EDIT_CLICK",
                            "communityId", groupId,
                            "object", "avatar",
                            "actionType", "album",
                            "page", "groupSetting"
                    )
                    // The album opens with no permission check, unlike the camera branch below.
                    PhotoUtil.openLocalImage(this)
                },
                {
                    // 照相
                    if (PermissionUtil.checkPermissionInActivity(
                                    this,
                                    PERMISSION_REQUEST_TAKE_PHOTO,
                                    PermissionUtil.PermissionEnum.CAMERA,
                                    PermissionUtil.PermissionEnum.WRITE_EXTERNAL_STORAGE
                            )
                    ) {
                        // Runs only when checkPermissionInActivity returns true; otherwise the
                        // camera continues in onRequestPermissionsResult under request code 101.
                        ZYUmsAgentUtil.onEvent(
                                "EVENT_GROUPINFO_EDIT_CLICK",
                                "communityId", groupId,
                                "object", "avatar",
                                "actionType", "takePhoto",
                                "page", "groupSetting"
                        )
                        PhotoUtil.takePhoto(this)
                    }
                },
                false,
                {
                    // Cancel only records the analytics event.
                    ZYUmsAgentUtil.onEvent(
                            "EVENT_GROUPINFO_EDIT_CLICK",
                            "communityId", groupId,
                            "object", "avatar",
                            "actionType", "cancel",
                            "page", "groupSetting"
                    )
                }
        )
    }

    /**
     * Delivered on the main thread, so the handler can set label text directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventGroupInfoChange(event: GroupInfoChangeEvent){
        event.data?.let {
            // Events for other groups are ignored. Only the name and description labels are
            // refreshed; the avatar and the preview URL stay as they were.
            if (it == groupId){
                groupInfoScene = GroupInfoUtils.getGroupInfo(groupId)
                groupInfoScene?.let { scene ->
                    tvGroupName.text = scene.groupName
                    tvGroupDesc.text = if (scene.introduce.isEmpty()) {
                        R.string.未设置.asString()
                    } else {
                        scene.introduce
                    }
                }
            }
        }
    }

    /**
     * Pausing is when edits are committed: leaving the screen, or opening the name or description
     * editor, triggers the comparison and, if needed, the server update.
     */
    override fun onPause() {
        super.onPause()
        // 0 when no avatar upload took place, and isNeedUpdate then ignores the avatar.
        val uploadId = mCreateGroupChatViewModel.getPhotoUpload()?.uploadId ?: 0.toLong()
        val groupInfo = GroupInfoUtils.getGroupInfo(groupId)
        var modifyGroupBean : ModifyGroupBean? = null
        var certification = groupInfo?.needCertification
        var question = groupInfo?.question ?: ""
        // The shared modifyBean is built only when the stored group has a needCertification value;
        // otherwise it is set to null.
        certification?.let {
            modifyGroupBean = ModifyGroupBean(
                groupId,
                tvGroupName.text.toString(),
                uploadId,
                if (tvGroupDesc.text.toString()==ResUtil.getString(R.string.未设置)) "" else tvGroupDesc.text.toString(),
                it,
                question
            )
        }
        // Published before the update call, with the description placeholder already mapped to ""
        // and the stored certification and question carried unchanged.
        GroupInfoUtils.modifyBean = modifyGroupBean
        // The stored record is passed in as freshly loaded above, so the comparison is made
        // against the current saved values.
        if (isNeedUpdate(groupInfo, uploadId)){
            updateGroupInfo(groupInfo, uploadId)
        }
    }

    /**
     * Sends the current label texts with the stored certification and question, which default to 0
     * and "" when the group is missing.
     */
    fun updateGroupInfo(groupScene:GroupScene?,uploadId: Long){
        Logz.e("updateGroupInfo %s",groupScene?.groupName)
        var certification = groupScene?.needCertification ?: 0
        var question = groupScene?.question ?: ""
        // The name label is sent as displayed, and the description placeholder is turned into ""
        // so it is never saved as text.
        groupSettingViewModel.modifyGroupInfo(groupId, tvGroupName.text.toString(), uploadId,if (tvGroupDesc.text.toString()==ResUtil.getString(R.string.未设置)) "" else tvGroupDesc.text.toString(),certification,question)
    }

}
