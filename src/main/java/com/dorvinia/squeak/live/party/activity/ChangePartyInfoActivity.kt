/*
 * Lets the user edit a party's cover image, name and introduction, then save them. onCreate reads
 * the party id from the intent and asks the view model for the current info. When that info
 * arrives, it fills the image and both text fields. Choosing a cover goes through album or camera,
 * then crop, then upload, and the uploaded URL replaces mUploadPath. Saving checks the three
 * fields, disables the button and calls the view model. On success it posts an edited copy of the
 * loaded protocol on the EventBus and closes. mUploadPath is shared by the load, upload and save
 * paths.
 */
package com.dorvinia.squeak.live.party.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import com.luojilab.router.facade.annotation.RouteNode
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.yalantis.ucrop.UCrop
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.PermissionUtil
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.kt.extention.toast
import com.dorvinia.squeak.common.base.utils.photo.PhotoUtil
import com.dorvinia.squeak.common.base.utils.photo.UCropUtil
import com.dorvinia.squeak.common.base.views.CommonDialog
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.party.event.PartyBaseInfoEventOri
import com.dorvinia.squeak.live.party.models.bean.PartyBaseInfo
import com.dorvinia.squeak.live.party.viewmodel.ChangePartyInfoViewModel

import kotlinx.android.synthetic.main.change_party_info_layout.*

import org.greenrobot.eventbus.EventBus

@RouteNode(path = "/ChangePartyInfoActivity")
class ChangePartyInfoActivity : BaseActivity() {

    companion object {
        private const val PERMISSION_REQUEST_ALBUM = 102
        /**
         * Request code passed to PermissionUtil when checking camera and storage permission before
         * taking a photo.
         */
        private const val PERMISSION_REQUEST_TAKE_PHOTO = 103
    }

    /**
     * -1 means no id was supplied; onCreate toasts and finishes in that case.
     */
    private var mPartyId = -1L
    /**
     * URL of the image sent on save. The loaded info sets it first, and a finished upload replaces
     * it. Save refuses while it is null or empty.
     */
    private var mUploadPath: String? = null
    private var mUploadTempUri: Uri? = null
    /**
     * Records which source the image being cropped came from, so a cancelled crop can reopen that
     * same source.
     */
    private var mIsFromAlbum = false
    private lateinit var changePartyInfoViewModel: ChangePartyInfoViewModel

    /**
     * Storing the loaded image as mUploadPath means saving without picking a new cover keeps the
     * current one; only a 600x600 thumbnail is displayed.
     */
    private fun handleImage(partyBaseInfo: PartyBaseInfo) {
        mUploadPath = partyBaseInfo.image
        LZImageLoader.getInstance().displayImage(
            PictureUtil.getImageThumbUrl(partyBaseInfo.image, 600, 600),
            ivImage,
            ImageOptionsModel.PartyListItemBgOptions
        )
    }

    private fun handlePartyIntroduce(partyBaseInfo: PartyBaseInfo) {
        etIntroduce.setText(partyBaseInfo.introduce)
    }

    private fun handlePartyName(partyBaseInfo: PartyBaseInfo) {
        etName.setText(partyBaseInfo.name)
    }

