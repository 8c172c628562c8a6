/*
 * Collects an email address, checks it through EmailLoginViewModel, and opens the email-code
 * screen once the view model publishes a result carrying an entry key and a flag. onAttach stores
 * the host activity and onCreateView inflates the root. onActivityCreated then creates the view
 * model, requests suffix tips, wires the views and registers observers, in that order, because
 * initView reads mainViewModel and rootview. A horizontal list of suggested suffixes follows the
 * soft keyboard, and tapping one rewrites the input. The text watcher and tip clicks share
 * mChangeFromClickTag and EmailTipItemModel.selectedEmail, so typing clears the highlighted tip
 * but a tip insert keeps it.
 */
package com.dorvinia.squeak.login_tiya.views.fragment

import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.Space

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.listeners.KeyboardChangeListener
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.base.base.utils.initStatusBarHeight
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.fragments.BaseLazyFragment
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.kt.extention.dip2px
import com.dorvinia.squeak.common.base.utils.kt.extention.postDelayed
import com.dorvinia.squeak.common.base.view.view.CommonButton
import com.dorvinia.squeak.login_tiya.R
import com.dorvinia.squeak.login_tiya.model.EmailTipItemModel
import com.dorvinia.squeak.login_tiya.network.NotLoginAppConfig
import com.dorvinia.squeak.login_tiya.viewModel.EmailLoginViewModel
import com.dorvinia.squeak.login_tiya.views.widget.ErrorTipsView

class EmailLoginFragment : BaseLazyFragment() {
    /**
     * Counts invalid submits for the life of the fragment and is never reset, so the help dialog
     * appears only on the fourth failure, not on later ones.
     */
    private var mErrorCount = 0
    private lateinit var mainViewModel: EmailLoginViewModel

    private lateinit var inputEmail: EditText
    private lateinit var delemailText: IconFontTextView
    private var keyboardChangeListener: KeyboardChangeListener? = null
    private lateinit var hostActivity: Activity
    private lateinit var rootview: View
    private var handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Last trimmed input; refreshed by the text watcher and on submit, and read when navigating
     * and logging.
     */
    private var email: String = ""
    /**
     * Keeps the previous key when a later result has a null key.
     */
    private var entryKey = ""

    private lateinit var recommendEmailRv: RecyclerView
    private var mListAdapter: BaseQuickAdapter<String, *>? = null
    /**
     * True only from a tip click until the next afterTextChanged, so the setText done by
     * checkAndInsertEmail does not clear the tip it just selected.
     */
    private var mChangeFromClickTag = false

    /**
     * Builds a full-screen cancelable help dialog; tapping its root view dismisses it, and two of
     * its views bob by 50 px for as long as it exists.
     */
    private fun alertDialog(context: Context): Dialog {
        val dialog = Dialog(context, com.dorvinia.squeak.base.R.style.EmailTipsDialogStyle)
        val layoutId = R.layout.dialog_miss_email_dialog
        dialog.setContentView(layoutId)
        dialog.setCancelable(true)
        val window = dialog.window
        val params = window?.attributes
        window?.setGravity(Gravity.CENTER)
        dialog.window?.decorView?.setPadding(0, 0, 0, 0)
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT

        val iftvAccountLogin = dialog.findViewById<View>(R.id.iftvAccountLogin)
        val rootviewInDialog = dialog.findViewById<View>(R.id.rootViewInDialog)
        rootviewInDialog.setOnClickListener { dialog.dismiss() }
        // The account-login entry shows only when account login is open and account registration
        // is not.
        if (NotLoginAppConfig.isOpenAccountLogin && !NotLoginAppConfig.isOpenAccountRegister) {
            iftvAccountLogin.visibility = View.VISIBLE
        } else {
            iftvAccountLogin.visibility = View.GONE
        }
        val tvFinger = dialog.findViewById<View>(R.id.tvFinger)
        val tipsTv = dialog.findViewById<View>(R.id.tvTips)
        // REVERSE with INFINITE moves the view from 0 to 50 px over 500 ms, then back, repeating
        // with no end.
        val animator = ObjectAnimator.ofFloat(tvFinger, "translationY", 0f, 50f)
        animator.repeatMode = ObjectAnimator.REVERSE
        animator.duration = 500
        animator.repeatCount = ObjectAnimator.INFINITE

        val animator1 = ObjectAnimator.ofFloat(tipsTv, "translationY", 0f, 50f)
        animator1.repeatMode = ObjectAnimator.REVERSE
        animator1.duration = 500
        animator1.repeatCount = ObjectAnimator.INFINITE

        animator.start()
        animator1.start()

        return dialog
    }

