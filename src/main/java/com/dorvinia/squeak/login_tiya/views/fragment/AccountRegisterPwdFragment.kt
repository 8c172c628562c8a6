/*
 * Runs the password step of account registration. The username and key come in through the
 * fragment arguments, the typed password is checked on every edit, and the "next" action sends
 * username, key and password to AccountRegisterViewModel.register. onActivityCreated reads the
 * arguments, then calls initView, then initViewModel. The ViewModel's progress flag shows or hides
 * the host activity's dialog, and its jump result opens either the main tab screen or the user
 * info screen. Analytics events go out on each visible exposure and on each next action, but only
 * once per fragment instance for the first input and the first valid password.
 */
package com.dorvinia.squeak.login_tiya.views.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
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
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.fragments.BaseLazyFragment
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager
import com.dorvinia.squeak.common.base.manager.im.ChatBubbleManager
import com.dorvinia.squeak.common.base.manager.party.YouthModeSceneManager
import com.dorvinia.squeak.common.base.manager.user.MyVoiceBottleManager
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.login_tiya.R
import com.dorvinia.squeak.login_tiya.viewModel.AccountRegisterViewModel
import kotlinx.android.synthetic.main.fragment_account_register_pwd.*

class AccountRegisterPwdFragment : BaseLazyFragment() {

