/*
 * Screen where the user enters an email address and asks for a verification code. The field is
 * prefilled from the intent's email extra. The next-step click checks the network and the address
 * format, then calls EmailVerifyViewModel. Its send LiveData tells this screen to open
 * EmailCodeVerifyActivity with the address, the biz type and an empty source, and then close
 * itself. On failure the screen shows the same invalid-email toast used for a bad format. As in
 * the code screen, renderNextStep styles the button and clear icon from whether the field is
 * empty.
 */
package com.dorvinia.squeak.login_tiya.views.activitys

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.base.base.utils.MatchUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.FeedBackUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.view.view.CommonButton
import com.dorvinia.squeak.login_tiya.R
import com.dorvinia.squeak.login_tiya.viewModel.EmailVerifyViewModel

@RouteNode(path = "/EmailVerifyActivity")
class EmailVerifyActivity : BaseActivity() {
    var bizType = 0

    /**
     * Starts as the intent extra, which may be null, and is overwritten with the field text on
     * each next-step click. The address sent is what the user typed, not the original extra.
     */
    var email: String? = ""

    lateinit var mainViewModel: EmailVerifyViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.activity_email_verify)
        initViewModel()
        initData()
        setListener()
        initViewModelObserve()
        setData()
        renderNextStep()
    }

    /**
     * A missing biz type reads as 0 and is passed on unchanged to the code screen.
     */
    private fun initData() {
        intent.apply {
            email = getStringExtra("KEY_EMAIL")
            bizType = getIntExtra("KEY_BIZ_TYPE" , 0)
        }
    }

    private fun initViewModel() {
        mainViewModel = ViewModelProvider(this).get(EmailVerifyViewModel::class.java)
    }

    private fun initViewModelObserve() {
        // Dismisses the progress dialog shown by the click, then either moves to the code screen
        // or shows the format-error text, which is also used for a failed send.
        mainViewModel.mSendEmailVerificationCodeLiveData.observe(this) {
            dismissProgressDialog()
            if (it) {
                //邮箱验证码发送成功
                email?.let { it1 -> NavActivityUtils.startEmailCodeVerifyActivity(this, it1, bizType, "") }
                finish()
                ShowUtils.toast(ResUtil.getString(R.string.验证码已发送))
            } else {
                ShowUtils.toast(
                    resources.getString(R.string.login_email_verify)
                )
            }
        }
    }


    private fun setData() {
        // Prefills the field only when the extra was present. setText fires the TextWatcher, but
        // renderNextStep runs again at the end of onCreate anyway.
        email?.let {
            findViewById<EditText>(R.id.lzitEmail).setText(it)
        }
    }

    private fun setListener() {
        // The button stays clickable when the field is empty. An empty string should fail the
        // email format check here and show the toast.
        findViewById<CommonButton>(R.id.btnNextStep).setOnClickListener {
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected) {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                return@setOnClickListener
            }
            email = findViewById<EditText>(R.id.lzitEmail).text.toString()
            if (!MatchUtils.checkEmail(email)) {
                ShowUtils.toast(
                    resources.getString(R.string.login_email_verify)
                )
                return@setOnClickListener
            }
            // The dialog is not cancelable and stays up until the send observer dismisses it.
            showProgressDialog(false)
            email?.let { it1 -> mainViewModel.requestCheckEmailVerificationCode(it1, bizType) }
        }
        findViewById<IconFontTextView>(R.id.iftvBack)
            .setOnClickListener {
                finish()
            }
        ViewUtils.setEditTextInputSpace(findViewById<EditText>(R.id.lzitEmail))
        // Only onTextChanged does anything: each edit restyles the button and clear icon.
        findViewById<EditText>(R.id.lzitEmail).addTextChangedListener(object : TextWatcher{
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                renderNextStep()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        findViewById<IconFontTextView>(R.id.iftvFeedBack).setOnClickListener {
            ZYUmsAgentUtil.onEvent("EVENT_MY_HELP_FEEDBACK_ENTRANCE_CLICK", "source", "emailVerify")
            FeedBackUtil.goFeedBackActivity(this@EmailVerifyActivity)
        }
        // Clearing the text goes through the TextWatcher, so the button returns to its disabled
        // look and this icon hides.
        findViewById<ImageView>(R.id.delEmailText).setOnClickListener {
            findViewById<EditText>(R.id.lzitEmail).setText("")
        }
    }

    /**
     * An empty field gives the disabled background with white text and hides the clear icon; any
     * text, even a malformed address, gives the normal background with black text.
     */
    fun renderNextStep() {
        val account =
            findViewById<EditText>(R.id.lzitEmail).text.toString()
        if (TextUtils.isEmpty(account)) {
            findViewById<CommonButton>(R.id.btnNextStep).setBackgroundResource(R.drawable.bg_next_step_disable)
            findViewById<CommonButton>(R.id.btnNextStep).setTextColor(ResUtil.getColor(R.color.color_ffffff))
            findViewById<ImageView>(R.id.delEmailText).visibility = View.GONE
        } else {
            findViewById<CommonButton>(R.id.btnNextStep).setBackgroundResource(R.drawable.bg_next_step_normal)
            findViewById<CommonButton>(R.id.btnNextStep).setTextColor(ResUtil.getColor(R.color.color_000000))
            findViewById<ImageView>(R.id.delEmailText).visibility = View.VISIBLE
        }
    }
}
