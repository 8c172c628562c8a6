/*
 * A registration step that collects a password for a username and key handed in through its
 * arguments, checks the length on every keystroke, and submits both through
 * AccountRegisterViewModel. newInstance stores the two values. onActivityCreated reads them back,
 * then wires the input listeners in initView and subscribes to the view model in initViewModel.
 * Typing runs checkPassword, which turns the Next button on or off. Next or the keyboard's Done
 * key calls register. The view model's results then drive the progress dialog and open either the
 * main tab page or the user-info page, and either way the host activity is finished.
 */
package com.dorvinia.squeak.login_tiya.views.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.views.activities.BaseActivity
import com.dorvinia.squeak.base.base.views.fragments.BaseLazyFragment
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager
import com.dorvinia.squeak.common.base.manager.im.ChatBubbleManager
import com.dorvinia.squeak.common.base.manager.party.YouthModeSceneManager
import com.dorvinia.squeak.common.base.manager.user.MyVoiceBottleManager
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.login_tiya.R
import com.dorvinia.squeak.login_tiya.block.blockLogin.viewModel.AccountRegisterViewModel
import kotlinx.android.synthetic.main.fragment_account_password2.*

class AccountPasswordFragment2 : BaseLazyFragment() {
    // Starts false, so the first tap on the eye icon reveals the password; setIsShowPassword flips
    // it.
    private var mIsShowPassword: Boolean = false
    // Makes the input-text analytics event fire at most once per fragment instance, on the first
    // non-empty text.
    private var hasInputText: Boolean = false
    // Makes the verify-success event fire at most once, on the first time Next is enabled.
    private var hasVerifySuccess: Boolean = false
    // Assigned in initViewModel; handleNextClick reads it, so it must not run before
    // onActivityCreated completes or an UninitializedPropertyAccessException is thrown.
    private lateinit var mAccountRegisterViewModel: AccountRegisterViewModel
    // Filled from the arguments in onActivityCreated; stays empty when the fragment was built
    // without them.
    private var mUserName: String = ""
    private var mPublicKey = ""
    private var mIsVisible: Boolean = false

