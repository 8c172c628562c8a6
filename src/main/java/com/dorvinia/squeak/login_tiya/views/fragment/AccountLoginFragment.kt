/*
 * Login screen for signing in with an account name and password: two text watchers re-check the
 * input on every keystroke, keep the next-step button enabled only when both fields pass, and pass
 * the typed values to AccountLoginViewModel on click. The view model reports back through two
 * LiveData streams: one shows or hides the host activity's progress dialog, the other names where
 * to navigate after login. A key is requested from the view model on each resume and while valid
 * input is being typed. Views must exist before initView runs, so setup happens in
 * onActivityCreated.
 */
package com.dorvinia.squeak.login_tiya.views.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.models.sp.SharedPreferencesCommonUtils
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.base.base.utils.notEmpty
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.fragments.BaseLazyFragment
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager
import com.dorvinia.squeak.common.base.manager.im.ChatBubbleManager
import com.dorvinia.squeak.common.base.manager.party.YouthModeSceneManager
import com.dorvinia.squeak.common.base.manager.user.MyVoiceBottleManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.login_tiya.R
import com.dorvinia.squeak.login_tiya.viewModel.AccountLoginViewModel
import kotlinx.android.synthetic.main.fragment_account_login.*

class AccountLoginFragment : BaseLazyFragment() {

    // Created in initViewModel, after initView, so watcher calls made before that go through the
    // null-safe calls and do nothing.
    private var mAccountLoginViewModel: AccountLoginViewModel? = null
    // Tracks whether the password is shown as plain text; toggled only by setIsShowPassword.
    private var mIsShowPassword = false
    // Starts as empty so the next-step button stays disabled until the password watcher reports a
    // valid password.
    private var mCurrentPasswordStatus = PASSWORD_ACCOUNT_EMPTY

    companion object {
        /**
         * Password status codes; their values only need to differ from each other.
         */
        private const val PASSWORD_ACCOUNT_EMPTY = 200
        private const val PASSWORD_ACCOUNT_INPUT_ERROR = 201
        private const val PASSWORD_ACCOUNT_SUCCEED = 202
        /**
         * Minimum lengths checked against the field text; with 1, any non-empty account or
         * password passes.
         */
        const val ACCOUNT_MINI_LENGTH = 1
        const val PASSWORD_MINI_LENGTH = 1

        fun newInstance(): AccountLoginFragment {
            return AccountLoginFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return layoutInflater.inflate(R.layout.fragment_account_login, container, false)
    }

    // initView runs first so the listeners are in place before the view model's LiveData is
    // observed.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Asks for the key again on each return to the screen, not just on first creation.
        mAccountLoginViewModel?.requestKey()
        ZYUmsAgentUtil.onEvent(
            "\$AppViewScreen",
            "\$title",
            "登录注册页",
            "page_type",
            "log_register",
            "page_business_type",
            "login",
            "view_source",
            "account"
        )
    }

    // The button needs both checks to pass, but a key is requested when either one passes. For
    // example, account "a" with an empty password leaves the button disabled yet still calls
    // requestKey.
    private fun checkNextBtn() {
        val accountStr = etInputAccount.text.toString()
        btnNextStep.isEnabled = when {
            //账号通过并且密码通过才会允许登录。
            accountStr.length >= ACCOUNT_MINI_LENGTH && mCurrentPasswordStatus == PASSWORD_ACCOUNT_SUCCEED -> true
            else -> false
        }
        if (accountStr.length >= ACCOUNT_MINI_LENGTH || mCurrentPasswordStatus == PASSWORD_ACCOUNT_SUCCEED) {
            mAccountLoginViewModel?.requestKey()
        }
    }

    // Maps the password length to a status. For example, "ab" has length 2, which is at least
    // PASSWORD_MINI_LENGTH, so the status becomes PASSWORD_ACCOUNT_SUCCEED. An empty field is
    // caught by the first branch.
    private fun checkPassword() {
        val passwordStr = etInputPassword.text.toString()
        when {
            passwordStr.isEmpty() -> {
                setInputPasswordShowStatus(PASSWORD_ACCOUNT_EMPTY)
            }
            passwordStr.length < PASSWORD_MINI_LENGTH -> {
                setInputPasswordShowStatus(PASSWORD_ACCOUNT_INPUT_ERROR)
            }
            passwordStr.length >= PASSWORD_MINI_LENGTH -> {
                setInputPasswordShowStatus(PASSWORD_ACCOUNT_SUCCEED)
            }
        }
    }

