/*
 * Runs the create-group-chat screen, where the user types a group name and description, can pick a
 * portrait, and then submits the group. The portrait flow runs in order: camera (5001) or album
 * (5002) result, then UCrop, then requestUploadUserPortrait, then
 * responseUploadUserPortraitLiveData, which calls addUserPortraitUpload, then
 * uploadUserPortraitResultLiveData. Tapping done sends the upload id from getPhotoUpload, or 0 if
 * there is none, through requestCreateGroup. createGroupResultLiveData then opens the invite
 * screen, sends a welcome tip and finishes. mSource, mIsFromAlbum and mUserPortraitUploadTempFile
 * carry state between these callbacks.
 */
package com.dorvinia.squeak.im.im.view.activitys

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.zentezo.im5.sdk.conversation.IM5ConversationType
import com.luojilab.router.facade.annotation.RouteNode
import com.previewlibrary.GPreviewBuilder
import com.yalantis.ucrop.UCrop
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.base.base.utils.inputfilter.MaxTextLengthFilter
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.bean.UserViewInfo
import com.dorvinia.squeak.common.base.bean.im.CountedSystemTipsMsg
import com.dorvinia.squeak.common.base.manager.UploadChannelType
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.Callback
import com.dorvinia.squeak.common.base.utils.DebugUtil
import com.dorvinia.squeak.common.base.utils.PaletteUtils
import com.dorvinia.squeak.common.base.utils.PermissionUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.photo.PhotoUtil
import com.dorvinia.squeak.common.base.utils.photo.UCropUtil
import com.dorvinia.squeak.common.base.views.CommonDialog
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.base.utils.RYMessageUtil
import com.dorvinia.squeak.im.im.view.viewmodel.CreateGroupChatViewModel

import kotlinx.android.synthetic.main.activity_create_group_chat.*

import java.io.File

@RouteNode(path = "/CreateGroupChatActivity")
class CreateGroupChatActivity : BaseActivity(), View.OnClickListener {

    private var portrait: String = ""

    private var mCreateGroupChatViewModel: CreateGroupChatViewModel? = null

    /**
     * Filled from the KEY_SOURCE extra and left empty when it is absent. It picks the done-button
     * text, decides whether the invite screen opens, and is passed to requestCreateGroup.
     */
    private var mSource = ""   //来源

    /**
     * Output URI of the last successful crop, taken from the UCrop result data.
     */
    private var mResultUri: Uri? = null

    private val PERMISSION_REQUEST_ALBUM = 100
    private val PERMISSION_REQUEST_TAKE_PHOTO = 101


    /**
     * Set to true by the album result (5002) and false by the camera result (5001). A cancelled
     * crop reads it to reopen the same picture source.
     */
    private var mIsFromAlbum: Boolean = false