    /**
     * Wires the exit, Next and clear buttons, the tip list, keyboard tracking and the text
     * watcher; rootview and requireView() are the same view here.
     */
    private fun initView() {
        val view = rootview.findViewById<Space>(R.id.spaceStatusBar)
        view.initStatusBarHeight()

        inputEmail = rootview.findViewById(R.id.etInputEmail)
        delemailText = rootview.findViewById(R.id.iftvDeleteAllText)

        requireView().findViewById<IconFontTextView>(R.id.iftvExit).click {
            hostActivity.finish()
        }

        requireView().findViewById<CommonButton>(R.id.btnNextStep)
            .click {
                // Connectivity is checked first, so an offline tap only shows a toast and does not
                // count as an error.
                if (ModuleServiceUtil.HostService.module.isNetworkConnected) {
                    email = inputEmail.text.toString().trim()
                    // An empty string means the address passed; any other string is the message
                    // shown in the error view.
                    val errorString = mainViewModel.checkEmail(email)
                    if (errorString.isNotEmpty()) {
                        requireView().findViewById<ErrorTipsView>(R.id.errorView)
                            .setErrorTips(
                                errorString
                            )
                        mErrorCount++
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_ACCOUNT_REGISTER_ACCOUNT_NEXT_CLICK",
                            "type",
                            "",
                            "registerType",
                            "email",
                            "EMAIL",
                            email,
                            "errorType",
                            "invalidEmail"
                        )
                        // On the fourth invalid attempt, show the help dialog
                        if (mErrorCount == 4) {
                            hideSoftKeyboard()
                            showErrorDialog()
                        }
                        requireView().findViewById<ErrorTipsView>(R.id.errorView).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<ErrorTipsView>(R.id.errorView).visibility =
                            View.INVISIBLE
                        // The view model query runs asynchronously; navigation happens later in
                        // the entryKey observer.
                        doNext()
                    }
                } else {
                    ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                }
            }
        initEmailTips()

        // Moves the tip list with the keyboard: on show it is shifted up by the keyboard height,
        // for example -800 px for an 800 px keyboard; on hide it is shifted down by its own
        // height.
        keyboardChangeListener = KeyboardChangeListener(hostActivity)
        keyboardChangeListener?.setOnSoftKeyBoardChangeListener(object : KeyboardChangeListener.OnSoftKeyBoardChangeListener {
            override fun onKeyBoardHide(height: Int) {
                inputEmail.clearFocus()
                delemailText.visibility = View.INVISIBLE
                recommendEmailRv.translationY = recommendEmailRv.height.toFloat()
            }

            override fun onKeyBoardShow(height: Int) {
                // The clear button reappears after KEYBOARD_TIME (300 ms), and only if the field
                // still has text and focus at that moment.
                handler.postDelayed({
                    if (inputEmail.text.toString().isNotEmpty()) {
                        if (inputEmail.hasFocus()) {
                            delemailText.visibility = View.VISIBLE
                        }
                    }
                }, KEYBOARD_TIME)
                Logz.d("${height.toFloat()}  ${StatusBarUtil.getStatusBarHeight(hostActivity)}")
                recommendEmailRv.translationY = -height.toFloat()
            }
        })

