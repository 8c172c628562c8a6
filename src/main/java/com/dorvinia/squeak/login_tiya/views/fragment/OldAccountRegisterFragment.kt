/*
 * Drives a username-and-password registration form. The account text is filtered as it is typed,
 * checked locally, and then checked remotely through AccountRegisterViewModel, whose
 * mAccountStatus LiveData feeds codes back into the same display method used by the local checks.
 * The password is judged by length only, and the next button turns on only when both stored status
 * codes are the success codes. Setup runs in onActivityCreated, while EventBus registration spans
 * onCreate to onDestroy. The social login buttons post a type on LiveDataBus and close the
 * activity; register results open either the main tabs or user info setup.
 */
package com.dorvinia.squeak.login_tiya.views.fragment

import android.app.Activity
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
import androidx.lifecycle.viewModelScope
import com.dorvinia.cylavik.base.services.coreservices.IOnNetworkChange
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.listeners.KeyboardChangeListener
import com.dorvinia.squeak.base.base.livedatabus.LiveDataBus
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.event.RiskEvent
import com.dorvinia.squeak.common.base.fragments.BaseLazyFragment
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager
import com.dorvinia.squeak.common.base.manager.im.ChatBubbleManager
import com.dorvinia.squeak.common.base.manager.party.YouthModeSceneManager
import com.dorvinia.squeak.common.base.manager.user.MyVoiceBottleManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.kt.extention.registertEventBus
import com.dorvinia.squeak.common.base.utils.kt.extention.unregisterEventBus
import com.dorvinia.squeak.login_tiya.R
import com.dorvinia.squeak.login_tiya.viewModel.AccountRegisterViewModel
import kotlinx.android.synthetic.main.fragment_account_register_old.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.regex.Pattern

@Deprecated("")
class OldAccountRegisterFragment : BaseLazyFragment() {

    /**
     * Account status codes run from 100 to 108 and password status codes from 200 to 202, so one
     * Int field per input can hold any of them. Only 100 to 105 have a display branch in
     * setInputAccountShowStatus.
     */
    companion object {
        private const val INPUT_ACCOUNT_EMPTY = 100
        private const val INPUT_ACCOUNT_INPUT_ERROR = 101
        private const val INPUT_ACCOUNT_INPUT_UNREACHED_MINI_LENGTH = 102
        const val INPUT_ACCOUNT_VIOLATION = 103 // 用户名含有违规词汇
        const val INPUT_ACCOUNT_EXIST = 104
        const val INPUT_ACCOUNT_SUCCEED = 105
        const val INPUT_ACCOUNT_FAIL_OTHER_REASON = 106 // 校验失败-其他原因
        const val INPUT_ACCOUNT_FAIL_NET_ERROR = 107 // 校验失败-网络异常
        const val INPUT_ACCOUNT_SUCCEED_AND_JUMP = 108 // 用户名检测成功且跳转

        /**
         * The 12 here is repeated as a literal quantifier in isMatchFormat, so the two must change
         * together.
         */
        const val ACCOUNT_MAX_LENGTH = 12
        const val ACCOUNT_MINI_LENGTH = 4
        const val PASSWORD_MAX_LENGTH = 26
        const val PASSWORD_MINI_LENGTH = 8

        /**
         * Character set returned by the password key listener; characters outside it are refused
         * at the keyboard level.
         */
        const val PASSWORD_CONTENT_LIMIT =  " 0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ~!@#\$%^&*()_+{}|:?\\\"<>/.,';\\\\][=-`"

        private const val PASSWORD_ACCOUNT_EMPTY = 200
        private const val PASSWORD_ACCOUNT_INPUT_ERROR = 201
        private const val PASSWORD_ACCOUNT_SUCCEED = 202

        fun newInstance() =
                OldAccountRegisterFragment()
    }

    /**
     * Both fields start at 200. That is not INPUT_ACCOUNT_SUCCEED, so checkNextBtn keeps the
     * button disabled until an account check succeeds and the password reaches
     * PASSWORD_MINI_LENGTH.
     */
    private var currentAccountStatus: Int = 200
    private var currentPasswordStatus: Int = 200

    private lateinit var mAccountRegisterViewModel: AccountRegisterViewModel

    private var mIsShowPassword = false

    private var mNetStateListener: NetWorkChangeListener? = null

    private var mkeyboardChangeListener: KeyboardChangeListener? = null

