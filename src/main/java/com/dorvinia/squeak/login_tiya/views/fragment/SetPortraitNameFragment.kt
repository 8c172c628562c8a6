/*
 * Collects a first name, a last name and an optional profile photo, and writes them into the
 * activity-shared SetUserInfoViewModel. nameBlock, built over clProfileRoot, supplies the nickname
 * and hides the keyboard. The controller runs the photo flows that SetPortraitDialog offers, and
 * the result comes back through onActivityResult. Unlike SetPortraitFragment, nextStep submits
 * nothing: it copies the fields into the shared user info and navigates to the gender screen.
 */
package com.dorvinia.squeak.login_tiya.views.fragment

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.interceptOnBackPressed
import com.dorvinia.squeak.base.base.utils.notEmpty
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.common.base.fragments.BaseNavFragment
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.login_tiya.R
import com.dorvinia.squeak.login_tiya.block.SetPortraitNameBlock
import com.dorvinia.squeak.login_tiya.manager.SetPortraitController
import com.dorvinia.squeak.login_tiya.model.LoginOrRegisterTracker
import com.dorvinia.squeak.login_tiya.viewModel.SetUserInfoViewModel
import com.dorvinia.squeak.login_tiya.views.dialog.SetPortraitDialog
import kotlinx.android.synthetic.main.login_set_portrait_name_fragment.*

class SetPortraitNameFragment : BaseNavFragment() {

    private val layoutId = R.layout.login_set_portrait_name_fragment
    private val viewModel : SetUserInfoViewModel by lazy { ViewModelProvider(requireActivity()).get(SetUserInfoViewModel::class.java) }

    private lateinit var controller: SetPortraitController
    // Set in initView, together with controller; nextStep depends on both.
    private lateinit var nameBlock : SetPortraitNameBlock

    override fun getLayoutId(): Int = layoutId

    override fun initView() {
        nameBlock = SetPortraitNameBlock(this, clProfileRoot)
        controller = SetPortraitController(this)
        btnNextStep.click {
            nextStep()
        }
        ivProfilePortrait.click {
            showDialog()
        }
        // The back press is intercepted here, and the shared back-button flag is set to false, the
        // opposite of SetPortraitFragment.
        interceptOnBackPressed()
        viewModel.isShowBtnBackLiveData.value = false
    }

    override fun initData() {
        val userInfo = viewModel.userInfoLiveData.value
        userInfo?.let {
            //进入页面 如果肖像为空则不更新图片 更新文字
            val portraitUrl = it.localPortraitPath
            // Restoring from localPortraitPath means a photo picked earlier reappears whenever
            // initData runs again. An empty path leaves the placeholder as it is.
            if (portraitUrl.notEmpty()) {
                updatePortrait(portraitUrl)
            }
            etFirstName.setText(it.firstName)
            etLastName.setText(it.lastName)
        }
    }

    private fun nextStep() {
        // The keyboard is hidden before the fields are read and the screen navigates away.
        nameBlock.hideKeyBoard()
        val userInfo = viewModel.userInfoLiveData.value
        // With no user info, nothing is saved and the screen does not navigate.
        if (userInfo == null) return
        // Input is trimmed, so "  Ann " is saved as "Ann". No empty-name check happens here.
        val firstName = etFirstName.text.toString().trim()
        val lastName = etLastName.text.toString().trim()
        userInfo.firstName = firstName
        userInfo.lastName = lastName
        // The nickname comes from nameBlock, not from the two trimmed fields.
        userInfo.nickname = nameBlock.getNickName()
        findNavController().navigate(R.id.action_portrait_name_to_gender)
        LoginOrRegisterTracker.onSetUserInfoNext("portrait", viewModel.registerType, firstName = firstName, lastName = lastName)
    }

    private fun showDialog() {
        val dialog = SetPortraitDialog.newInstance()
        // Both dialog callbacks only forward to the controller, which was built with this
        // fragment, so results return to this fragment's onActivityResult.
        dialog.onTakePhoto = {
            controller.takePhoto()
        }
        dialog.onChooseGallery = {
            controller.chooseFromGallery()
        }
        dialog.showDialog(requireActivity())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        controller.onActivityResult(requestCode, resultCode, data) { photoFilePath ->
            viewModel.userInfoLiveData.value?.localPortraitPath = photoFilePath
            updatePortrait(photoFilePath)
        }
    }

    // A non-empty path loads the image and shows flCover. A null or empty path clears the drawable
    // and brings back the iftvPhoto placeholder.
    private fun updatePortrait(photoFilePath: String?) {
        if (photoFilePath.notEmpty()) {
            LZImageLoader.getInstance().displayImage(photoFilePath, ivProfilePortrait, ImageOptionsModel.SUserConverOptions)
            flCover.visible()
            iftvPhoto.gone()
        } else {
            ivProfilePortrait.setImageDrawable(null)
            flCover.gone()
            iftvPhoto.visible()
        }
    }

    override fun onResume() {
        super.onResume()
        LoginOrRegisterTracker.onSetUserInfoPageExposure("portrait", viewModel.registerType)
        // Called on every resume, not only on the first display.
        viewModel.eventFirstPageExposed()
    }
}