        // The setText("") below triggers the watcher; resetting the flag and selection here
        // ensures no tip stays highlighted.
        delemailText.click {
            inputEmail.setText("")
            mChangeFromClickTag = false
            EmailTipItemModel.selectedEmail = null
            mListAdapter?.notifyDataSetChanged()
        }
        var beforeText = ""
        inputEmail.addTextChangedListener(object : TextWatcher {
            // Clear-button visibility and the Next button's enabled state use the untrimmed text,
            // so input made only of spaces still enables Next. The stored email is trimmed.
            override fun afterTextChanged(s: Editable?) {
                if (inputEmail.text.toString().isNotEmpty()) {
                    delemailText.visibility = View.VISIBLE
                } else {
                    delemailText.visibility = View.INVISIBLE
                }
                requireView().findViewById<CommonButton>(R.id.btnNextStep)
                    .setEnabled(inputEmail.text.toString().isNotEmpty())
                email = inputEmail.text.toString().trim()
                // A user edit drops the highlighted tip; an edit caused by a tip click keeps it.
                // The flag is then reset either way.
                if (EmailTipItemModel.selectedEmail != null && !mChangeFromClickTag) {
                    EmailTipItemModel.selectedEmail = null
                    mListAdapter?.notifyDataSetChanged()
                }
                mChangeFromClickTag = false
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                beforeText = s.toString()
                // Editing from an empty field clears any selected tip before the first character
                // lands.
                if (s.toString().isEmpty()) {
                    EmailTipItemModel.selectedEmail = null
                    mListAdapter?.notifyDataSetChanged()
                    mChangeFromClickTag = false
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        inputEmail.click {
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_ACCOUNT_CLICK")
        }
        // The event is logged once when the screen is set up, and again on every tap of the field.
        ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_ACCOUNT_CLICK")
        ViewUtils.setEditTextInputSpace(inputEmail)
        // The keyboard opens after 500 ms, and only if the fragment is still visible to the user
        // then.
        postDelayed({
            if (userVisibleHint) {
                showSoftKeyboard(inputEmail)
            }
        }, 500)
    }

    private fun initViewModel() {
        mainViewModel = ViewModelProvider(this).get(EmailLoginViewModel::class.java)
    }

    private fun initViewModelObserve() {
        // Every result closes the progress dialog. A null result does nothing more. A non-null
        // result navigates with the current email and key, and is logged as register when flag is
        // 0 and as login otherwise.
        mainViewModel.entryKey.observe(viewLifecycleOwner, Observer {
            dismissProgressDialog()
            it?.key?.let { s ->
                entryKey = s
            }
            if (it != null) {
                NavActivityUtils.startReceiveEmailCodeActivity(hostActivity, email, entryKey, it.flag)
                ZYUmsAgentUtil.onEvent(
                    "EVENT_ACCOUNT_REGISTER_ACCOUNT_NEXT_CLICK",
                    "type",
                    if (it.flag == 0) "register" else "login",
                    "registerType",
                    "email",
                    "EMAIL",
                    email
                )
            }
        })

        // Progress display is delegated to the host, which is cast to BaseActivity.
        mainViewModel.showProgressDialog.observe(viewLifecycleOwner, Observer {
            if (it) {
                (hostActivity as BaseActivity).showProgressDialog()
            } else {
                (hostActivity as BaseActivity).dismissProgressDialog()
            }
        })
        // Each emitted list replaces the adapter's data. The list was requested in initData before
        // this observer existed; LiveData still delivers its latest value when observation starts.
        mainViewModel.emailTipLiveData.observe(viewLifecycleOwner, Observer {
            mListAdapter?.setNewData(it)
        })
    }

    private fun showErrorDialog() {
        val loginDialog: Dialog = alertDialog(hostActivity)
        loginDialog.show()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
    }

    /**
     * Hides the keyboard and asks the view model for the email's status; the answer arrives
     * through entryKey.
     */
    fun doNext() {
        hideSoftKeyboard()
        mainViewModel.queryEmailStatus(email)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context is kept as an Activity for dialogs, navigation and keyboard tracking.
        hostActivity = context as Activity
    }

    /**
     * initViewModel must run before initData and initView, which both use mainViewModel.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViewModel()
        initData()
        initView()
        initViewModelObserve()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootview = inflater.inflate(R.layout.fragment_email_login, container, false)
        return rootview
    }

    /**
     * Applies a tapped suffix tip. If the input contains '@', the first '@' and everything after
     * it are replaced by the tip; otherwise the tip is appended. Given input "abc@x" or "abc", the
     * result is "abc" followed by the tip, with the cursor at index 3. With empty input only the
     * highlight changes, and the flag stays true until the next text change.
     */
    private fun checkAndInsertEmail(emailTip: String) {
        val originalInput = inputEmail.text.toString()
        mChangeFromClickTag = true
        var hasAt = false
        EmailTipItemModel.selectedEmail = emailTip
        ZYUmsAgentUtil.onEvent(
            "\$AppClick",
            "\$element_name",
            "选择邮箱格式",
            "\$title",
            "登录注册页",
            "page_type",
            "log_register",
            "view_source",
            "email",
            "element_business_content",
            emailTip
        )
        mListAdapter?.notifyDataSetChanged()
        // Nothing is inserted into an empty field; the tip is only marked as selected.
        if (originalInput.isEmpty()) {
            return
        }
        // Only the first '@' counts, because the loop breaks after it.
        for (index in originalInput.indices) {
            if (originalInput[index] == '@') {
                hasAt = true
                Logz.d("hasAt $hasAt")
                val replaceEmail = originalInput.replaceRange(index, originalInput.length, emailTip)
                Logz.d("replaceEmail $replaceEmail")
                inputEmail.setText(replaceEmail)
                // The cursor goes to where the '@' was, that is, just before the inserted tip.
                inputEmail.setSelection(index)
                break
            }
        }
        if (!hasAt) {
            Logz.d("hasAt $hasAt")
            val insertEmail = originalInput + emailTip
            Logz.d("insertEmail $insertEmail")
            inputEmail.setText(insertEmail)
            // The cursor stays at the end of the user's own text, before the appended tip.
            inputEmail.setSelection(originalInput.length)
        }
    }

    /**
     * Sets up the horizontal tip list with a fresh selection state. Item taps on tvEmailTip go to
     * checkAndInsertEmail.
     */
    private fun initEmailTips() {
        recommendEmailRv = rootview.findViewById(R.id.recommendEmailRv)
        recommendEmailRv.layoutManager = LinearLayoutManager(hostActivity,
            LinearLayoutManager.HORIZONTAL, false)
        EmailTipItemModel.selectedEmail = null
        mChangeFromClickTag = false
        val delegate = object : LzItemDelegate<String>() {
            override fun onCreateItemModel(
                viewGroup: ViewGroup,
                itemType: Int
            ): BaseItemModel<String> {
                return EmailTipItemModel(viewGroup, itemType)
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                Logz.d("onItemChildClick $position")
                if (view.id == R.id.tvEmailTip) {
                    // Positions at or past the adapter's data size are ignored; a null adapter or
                    // data counts as size 0.
                    if (position >= (adapter?.data?.size ?: 0)) return
                    checkAndInsertEmail(mListAdapter?.data?.get(position) ?: "")
                }
            }
        }
        // The delegate both creates item views and receives child clicks.
        mListAdapter = LzQuickAdapter(delegate)
        mListAdapter?.setOnItemChildClickListener(delegate)
        recommendEmailRv.adapter = mListAdapter
        // Adds 8 dp on both sides of every item, so neighbouring tips are 16 dp apart.
        recommendEmailRv.addItemDecoration(SpacesItemDecoration(8f.dip2px().toInt()))
    }

    /**
     * Gives each item the same horizontal inset on left and right and none vertically.
     */
    private inner class SpacesItemDecoration(private val space: Int) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State
        ) {
            outRect.left = space
            outRect.right = space
        }
    }

    /**
     * Requests the suffix tips; they arrive through emailTipLiveData.
     */
    private fun initData() {
        mainViewModel.getEmailTips()
    }

    companion object {
        const val LOGIN_BY_GOOGLE = 1
        const val LOGIN_BY_FACEBOOK = 2
        /**
         * Delay in milliseconds before the clear button reappears after the keyboard shows.
         */
        const val KEYBOARD_TIME = 300L
        const val PASSWORD_MAX = 16
        const val PASSWORD_MIN = 8

        /**
         * Creates the fragment with an empty arguments bundle.
         */
        fun newInstance(): EmailLoginFragment {
            val fragment = EmailLoginFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