    companion object {
        const val ACCOUNT_MAX_LENGTH = 12
        const val ACCOUNT_MINI_LENGTH = 4
        private const val INPUT_ACCOUNT_EMPTY = 100
        private const val INPUT_ACCOUNT_INPUT_ERROR = 101
        private const val INPUT_ACCOUNT_INPUT_UNREACHED_MINI_LENGTH = 102
        const val INPUT_ACCOUNT_VIOLATION = 103
        const val INPUT_ACCOUNT_EXIST = 104
        const val INPUT_ACCOUNT_SUCCEED = 105
        const val INPUT_ACCOUNT_FAIL_OTHER_REASON = 106

        private const val PASSWORD_ACCOUNT_EMPTY = 200
        private const val PASSWORD_ACCOUNT_INPUT_ERROR = 201
        private const val PASSWORD_ACCOUNT_SUCCEED = 202

        const val PASSWORD_CONTENT_LIMIT =
            " 0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ~!@#\$%^&*()_+{}|:?\\\"<>/.,';\\\\][=-`"
        /**
         * The only length rule checkPassword applies: 8 or more characters enables Next.
         */
        const val PASSWORD_MINI_LENGTH = 8
        const val PASSWORD_MAX_LENGTH = 26

        /**
         * The bundle keys here must match the ones read back in onActivityCreated, or the username
         * and key silently become empty.
         */
        fun newInstance(username: String, key: String): AccountPasswordFragment2 {
            val bundle = Bundle()
            bundle.putString("KEY_USER_NAME", username)
            bundle.putString("KEY_PUBLIC_KEY", key)
            val fragment = AccountPasswordFragment2()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return layoutInflater.inflate(R.layout.fragment_account_password2, container, false)
    }

    // The exposure event is logged every time the page becomes visible, not only the first time.
    override fun onVisibleChange(isVisible: Boolean) {
        super.onVisibleChange(isVisible)
        mIsVisible = isVisible
        if (isVisible)
            ZYUmsAgentUtil.onEvent(
                "EVENT_ACCOUNT_PAGE_EXPOSURE",
                "page",
                "password"
            )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Any missing bundle or missing key falls back to the empty string; the trailing elvis
        // covers the same case again.
        mUserName = if (arguments == null || arguments?.getString("KEY_USER_NAME") == null) "" else arguments?.getString(
            "KEY_USER_NAME"
        ) ?: ""
        mPublicKey = if (arguments == null || arguments?.getString("KEY_PUBLIC_KEY") == null) "" else arguments?.getString(
            "KEY_PUBLIC_KEY"
        ) ?: ""
        initView()
        initViewModel()
    }

    private fun initView() {
        etInputPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Runs on every edit, deletions included, so the hint icon, its colours and the
                // button always reflect the current length.
                checkPassword()
            }
        })

        iftShowPassword.setOnClickListener {
            setIsShowPassword()
        }

        tvNextStep.setOnClickListener {
            handleNextClick()
        }

        // Only the Done action is consumed; returning false for other actions leaves their default
        // handling in place.
        etInputPassword.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                handleNextClick()
                true
            } else {
                false
            }
        }

        // Waits 500 ms before focusing and opening the keyboard; if the view is gone by then, the
        // lookup yields null and the block is skipped.
        ApplicationUtils.mMainHandler.postDelayed({
            etInputPassword?.let { editText ->
                editText.requestFocus()
                showSoftKeyboard(etInputPassword)
            }
        }, 500)
    }

    private fun handleNextClick() {
        // Makes the Done key respect the same enabled state as the button, so a short password is
        // never submitted.
        if (tvNextStep.isEnabled) {
            ZYUmsAgentUtil.onEvent(
                "EVENT_ACCOUNT_CLICK_NEXT",
                "page",
                "password",
                "account",
                mUserName
            )
            // Sends the username and key from the arguments along with the field's current text.
            mAccountRegisterViewModel.register(mUserName, mPublicKey, etInputPassword.text.toString())
        }
    }

    private fun initViewModel() {
        mAccountRegisterViewModel =
            ViewModelProvider(this).get(AccountRegisterViewModel::class.java)
        // The cast requires the host to be a BaseActivity; any other host throws
        // ClassCastException when the flag changes.
        mAccountRegisterViewModel.mShowProgressDialog.observe(viewLifecycleOwner, Observer { show ->
            if (show) {
                (context as BaseActivity).showProgressDialog()
            } else {
                (context as BaseActivity).dismissProgressDialog()
            }
        })
        // Only jump types 1 and 2 are handled; any other value leaves the user on this page.
        mAccountRegisterViewModel.mJumpResult.observe(viewLifecycleOwner, Observer { jump ->
            when (jump.jumpType) {
                // go to the main tab page
                1 -> {
                    startMainTabActivity()
                }
                // go to fill in the user info
                2 -> {
                    startSetUserInfoActivity(
                        jump.bindPlatform,
                        jump.flag,
                        jump.userId,
                        jump.isNewRegister
                    )
                }
            }
        })
    }

    private fun startMainTabActivity() {
        // Sets the red-dot flag and refreshes several user managers before opening the tab page,
        // whose index comes from NavTabPageManager.
        SharedPreferencesUtils.setIsShowSettingPerfectInfoRedDot(true)
        MyVoiceBottleManager.getInstance().updateAllMyVoiceBottleUploadStatus()
        if (YouthModeSceneManager.getInstance().isSupportYouthMode) {
            YouthModeSceneManager.getInstance().refreshScene()
        }
        ChatBubbleManager.getInstance().refreshMyScene()
        NavActivityUtils.startNavTabActivity(
            context,
            NavTabPageManager.defaultDisplayPageIndex()
        )
        // Finishing the activity keeps Back from returning to this registration step.
        activity?.finish()
    }

    private fun startSetUserInfoActivity(
        bindPlatform: Int,
        flag: Int,
        userId: Long,
        isNewRegister: Boolean
    ) {
        // The true flag and the empty string are fixed here; the username from the arguments is
        // passed as the last value.
        NavActivityUtils.startSetUserInfoActivityWithAvatar(
            context,
            bindPlatform,
            flag,
            userId,
            true,
            isNewRegister,
            "",
            mUserName
        )
        // The loading dialog is closed before the activity finishes.
        dismissProgressDialog() // 跳转关闭Loading
        activity?.finish()
    }

    // Example: "abc" has length 3, below 8, so the hint shows the close icon in pink and Next is
    // disabled; "abcdefgh" has length 8, so the hint turns green and Next is enabled. The last
    // branch is the exact complement of the second, so a non-empty text always matches one of
    // them.
    private fun checkPassword() {
        with(etInputPassword.text.toString()) {
            if (isNotEmpty() && !hasInputText) {
                hasInputText = true
                ZYUmsAgentUtil.onEvent(
                    "EVENT_ACCOUNT_INPUT_TEXT",
                    "page",
                    "password"
                )
            }
            when {
                this.isEmpty() -> {
                    iftvHint1.text = ResUtil.getString(R.string.ic_not_sure)
                    iftvHint1.setTextColor(ResUtil.getColor(R.color.color_000000_50))
                    tvHint1.setTextColor(ResUtil.getColor(R.color.color_000000_50))
                    tvNextStep.setTextColor(ResUtil.getColor(R.color.color_ffffff))
                    // Disabling goes straight to isEnabled, not setNextStepEnable, so the verify
                    // event is only raised by enabling.
                    tvNextStep.isEnabled = false
                }
                this.length < PASSWORD_MINI_LENGTH -> {
                    iftvHint1.text = ResUtil.getString(R.string.ic_close)
                    iftvHint1.setTextColor(ResUtil.getColor(R.color.color_ff2f92))
                    tvHint1.setTextColor(ResUtil.getColor(R.color.color_ff2f92))
                    tvNextStep.setTextColor(ResUtil.getColor(R.color.color_ffffff))
                    tvNextStep.isEnabled = false
                }
                this.length >= PASSWORD_MINI_LENGTH -> {
                    iftvHint1.text = ResUtil.getString(R.string.ic_selected)
                    iftvHint1.setTextColor(ResUtil.getColor(R.color.color_009051))
                    tvHint1.setTextColor(ResUtil.getColor(R.color.color_009051))
                    tvNextStep.setTextColor(ResUtil.getColor(R.color.color_000000))
                    // Routed through setNextStepEnable so that the first successful check is
                    // logged.
                    setNextStepEnable(true)
                }
            }
        }
    }

    // Each call switches between visible text (HideReturnsTransformationMethod) and masked text
    // and updates the eye icon to match.
    private fun setIsShowPassword() {
        mIsShowPassword = !mIsShowPassword
        if (mIsShowPassword) {
            etInputPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
            iftShowPassword.text = ResUtil.getString(R.string.ic_account_password_show)
        } else {
            etInputPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            iftShowPassword.text = ResUtil.getString(R.string.ic_account_password_hide)
        }
        // Puts the caret back at the end of the text after the display mode changes.
        etInputPassword.setSelection(etInputPassword.text.toString().length)
    }

    // The verify-success event is sent only on the first enabling, whatever the later calls.
    private fun setNextStepEnable(isEnable: Boolean) {
        if (isEnable && !hasVerifySuccess) {
            ZYUmsAgentUtil.onEvent(
                "EVENT_ACCOUNT_VERIFY_SUCCESS",
                "page",
                "password"
            )
            hasVerifySuccess = true
        }
        tvNextStep.isEnabled = isEnable
    }
}