    /**
     * Cropped image file. Its length is the size sent with the upload request, and its path goes
     * to addUserPortraitUpload. It is shown in the portrait view on success and deleted on
     * failure.
     */
    private var mUserPortraitUploadTempFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_group_chat)
        // initData must run before initView because initView reads mSource. initViewModel must run
        // before initViewModelObs, or every safe call there would skip registering its observer.
        initData()
        initView()
        initViewModel()
        initListener()
        initViewModelObs()
    }


    /**
     * Opens the photo dialog with preview, album, camera and cancel actions, and a false flag in
     * between. Every choice except preview also passes its label to cocusAvatar.
     */
    private fun showPhotoDialog() {
        CommonDialog.showSelectPhotoDialog(this,
                {
                    // Preview opens only when portrait is non-empty. It passes a one-item list,
                    // and the item's bounds come from the portrait view's visible rectangle on
                    // screen.
                    if (!TextUtils.isNullOrEmpty(portrait)) {
                        val photoView = UserViewInfo(portrait)
                        val userList = mutableListOf<UserViewInfo>()
                        userList.add(photoView)
                        val tempBounds = Rect()
                        ivGroupPortrait.getGlobalVisibleRect(tempBounds)
                        photoView.setBounds(tempBounds)
                        GPreviewBuilder.from(this)
                                .setData(userList)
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
                    PhotoUtil.openLocalImage(this)
                    mCreateGroupChatViewModel?.cocusAvatar("album")
                },
                {
                    // The camera opens at once only when checkPermissionInActivity returns true.
                    // Otherwise the request is answered in onRequestPermissionsResult under
                    // PERMISSION_REQUEST_TAKE_PHOTO. cocusAvatar is called in both cases.
                    if (PermissionUtil.checkPermissionInActivity(this, PERMISSION_REQUEST_TAKE_PHOTO, PermissionUtil.PermissionEnum.CAMERA, PermissionUtil.PermissionEnum.WRITE_EXTERNAL_STORAGE)) {
                        PhotoUtil.takePhoto(this)
                    }
                    mCreateGroupChatViewModel?.cocusAvatar("takePhoto")
                },
                false,
                {
                    mCreateGroupChatViewModel?.cocusAvatar("cancel")
                })
    }

    override fun onClick(v: View?) {
        // Compares the clicked view by identity against the layout's synthetic view references.
        when (v) {
            iftvBack -> {
                finish()
            }
            // Both the album icon and the portrait image open the dialog, but only while the host
            // reports a network connection.
            iftvAlbum, ivGroupPortrait -> {
                if (!ModuleServiceUtil.HostService.module.isNetworkConnected) {
                    ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                    return
                }
                hideSoftKeyboard()
                showPhotoDialog()
            }
            tvDone -> {
                // Returns early when ButtonUtils reports a fast double click, so one tap burst
                // does not submit twice.
                if (ButtonUtils.isFastDoubleClick(-1, 500)) return
                if (!ModuleServiceUtil.HostService.module.isNetworkConnected) {
                    ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                    return
                }
                // The name is trimmed only for this emptiness check, so "   " is rejected.
                // doneCreateGroup reads the field again without trimming.
                val groupName = etGroupName.text.toString().trim()
                if (TextUtils.isEmpty(groupName)) {
                    ShowUtils.toast(ResUtil.getString(com.dorvinia.squeak.common.R.string.请先输入群名噢_))
                    return
                }
                // The progress dialog stays up until the createGroupResultLiveData observer
                // dismisses it.
                showProgressDialog(false)
                doneCreateGroup()
            }
            clContent -> {
                hideSoftKeyboard()
                etGroupTips.clearFocus()
                etGroupName.clearFocus()
            }
        }
    }

    /**
     * Removes the cropped file after a failed upload and logs any exception instead of throwing.
     * The field still points at the deleted file afterwards.
     */
    private fun deleteUploadFile() {
        mUserPortraitUploadTempFile?.apply {
            try {
                if (this.exists()) {
                    this.delete()
                    Logz.d("TAG:DELETE:删除文件")
                }
            } catch (e: Exception) {
                Logz.e(e.toString())
            }
        }
    }

    private fun doneCreateGroup() {
        // Falls back to 0 when no upload record exists or the view model is null, so the group is
        // requested without a portrait id.
        val portraitId = mCreateGroupChatViewModel?.getPhotoUpload()?.uploadId ?: 0L
        val groupName = etGroupName.text.toString()
        val groupTips = etGroupTips.text.toString()
        mCreateGroupChatViewModel?.requestCreateGroup(portraitId, groupName, groupTips, mSource)
    }

    private fun initData() {
        intent.getStringExtra("KEY_SOURCE")?.let {
            mSource = it
        }
    }

    private fun initListener() {
        iftvAlbum.setOnClickListener(this)
        ivGroupPortrait.setOnClickListener(this)
        iftvBack.setOnClickListener(this)
        tvDone.setOnClickListener(this)
        clContent.setOnClickListener(this)
        // Caps the name at 24 characters. The second filter replaces an input that is exactly "\n"
        // with nothing, so Enter adds no line. Returning null keeps any other input, including
        // pasted text that contains a newline among other characters.
        etGroupName.filters = arrayOf(MaxTextLengthFilter(24), InputFilter { source, start, end, dest, dstart, dend ->
            Logz.d("InputFilter %s", source)
            if (source.toString().contentEquals("\n")) "" else null
        })
        // The description only gets a 500-character cap, so it may contain line breaks.
        etGroupTips.filters = arrayOf(MaxTextLengthFilter(500))
        etGroupName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Restyles the done button from the trimmed name: text gives the enabled look, while
            // empty or blank text gives the other one. The button stays clickable either way, so
            // onClick checks the name again.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(etGroupName.text.toString().trim())) {
                    tvDone.setBackgroundResource(R.drawable.selector_create_group_chat_done)
                    tvDone.setTextColor(ResUtil.getColor(R.color.color_000000))
                } else {
                    tvDone.setBackgroundResource(R.drawable.selector_un_create_group_chat_done)
                    tvDone.setTextColor(ResUtil.getColor(R.color.color_ffffff))
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // Losing focus hides the keyboard. Gaining focus logs an edit event whose object is
        // "name", while the tips field below logs "description".
        etGroupName.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                hideSoftKeyboard()
            } else {
                ZYUmsAgentUtil.onEvent("EVENT_GROUPINFO_EDIT_CLICK", "communityId", 0, "object", "name", "actiontype", "", "page", "createGroup")
            }
        }
        etGroupTips.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                hideSoftKeyboard()
            } else {
                ZYUmsAgentUtil.onEvent("EVENT_GROUPINFO_EDIT_CLICK", "communityId", 0, "object", "description", "actiontype", "", "page", "createGroup")
            }
        }

        // Shows the keyboard on the name field 500 ms later through the shared main-thread handler
        // rather than during setup.
        ApplicationUtils.mMainHandler.postDelayed({
            showSoftKeyboard(etGroupName)
        }, 500)
    }

    private fun initViewModel() {
        mCreateGroupChatViewModel = ViewModelProvider(this).get(CreateGroupChatViewModel::class.java)
    }

    /**
     * Sets the header height to 184 dp plus the status bar height. For example, if dipToPx returns
     * 552 and the status bar is 72 px, the header is 624 px tall.
     */
    fun initView() {
        StatusBarUtil.compatStatusBar(this, vHold)
        val lp = ivHeader.layoutParams as ConstraintLayout.LayoutParams
        lp.height = ViewUtils.dipToPx(184f) + StatusBarUtil.getStatusBarHeight(this)
        ivHeader.layoutParams = lp
        // When mSource equals "1vN" the button uses the invite text. Every other value, including
        // empty, uses the create-group text.
        if ("1vN" == mSource) {
            tvDone.text = ResUtil.getString(R.string.邀请房间成员_440)
        } else {
            tvDone.text = ResUtil.getString(R.string.创建群)
        }

    }

    /**
     * Registers the three observers that drive the portrait upload and group creation results.
     */
    private fun initViewModelObs() {
        mCreateGroupChatViewModel?.responseUploadUserPortraitLiveData?.observe(this, Observer { response ->
            if (response == null) {
                dismissProgressDialog()
                ShowUtils.toast(getString(R.string.user_my_info_activity_save_failed))
                //删除用户提交的图片
                deleteUploadFile()
            } else {
                mUserPortraitUploadTempFile?.let {
                    mCreateGroupChatViewModel?.addUserPortraitUpload(response.uploadId, it.path, UploadChannelType.convert(response.channelType), response.key, response.token, response.timeout)
                }
            }
        })

        // Receives the final upload outcome. True shows the cropped file in place of the album
        // icon and tints the header with a color read from that image. Any other value, including
        // null, counts as failure and deletes the file.
        mCreateGroupChatViewModel?.uploadUserPortraitResultLiveData?.observe(this, Observer {
            dismissProgressDialog()
            if (it == true) {
                mUserPortraitUploadTempFile?.let {
                    iftvAlbum.visibility = View.INVISIBLE
                    ivGroupPortrait.visibility = View.VISIBLE
                    Glide.with(this).load(mUserPortraitUploadTempFile).into(ivGroupPortrait)
                    PaletteUtils.requestBackgroundColors(this, mUserPortraitUploadTempFile, object : Callback {
                        override fun onPaletteRGBCallback(color: Int) {
                            ivHeader.setBackgroundColor(color)
                        }
                    })
                }
                ShowUtils.toast(ResUtil.getString(R.string.user_my_info_activity_successful_preservation))
            } else {
                ShowUtils.toast(ResUtil.getString(R.string.user_my_info_activity_save_failed))
                //删除用户提交的图片
                deleteUploadFile()
            }
        })
        // A null result only closes the dialog and leaves the screen open for another try.
        mCreateGroupChatViewModel?.createGroupResultLiveData?.observe(this, Observer {
            dismissProgressDialog()
            if (it != null) {
                DebugUtil.toast("创建群成功")
                // Every source except "1vN" opens the invite screen, passing the new group id,
                // group band and the "groupCreate" label.
                if ("1vN" != mSource) {
                    NavActivityUtils.startInviteMembersActivity(this, it.groupId, it.groupBand, false, "groupCreate")
                }
                //发送欢迎群消息系统消息
                val countedSystemTipsMsg = CountedSystemTipsMsg()
                // Builds a subType 2 tip whose text fills the welcome string with the new group's
                // name. It goes to the group conversation keyed by the group id, and the screen
                // then finishes.
                countedSystemTipsMsg.subType = 2
                countedSystemTipsMsg.receiverTipsContent = ResUtil.getString(com.dorvinia.squeak.common.R.string.欢迎来到我的Group, it.groupName)
                RYMessageUtil.sendGroupWelcomeSystemTipMessage(IM5ConversationType.GROUP, it.groupId.toString(), countedSystemTipsMsg, it.groupId.toString())
                finish()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Both picture sources lead into UCrop: 5001 reads the capture at PhotoUtil.imgPathUri and
        // 5002 reads the picked URI from data. The crop result then returns under
        // UCrop.REQUEST_CROP.
        when (requestCode) {
            UCrop.REQUEST_CROP -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        mResultUri = UCrop.getOutput(data)
                        // Turns the crop URI into a file path. The file length, as an Int, is the
                        // size sent with the upload request that the first observer answers.
                        mUserPortraitUploadTempFile = File(PhotoUtil.getImageAbsolutePath(this, mResultUri))
                        showProgressDialog(false)
                        mCreateGroupChatViewModel?.requestUploadUserPortrait(mUserPortraitUploadTempFile!!.length().toInt())
                    }
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    val cropError = data?.let { UCrop.getError(it) }
                    cropError?.message?.let {
                        Logz.v("ucrop", it)
                    }
                } else {
                    // A crop that ends neither OK nor with an error reopens the source it came
                    // from. The camera reopens only if that permission is already granted, and any
                    // exception is swallowed.
                    if (mIsFromAlbum) {
                        PhotoUtil.openLocalImage(this)
                    } else {
                        if (ContextCompat.checkSelfPermission(this, PermissionUtil.PermissionEnum.CAMERA.getPermission()) == PackageManager.PERMISSION_GRANTED) {
                            try {
                                PhotoUtil.takePhoto(this)
                            } catch (ignore: Exception) {
                            }
                        }
                    }
                }
            }
            UCrop.RESULT_ERROR -> {
                data?.let { UCrop.getError(it) }
            }
            5001 -> {
                if(resultCode == Activity.RESULT_OK){
                    PhotoUtil.imgPathUri?.let {
                        mIsFromAlbum = false
                        UCropUtil.initUCrop(this, it, false)
                    }
                }
            }
            5002 -> {
                if(resultCode == Activity.RESULT_OK && data != null && data.data != null){
                    mIsFromAlbum = true
                    UCropUtil.initUCrop(this, data.data, false)
                }
            }
        }
        // super runs after this screen's own handling, so other result handlers see the same
        // request after it.
        super.onActivityResult(requestCode, resultCode, data)

    }

    /**
     * Handles the answer to permission requests made by checkPermissionInActivity.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when {
            requestCode == PERMISSION_REQUEST_ALBUM -> {
                if (grantResults.isNotEmpty()) {
                    // Only the first grant result is checked for the album request.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        try {
                            PhotoUtil.openLocalImage(this)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        ShowUtils.toast(getString(R.string.user_my_info_activity_no_album_permission_please_open_it_in_system_settings))
                    }
                }
            }
            requestCode == PERMISSION_REQUEST_TAKE_PHOTO -> {
                if (grantResults.isNotEmpty()) {
                    // Index 0 is the camera and index 1 is storage, matching the order passed at
                    // the camera action. Any denial shows its toast and returns before the camera
                    // opens.
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        ShowUtils.toast(getString(R.string.user_my_info_activity_there_is_no_camera_privilege_please_open_it_in_system_settings))
                        return
                    } else if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                        ShowUtils.toast(getString(R.string.user_my_info_activity_no_file_permissions_please_open_it_in_system_settings))
                        return
                    }
                }
                // Also reached when grantResults is empty, because the checks above are skipped
                // and takePhoto is still attempted. Its exceptions are swallowed.
                try {
                    PhotoUtil.takePhoto(this)
                } catch (ignore: Exception) {
                }
            }

        }
    }


}
