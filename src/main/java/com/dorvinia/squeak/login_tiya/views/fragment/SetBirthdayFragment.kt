/*
 * Collects the user's birthday, and for entries other than phone registration also an editable
 * name, through SetBirthdayBlock and SetBirthdayEditNameBlock. Both blocks share the
 * activity-scoped SetUserInfoViewModel with the other setup pages. initView builds the blocks and
 * wires the next button, and initData then lets them observe the view model. The button either
 * submits the user info or moves on to the gender page, depending on isFromPhoneRegister.
 */
package com.dorvinia.squeak.login_tiya.views.fragment

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.interceptOnBackPressed
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.common.base.fragments.BaseNavFragment
import com.dorvinia.squeak.common.base.view.view.CommonButton
import com.dorvinia.squeak.login_tiya.R
import com.dorvinia.squeak.login_tiya.block.SetBirthdayBlock
import com.dorvinia.squeak.login_tiya.block.SetBirthdayEditNameBlock
import com.dorvinia.squeak.login_tiya.model.LoginOrRegisterTracker
import com.dorvinia.squeak.login_tiya.viewModel.SetUserInfoViewModel

class SetBirthdayFragment : BaseNavFragment() {
    private val layoutId = R.layout.login_set_birthday_fragment
    /**
     * Scoped to the activity, so the gender page gets the same instance and sees the same user
     * info and flags.
     */
    private val viewModel: SetUserInfoViewModel by lazy {
        ViewModelProvider(requireActivity()).get(SetUserInfoViewModel::class.java)
    }
    private var editNameBlock: SetBirthdayEditNameBlock? = null
    /**
     * Being lateinit, this is only set in initView, so initView must run before initData or any
     * tap, or the access throws.
     */
    private lateinit var birthdayBlock: SetBirthdayBlock

    private fun initLoadingObserver() {
        // Tied to viewLifecycleOwner, so the observer stops when this fragment's view is
        // destroyed.
        viewModel.customLoading.observe(viewLifecycleOwner) {
            if (it) {
                requireView().findViewById<CommonButton>(R.id.btnNextStep).showLoading()
            } else {
                requireView().findViewById<CommonButton>(R.id.btnNextStep).hideLoading()
            }
        }
    }

    private fun initPage() {
        if (viewModel.isFromPhoneRegister) {
            //如果是从手机注册进入，则隐藏编辑名字
            requireView().findViewById<ConstraintLayout>(R.id.clEditName).gone()
            viewModel.isShowBtnBackLiveData.value = true
        } else {
            //如果是其他登录页面进入，则显示编辑名字
            requireView().findViewById<ConstraintLayout>(R.id.clEditName).visible()
            editNameBlock = SetBirthdayEditNameBlock(
                this,
                viewModel,
                requireView().findViewById(R.id.clRoot)
            )
            viewModel.isShowBtnBackLiveData.value = false
            // Only the name-editing path takes over the back key, handing it to the name block.
            interceptOnBackPressed {
                editNameBlock?.onBackPressed()
            }
        }
    }

    private fun nextStep() {
        // The birthday block takes its step first, before the info is submitted or the page
        // changes.
        birthdayBlock.nextStep()
        if (viewModel.isFromPhoneRegister) {
            // With no user info loaded, the phone-register path does nothing beyond the block's
            // step.
            if (viewModel.userInfoLiveData.value != null) {
                viewModel.changeUserInfo(
                    baseActivity,
                    true
                )
            }
        } else {
            findNavController().navigate(R.id.action_birthday_to_gender)
        }
    }

    override fun getLayoutId(): Int = layoutId

    override fun initData() {
        birthdayBlock.initLiveData()
        editNameBlock?.initLiveData()
    }

    override fun initView() {
        birthdayBlock = SetBirthdayBlock(this, viewModel, requireView().findViewById(R.id.clRoot), )
        initPage()
        initLoadingObserver()
        requireView().findViewById<CommonButton>(R.id.btnNextStep).click {
            nextStep()
        }
    }

    override fun onResume() {
        super.onResume()
        LoginOrRegisterTracker.onSetUserInfoPageExposure("birthday", viewModel.registerType)
    }
}