    /**
     * Updated by onVisibilityChanged; the network listener re-checks the account only while this
     * is true.
     */
    private var mIsVisible = false

    /**
     * Holds the last account text sent through checkAccount, so an unchanged account is not
     * validated or requested again. Clearing it forces the next check to run.
     */
    private var mLastCheckAccount = ""

    /**
     * initViewModel runs after initView, and the listeners set up in initView call into
     * mAccountRegisterViewModel, a lateinit. They therefore must not fire before this method
     * finishes.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initViewModel()
        addNetWorkChangeEvent()
    }

    private fun addNetWorkChangeEvent() {
        // Keeps one listener instance, so removeNetWorkChangeEvent unregisters the same object
        // that was added.
        if (mNetStateListener == null) {
            mNetStateListener = NetWorkChangeListener()
        }
        mNetStateListener?.let {
            ModuleServiceUtil.HostService.module.addNetworkEventListener(it)
        }
    }

    private fun removeNetWorkChangeEvent() {
        mNetStateListener?.let {
            ModuleServiceUtil.HostService.module.removeNetworkEventListener(it)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRiskEvent(riskEvent: RiskEvent) {
        // Clears the dedupe key at once and again after 1000 ms on the view model's scope. If a
        // checkAccount call records the account within that second, the later clear still lets the
        // same account be checked again.
        mLastCheckAccount = ""
        mAccountRegisterViewModel.viewModelScope.launch {
            delay(1000)
            mLastCheckAccount = ""
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registertEventBus(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.fragment_account_register_old, container, false)
    }

    private fun initView() {
        initBottomView()
        // The `as` cast throws if the context is not an Activity.
        mkeyboardChangeListener = KeyboardChangeListener(context as Activity).apply {
            setOnSoftKeyBoardChangeListener(object : KeyboardChangeListener.OnSoftKeyBoardChangeListener {
                override fun onKeyBoardShow(keyBoardHeight: Int) {
                }

                // Hiding the keyboard re-runs the deduped account check. When the password field
                // has focus, it also runs a password check that reports its result.
                override fun onKeyBoardHide(keyBoardHeight: Int) {
                    checkAccount()
                    if (etInputPassword.isFocused) {
                        checkPassword(true)
                    }
                }
            })
        }

        etInputAccount?.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Removes every character outside letters, digits and underscore, then trims. For
            // example, "ab-c" becomes "abc": a toast is shown, an event is logged, and the cursor
            // is placed at index 3. The setText call fires this listener again, but the text then
            // matches and nothing loops.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val originStr = etInputAccount?.text.toString()
                val p = Pattern.compile("[^a-zA-Z0-9_]")
                val m = p.matcher(originStr)
                val result = m.replaceAll("").trim()
                if (originStr != result) {
                    ShowUtils.toast(ResUtil.getString(R.string.Account只能含_460))
                    ZYUmsAgentUtil.onEvent("ViewScreen", "\$title", "特殊字符弹窗", "page_type", "log_register", "page_business_type", "register", "page_content", ResUtil.getString(R.string.Account只能含_460), "view_source", "account")
                    etInputAccount.setText(result)
                    etInputAccount.setSelection(result.length)
                }
            }
        })

        // Losing focus triggers validation; gaining focus only logs a click event.
        etInputAccount?.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                checkAccount()
            } else {
                ZYUmsAgentUtil.onEvent("\$AppClick", "\$title", "登录注册页", "\$element_name", "输入用户名", "page_type", "log_register", "page_business_type", "register", "view_source", "account", "menu", "注册")
            }
        }

        // Gaining focus checks without reporting and losing focus checks with reporting, so each
        // focus session sends at most one result event from this listener.
        etInputPassword.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                ZYUmsAgentUtil.onEvent("\$AppClick", "\$title", "登录注册页", "\$element_name", "输入密码", "page_type", "log_register", "page_business_type", "register", "view_source", "account", "menu", "注册")
                checkPassword(false)
            } else {
                checkPassword(true)
            }
        }
        etInputPassword.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Re-evaluates on every keystroke so the tip colour and the button state follow the
            // length, without sending report events.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkPassword(false)
            }
        })
        etInputPassword.keyListener = object : PasswordKeyListener(){

            // 定义仅可输入的字,数字等
            override fun getAcceptedChars(): CharArray {
                return PASSWORD_CONTENT_LIMIT.toCharArray()
            }
        }
        iftShowPassword.setOnClickListener {
            setIsShowPassword()
        }
        // The network check runs before the click event is logged and before register is called,
        // so nothing is sent while offline.
        btnNextStep.click {
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                return@click
            }
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_NEXT_CLICK", "type", "register", "registerType", "account", "email", "", "phoneNumber", "", "account", etInputAccount.text.toString(), true)
            mAccountRegisterViewModel.register(etInputAccount.text.toString(), etInputPassword.text.toString())
        }
    }

    /**
     * Each social button posts its own value on the "login_type" channel and finishes the
     * activity: Snapchat posts 3, Google posts 1 and Facebook posts 2. While offline, a toast is
     * shown instead.
     */
    private fun initBottomView() {
        ivSnapChatLogin?.setOnClickListener {
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                return@setOnClickListener
            }
            LiveDataBus.get().with("login_type").postValue(3)
            activity?.finish()
        }
        iftGoogleLogin.click {
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                return@click
            }
            LiveDataBus.get().with("login_type").postValue(1)
            activity?.finish()
        }

        iftFaceBookLogin.click {
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                return@click
            }
            LiveDataBus.get().with("login_type").postValue(2)
            activity?.finish()
        }
    }

    private fun initViewModel() {
        // Scoped to this fragment. The observers use viewLifecycleOwner, so they stop when the
        // view is destroyed.
        mAccountRegisterViewModel = ViewModelProvider(this).get(AccountRegisterViewModel::class.java)
        mAccountRegisterViewModel.apply {
            mAccountStatus.observe(viewLifecycleOwner, Observer {
                setInputAccountShowStatus(it)
            })
            mShowProgressDialog.observe(viewLifecycleOwner, Observer {
                // Casts the context to BaseActivity, which throws if the host is of another type.
                if(it){
                    (context as BaseActivity).showProgressDialog()
                }else{
                    (context as BaseActivity).dismissProgressDialog()
                }
            })
            mJumpResult.observe(viewLifecycleOwner, Observer {
                // Only jump types 1 and 2 navigate; any other value is ignored.
                when (it.jumpType) {
                    1 -> {
                        startMainTabActivity()
                    }
                    2 -> {
                        startSetUserInfoActivity(it.bindPlatform, it.flag, it.userId, it.isNewRegister)
                    }
                }
            })

        }
    }

    /**
     * Checks run in a fixed order: not focusable, unchanged text, empty, format, minimum length,
     * network, and finally the remote check. For example, "abc" passes the format check but has
     * length 3 < 4, giving code 102. A 13-character account fails the format check, giving code
     * 101. The offline return comes after mLastCheckAccount is set, so only a reconnect or a risk
     * event clears it for a retry.
     */
    private fun checkAccount() {
        if (!etInputAccount.isFocusable) return

        val account = etInputAccount?.text.toString()
        if (mLastCheckAccount == account) {
            return
        }
        mLastCheckAccount = account

        if (account.isEmpty()) {
            //账号为空
            setInputAccountShowStatus(INPUT_ACCOUNT_EMPTY)
        } else if (!isMatchFormat(account)) {
            //用户名格式错误-不能包含什么字符
            setInputAccountShowStatus(INPUT_ACCOUNT_INPUT_ERROR)
        } else if (account.length < ACCOUNT_MINI_LENGTH) {
            // 用户名至少4个字符哦
            setInputAccountShowStatus(INPUT_ACCOUNT_INPUT_UNREACHED_MINI_LENGTH)
        } else {
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                return
            }
            mAccountRegisterViewModel.checkAccount(account)
        }
    }

    /**
     * The status is stored and the button is updated before the UI branch runs. As a result, codes
     * without a branch, such as 107 and 108, still disable the button while leaving the icon and
     * tip as they were.
     */
    private fun setInputAccountShowStatus(status: Int) {
        currentAccountStatus = status
        checkNextBtn()
        when (status) {
            INPUT_ACCOUNT_EMPTY -> {
                iftInputAccountStatus.visibility = View.GONE
                tvAccountTip.visibility = View.GONE
            }
            INPUT_ACCOUNT_INPUT_ERROR -> {
                iftInputAccountStatus.visibility = View.VISIBLE
                iftInputAccountStatus.text = ResUtil.getString(R.string.ic_account_name_error)
                iftInputAccountStatus.setTextColor(Color.parseColor("#ffff5061"))
                tvAccountTip.visibility = View.VISIBLE
                tvAccountTip.text = ResUtil.getString(R.string.Account只能含_460)
                reportCheck(true, false, ResUtil.getString(R.string.Account只能含_460))
            }

            INPUT_ACCOUNT_INPUT_UNREACHED_MINI_LENGTH -> {
                iftInputAccountStatus.visibility = View.VISIBLE
                iftInputAccountStatus.text = ResUtil.getString(R.string.ic_account_name_error)
                iftInputAccountStatus.setTextColor(Color.parseColor("#ffff5061"))
                tvAccountTip.visibility = View.VISIBLE
                tvAccountTip.text = ResUtil.getString(R.string.Account_ID_最少4个字符哦_460)
                reportCheck(true, false, ResUtil.getString(R.string.Account_ID_最少4个字符哦_460))
            }

            INPUT_ACCOUNT_VIOLATION -> {
                iftInputAccountStatus.visibility = View.VISIBLE
                iftInputAccountStatus.text = ResUtil.getString(R.string.ic_account_name_error)
                iftInputAccountStatus.setTextColor(Color.parseColor("#ffff5061"))
                tvAccountTip.visibility = View.VISIBLE
                tvAccountTip.text = ResUtil.getString(R.string.Account_ID_含有违规词汇请重新输入_460)
                reportCheck(true, false, ResUtil.getString(R.string.Account_ID_含有违规词汇请重新输入_460))
            }
            INPUT_ACCOUNT_EXIST -> {
                iftInputAccountStatus.visibility = View.VISIBLE
                iftInputAccountStatus.text = ResUtil.getString(R.string.ic_account_name_error)
                iftInputAccountStatus.setTextColor(Color.parseColor("#ffff5061"))
                tvAccountTip.visibility = View.VISIBLE
                tvAccountTip.text = ResUtil.getString(R.string.账户名已经存在_460)
                reportCheck(true, false, ResUtil.getString(R.string.账户名已经存在_460))
            }
            // This is the only account branch that sets the success icon and colour. It hides the
            // tip and reports success with an empty reason.
            INPUT_ACCOUNT_SUCCEED -> {
                iftInputAccountStatus.visibility = View.VISIBLE
                iftInputAccountStatus.text = ResUtil.getString(R.string.ic_account_name_right)
                iftInputAccountStatus.setTextColor(Color.parseColor("#ff28ca87"))
                tvAccountTip.visibility = View.GONE
                reportCheck(true, true, "")
            }
            // Shows the error icon but hides the tip, because no specific message applies.
            INPUT_ACCOUNT_FAIL_OTHER_REASON -> {
                iftInputAccountStatus.visibility = View.VISIBLE
                iftInputAccountStatus.text = ResUtil.getString(R.string.ic_account_name_error)
                iftInputAccountStatus.setTextColor(Color.parseColor("#ffff5061"))
                tvAccountTip.visibility = View.GONE
                reportCheck(true, false, "")
            }
        }
    }

    /**
     * An empty password gives 200, lengths 1 to 7 give 201, and 8 or more give 202. The final
     * condition is always true when reached, so every non-empty input lands in one of the two
     * length branches.
     */
    private fun checkPassword(isReport: Boolean) {
        val password = etInputPassword.text.toString()
        if (password.isEmpty()) {
            //密码为空
            setInputPasswordShowStatus(PASSWORD_ACCOUNT_EMPTY, isReport)
        } else if (password.length < PASSWORD_MINI_LENGTH) {
            // 密码位数不够
            setInputPasswordShowStatus(PASSWORD_ACCOUNT_INPUT_ERROR, isReport)
        } else if (password.length >= PASSWORD_MINI_LENGTH) {
            // 符合标准
            setInputPasswordShowStatus(PASSWORD_ACCOUNT_SUCCEED, isReport)
        }
    }

    /**
     * Both conditions must hold; a change to either status re-runs this check through its setter.
     */
    private fun checkNextBtn() {
        btnNextStep.isEnabled = currentAccountStatus == INPUT_ACCOUNT_SUCCEED && currentPasswordStatus == PASSWORD_ACCOUNT_SUCCEED
    }

    /**
     * The tip row stays visible in every state and only changes colour and icon. Events are sent
     * only when isReport is true, and never for the empty state.
     */
    private fun setInputPasswordShowStatus(status: Int, isReport: Boolean) {
        currentPasswordStatus = status
        checkNextBtn()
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
                if (isReport)
                    reportCheck(false, false, "密码位数不够")
            }
            PASSWORD_ACCOUNT_SUCCEED -> {
                llPasswordTip.visibility = View.VISIBLE
                tvPasswordTip.setTextColor(Color.parseColor("#ff28ca87"))
                iftPasswordTip.setTextColor(Color.parseColor("#ff28ca87"))
                iftPasswordTip.setText(R.string.ic_account_password_right)
                if (isReport)
                    reportCheck(false, true, "")
            }
        }
    }

    /**
     * Toggles between plain and masked display. The selection is then moved back to the end, so
     * the cursor stays after the last character once the transformation changes.
     */
    private fun setIsShowPassword() {
        mIsShowPassword = !mIsShowPassword
        if (mIsShowPassword) {
            etInputPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
            iftShowPassword.text = ResUtil.getString(R.string.ic_account_password_show)
        } else {
            etInputPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            iftShowPassword.text = ResUtil.getString(R.string.ic_account_password_hide)
        }
        etInputPassword.setSelection(etInputPassword.text.toString().length)
    }

    /**
     * The pattern allows 0 to 12 letters, digits or underscores, so an over-length account also
     * counts as a format error. The empty case never reaches here, because checkAccount tests
     * isEmpty first.
     */
    private fun isMatchFormat(checkContent: String): Boolean {
        var emailer = Pattern.compile("^[a-zA-Z0-9_]{0,12}+$")
        return emailer.matcher(checkContent).matches()
    }

    /**
     * Refreshes several user-scoped managers and sets the red-dot flag before opening the
     * navigation tabs at the default page. It then finishes the host activity.
     */
    private fun startMainTabActivity() {
        SharedPreferencesUtils.setIsShowSettingPerfectInfoRedDot(true)
        MyVoiceBottleManager.getInstance().updateAllMyVoiceBottleUploadStatus()
        if (YouthModeSceneManager.getInstance().isSupportYouthMode()) {
            YouthModeSceneManager.getInstance().refreshScene()
        }
        ChatBubbleManager.getInstance().refreshMyScene()
        NavActivityUtils.startNavTabActivity(context, NavTabPageManager.defaultDisplayPageIndex())
        activity?.finish()
    }

    /**
     * Dismisses the progress dialog before finishing, since the mShowProgressDialog observer may
     * not run once the activity is gone.
     */
    private fun startSetUserInfoActivity(bindPlatform: Int, flag: Int, userId: Long, isNewRegister: Boolean) {
        NavActivityUtils.startSetUserInfoActivity(context, bindPlatform, flag, userId, true, isNewRegister)
        dismissProgressDialog()
        activity?.finish()
    }

    /**
     * checkItem selects account or password. For accounts, the reported name is mLastCheckAccount,
     * so it reflects the last checked text rather than the current field text.
     */
    private fun reportCheck(checkItem: Boolean,result: Boolean,failReason: String){
        ZYUmsAgentUtil.onEvent("ResultBack",
        "result_type", "account_verify",
                "page_business_type", "register",
                "business_type", if(checkItem) "account" else "password",
                "content_name",if(checkItem) mLastCheckAccount else "",
                "is_success", if (result) "success" else "fail",
                "fail_reason",failReason
        )
    }

    /**
     * Logs a page view each time the fragment becomes visible, and records visibility for the
     * network listener.
     */
    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
        mIsVisible = isVisible
        if (isVisible) {
            ZYUmsAgentUtil.onEvent("\$AppViewScreen",
                    "\$title", "登录注册页",
                    "page_type", "log_register",
                    "page_business_type", "register",
                    "view_source", "account"
            )
        }
    }

    /**
     * Undoes the EventBus registration from onCreate and the network listener added in
     * onActivityCreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        removeNetWorkChangeEvent()
        unregisterEventBus(this)
    }

    /**
     * A binder-style stub, so fireState may be called on a thread other than the main one. On
     * reconnect while visible, it clears the dedupe key so the current account is checked again.
     */
    inner class NetWorkChangeListener : IOnNetworkChange.Stub() {
        override fun fireState(state: Int) {
            // 1是网络连接成功
            when (state) {
                1 -> if (mIsVisible) {
                    mLastCheckAccount = ""
                    checkAccount()
                }
            }
        }
    }
}
