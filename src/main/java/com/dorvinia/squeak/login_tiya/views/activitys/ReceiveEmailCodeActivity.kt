/*
 * Lets a user type a password for an email account, either to create one or to sign in, depending
 * on a status flag in the launching intent. onCreate runs its steps in a fixed order: the view
 * model is fetched first because the listeners and observers use it, and the intent extras are
 * read before initView shows the email and picks the title. The next-step button checks the
 * trimmed password, encrypts it with the key from the intent and passes it to EmailLoginViewModel.
 * The model's jump LiveData then opens either the main tabs or the user-info screen, and its
 * showProgressDialog LiveData shows or hides the progress dialog.
 */
package com.dorvinia.squeak.login_tiya.views.activitys

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.secret.LizhiSecret
import com.dorvinia.squeak.base.base.listeners.KeyboardChangeListener
import com.dorvinia.squeak.base.base.utils.MatchUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.base.base.utils.initStatusBarHeight
import com.dorvinia.squeak.base.base.views.widget.AbstractTextWatcher
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.event.ResetEmailPwdResultEvent
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager
import com.dorvinia.squeak.common.base.manager.im.ChatBubbleManager
import com.dorvinia.squeak.common.base.manager.party.YouthModeSceneManager
import com.dorvinia.squeak.common.base.manager.user.MyVoiceBottleManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.login_tiya.R
import com.dorvinia.squeak.login_tiya.model.LoginOrRegisterTracker
import com.dorvinia.squeak.login_tiya.viewModel.EmailLoginViewModel

import kotlinx.android.synthetic.main.activity_receive_email_code.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@RouteNode(path = "/ReceiveEmailCodeActivity")
class ReceiveEmailCodeActivity : BaseActivity() {

    /**
     * lateinit, so initViewModel must run before setListener and initViewModelObserve touch it.
     */
    private lateinit var mainViewModel : EmailLoginViewModel

    /**
     * Key from the previous screen, used only to encrypt the password before it is sent; it stays
     * null if the extra is missing.
     */
    private var eccKey: String? = ""
    private var email: String = ""
    /**
     * Holds the trimmed plain text while the user types, but a valid click overwrites it with the
     * encrypted value that is sent to the view model.
     */
    private var password: String = ""
    private var handler: Handler = Handler(Looper.getMainLooper())
    /**
     * 0 is treated as a new account (create-password title, hidden forget link, "register"
     * tracking); any other value is treated as an existing account.
     */
    private var flag = 0
    private var keyboardChangeListener: KeyboardChangeListener? = null
    /**
     * Makes the input tracker fire only once per activity instance, on the first text change.
     */
    private var hasLogInput = false

