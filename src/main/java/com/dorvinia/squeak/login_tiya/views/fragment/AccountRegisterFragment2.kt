/*
 * Runs the username step of account registration. As the user types, the field is stripped down to
 * letters, digits and underscore, and each new value updates three hint rows: not empty, minimum
 * length, and the result of a remote check started through AccountRegisterViewModel. The view
 * model's mCheckResult LiveData returns that result; it colors the third hint, enables or disables
 * the next-step button and, for result 108, opens the password screen at once. The button and the
 * keyboard's next action both go through handleNextClick, which opens the password screen with the
 * last result's account and key, or checks again with a loading dialog when there is no key. The
 * view model is lateinit and is set in initViewModel, which runs right after initView in
 * onActivityCreated, so listeners that reach it can only fire after both have run.
 */
package com.dorvinia.squeak.login_tiya.views.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.views.activities.BaseActivity
import com.dorvinia.squeak.base.base.views.fragments.BaseLazyFragment
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.view.CustomEditText
import com.dorvinia.squeak.login_tiya.R
import com.dorvinia.squeak.login_tiya.block.blockLogin.viewModel.AccountRegisterViewModel

import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * 登录注册
 */
class AccountRegisterFragment2 : BaseLazyFragment() {
    /**
     * Holds the latest value passed to onVisibleChange.
     */
    private var mIsVisible = false
    private lateinit var mAccountRegisterViewModel: AccountRegisterViewModel
    /**
     * Makes sure EVENT_ACCOUNT_INPUT_TEXT is sent only once per fragment instance, on the first
     * non-empty username.
     */
    private var hasInputText = false

