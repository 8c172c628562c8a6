/*
 * Screen where a user sets a new password for an email account, with the address passed in through
 * the intent. onCreate builds the view model, reads the email, wires the listeners, registers
 * LiveData observers and then asks the view model for the email status. Tapping next checks the
 * network and the password format. It then encrypts the password on a background thread with
 * eccKey, which the key LiveData observer fills in, and asks the view model to update the account.
 * A true update result shows a toast, posts ResetEmailPwdResultEvent and closes the screen.
 */
package com.dorvinia.squeak.login_tiya.views.activitys

import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.secret.LizhiSecret
import com.dorvinia.squeak.base.base.utils.MatchUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.base.base.views.widget.AbstractTextWatcher
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.event.ResetEmailPwdResultEvent
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.FeedBackUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.login_tiya.R
import com.dorvinia.squeak.login_tiya.model.LoginOrRegisterTracker
import com.dorvinia.squeak.login_tiya.viewModel.ResetEmailPwdViewModel
import kotlinx.android.synthetic.main.activity_reset_email_pwd.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

@RouteNode(path = "/ResetEmailPwdActivity")
class ResetEmailPwdActivity : BaseActivity() {


    /**
     * Guards the input-tracking call so it fires only on the first text change during this
     * activity's life.
     */
    private var hasLogInput: Boolean = false
    var source: String? = ""
    // 当前邮箱
    var email: String = ""
    // ecc秘钥(Ecc encrypt)
    var eccKey: String? = ""

    /**
     * Assigned in initViewModel, which onCreate calls first, so every later step can use it.
     */
    lateinit var mainViewModel: ResetEmailPwdViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.activity_reset_email_pwd)

        // initData must run before initViewModelObserve and setData, because both read email;
        // renderNextStep runs last to set the button state for the empty field.
        this.initViewModel()
        this.initData()
        this.setListener()
        this.initViewModelObserve()
        this.setData()
        this.renderNextStep()

        ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_RESETPASSWORD_PAGE_EXPOSURE")
    }

    private fun initData() {
        // A missing extra becomes an empty string, so email is never null and an empty address
        // still reaches the status request.
        email = intent.getStringExtra("KEY_EMAIL") ?: ""
    }


    private fun initViewModel() {
        mainViewModel = ViewModelProvider(this).get(ResetEmailPwdViewModel::class.java)
    }

    /**
     * 监听
     */
    private fun initViewModelObserve() {

        mainViewModel.apply {
            // 秘钥
            mEccKeyLiveData.observe(this@ResetEmailPwdActivity, { data ->
                eccKey = data
            })
            // 更新状态
            mUpdateUserEmailAccountPwdLiveData.observe(this@ResetEmailPwdActivity, { data ->
                dismissProgressDialog()
                // On false the progress dialog is dismissed and the user stays on the screen with
                // no message.
                if (data) {
                    ShowUtils.toast(ResUtil.getString(R.string.密码重置成功))
                    EventBus.getDefault().post(ResetEmailPwdResultEvent())
                    finish()
                }
            })
        }

        // Sent after the observers are registered, using the email read in initData.
        mainViewModel.requestQueryEmailStatus(email)
    }

    private fun setData() {
        email?.let { findViewById<TextView>(R.id.tvBindTips).text = it }
    }


    private fun setListener() {
        btnNextStep.setOnClickListener {
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_RESETPASSWORD_RESULT")
            // The network check comes before the format check, so offline users see only the
            // no-network toast.
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected) {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                return@setOnClickListener
            }
            val password = lzitEmailPwd.text.toString()
            if (!MatchUtils.checkEmailPwd(password)) {
                ShowUtils.toast(ResUtil.getString(R.string.login_email_passwordZ_verify))
                return@setOnClickListener
            }

            // This dialog is dismissed either by secretPwd's failure branch or by the
            // update-result observer.
            showProgressDialog(false)
            secretPwd(password) {
                email?.let { emailId -> mainViewModel.requestUpdateUserEmailAccountPwd(emailId, it) }
            }
        }

        iftvBack.setOnClickListener {
            finish()
        }

        lzitEmailPwd.addTextChangedListener(object : AbstractTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                if (!hasLogInput) {
                    hasLogInput = true
                    LoginOrRegisterTracker.onEnterCodeInput("email", email, "email")
                }
            }

            // Updates the button and the clear icon on every keystroke, while afterTextChanged
            // only logs the first change.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                renderNextStep()
            }
        })

        ViewUtils.setEditTextInputSpace(lzitEmailPwd)

        lzitEmailPwd.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && email != null) {
                ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_ENTERCODE_CLICK", "registerType", "email", "type", "email", "email", email)
            }
        }

        iftvFeedBack.setOnClickListener {
            ZYUmsAgentUtil.onEvent("EVENT_MY_HELP_FEEDBACK_ENTRANCE_CLICK", "source", "resetPassword")
            FeedBackUtil.goFeedBackActivity(this@ResetEmailPwdActivity)
        }

        delText.setOnClickListener {
            // Clearing the text triggers onTextChanged, so renderNextStep hides delText again.
            lzitEmailPwd.setText("")
        }
    }

    /**
     * 通过Ecc加密
     */
    private fun secretPwd(pwd: String, onSuccess: (pwd: String) -> Unit) {
        // Encryption runs on the IO dispatcher, and the result is handled on Main because it
        // touches views and the view model.
        GlobalScope.launch(Dispatchers.IO) {
            val targetPwd = LizhiSecret.encryptString(eccKey, pwd)
            withContext(Dispatchers.Main) {
                // An empty ciphertext counts as failure. If the key itself is empty, the status is
                // requested again so a later tap can succeed, and the user must tap next once
                // more.
                if (TextUtils.isEmpty(targetPwd)) {
                    if (TextUtils.isEmpty(eccKey)) {
                        mainViewModel.requestQueryEmailStatus(email)
                    }
                    ShowUtils.toast(ResUtil.getString(R.string.服务繁忙_请稍后重试))
                    dismissProgressDialog()
                } else {
                    // Receives the encrypted string, not the plain password, and runs on the main
                    // thread.
                    onSuccess(targetPwd)
                }
            }
        }
    }

    /**
     * Only the look changes here: empty text gives a disabled background with white text and hides
     * the clear icon, while the click listener stays active and leaves the empty case to the
     * password check.
     */
    fun renderNextStep() {
        if (TextUtils.isEmpty(lzitEmailPwd.text.toString())) {
            btnNextStep.setBackgroundResource(R.drawable.bg_next_step_disable)
            btnNextStep.setTextColor(ResUtil.getColor(R.color.color_ffffff))
            delText.visibility = View.GONE
        } else {
            btnNextStep.setBackgroundResource(R.drawable.bg_next_step_normal)
            btnNextStep.setTextColor(ResUtil.getColor(R.color.color_000000))
            delText.visibility = View.VISIBLE
        }

    }
}
