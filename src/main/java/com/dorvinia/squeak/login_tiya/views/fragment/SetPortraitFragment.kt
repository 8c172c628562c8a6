/*
 * Lets the user pick a profile photo from the gallery or camera, then either finish or skip. It
 * shares the activity-scoped SetUserInfoViewModel with the other setup fragments. initView builds
 * the SetPortraitController and wires the four clicks, and initData shows the stored portrait and
 * sets the button states. The controller returns each photo result through onActivityResult, which
 * stores the path and unlocks finishing. Finish and skip both go through nextStep and differ only
 * in the label sent to the tracker.
 */
package com.dorvinia.squeak.login_tiya.views.fragment

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.common.base.fragments.BaseNavFragment
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.login_tiya.R
import com.dorvinia.squeak.login_tiya.manager.SetPortraitController
import com.dorvinia.squeak.login_tiya.model.LoginOrRegisterTracker
import com.dorvinia.squeak.login_tiya.viewModel.SetUserInfoViewModel
import kotlinx.android.synthetic.main.login_set_portrait_fragment.*

class SetPortraitFragment : BaseNavFragment() {

    private val layoutId = R.layout.login_set_portrait_fragment
    // Scoped to requireActivity(), so this fragment reads and writes the same user info as its
    // sibling fragments; lazy delays the lookup until first use, after attachment.
    private val viewModel: SetUserInfoViewModel by lazy { ViewModelProvider(requireActivity()).get(SetUserInfoViewModel::class.java) }

    // Assigned in initView; onActivityResult calls it, so initView must have run first.
    private lateinit var controller: SetPortraitController

    override fun getLayoutId(): Int = layoutId

    override fun initView() {
        controller = SetPortraitController(this)
        llChooseGallery.click {
            controller.chooseFromGallery()
        }
        llTakePhoto.click {
            controller.takePhoto()
        }
        tvFinish.click {
            nextStep("continue")
        }
        tvSkip.click {
            nextStep("skip")
        }
        // The name fragment sets this flag to false, so each page decides whether the back button
        // shows.
        viewModel.isShowBtnBackLiveData.value = true
    }

    override fun initData() {
        val userInfo = viewModel.userInfoLiveData.value
        if (userInfo != null) {
            val portrait = viewModel.portrait
            //进入页面 更新头像，并按绑定平台设置完成和跳过按钮
            LZImageLoader.getInstance().displayImage(portrait, ivPortrait, ImageOptionsModel.SUserConverOptions)
            // Any bindPlatform other than 10 enables finish at once and hides skip; with 10,
            // finish stays disabled and skip shows until a photo result arrives.
            if (userInfo.bindPlatform != 10) {
                tvFinish.isEnabled = true
                tvSkip.gone()
            } else {
                tvFinish.isEnabled = false
                tvSkip.visible()
            }
        }
    }

    private fun nextStep(content: String) {
        // With no user info, nothing is submitted and no event is tracked.
        if (viewModel.userInfoLiveData.value == null) return
        viewModel.changeUserInfo(baseActivity)
        LoginOrRegisterTracker.onSetUserInfoNext("portrait", viewModel.registerType, content)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The path is stored through a null-safe call, so with no user info the preview still
        // updates and finish is enabled, but the path is not kept.
        controller.onActivityResult(requestCode, resultCode, data) { photoFilePath ->
            viewModel.userInfoLiveData.value?.localPortraitPath = photoFilePath
            LZImageLoader.getInstance().displayImage(photoFilePath, ivPortrait, ImageOptionsModel.SUserConverOptions)
            tvFinish.isEnabled = true
            tvSkip.gone()
        }
    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume, including the return from the camera or gallery.
        LoginOrRegisterTracker.onSetUserInfoPageExposure("portrait", viewModel.registerType)
    }
}