    private fun initView() {
        // A saved account id is filled in before the watchers are attached, so it fires no check.
        // The clear icon is therefore shown here by hand.
        val saveAccountId = SharedPreferencesCommonUtils.getKeySaveAccountId()
        if (saveAccountId != null && saveAccountId.notEmpty()) {
            etInputAccount.setText(saveAccountId)
            iftCleanAccount.visible()
        }
        etInputAccount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Each change to the account re-evaluates the button. The clear icon is shown only
            // while the field has text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkNextBtn()
                if (etInputAccount.text.toString().isEmpty()) iftCleanAccount.visibility = View.GONE
                else iftCleanAccount.visibility = View.VISIBLE

            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        etInputPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Password changes go through checkPassword, which updates the stored status and then
            // re-checks the button.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkPassword()
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        // Analytics events fire only when a field gains focus, not when it loses it.
        etInputAccount.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                ZYUmsAgentUtil.onEvent(
                    "\$AppClick",
                    "\$title",
                    "登录注册页",
                    "\$element_name",
                    "输入用户名",
                    "page_type",
                    "log_register",
                    "page_business_type",
                    "login",
                    "view_source",
                    "account",
                    "menu",
                    "登录"
                )
            }
        }
        etInputPassword.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                ZYUmsAgentUtil.onEvent(
                    "\$AppClick",
                    "\$title",
                    "登录注册页",
                    "\$element_name",
                    "输入密码",
                    "page_type",
                    "log_register",
                    "page_business_type",
                    "login",
                    "view_source",
                    "account",
                    "menu",
                    "登录"
                )
            }
        }
        iftCleanAccount.click {
            // Clearing the text goes through the account watcher, which hides this icon and
            // disables the button.
            etInputAccount.setText("")
        }
        iftShowPassword.click {
            setIsShowPassword()
        }
        btnNextStep.click {
            // Without a network connection the click only shows a toast; no event is logged and no
            // login is attempted.
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                return@click
            }
            ZYUmsAgentUtil.onEvent(
                "EVENT_ACCOUNT_REGISTER_NEXT_CLICK",
                "type",
                "login",
                "registerType",
                "account",
                "email",
                "",
                "phoneNumber",
                "",
                "account",
                etInputAccount.text.toString(),
                true
            )
            // The result of the login arrives later through mJumpResult, not as a return value.
            mAccountLoginViewModel?.login(etInputAccount.text.toString(), etInputPassword.text.toString())
        }
    }

    private fun initViewModel() {
        mAccountLoginViewModel = ViewModelProvider(this).get(AccountLoginViewModel::class.java)
        // Assumes the fragment is hosted by a BaseActivity; any other host makes this cast throw
        // when the dialog state changes.
        mAccountLoginViewModel?.mShowProgressDialog?.observe(viewLifecycleOwner, Observer {
            if (it) {
                (context as BaseActivity).showProgressDialog()
            } else {
                (context as BaseActivity).dismissProgressDialog()
            }
        })
        mAccountLoginViewModel?.mJumpResult?.observe(viewLifecycleOwner, Observer {
            // Jump type 1 goes to the main tabs and 2 goes to the user info screen with the IDs
            // from the result. Any other value is ignored and the user stays here.
            when (it.jumpType) {
                1 -> {
                    startMainTabActivity()
                }
                2 -> {
                    startSetUserInfoActivity(it.bindPlatform, it.flag, it.userId, it.isNewRegister)
                }
                else -> {
                }
            }
        })
    }

    private fun setInputPasswordShowStatus(status: Int) {
        // The status is stored before checkNextBtn so the button sees the new value.
        mCurrentPasswordStatus = status
        checkNextBtn()
        // Each status sets its own colour on both tip views and picks the icon text; the empty and
        // succeed cases use the same icon.
        when (status) {
            PASSWORD_ACCOUNT_EMPTY -> {
                llPasswordTip.visibility = View.VISIBLE
                tvPasswordTip.setTextColor(Color.parseColor("#ffa9a9a9"))
                iftPasswordTip.setTextColor(Color.parseColor("#ffa9a9a9"))
                iftPasswordTip.setText(R.string.ic_account_password_right)
            }
            PASSWORD_ACCOUNT_INPUT_ERROR -> {
                llPasswordTip.visibility = View.VISIBLE
                tvPasswordTip.setTextColor(Color.parseColor("#ffff5061"))
                iftPasswordTip.setTextColor(Color.parseColor("#ffff5061"))
                iftPasswordTip.setText(R.string.ic_account_password_error)
            }
            PASSWORD_ACCOUNT_SUCCEED -> {
                llPasswordTip.visibility = View.VISIBLE
                tvPasswordTip.setTextColor(Color.parseColor("#ff28ca87"))
                iftPasswordTip.setTextColor(Color.parseColor("#ff28ca87"))
                iftPasswordTip.setText(R.string.ic_account_password_right)
            }
        }
        llPasswordTip.visibility = View.GONE
    }

    private fun setIsShowPassword() {
        // Plain-text mode uses HideReturnsTransformationMethod and masked mode uses
        // PasswordTransformationMethod. The icon text is switched to match.
        mIsShowPassword = !mIsShowPassword
        if (mIsShowPassword) {
            etInputPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
            iftShowPassword.text = ResUtil.getString(R.string.ic_account_password_show)
        } else {
            etInputPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            iftShowPassword.text = ResUtil.getString(R.string.ic_account_password_hide)
        }
        // Puts the cursor back at the end of the password after the transformation method is
        // swapped, so typing continues from the end.
        etInputPassword.setSelection(etInputPassword.text.toString().length)
    }

    private fun startMainTabActivity() {
        // Refreshes the voice bottle, youth-mode and chat bubble managers for the newly logged-in
        // user before the main tabs open. Youth mode is refreshed only where it is supported.
        SharedPreferencesUtils.setIsShowSettingPerfectInfoRedDot(true)
        //刷新一下语音瓶发布状态
        MyVoiceBottleManager.getInstance().updateAllMyVoiceBottleUploadStatus()
        if (YouthModeSceneManager.getInstance().isSupportYouthMode) {
            YouthModeSceneManager.getInstance().refreshScene()
        }
        ChatBubbleManager.getInstance().refreshMyScene()
        NavActivityUtils.startNavTabActivity(context, NavTabPageManager.defaultDisplayPageIndex())
        // Finishing the host activity removes the login screen from the back stack.
        activity?.finish()
    }

    // Passes the values from the jump result straight through to the navigation helper. The
    // progress dialog is dismissed before the host activity finishes.
    private fun startSetUserInfoActivity(bindPlatform: Int, flag: Int, userId: Long, isNewRegister: Boolean) {
        NavActivityUtils.startSetUserInfoActivity(context, bindPlatform, flag, userId, true, isNewRegister)
        dismissProgressDialog()
        activity?.finish()
    }

}