    /**
     * Bounds for password length; the button is enabled at PASSWORD_MIN, but the click checks both
     * bounds again on the trimmed text.
     */
    companion object{
        const val PASSWORD_MIN = 8
        const val PASSWORD_MAX = 16
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.activity_receive_email_code)
        initViewModel()
        initData()
        setListener()
        initViewModelObserve()
        initView()
    }

    private fun initData() {
        intent.apply {
            email = getStringExtra("KEY_EMAIL") ?: ""
            // Unlike email, which falls back to an empty string, eccKey keeps null when the extra
            // is absent.
            eccKey = getStringExtra("KEY_ECCKEY")
            flag = getIntExtra("KEY_EMAIL_STATUS_FLAG", 0)
        }
    }


    private fun initView() {
        spaceStatusBar.initStatusBarHeight()
        tvEmail.text = email
        pwdNotEnable()
        inputPassword.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        ViewUtils.setEditTextInputSpace(inputPassword, true)
        // The keyboard is requested 500 ms after setup, through the shared main handler rather
        // than this activity's own handler.
        ApplicationUtils.mMainHandler.postDelayed({
            showSoftKeyboard(inputPassword)
        }, 500)

        if (flag == 0) {
            tvPWDTitle.text = getString(R.string.创建密码)
            forgetPassword.visibility = View.INVISIBLE
        } else {
            tvPWDTitle.text = getString(R.string.输入密码)
            forgetPassword.visibility = View.VISIBLE
        }
    }

    private fun initViewModel(){
        mainViewModel = ViewModelProvider(this)[
                EmailLoginViewModel::class.java
        ]
    }


    private fun initViewModelObserve(){
        mainViewModel.apply {
            showUpdateDialog.observe(this@ReceiveEmailCodeActivity){
            }

            isRegister.observe(this@ReceiveEmailCodeActivity){
            }

            showProgressDialog.observe(this@ReceiveEmailCodeActivity){
                if(it){
                    showProgressDialog()
                }else{
                    dismissProgressDialog()
                }
            }

            // jumpType 1 opens the main tabs and finishes; 2 opens the user-info screen with the
            // values from the model; 0 and any other value do nothing.
            jump.observe(this@ReceiveEmailCodeActivity){
                when(it.jumpType){
                    0->{}
                    1-> startMainTabActivity()
                    2-> startSetUserInfoActivity(it.bindPlatform,it.flag,it.userId,it.isNewRegister)
                }
            }
        }
    }

    private fun setListener() {
        iftvBack.setOnClickListener {
            finish()
        }
        // Three outcomes: a valid email opens verification with the email filled in; a non-empty
        // invalid email shows a toast and returns before the analytics event is logged; an empty
        // email opens verification without one.
        forgetPassword.setOnClickListener {
            if (email.isNotEmpty()) {
                if (MatchUtils.checkEmail(email)) {
                    NavActivityUtils.startEmailVerifyActivity(
                        this,
                        2,
                        email
                    )
                } else {
                    ShowUtils.toastCenter(resources.getString(R.string.login_email_verify))
                    return@setOnClickListener
                }
            } else {
                NavActivityUtils.startEmailVerifyActivity(
                    this,
                    2
                )
            }
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_FORGETPASSWORD_CLICK", "email", email)

        }

        delPassword.setOnClickListener {
            inputPassword.setText("")
        }

        keyboardChangeListener = KeyboardChangeListener(this)
        keyboardChangeListener?.setOnSoftKeyBoardChangeListener(object :
            KeyboardChangeListener.OnSoftKeyBoardChangeListener {
            // Dropping focus keeps the delete icon hidden until the field is focused again.
            override fun onKeyBoardHide(height: Int) {
                inputPassword.clearFocus()
                delPassword.visibility = View.INVISIBLE
            }

            override fun onKeyBoardShow(height: Int) {
                // Waits 300 ms, then checks text and focus again, so the delete icon only appears
                // while the password field is focused and holds text.
                handler.postDelayed({
                    if (inputPassword.text.toString().isNotEmpty() && inputPassword.hasFocus()) {
                        delPassword.visibility = View.VISIBLE
                    }
                }, 300)
            }
        })

        inputPassword.addTextChangedListener(object : AbstractTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                if (inputPassword.text.toString().isNotEmpty()) {
                    delPassword.visibility = View.VISIBLE
                } else {
                    delPassword.visibility = View.INVISIBLE

                }
                val content = inputPassword.text.toString()
                // Enabling uses the untrimmed length, so "abcdefg " (8 chars) enables the button,
                // while the click trims it to 7 and rejects it.
                if (!TextUtils.isEmpty(content) && content.length >= PASSWORD_MIN) {
                    pwdEnable()
                } else {
                    pwdNotEnable()
                }

                password = inputPassword.text.toString().trim()

                // The first edit of any kind, clearing the field included, reports entry to the
                // tracker with the mode taken from flag.
                if (!hasLogInput) {
                    hasLogInput = true

                    LoginOrRegisterTracker.onEnterCodeInput(
                        "email",
                        email,
                        if (flag == 0) "register" else "login"
                    )

                }
            }
        })

        btnNextStep.setOnClickListener {
            ZYUmsAgentUtil.onEvent(
                "EVENT_ACCOUNT_REGISTER_NEXT_CLICK",
                "email",
                email,
                "registerType",
                "email",
                "type",
                if (flag == 0) "register" else "login",
                true
            )

            // The network is checked before validation; with no connection only a toast is shown,
            // after the click event has already been logged.
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                return@setOnClickListener
            }
            password = inputPassword.text.toString().trim()
            // For example, 12 characters pass the length check, and then checkEmailPwd decides the
            // character rules; failing either check shows the same toast.
            if (password.length >= PASSWORD_MIN && password.length <= PASSWORD_MAX) {
                if (MatchUtils.checkEmailPwd(password)) {
                    // From here on, password holds the encrypted value, not the typed text.
                    password = LizhiSecret.encryptString(eccKey, password)
                    doReallyLogin()
                } else {
                    ShowUtils.toastCenter(resources.getString(R.string.login_email_passwordZ_verify))
                    return@setOnClickListener
                }
            } else {
                ShowUtils.toastCenter(resources.getString(R.string.login_email_passwordZ_verify))
                return@setOnClickListener
            }
        }
    }
    /**
     * Sends the email and the encrypted password; the outcome comes back through the jump and
     * showProgressDialog observers.
     */
    private fun doReallyLogin() {
        mainViewModel.sendEmailLogin(email,password,8)
    }

    fun pwdEnable() {
        btnNextStep.isEnabled = true
    }

    fun pwdNotEnable() {
        btnNextStep.isEnabled = false
    }

    /**
     * Refreshes several per-user managers (voice bottle status, youth mode scene only when
     * supported, chat bubbles), opens the main tab screen at the default page, then finishes so
     * that back does not return here.
     */
    private fun startMainTabActivity() {
        SharedPreferencesUtils.setIsShowSettingPerfectInfoRedDot(true)
        MyVoiceBottleManager.getInstance().updateAllMyVoiceBottleUploadStatus()
        if (YouthModeSceneManager.getInstance().isSupportYouthMode())
            YouthModeSceneManager.getInstance().refreshScene()

        ChatBubbleManager.getInstance().refreshMyScene()
        NavActivityUtils.startNavTabActivity(this, NavTabPageManager.defaultDisplayPageIndex())
        finish()
    }

    /**
     * Unlike the main-tab path, this does not finish, so back from the user-info screen returns
     * here; it only dismisses the progress dialog.
     */
    private fun startSetUserInfoActivity(bindPlatform: Int, flag: Int, userId: Long,isNewRegister: Boolean) {
        NavActivityUtils.startSetUserInfoActivity(
            this,
            bindPlatform,
            flag,
            userId,
            true,
            isNewRegister
        )
        dismissProgressDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only when registered, so unregister is called only for an active subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Delivered on the main thread; clears the field after an email password reset, which also
     * runs the text watcher again and disables the button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventResetEmailPwdResultEvent(event: ResetEmailPwdResultEvent?) {
        inputPassword.setText("")
    }


}
