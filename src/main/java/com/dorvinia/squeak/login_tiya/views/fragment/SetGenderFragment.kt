/*
 * Shows a two-option gender picker, writes the choice into the user info held by the
 * activity-scoped SetUserInfoViewModel, and navigates on. A tap passes a double-click guard,
 * repaints both options and stores the gender. After a short delay it moves to the birthday page
 * on the phone-register path, or to the portrait page otherwise, and logs tracker events. initData
 * repaints from the stored gender, so coming back to this page shows the earlier pick.
 */
package com.dorvinia.squeak.login_tiya.views.fragment

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.asColor
import com.dorvinia.squeak.base.base.utils.backgroundColor
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.base.base.utils.delayInMainThread
import com.dorvinia.squeak.common.base.fragments.BaseNavFragment
import com.dorvinia.squeak.login_tiya.R
import com.dorvinia.squeak.login_tiya.model.LoginOrRegisterTracker
import com.dorvinia.squeak.login_tiya.viewModel.SetUserInfoViewModel

class SetGenderFragment : BaseNavFragment() {
    private val layoutId = R.layout.login_set_gender_fragment
    private val viewModel: SetUserInfoViewModel by lazy {
        ViewModelProvider(requireActivity()).get(SetUserInfoViewModel::class.java)
    }

    private fun chooseGender(gender: Int) {

        // Bails out when ButtonUtils.isFastDoubleClick(-1, 500) is true, so repeated taps do not
        // schedule a second delayed navigation.
        if (ButtonUtils.isFastDoubleClick(-1, 500)) {
            return
        }
        // The highlight changes even when no user info is loaded; in that case nothing is stored
        // and the page stays put.
        updateUI(gender)
        viewModel.userInfoLiveData.value?.let {
            // Sets the field on the existing object without assigning a new value, so observers of
            // userInfoLiveData are not notified.
            it.gender = gender
            // Navigation and tracking run 100 ms later on the main thread, after the repaint
            // above.
            delayInMainThread(100) {
                if (viewModel.isFromPhoneRegister) {
                    findNavController().navigate(R.id.action_gender_to_birthday)
                } else {
                    findNavController().navigate(R.id.action_gender_to_portrait)
                }
                // Only 2 maps to female; 1, the only other value passed here, becomes male.
                val genderStr = if (gender == 2) {
                    "female"
                } else {
                    "male"
                }
                LoginOrRegisterTracker.onSetUserInfoNext("gender", viewModel.registerType, genderStr)
                LoginOrRegisterTracker.onChooseGender(genderStr, viewModel.registerType)
            }
        }
    }

    // gender: 1 = male, 2 = female, anything else = none selected
    private fun updateUI(gender: Int) {
        // Each branch sets both options, so exactly one is highlighted for 1 or 2, and none for
        // any other value.
        when (gender) {
            2 -> {
                requireView().findViewById<TextView>(R.id.tvFemale).backgroundColor(
                    R.color.primary_100.asColor()
                )
                requireView().findViewById<TextView>(R.id.tvFemale).setTextColor(
                    R.color.white_100.asColor()
                )
                requireView().findViewById<TextView>(R.id.tvMale).backgroundColor(
                    R.color.bg_0.asColor()
                )
                requireView().findViewById<TextView>(R.id.tvMale).setTextColor(
                    R.color.black_90.asColor()
                )
            }
            1 -> {
                requireView().findViewById<TextView>(R.id.tvMale).backgroundColor(
                    R.color.primary_100.asColor()
                )
                requireView().findViewById<TextView>(R.id.tvMale).setTextColor(
                    R.color.white_100.asColor()
                )
                requireView().findViewById<TextView>(R.id.tvFemale).backgroundColor(
                    R.color.bg_0.asColor()
                )
                requireView().findViewById<TextView>(R.id.tvFemale).setTextColor(
                    R.color.black_90.asColor()
                )
            }
            else -> {
                requireView().findViewById<TextView>(R.id.tvMale).backgroundColor(
                    R.color.bg_0.asColor()
                )
                requireView().findViewById<TextView>(R.id.tvMale).setTextColor(
                    R.color.black_90.asColor()
                )
                requireView().findViewById<TextView>(R.id.tvFemale).backgroundColor(
                    R.color.bg_0.asColor()
                )
                requireView().findViewById<TextView>(R.id.tvFemale).setTextColor(
                    R.color.black_90.asColor()
                )
            }
        }
    }

    override fun getLayoutId(): Int = layoutId

    override fun initData() {
        // Restores the highlight from a gender stored earlier; with no user info the options keep
        // their layout colours.
        viewModel.userInfoLiveData.value?.let {
            updateUI(it.gender)
        }
    }

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tvFemale).click {
            chooseGender(2)
        }

        requireView().findViewById<TextView>(R.id.tvMale).click {
            chooseGender(1)
        }

        // The back button is always shown here, unlike on the birthday page's name-editing path.
        viewModel.isShowBtnBackLiveData.value = true
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, not only on first display.
        LoginOrRegisterTracker.onSetUserInfoPageExposure("gender", viewModel.registerType)
    }
}