    /**
     * Results chain together: the album (5002) or camera (5001) result starts a UCrop session, and
     * a successful crop result starts the upload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // 裁剪图片的时候出现错误
            UCrop.RESULT_ERROR -> {
                if (data != null) {
                    UCrop.getError(data)
                }
            }
            // 裁剪回来的图片
            UCrop.REQUEST_CROP -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The cropped image is uploaded immediately, so without a network the crop
                    // result is dropped with a toast.
                    if (!ModuleServiceUtil.HostService.module.isNetworkConnected) {
                        ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                        return
                    }
                    // 裁剪图片成功返回
                    data?.let {
                        // The crop output URI goes to the view model; the uploaded URL comes back
                        // later through uploadPartyImageLiveData.
                        mUploadTempUri = UCrop.getOutput(it)
                        changePartyInfoViewModel.uploadPartyImage(this, mUploadTempUri)
                    }
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    // 裁剪图片的时候出现错误
                    if (data != null) {
                        val cropError = UCrop.getError(data)
                        cropError?.message?.let { Logz.v("ucrop", it) }
                    }
                } else {
                    // 裁剪图片失败..
                    if (mIsFromAlbum) {
                        PhotoUtil.openLocalImage(this)
                    } else {
                        if (ContextCompat.checkSelfPermission(this, PermissionUtil.PermissionEnum.CAMERA.permission) == PackageManager.PERMISSION_GRANTED) {
                            PhotoUtil.takePhoto(this)
                        }
                    }
                }
            }
            // 相册返回给需要裁剪的图片
            5002 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val uri = data?.data
                    uri?.let {
                        // Set before starting the crop so a cancelled crop knows to go back to the
                        // album.
                        mIsFromAlbum = true
                        UCropUtil.initUCrop(this, it, false)
                    }
                }
            }
            // 拍照返回的图片
            5001 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The camera result is not read from the intent; it uses the URI that
                    // PhotoUtil kept when it launched the camera.
                    val uri = PhotoUtil.imgPathUri
                    uri?.let {
                        mIsFromAlbum = false
                        UCropUtil.initUCrop(this, it, false)
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.change_party_info_layout)
        (llInfo.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // A top margin equal to the status bar height keeps the info block below the status
            // bar.
            topMargin = StatusBarUtil.getStatusBarHeight(this@ChangePartyInfoActivity)
        }.also {
            llInfo.layoutParams = it
        }
        if (intent != null) {
            mPartyId = intent.getLongExtra("PARTY_ID", -1)
            if (mPartyId == -1L) {
                toast(ResUtil.getString(R.string.network_fail))
                // finish() does not end onCreate, so the lines below still run with mPartyId at
                // -1.
                finish()
            }
            Logz.d("ChangePartyInfoActivity mPartyId %s", mPartyId)
        }
        changePartyInfoViewModel =
            ViewModelProviders.of(this).get(ChangePartyInfoViewModel::class.java)

        // The request is made before the observer below is attached; LiveData hands the latest
        // value to an observer when it starts, so a quick reply still reaches it.
        changePartyInfoViewModel.getPartyBaseInfo(mPartyId)

        changePartyInfoViewModel.partyBaseInfoLiveData.observe(this) { partyBaseInfoProtocol ->
            if (partyBaseInfoProtocol == null) {
                Logz.d("派对信息获取失败...")
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
            } else {
                val partyBaseInfo =
                    PartyBaseInfo.transformProtocol(partyBaseInfoProtocol)
                handleImage(partyBaseInfo)
                handlePartyName(partyBaseInfo)
                handlePartyIntroduce(partyBaseInfo)
            }
        }

        changePartyInfoViewModel.updatePartyBaseInfoLiveData.observe(this) {
            // Re-enabled on both success and failure, because the save click disabled it.
            tvUpdatePartyInfo.isEnabled = true
            if (it) {
                // The event is built from the originally loaded protocol. Only name and introduce
                // are overwritten with the current text; every other field keeps its loaded value.
                changePartyInfoViewModel.partyBaseInfoLiveData.value?.let { petParty ->
                    val petPartyUpdate = petParty.toBuilder()
                    val partyBaseInfo = petPartyUpdate.partyBaseInfo.toBuilder()
                    partyBaseInfo.introduce = etIntroduce.text.toString()
                    partyBaseInfo.name = etName.text.toString()
                    petPartyUpdate.partyBaseInfo = partyBaseInfo.build()
                    EventBus.getDefault().post(PartyBaseInfoEventOri(petPartyUpdate.build()))
                }
                Logz.d("更新成功...")
                finish()
            } else {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                Logz.d("更新失败...")
            }
        }

        changePartyInfoViewModel.showLoadingLiveData.observe(this) { showLoading ->
            if (showLoading) {
                // false is passed through to BaseActivity's showProgressDialog.
                showProgressDialog(false)
            } else {
                dismissProgressDialog()
            }
        }

        changePartyInfoViewModel.uploadPartyImageLiveData.observe(this) {
            // An empty result still overwrites mUploadPath. The old thumbnail stays on screen, but
            // the next save is blocked with the image-empty toast.
            mUploadPath = it
            if (!TextUtils.isEmpty(mUploadPath)) {
                LZImageLoader.getInstance().displayImage(
                    PictureUtil.getImageThumbUrl(mUploadPath, 600, 600),
                    ivImage,
                    ImageOptionsModel.PartyListItemBgOptions
                )
            }
        }

        tvUpdatePartyInfo.setOnClickListener {
            // Checks run in the order image, name, introduction, and the first failure toasts and
            // stops. The name uses isBlank, so "   " is rejected. The introduction uses isEmpty,
            // so "   " passes.
            if (mUploadPath.isNullOrEmpty()) {
                toast(ResUtil.getString(R.string.string_change_party_info_image_is_empty))
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
                return@setOnClickListener
            }
            if (etName.text.toString().isBlank()) {
                toast(ResUtil.getString(R.string.string_change_party_info_name_is_empty))
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
                return@setOnClickListener
            }
            if (etIntroduce.text.toString().isEmpty()) {
                toast(ResUtil.getString(R.string.string_change_party_info_introduce_is_empty))
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
                return@setOnClickListener
            }
            // Blocks repeated saves until updatePartyBaseInfoLiveData answers.
            tvUpdatePartyInfo.isEnabled = false
            changePartyInfoViewModel.updatePartyInfoKT(
                partyId = mPartyId,
                imageUrl = mUploadPath ?: "",
                partyName = etName.text.toString(),
                partyIntroduce = etIntroduce.text.toString()
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }

        iftCloseChangePartyInfo.setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }

        ivImage.setOnClickListener {
            ZYUmsAgentUtil.onEvent(
                "EVENT_PARTY_MYROOM_ROOMSETTINGS_ROOMINFOSET_CLICK",
                "type", "cover")
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hides the keyboard opened by the name field before the photo dialog appears.
            imm.hideSoftInputFromWindow(etName.windowToken, 0)
            // The three lambdas handle cancel, album and camera in that order. Album and camera
            // both need a network, because the chosen image is uploaded right after cropping.
            CommonDialog.showSelectPhotoDialog(this, {
                //esc
            }, {
                //从相册中选择
                if (!ModuleServiceUtil.HostService.module.isNetworkConnected) {
                    ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                    return@showSelectPhotoDialog
                }
                PhotoUtil.openLocalImage(this)
            }, {
                //拍照
                if (!ModuleServiceUtil.HostService.module.isNetworkConnected) {
                    ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                    return@showSelectPhotoDialog
                }
                // The camera starts only when the check reports that both camera and storage
                // permission are held.
                if (PermissionUtil.checkPermissionInActivity(
                        this,
                        PERMISSION_REQUEST_TAKE_PHOTO,
                        PermissionUtil.PermissionEnum.CAMERA,
                        PermissionUtil.PermissionEnum.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    PhotoUtil.takePhoto(this)
                }

            }, false)
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }

        etName.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear button shows only while the name field has text.
                if (!TextUtils.isNullOrEmpty(etName.text.toString())){
                    iftCleanName.visibility = View.VISIBLE
                }else{
                    iftCleanName.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        iftCleanName.setOnClickListener {
            // Clearing the text triggers the watcher above, which hides this button again.
            etName.setText("")
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }

        etName.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Focusing a field sends the same analytics event as the cover click, with type
                // "title" here and "introduction" for the second field.
                ZYUmsAgentUtil.onEvent(
                    "EVENT_PARTY_MYROOM_ROOMSETTINGS_ROOMINFOSET_CLICK",
                    "type", "title"
                )
            }
        }

        etIntroduce.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                ZYUmsAgentUtil.onEvent(
                    "EVENT_PARTY_MYROOM_ROOMSETTINGS_ROOMINFOSET_CLICK",
                    "type", "introduction"
                )
            }
        }

    }
}
