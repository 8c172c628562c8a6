/*
 * Screen where the user types an emailed verification code and submits it for checking. onCreate
 * reads the biz type, email and source from the intent, wires the click and text listeners, and
 * subscribes to two view models: EmailCodeVerifyViewModel reports whether the code matched, and
 * EmailVerifyViewModel reports whether a resend went out. A correct code opens the password-reset
 * screen for biz type 2, or reports success to EmailVerityManager for biz type 1, and then closes
 * this screen; a wrong code only shows a toast. renderNextStep keeps the button style and the
 * clear icon in step with whether the code field is empty.
 */
package com.dorvinia.squeak.login_tiya.views.activitys

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.manager.EmailVerityManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.FeedBackUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.view.view.CommonButton
import com.dorvinia.squeak.login_tiya.R
import com.dorvinia.squeak.login_tiya.model.LoginOrRegisterTracker
import com.dorvinia.squeak.login_tiya.viewModel.EmailCodeVerifyViewModel
import com.dorvinia.squeak.login_tiya.viewModel.EmailVerifyViewModel

@RouteNode(path = "/EmailCodeVerifyActivity")
class EmailCodeVerifyActivity : BaseActivity() {
    /**
     * Makes sure the code-input tracking event is sent once per activity instance, on the first
     * text change, however many edits follow.
     */
    private var hasLogInput = false
    /**
     * 1: account verification, 2: password reset
     */
    var bizType = 0

    /**
     * Set from the intent extra, or the empty string when the extra is missing; it is sent both
     * when checking and when resending the code.
     */
    var email: String = ""

    /**
     * Used only as the source value of the exposure event in onResume.
     */
    var verifySource: String = ""

    /**
     * Both view models must be created before the listeners and observers below touch them, which
     * is why initViewModel runs first in onCreate.
     */
    lateinit var mainViewModel: EmailCodeVerifyViewModel
    lateinit var emailVerifyViewModel: EmailVerifyViewModel

    /**
     * renderNextStep runs last so the button and clear icon get their empty-field look, since the
     * TextWatcher only fires on later edits.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.activity_email_code_verify)
        initViewModel()
        initData()
        setListener()
        initViewModelObserve()
        setData()
        renderNextStep()

    }

    /**
     * Runs on every resume, so returning from the feedback screen logs the exposure event again.
     */
    override fun onResume() {
        super.onResume()
        if (bizType == 1) {
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_VERIFY_PAGE_EXPOSURE", "source", verifySource)
        }
    }

    /**
     * A missing biz type reads as 0; that value matches neither branch in the check observer, so a
     * correct code then just closes the screen.
     */
    private fun initData() {
        intent.apply {
            bizType = getIntExtra("KEY_BIZ_TYPE", 0)
            email = getStringExtra("KEY_EMAIL").orEmpty()
            verifySource = getStringExtra("KEY_EMAIL_VERIFY_SOURCE").orEmpty()
        }
    }

    private fun initViewModel() {
        mainViewModel = ViewModelProvider(this).get(EmailCodeVerifyViewModel::class.java)
        emailVerifyViewModel = ViewModelProvider(this).get(EmailVerifyViewModel::class.java)
    }

    /**
     * The check observer dismisses the progress dialog shown by the next-step click before acting
     * on the result.
     */
    private fun initViewModelObserve() {
        mainViewModel.mCheckEmailVerificationCodeLiveData.observe(this) {
            dismissProgressDialog()
            if (it) {
                // With a correct code, finish runs for every biz type, including values other than
                // 1 and 2.
                if (bizType == 2) {
                    NavActivityUtils.startResetEmailPwdActivity(this, email)
                } else if (bizType == 1) {
                    EmailVerityManager.veritySuccess()
                }
                finish()
            }else {
                ShowUtils.toast(ResUtil.getString(R.string.user_verify_phone_presenter_impl_input_validation_code_incorrect))
            }
        }
        // Resend shows no progress dialog, so this observer dismisses nothing; a false result is
        // ignored silently.
        emailVerifyViewModel.mSendEmailVerificationCodeLiveData.observe(this) {
            if (it) {
                ShowUtils.toast(ResUtil.getString(R.string.已重新发送验证码))
            }
        }
    }