    companion object {
        /**
         * checkInputRealTime compares against this value: fewer than 4 characters marks hint 2 red
         * and starts no remote check.
         */
        const val ACCOUNT_MINI_LENGTH = 4
        const val ACCOUNT_MAX_LENGTH = 12

        const val PASSWORD_MINI_LENGTH = 8
        const val PASSWORD_MAX_LENGTH = 26

        const val PASSWORD_CONTENT_LIMIT = " 0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ~!@#\$%^&*()_+{}|:?\\\"<>/.,';\\\\][=-`"

        //输入账号
        private const val INPUT_ACCOUNT_EMPTY = 100
        private const val INPUT_ACCOUNT_INPUT_ERROR = 101
        private const val INPUT_ACCOUNT_INPUT_UNREACHED_MINI_LENGTH = 102
        /**
         * The observer in initViewModel compares mCheckResult.result against 104, 105 and 106 from
         * this group, and against the literals 107 and 108.
         */
        const val INPUT_ACCOUNT_VIOLATION = 103
        const val INPUT_ACCOUNT_EXIST = 104
        const val INPUT_ACCOUNT_SUCCEED = 105
        const val INPUT_ACCOUNT_FAIL_OTHER_REASON = 106

        //输入密码
        private const val PASSWORD_ACCOUNT_EMPTY = 200
        private const val PASSWORD_ACCOUNT_INPUT_ERROR = 201
        private const val PASSWORD_ACCOUNT_SUCCEED = 202

        /**
         * Passes no arguments, so the fragment starts with no bundle state.
         */
        fun newInstance(): AccountRegisterFragment2 {
            return AccountRegisterFragment2()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Uses attachToRoot false because the fragment manager attaches the returned view itself.
        return layoutInflater.inflate(R.layout.fragment_account_register2, container, false);
    }

    /**
     * Sends two analytics events each time the page becomes visible, not just the first time: a
     * screen-view event with page properties and an account-page exposure event.
     */
    override fun onVisibleChange(isVisible: Boolean) {
        super.onVisibleChange(isVisible)
        mIsVisible = isVisible
        if (isVisible) {
            ZYUmsAgentUtil.onEvent(
                "\$AppViewScreen",
                "\$title",
                "登录注册页",
                "page_type",
                "log_register",
                "page_business_type",
                "register",
                "view_source",
                "account"
            )
            ZYUmsAgentUtil.onEvent(
                "EVENT_ACCOUNT_PAGE_EXPOSURE",
                "page",
                "username"
            )
        }
    }


    /**
     * Views are wired here because requireView only succeeds once onCreateView has returned a
     * view.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initView()
        initViewModel()
    }

    private fun initView() {

        requireView().findViewById<CustomEditText>(R.id.etInputAccount)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                // Reads the field again and removes every character outside [a-zA-Z0-9_]. For
                // example, "ab c!" becomes "abc"; since that differs from the input, a toast
                // appears and the field is set to "abc" with the cursor at the end. That setText
                // runs this callback again with "abc", which now needs no cleanup and calls
                // checkInputRealTime("abc"). When the outer call resumes, newInput already equals
                // mCurrentUsername, so the check does not run a second time.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val input = requireView().findViewById<CustomEditText>(R.id.etInputAccount)
                        .text.toString()

                    //处理输入限制
                    val p: Pattern = Pattern.compile("[^a-zA-Z0-9_]")
                    val m: Matcher = p.matcher(input)
                    val newInput = m.replaceAll("").trim()
                    if (input != newInput) {
                        //输入了不支持的内容，进行替换
                        ShowUtils.toast(ResUtil.getString(R.string.Account只能含_460))
                        requireView().findViewById<CustomEditText>(R.id.etInputAccount)
                            .setText(newInput)
                        requireView().findViewById<CustomEditText>(R.id.etInputAccount)
                            .setSelection(newInput.length)
                    }

                    // Skips the check when the cleaned value is the one last checked, such as
                    // after the re-entry from setText above.
                    if (newInput != mCurrentUsername) {
                        checkInputRealTime(newInput)
                    }

                }
            })


        // Handles the click first, then reports it to Sensors Data click tracking.
        requireView().findViewById<TextView>(R.id.tvNextStep)
            .setOnClickListener {
                handleNextClick()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

        // The keyboard's next action takes the same path as the button. Returning true consumes
        // the action; any other action returns false so the default handling still runs.
        requireView().findViewById<CustomEditText>(R.id.etInputAccount)
            .setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
                when (actionId) {
                    EditorInfo.IME_ACTION_NEXT -> {
                        handleNextClick()
                        return@OnEditorActionListener true
                    }
                    else -> {
                        return@OnEditorActionListener false
                    }
                }
            })

        // After a 500 ms delay on the main handler, focuses the username field and opens the soft
        // keyboard.
        ApplicationUtils.mMainHandler.postDelayed({
            requireView().findViewById<CustomEditText>(R.id.etInputAccount)
                ?.run {
                    requestFocus()
                    showSoftKeyboard(this)
                }
        }, 500)
    }

    /**
     * Does nothing while the button is disabled, so it depends on the enabled state that
     * setNextStepEnable keeps. The account and key come from the last check result, not from the
     * field. An empty key, whether there is no result yet or the result has no key, starts a check
     * with the page loading dialog. Otherwise the password screen opens with that account and key.
     */
    private fun handleNextClick() {
        val nextStep = requireView().findViewById<TextView>(R.id.tvNextStep)
        if (nextStep.isEnabled) {
            val inputEdit = requireView().findViewById<CustomEditText>(R.id.etInputAccount)

            //点击下一步事件
            ZYUmsAgentUtil.onEvent(
                "EVENT_ACCOUNT_CLICK_NEXT",
                "page",
                "username",
                "account",
                inputEdit.text.toString()
            )

            val account = mAccountRegisterViewModel.mCheckResult.value?.account ?: ""
            val key = mAccountRegisterViewModel.mCheckResult.value?.key ?: ""
            if (key.isEmpty()) {
                mAccountRegisterViewModel.checkAccountWithPageLoading(inputEdit.text.toString())
            } else {
                NavActivityUtils.startAccountPassword2Activity(context, account, key)

            }
        }
    }

    /**
     * The last value passed to checkInputRealTime; the text watcher compares against it to avoid
     * checking the same value twice.
     */
    private var mCurrentUsername = ""
    /**
     * Drives three hint rows: row 1 means non-empty, row 2 means at least ACCOUNT_MINI_LENGTH
     * characters, and row 3 shows availability. Empty input sets all three to the gray not-sure
     * icon. Non-empty input marks row 1 green and resets row 3 to gray until a result arrives. For
     * example, "abc" marks row 2 red and starts no network call, while "abcd" marks row 2 green,
     * shows the spinner and calls checkAccount.
     */
    private fun checkInputRealTime(str: String) {
        Logz.d("检测用户名$str")
        mCurrentUsername = str

        if (str.isEmpty()) {
            requireView().findViewById<IconFontTextView>(R.id.iftvHint1).apply {
                text = ResUtil.getString(R.string.ic_not_sure)
            }
            requireView().findViewById<IconFontTextView>(R.id.iftvHint1).apply {
                setTextColor(ResUtil.getColor(R.color.color_000000_50))
            }
            requireView().findViewById<TextView>(R.id.tvHint1).apply {
                setTextColor(ResUtil.getColor(R.color.color_000000_50))
            }

            requireView().findViewById<IconFontTextView>(R.id.iftvHint2).apply {
                text = ResUtil.getString(R.string.ic_not_sure)
            }
            requireView().findViewById<IconFontTextView>(R.id.iftvHint2).apply {
                setTextColor(ResUtil.getColor(R.color.color_000000_50))
            }
            requireView().findViewById<TextView>(R.id.tvHint2).apply {
                setTextColor(ResUtil.getColor(R.color.color_000000_50))
            }

            requireView().findViewById<IconFontTextView>(R.id.iftvHint3).apply {
                text = ResUtil.getString(R.string.ic_not_sure)
            }
            requireView().findViewById<IconFontTextView>(R.id.iftvHint3).apply {
                setTextColor(ResUtil.getColor(R.color.color_000000_50))
            }
            requireView().findViewById<TextView>(R.id.tvHint3).apply {
                setTextColor(ResUtil.getColor(R.color.color_000000_50))
            }
        } else {

            requireView().findViewById<IconFontTextView>(R.id.iftvHint1).apply {
                text = ResUtil.getString(R.string.ic_selected)
            }
            requireView().findViewById<IconFontTextView>(R.id.iftvHint1).apply {
                setTextColor(ResUtil.getColor(R.color.color_009051))
            }
            requireView().findViewById<TextView>(R.id.tvHint1).apply {
                setTextColor(ResUtil.getColor(R.color.color_009051))
            }
            // Sent only on the first non-empty value this fragment sees.
            if (!hasInputText) {
                hasInputText = true
                ZYUmsAgentUtil.onEvent(
                    "EVENT_ACCOUNT_INPUT_TEXT",
                    "page",
                    "username"
                )
            }
            requireView().findViewById<IconFontTextView>(R.id.iftvHint3).apply {
                text = ResUtil.getString(R.string.ic_not_sure)
            }
            requireView().findViewById<IconFontTextView>(R.id.iftvHint3).apply {
                setTextColor(ResUtil.getColor(R.color.color_000000_50))
            }
            requireView().findViewById<TextView>(R.id.tvHint3).apply {
                setTextColor(ResUtil.getColor(R.color.color_000000_50))
            }
            // For a short value, row 3 is shown green here; in the observer, the button is
            // disabled and the pending view model check is cancelled.
            if (str.length < ACCOUNT_MINI_LENGTH) {
                requireView().findViewById<IconFontTextView>(R.id.iftvHint2).apply {
                    text = ResUtil.getString(R.string.ic_close)
                }
                requireView().findViewById<IconFontTextView>(R.id.iftvHint2).apply {
                    setTextColor(ResUtil.getColor(R.color.color_ff2f92))
                }
                requireView().findViewById<TextView>(R.id.tvHint2).apply {
                    setTextColor(ResUtil.getColor(R.color.color_ff2f92))
                }

                requireView().findViewById<IconFontTextView>(R.id.iftvHint3).apply {
                    text = ResUtil.getString(R.string.ic_selected)
                }
                requireView().findViewById<IconFontTextView>(R.id.iftvHint3).apply {
                    setTextColor(ResUtil.getColor(R.color.color_009051))
                }
                requireView().findViewById<TextView>(R.id.tvHint3).apply {
                    setTextColor(ResUtil.getColor(R.color.color_009051))
                }
                setNextStepEnable(false)

                mAccountRegisterViewModel.cancelCheckJob()
                // Hidden because no check is running for a value this short.
                requireView().findViewById<ProgressBar>(R.id.pbUsernameLoading).apply {
                    visibility = View.GONE
                }
                requireView().findViewById<TextView>(R.id.tvNextStep).apply {
                    setTextColor(ResUtil.getColor(R.color.color_ffffff))
                }
            } else {
                requireView().findViewById<IconFontTextView>(R.id.iftvHint2).apply {
                    text = ResUtil.getString(R.string.ic_selected)
                }
                requireView().findViewById<IconFontTextView>(R.id.iftvHint2).apply {
                    setTextColor(ResUtil.getColor(R.color.color_009051))
                }
                requireView().findViewById<TextView>(R.id.tvHint2).apply {
                    setTextColor(ResUtil.getColor(R.color.color_009051))
                }

                // Stays disabled while the check runs; only the mCheckResult observer can turn it
                // back on.
                setNextStepEnable(false)
                requireView().findViewById<TextView>(R.id.tvNextStep).apply {
                    setTextColor(ResUtil.getColor(R.color.color_ffffff))
                }

                requireView().findViewById<ProgressBar>(R.id.pbUsernameLoading).apply {
                    visibility = View.VISIBLE
                }
                mAccountRegisterViewModel.checkAccount(str)
            }
        }
    }

    /**
     * ViewModelProvider(this) ties the view model to this fragment. Both observers use
     * viewLifecycleOwner, so they stop receiving updates once the view is destroyed, and the
     * requireView calls inside them run only while a view exists.
     */
    private fun initViewModel() {
        mAccountRegisterViewModel = ViewModelProvider(this).get(AccountRegisterViewModel::class.java)

        //账号校验结果
        mAccountRegisterViewModel.mCheckResult.observe(viewLifecycleOwner, Observer {
            // Every result hides the spinner first. A result that matches none of the branches
            // below changes nothing else.
            requireView().findViewById<ProgressBar>(R.id.pbUsernameLoading).apply {
                visibility = View.GONE
            }
            // Success marks row 3 green, enables the button with type 105 for analytics and turns
            // its text black.
            if (it.result == INPUT_ACCOUNT_SUCCEED) {
                requireView().findViewById<IconFontTextView>(R.id.iftvHint3).apply {
                    text = ResUtil.getString(R.string.ic_selected)
                }
                requireView().findViewById<IconFontTextView>(R.id.iftvHint3).apply {
                    setTextColor(ResUtil.getColor(R.color.color_009051))
                }
                requireView().findViewById<TextView>(R.id.tvHint3).apply {
                    setTextColor(ResUtil.getColor(R.color.color_009051))
                }
                setNextStepEnable(true,it.result)
                requireView().findViewById<TextView>(R.id.tvNextStep).apply {
                    setTextColor(ResUtil.getColor(R.color.color_000000))
                }
            }

            // Results 107 and 106 get the same look as success; the code itself is passed to
            // setNextStepEnable as the analytics type.
            if (it.result == 107 || it.result == INPUT_ACCOUNT_FAIL_OTHER_REASON) {
                requireView().findViewById<IconFontTextView>(R.id.iftvHint3).apply {
                    text = ResUtil.getString(R.string.ic_selected)
                }
                requireView().findViewById<IconFontTextView>(R.id.iftvHint3).apply {
                    setTextColor(ResUtil.getColor(R.color.color_009051))
                }
                requireView().findViewById<TextView>(R.id.tvHint3).apply {
                    setTextColor(ResUtil.getColor(R.color.color_009051))
                }
                setNextStepEnable(true,it.result)
                requireView().findViewById<TextView>(R.id.tvNextStep).apply {
                    setTextColor(ResUtil.getColor(R.color.color_000000))
                }
            }

            // Like success, but also opens the password screen straight away with the result's
            // account and key, without waiting for a next-step tap.
            if (it.result == 108) {
                requireView().findViewById<IconFontTextView>(R.id.iftvHint3).apply {
                    text = ResUtil.getString(R.string.ic_selected)
                }
                requireView().findViewById<IconFontTextView>(R.id.iftvHint3).apply {
                    setTextColor(ResUtil.getColor(R.color.color_009051))
                }
                requireView().findViewById<TextView>(R.id.tvHint3).apply {
                    setTextColor(ResUtil.getColor(R.color.color_009051))
                }
                setNextStepEnable(true,it.result)
                requireView().findViewById<TextView>(R.id.tvNextStep).apply {
                    setTextColor(ResUtil.getColor(R.color.color_000000))
                }
                //直接进入密码输入页面
                NavActivityUtils.startAccountPassword2Activity(
                    context,
                    it.account,
                    it.key
                )
            }
            // An existing account marks row 3 red, turns the button text white and disables the
            // button, so handleNextClick ignores taps.
            if (it.result == INPUT_ACCOUNT_EXIST) {
                requireView().findViewById<IconFontTextView>(R.id.iftvHint3).apply {
                    text = ResUtil.getString(R.string.ic_close)
                }
                requireView().findViewById<IconFontTextView>(R.id.iftvHint3).apply {
                    setTextColor(ResUtil.getColor(R.color.color_ff2f92))
                }
                requireView().findViewById<TextView>(R.id.tvHint3).apply {
                    setTextColor(ResUtil.getColor(R.color.color_ff2f92))
                }

                requireView().findViewById<TextView>(R.id.tvNextStep).apply {
                    setTextColor(ResUtil.getColor(R.color.color_ffffff))
                }
                setNextStepEnable(false)
            }
        })

        //加载框显示与隐藏
        mAccountRegisterViewModel.mShowProgressDialog.observe(viewLifecycleOwner, Observer {
            // Casts the context to BaseActivity, so the host must be a BaseActivity or the cast
            // throws ClassCastException.
            if (it) {
                (context as BaseActivity).showProgressDialog()
            } else {
                (context as BaseActivity).dismissProgressDialog()
            }
        })
    }

    /**
     * Enabling sends EVENT_ACCOUNT_VERIFY_SUCCESS with the given type, which defaults to 105;
     * disabling sends nothing. Callers set the button's text color themselves.
     */
    private fun setNextStepEnable(isEnable: Boolean,type:Int =INPUT_ACCOUNT_SUCCEED) {
        if (isEnable) {
            ZYUmsAgentUtil.onEvent(
                "EVENT_ACCOUNT_VERIFY_SUCCESS",
                "page",
                "username",
                "type",
                type
            )
        }

        requireView().findViewById<TextView>(R.id.tvNextStep).apply {
            isEnabled = isEnable
        }
    }
}
