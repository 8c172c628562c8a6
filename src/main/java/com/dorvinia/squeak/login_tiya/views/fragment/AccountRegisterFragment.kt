/*
 * Connects the first sign-up step's text field to the view model and back. Each edit is filtered
 * to the allowed characters, then checkInputRealTime disables Next and either rejects the length
 * locally or starts a server check. The mCheckResult observer is the only place that enables Next
 * again. Next, from the button or the keyboard's next action, reuses the key from the last result,
 * or asks for a fresh check whose result 108 opens the password page.
 */
package com.dorvinia.squeak.login_tiya.views.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.fragments.BaseLazyFragment
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.login_tiya.R
import com.dorvinia.squeak.login_tiya.viewModel.AccountRegisterViewModel
import kotlinx.android.synthetic.main.fragment_account_register.*
import java.util.regex.Pattern

/**
 * 账号注册页第一步: the user name. Letters, digits and "_" only, 4 to 12 characters; each change is
 * checked with the server (AccountRegisterViewModel.checkAccount). Next checks the name again and
 * opens the password page (AccountRegisterPwdActivity) with the name and the key the check gave.
 */
class AccountRegisterFragment : BaseLazyFragment() {

    companion object {
        const val ACCOUNT_MINI_LENGTH = 4
        const val ACCOUNT_MAX_LENGTH = 12

        /**
         * These are result codes carried in mCheckResult.result and matched by the observer in
         * initViewModel. Codes 105, 106 and 107 all enable Next, 103 and 104 disable it, and 108
         * also opens the password page.
         */
        const val INPUT_ACCOUNT_VIOLATION = 103 //用户名输入违规
        const val INPUT_ACCOUNT_EXIST = 104 //用户名输入已存在
        const val INPUT_ACCOUNT_SUCCEED = 105 //用户名输入成功
        const val INPUT_ACCOUNT_FAIL_OTHER_REASON = 106 //校验失败-其他原因
        const val INPUT_ACCOUNT_FAIL_NET_ERROR = 107 //校验失败-网络异常
        const val INPUT_ACCOUNT_SUCCEED_AND_JUMP = 108 //用户名检测成功且跳转

        fun newInstance() = AccountRegisterFragment()
    }