    companion object {
        const val ACCOUNT_MINI_LENGTH = 4
        const val ACCOUNT_MAX_LENGTH = 12

        /**
         * checkPassword enables the next step once the length reaches this minimum. For example, 7
         * characters keeps the button disabled and shows the danger colour, while 8 characters
         * enables it.
         */
        const val PASSWORD_MINI_LENGTH = 8
        const val PASSWORD_MAX_LENGTH = 26

        const val PASSWORD_CONTENT_LIMIT =
            " 0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ~!@#$%^&*()_+{}|:?\\\"<>/.,';\\\\][=-`"

        private const val PASSWORD_ACCOUNT_EMPTY = 200 //密码为空
        private const val PASSWORD_ACCOUNT_INPUT_ERROR = 201 //密码输入错误
        private const val PASSWORD_ACCOUNT_SUCCEED = 202 //密码输入成功
        private const val INPUT_ACCOUNT_EMPTY = 100 //用户名为空
        private const val INPUT_ACCOUNT_INPUT_ERROR = 101 //用户名输入错误
        private const val INPUT_ACCOUNT_INPUT_UNREACHED_MINI_LENGTH = 102 //用户名输入未到最小长度
        const val INPUT_ACCOUNT_VIOLATION = 103 //用户名输入违规
        const val INPUT_ACCOUNT_EXIST = 104 //用户名输入已存在
        const val INPUT_ACCOUNT_SUCCEED = 105 //用户名输入成功

        const val INPUT_ACCOUNT_FAIL_OTHER_REASON = 106


        /**
         * Stores the values under "KEY_USER_NAME" and "KEY_PUBLIC_KEY", which are the same keys
         * onActivityCreated reads back.
         */
        fun newInstance(username: String, key: String): AccountRegisterPwdFragment {
            val args = Bundle()
            args.putString("KEY_USER_NAME", username)
            args.putString("KEY_PUBLIC_KEY", key)
            val fragment = AccountRegisterPwdFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var mIsVisible: Boolean = false
    // Flipped by setIsShowPassword, so true means the password is currently shown as plain text.
    private var mIsShowPassword: Boolean = false
    private var mUserName: String = ""
    private var mPublicKey: String = ""
    // One-shot flags for the first-input and verify-success events. Clearing the field does not
    // reset them, so each event fires at most once per fragment instance.
    private var hasInputText: Boolean = false
    private var hasVerifySuccess: Boolean = false

    // Assigned in initViewModel, which runs right after initView inside the same onActivityCreated
    // call, so it is set before any listener can fire.
    private lateinit var mAccountRegisterViewModel: AccountRegisterViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return layoutInflater.inflate(R.layout.fragment_account_register_pwd, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Missing arguments fall back to empty strings, and an empty mUserName later stops
        // startSetUserInfoActivity from navigating.
        mUserName = arguments?.getString("KEY_USER_NAME") ?: ""
        mPublicKey = arguments?.getString("KEY_PUBLIC_KEY") ?: ""
        initView()
        initViewModel()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        mIsVisible = visible
        // The exposure event fires on every change to visible, not just the first one.
        if (visible) {
            ZYUmsAgentUtil.onEvent(
                "EVENT_ACCOUNT_PAGE_EXPOSURE", "page", "password"
            )
        }
    }

    private fun initView() {
        // Only onTextChanged does any work. It re-runs checkPassword on each edit so the hint and
        // button state follow the text.
        etInputPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkPassword()
            }
        })
        iftShowPassword.click {
            setIsShowPassword()
        }
        btnNextStep.click {
            handleNextClick()
        }
        // Pressing done on the keyboard goes through handleNextClick, so it obeys the same enabled
        // check as tapping the button.
        etInputPassword.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                handleNextClick()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        // After 500 ms the field is focused and the keyboard is opened. The ?. skips this if the
        // synthetic view lookup returns null, for example when the view was destroyed during the
        // delay.
        ApplicationUtils.mMainHandler.postDelayed({
            etInputPassword?.run {
                etInputPassword.requestFocus()
                showSoftKeyboard(etInputPassword)
            }
        }, 500)
    }

    private fun handleNextClick() {
        // This guard is needed because the keyboard done action reaches here even while the button
        // is disabled.
        if (btnNextStep.isEnabled) {
            ZYUmsAgentUtil.onEvent(
                "EVENT_ACCOUNT_CLICK_NEXT",
                "page", "password",
                "account", mUserName
            )
            mAccountRegisterViewModel.register(
                mUserName,
                mPublicKey,
                etInputPassword.text.toString()
            )
        }

    }

    private fun initViewModel() {
        // ViewModelProvider(this) scopes the ViewModel to this fragment, and the observers are
        // tied to viewLifecycleOwner.
        mAccountRegisterViewModel =
            ViewModelProvider(this).get(AccountRegisterViewModel::class.java)
        // Casts context to BaseActivity, so a host of any other type would throw
        // ClassCastException when the flag changes.
        mAccountRegisterViewModel.mShowProgressDialog.observe(viewLifecycleOwner, Observer {
            if (it) {
                (context as BaseActivity).showProgressDialog()
            } else {
                (context as BaseActivity).dismissProgressDialog()
            }
        })
        mAccountRegisterViewModel.mJumpResult.observe(viewLifecycleOwner, Observer {
            // jumpType 1 opens the main tabs and 2 opens the user info screen; any other value
            // does nothing.
            when (it.jumpType) {
                1 -> {
                    startMainTabActivity()
                }
                2 -> {
                    startSetUserInfoActivity(
                        it.bindPlatform,
                        it.flag,
                        it.userId,
                        mUserName,
                        it.isNewRegister
                    )
                }
            }
        })
    }

    private fun setIsShowPassword() {
        mIsShowPassword = !mIsShowPassword
        if (mIsShowPassword) {
            // HideReturnsTransformationMethod shows the text plainly, while
            // PasswordTransformationMethod masks it again, and the icon text is switched to match.
            etInputPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
            iftShowPassword.text = ResUtil.getString(R.string.ic_account_password_show)
        } else {
            etInputPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            iftShowPassword.text = ResUtil.getString(R.string.ic_account_password_hide)
        }
        // Moves the cursor to the end of the text after swapping the transformation method.
        etInputPassword.setSelection(etInputPassword.text.toString().length)
    }

    private fun checkPassword() {
        val inputPassWord = etInputPassword.text.toString()
        // The isNotEmpty check plus hasInputText sends the input event only for the first
        // non-empty text.
        if (inputPassWord.isNotEmpty() && !hasInputText) {
            hasInputText = true
            ZYUmsAgentUtil.onEvent(
                "EVENT_ACCOUNT_INPUT_TEXT",
                "page",
                "password"
            )
        }
        when {
            // The three branches cover every length. Empty gives the neutral grey hint, under the
            // minimum gives the danger colour, and anything else gives the success colour; only
            // the last one enables the button.
            inputPassWord.isEmpty() -> {
                //密码清空状态
                iftvHint1.text = ResUtil.getString(R.string.ic_not_sure)
                iftvHint1.setTextColor(ResUtil.getColor(R.color.color_000000_50))
                tvHint1.setTextColor(ResUtil.getColor(R.color.color_000000_50))
                btnNextStep.isEnabled = false
            }
            inputPassWord.length < PASSWORD_MINI_LENGTH -> {
                //密码小于最低位数
                iftvHint1.text = ResUtil.getString(R.string.ic_close)
                iftvHint1.setTextColor(ResUtil.getColor(R.color.function_danger))
                tvHint1.setTextColor(ResUtil.getColor(R.color.function_danger))
                // The short branch also forces the button text to white, while the empty branch
                // leaves the text colour unchanged.
                btnNextStep.setTextColor(ResUtil.getColor(R.color.color_ffffff))
                btnNextStep.isEnabled = false
            }
            inputPassWord.length >= PASSWORD_MINI_LENGTH -> {
                iftvHint1.text = ResUtil.getString(R.string.ic_selected)
                iftvHint1.setTextColor(ResUtil.getColor(R.color.function_success))
                tvHint1.setTextColor(ResUtil.getColor(R.color.function_success))
                setNextStepEnable(true)
            }
        }
    }

    private fun setNextStepEnable(enable: Boolean) {
        // The verify-success event fires only the first time the button is enabled; the button
        // state itself is updated on every call.
        if (enable && !hasVerifySuccess) {
            ZYUmsAgentUtil.onEvent(
                "EVENT_ACCOUNT_VERIFY_SUCCESS",
                "page",
                "password"
            )
            hasVerifySuccess = true
        }
        btnNextStep.isEnabled = enable
    }

    /**
     * 进入首页
     */
    private fun startMainTabActivity() {
        // Sets the profile red-dot flag and refreshes the voice bottle, youth mode and chat bubble
        // state before opening the main tabs. Youth mode is refreshed only when it is supported.
        SharedPreferencesUtils.setIsShowSettingPerfectInfoRedDot(true)
        MyVoiceBottleManager.getInstance().updateAllMyVoiceBottleUploadStatus()
        if (YouthModeSceneManager.getInstance().isSupportYouthMode()) {
            YouthModeSceneManager.getInstance().refreshScene()
        }
        ChatBubbleManager.getInstance().refreshMyScene()
        NavActivityUtils.startNavTabActivity(
            context,
            NavTabPageManager.defaultDisplayPageIndex()
        )
        // Finishes the host activity so going back does not return to registration.
        activity?.finish()
    }

    /**
     * 进入设置资料页，昵称为空时不跳转
     */
    private fun startSetUserInfoActivity(
        bindPlatform: Int,
        flag: Int,
        id: Long,
        userName: String,
        isNewRegister: Boolean
    ) {
        // Hides the dialog first, so the user stays on this page without a spinner when userName
        // is empty and no navigation happens.
        dismissProgressDialog()
        if (!TextUtils.isEmpty(userName)) {
            // Opens the user info screen with an empty string argument and the registered
            // username, then finishes the host activity.
            NavActivityUtils.startSetUserInfoActivityWithAvatar(
                context, bindPlatform, flag,
                id, true, isNewRegister, "", userName
            )
            activity?.finish()
        }
    }
}