    private fun setData() {
        email?.let {
            findViewById<TextView>(R.id.tvBindTips).text = ResUtil.getString(R.string.输入验证码以验证邮箱)
        }
    }

    private fun setListener() {
        // Checks run in order: network, then a non-empty code, and only then the request. The
        // button is not disabled when empty, so the empty check here is what blocks an empty
        // submit.
        findViewById<CommonButton>(R.id.btnNextStep).setOnClickListener {
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected) {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                return@setOnClickListener
            }
            val code = findViewById<EditText>(R.id.lzitEmailCode).text.toString()
            if (TextUtils.isEmpty(code)) {
                ShowUtils.toast(ResUtil.getString(R.string.user_verify_phone_presenter_impl_input_validation_code_incorrect))
                return@setOnClickListener
            }
                showProgressDialog(false)
            email?.let { it1 ->
                mainViewModel.requestCheckEmailVerificationCode(
                    it1,
                    code,
                    bizType
                )
            }
        }
        findViewById<IconFontTextView>(R.id.iftvBack)
            .setOnClickListener {
                finish()
            }
        // The fast-double-click guard keyed on the view id drops repeated taps, so one burst of
        // taps sends a single resend request.
        findViewById<TextView>(R.id.tvResend).setOnClickListener {
            if (ButtonUtils.isFastDoubleClick(it.id)) return@setOnClickListener
            email?.let { emailVerifyViewModel.requestCheckEmailVerificationCode(it, bizType) }

        }
        ViewUtils.setEditTextInputSpace(findViewById<EditText>(R.id.lzitEmailCode))
        // Caps the code at 6 characters; pasting "12345678" keeps only "123456".
        findViewById<EditText>(R.id.lzitEmailCode).filters = arrayOf(InputFilter.LengthFilter(6))
        findViewById<EditText>(R.id.lzitEmailCode)
            .addTextChangedListener(object : TextWatcher {
                // Also fires when the clear icon empties the field, so clearing can be the change
                // that sends the tracking event.
                override fun afterTextChanged(s: Editable?) {
                    if (!hasLogInput) {
                        hasLogInput = true
                        LoginOrRegisterTracker.onEnterCodeInput("email", email, "email")
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    renderNextStep()
                }
            })
        findViewById<IconFontTextView>(R.id.iftvFeedBack).setOnClickListener {
            ZYUmsAgentUtil.onEvent("EVENT_MY_HELP_FEEDBACK_ENTRANCE_CLICK", "source", "emailVerify")
            FeedBackUtil.goFeedBackActivity(this@EmailCodeVerifyActivity)
        }
        // setText("") triggers the TextWatcher, which calls renderNextStep and hides this icon
        // again.
        findViewById<ImageView>(R.id.delText).setOnClickListener {
            findViewById<EditText>(R.id.lzitEmailCode).setText("")
        }
    }

    /**
     * An empty field gives the disabled background with white text and hides the clear icon; any
     * text gives the normal background with black text and shows the icon.
     */
    fun renderNextStep() {
        val code =
            findViewById<EditText>(R.id.lzitEmailCode).text.toString()
        if (TextUtils.isEmpty(code)) {
            findViewById<CommonButton>(R.id.btnNextStep).setBackgroundResource(R.drawable.bg_next_step_disable)
            findViewById<CommonButton>(R.id.btnNextStep).setTextColor(ResUtil.getColor(R.color.color_ffffff))
            findViewById<ImageView>(R.id.delText).visibility = View.GONE
        } else {
            findViewById<CommonButton>(R.id.btnNextStep).setBackgroundResource(R.drawable.bg_next_step_normal)
            findViewById<CommonButton>(R.id.btnNextStep).setTextColor(ResUtil.getColor(R.color.color_000000))
            findViewById<ImageView>(R.id.delText).visibility = View.VISIBLE
        }
    }
}