    private lateinit var mAccountRegisterViewModel: AccountRegisterViewModel
    /**
     * Holds the last text passed to checkInputRealTime; onTextChanged compares against it, so the
     * same text again starts no new check.
     */
    private var mCurrentUsername = ""
    /**
     * Makes EVENT_ACCOUNT_INPUT_TEXT fire at most once per fragment instance, on the first
     * non-empty text.
     */
    private var hasInputText = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return layoutInflater.inflate(R.layout.fragment_account_register, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initView only registers listeners and a delayed focus. They reach
        // mAccountRegisterViewModel on later input, after initViewModel has set it.
        initView()
        initViewModel()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            // Logged on every change to visible, not only the first one.
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_PAGE_EXPOSURE", "page", "username")
        }
    }

    private fun initView() {
        etInputAccount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val input = etInputAccount.text.toString()
                //处理输入限制
                val newInput = Pattern.compile("[^a-zA-Z0-9_]").matcher(input).replaceAll("").trim()
                // Example: typing "ab-c" gives newInput "abc". The setText below re-enters this
                // listener with "abc", and that nested call runs the check and sets
                // mCurrentUsername. When the outer call reaches the next test the texts match, so
                // no second check starts.
                if (input != newInput) {
                    //输入了不支持的内容，进行替换
                    ShowUtils.toast(ResUtil.getString(R.string.Account只能含_460))
                    etInputAccount.setText(newInput)
                    etInputAccount.setSelection(newInput.length)
                }
                if (newInput != mCurrentUsername) {
                    checkInputRealTime(newInput)
                }
            }
        })
        iftvDeleteAllText.click {
            etInputAccount.setText("")
        }
        btnNextStep.click {
            handleNextClick()
        }
        // The keyboard's next action goes through the same handleNextClick, whose enabled test
        // makes it do nothing while the button is disabled.
        etInputAccount.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                handleNextClick()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        btnNextStep.isEnabled = false
        // Focus and the keyboard wait 500 ms; the ?. skips the block when the synthetic view is no
        // longer available by then.
        ApplicationUtils.mMainHandler.postDelayed({
            etInputAccount?.run {
                requestFocus()
                showSoftKeyboard(this)
            }
        }, 500)
    }

    private fun handleNextClick() {
        if (!btnNextStep.isEnabled) {
            return
        }
        ZYUmsAgentUtil.onEvent(
            "EVENT_ACCOUNT_CLICK_NEXT",
            "page", "username",
            "account", etInputAccount.text.toString()
        )
        // The account and key come from the last check result, not from the text in the field.
        val account = mAccountRegisterViewModel.mCheckResult.value?.account ?: ""
        val key = mAccountRegisterViewModel.mCheckResult.value?.key ?: ""
        // An empty key, whether no result exists yet or its key is empty, sends the field text for
        // another check with the page-level progress dialog instead of opening the next page.
        if (key.isEmpty()) {
            // 108 in the observer then opens the password page.
            mAccountRegisterViewModel.checkAccountWithPageLoading(etInputAccount.text.toString())
        } else {
            NavActivityUtils.startAccountRegisterPwdActivity(context, account, key)
        }
    }

    private fun checkInputRealTime(str: String) {
        mCurrentUsername = str
        iftvDeleteAllText.visibility = if (str.isEmpty()) View.INVISIBLE else View.VISIBLE
        // Every edit disables Next; only the observer enables it again, when a check result
        // arrives.
        btnNextStep.isEnabled = false
        // Empty text cancels any pending check and resets the hint to its neutral icon, without
        // logging the input event.
        if (str.isEmpty()) {
            mAccountRegisterViewModel.cancelCheckJob()
            pbUsernameLoading.visibility = View.GONE
            renderHint(R.string.ic_not_sure, R.color.color_000000_50)
            return
        }
        if (!hasInputText) {
            hasInputText = true
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_INPUT_TEXT", "page", "username")
        }
        // Example: "abc" (3 characters) or a 13-character name gets the red cross with no server
        // call. Names from "abcd" up to 12 characters show the spinner and are sent for a check.
        if (str.length < ACCOUNT_MINI_LENGTH || str.length > ACCOUNT_MAX_LENGTH) {
            // A pending check of older text must not enable Next again.
            mAccountRegisterViewModel.cancelCheckJob()
            pbUsernameLoading.visibility = View.GONE
            renderHint(R.string.ic_close, R.color.function_danger)
        } else {
            renderHint(R.string.ic_not_sure, R.color.color_000000_50)
            pbUsernameLoading.visibility = View.VISIBLE
            mAccountRegisterViewModel.checkAccount(str)
        }
    }

    private fun renderHint(icon: Int, color: Int) {
        iftvHint1.text = ResUtil.getString(icon)
        iftvHint1.setTextColor(ResUtil.getColor(color))
        tvHint1.setTextColor(ResUtil.getColor(color))
    }

    private fun initViewModel() {
        // Scoped to this fragment, so the check result and its key live as long as the fragment's
        // view model store.
        mAccountRegisterViewModel = ViewModelProvider(this).get(AccountRegisterViewModel::class.java)

        //账号校验结果
        mAccountRegisterViewModel.mCheckResult.observe(viewLifecycleOwner, Observer {
            // The spinner hides on every result, including codes this when does not match; those
            // change nothing else.
            pbUsernameLoading.visibility = View.GONE
            when (it.result) {
                // Checks that failed for another reason (106) or on the network (107) still show
                // the green mark and enable Next, the same as success.
                INPUT_ACCOUNT_SUCCEED, INPUT_ACCOUNT_FAIL_OTHER_REASON, INPUT_ACCOUNT_FAIL_NET_ERROR -> {
                    renderHint(R.string.ic_selected, R.color.function_success)
                    setNextStepEnable(it.result)
                }
                INPUT_ACCOUNT_SUCCEED_AND_JUMP -> {
                    renderHint(R.string.ic_selected, R.color.function_success)
                    setNextStepEnable(it.result)
                    //直接进入密码输入页面
                    NavActivityUtils.startAccountRegisterPwdActivity(context, it.account, it.key)
                }
                INPUT_ACCOUNT_EXIST, INPUT_ACCOUNT_VIOLATION -> {
                    renderHint(R.string.ic_close, R.color.function_danger)
                    btnNextStep.isEnabled = false
                }
            }
        })

        //加载框显示与隐藏
        mAccountRegisterViewModel.mShowProgressDialog.observe(viewLifecycleOwner, Observer {
            // The cast assumes the host is a BaseActivity; any other host throws
            // ClassCastException.
            if (it) {
                (context as BaseActivity).showProgressDialog()
            } else {
                (context as BaseActivity).dismissProgressDialog()
            }
        })
    }

    private fun setNextStepEnable(type: Int) {
        // The event carries the result code that enabled the button.
        ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_VERIFY_SUCCESS", "page", "username", "type", type)
        btnNextStep.isEnabled = true
    }
}
