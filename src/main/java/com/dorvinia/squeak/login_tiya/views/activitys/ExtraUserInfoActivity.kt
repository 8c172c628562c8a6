/*
 * Runs the extra-profile step of registration, where the user enters a region (city) and a school
 * before continuing. On creation it starts a lookup of the user's stored profile, reads the user
 * id from the intent, then wires the listeners and clears both input fields. A city returned by
 * the lookup is written into the region field. The next-step button resends the full profile with
 * only city and school replaced by the trimmed inputs. On rcode 0 it updates the local copies of
 * the user, announces the change and closes the screen. All requests run in one MainScope that is
 * cancelled when the activity is destroyed.
 */
package com.dorvinia.squeak.login_tiya.views.activitys

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup

import com.previewlibrary.view.ImageUtils
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.base.base.livedatabus.LiveDataBus
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.base.base.views.activities.BaseActivity
import com.dorvinia.squeak.base.base.views.widget.AbstractTextWatcher
import com.dorvinia.squeak.base.base.views.widget.LZInputText
import com.dorvinia.squeak.common.base.manager.user.MyInfoManager
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.GeneralUserInfoUtil
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.db.User
import com.dorvinia.squeak.login_tiya.R

import kotlinx.android.synthetic.main.layout_extra_user_info.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

class ExtraUserInfoActivity : BaseActivity() {
    /**
     * Shared by both requests; its cancellation in onDestroy stops pending callbacks from touching
     * views after the screen is gone.
     */
    private val mMainScope: CoroutineScope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.layout_extra_user_info)
        initData()
        initListener()
        initView()
    }

    /**
     * Stays -1 until initData reads the intent; a missing KEY_USER_ID extra gives 0, not -1.
     */
    private var mUserId = -1L
    /**
     * Loaded from the local user store and reloaded on each next-step tap, so the request is built
     * from the latest stored profile.
     */
    var mUser: User? = null

    private fun initData() {
        getUserInfo()
        // Read after getUserInfo has already been started, so that call sees whatever mUserId
        // holds when its request block runs.
        mUserId = intent.getLongExtra("KEY_USER_ID", 0)
        mUser = GeneralUserInfoUtil.getInstance().getUserInfoById(mUserId)
        Logz.d("initData %s  %s ", mUserId, mUser)
    }

    private fun initView() {
        val statusBarHeight = ImageUtils.getStatusBarHeight(this)
        // Pushes the root view down by the status bar height so the content does not sit under the
        // status bar.
        val params = rootView.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = statusBarHeight
        rootView.layoutParams = params
        setupInputView(tvRegion)
        setupInputView(tvSchool)
        // Both fields start empty with the clear icon hidden; a city from getUserInfo, if any,
        // replaces the region text once its response arrives.
        tvRegion.editText = ""
        tvRegion.setRightIconVisibility(View.GONE)
        tvSchool.editText = ""
        tvSchool.setRightIconVisibility(View.GONE)
    }

    private fun initListener() {
        tvRegion.lzEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val content = s.toString()
                // Limits input to 25 characters: pasting 30 characters shows a toast, keeps the
                // first 25 and moves the cursor to the end. The setText call fires this watcher
                // again with length 25, which is not over the limit, so it does not loop.
                if (content.length > 25) {
                    ShowUtils.toast(ResUtil.getString(R.string.user_info_input_max_lenght))
                    tvRegion.lzEditText.setText(content.substring(0, 25))
                    tvRegion.lzEditText.requestFocus()
                    tvRegion.lzEditText.setSelection(tvRegion.lzEditText.text?.length ?: 0)
                }
            }
        })
        //焦点监听，离焦隐藏右侧图标
        tvRegion.lzEditText.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                // This replaces any focus listener already set on the inner edit text; leaving the
                // field hides the clear icon even when text remains.
                tvRegion.setRightIconVisibility(View.GONE)
            }
        }
        tvSchool.lzEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val content = s.toString()
                // Same 25-character cap as the region field, with the same truncate, refocus and
                // cursor-to-end steps.
                if (content.length > 25) {
                    ShowUtils.toast(ResUtil.getString(R.string.user_info_input_max_lenght))
                    tvSchool.lzEditText.setText(content.substring(0, 25))
                    tvSchool.lzEditText.requestFocus()
                    tvSchool.lzEditText.setSelection(tvSchool.lzEditText.text?.length ?: 0)
                }
            }
        })
        //焦点监听，离焦隐藏右侧图标
        tvSchool.lzEditText.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                tvSchool.setRightIconVisibility(View.GONE)
            }
        }

        tvNextStep.setOnClickListener {

            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_EXTEND_NEXT_CLICK", "type", "school")

            // Checked before any request, so offline taps only show a toast and no progress dialog
            // is opened.
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                toast(ResUtil.getString(R.string.common_no_net_hint))
                return@setOnClickListener
            }

            mUser = GeneralUserInfoUtil.getInstance().getUserInfoById(mUserId)
            val context = this@ExtraUserInfoActivity
            // If no stored user is found for mUserId, the tap does nothing beyond the analytics
            // event.
            mUser?.let { user ->
                commonRequest(
                    mMainScope,
                    onStartRequestBlock = {
                        context.showProgressDialog()
                    },
                    onRequest = {
                        Logz.d("tvNextStep %s", user)
                        val cityStr = tvRegion.editText.trim()
                        val school = tvSchool.editText.trim()
                        LoginSceneWrapperKT.sendITChangeUserInfoSceneAsync(
                            user.gender,
                            user.nickname,
                            user.birthday,
                            user.country,
                            user.province,
                            cityStr,
                            user.job,
                            user.company,
                            school,
                            user.height,
                        )
                    },
                    onError = {
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_ACCOUNT_REGISTER_GENERALFAILURE_RESULT",
                            "errType",
                            "0x5300",
                            "errorCode",
                            -520,
                            "content", ""
                        )
                        ShowUtils.toast(R.string.modify_user_info_fail)
                        context.dismissProgressDialog()
                    },
                    onSuccess = { responseChangeUserInfo ->
                        context.dismissProgressDialog()
                        val rCode = responseChangeUserInfo!!.rcode
                        Logz.d("修改用户信息：rcode %s", rCode)
                        when (rCode) {
                            // Only rcode 0 counts as success; any other value keeps the screen
                            // open and shows the failure toast.
                            0 -> {
                                mUser?.let {
                                    // City and school are read again from the fields at response
                                    // time and trimmed, matching what was sent unless the text
                                    // changed in between.
                                    it.city = tvRegion.editText.trim()
                                    it.school = tvSchool.editText.trim()
                                    // The updated user goes to the user store, to LiveDataBus
                                    // subscribers of sync_user_info and to MyInfoManager, so every
                                    // holder sees the new city and school.
                                    UserManager.updateUser(it)
                                    LiveDataBus.get()
                                        .with("sync_user_info")
                                        .postValue(it)
                                    MyInfoManager.getInstance().setUser(it)
                                }
                                ShowUtils.toast(R.string.modify_user_info_success)
                                ZYUmsAgentUtil.onEvent(
                                    "EVENT_MY_USERINFO_TAG_EDIT_CLICK",
                                    "page", "register"
                                )
                                Logz.d("rCode == 0 要跳转到标签页面")
                                // Back presses are ignored, so in this class the screen closes
                                // only here, after a successful save.
                                finish()
                            }

                            else -> {
                                // The analytics event carries the server rcode and the prompt
                                // message resolved by PromptUtil, unlike onError, which sends the
                                // fixed code -520 and empty content.
                                Logz.d("rCode != 0  Failed to modify 要跳转到标签页面")
                                //modify failed
                                ZYUmsAgentUtil.onEvent(
                                    "EVENT_ACCOUNT_REGISTER_GENERALFAILURE_RESULT",
                                    "errType",
                                    "0x5300",
                                    "errorCode",
                                    responseChangeUserInfo.rcode,
                                    "content",
                                    PromptUtil.getInstance()
                                        .getPromptMsg(responseChangeUserInfo.prompt)
                                )
                                ShowUtils.toast(R.string.modify_user_info_fail)
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * Fetches the profile for mUserId without a progress dialog. Errors and non-zero rcodes are
     * dropped silently, leaving the region field empty.
     */
    private fun getUserInfo() {
        commonRequest(
            mMainScope,
            onStartRequestBlock = {},
            onRequest = {
                LoginSceneWrapperKT.sendRequestUserInfoAsync(mUserId, "")
            },
            onError = {},
            onSuccess = { response ->
                val rCode = response!!.rcode
                val city = response.user?.city
                Logz.d("getUserInfo rCode %s %s", rCode, response.user?.city)
                when (rCode) {
                    0 -> {
                        // A null city becomes an empty string; the clear icon is hidden when the
                        // city is empty.
                        tvRegion.editText = city ?: ""
                        if (TextUtils.isEmpty(city)) {
                            tvRegion.setRightIconVisibility(View.GONE)
                        }
                    }
                }
            }
        )
    }

    /**
     * Gives a field its clear-icon behaviour: the icon shows while the text is non-empty, appears
     * when the field is tapped, and clears the text when pressed.
     */
    private fun setupInputView(lzInputText: LZInputText) {
        lzInputText.setInputType(1)
        lzInputText.setTextChangedListener(object : AbstractTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Reads the field's current text rather than s, so the icon tracks the whole
                // content after each edit.
                if (!TextUtils.isNullOrEmpty(lzInputText.editText)) {
                    lzInputText.setRightIconVisibility(View.VISIBLE)
                } else {
                    lzInputText.setRightIconVisibility(View.GONE)
                }
            }
        })
        lzInputText.lzEditText.setOnClickListener {
            lzInputText.setRightIconVisibility(View.VISIBLE)
        }
        lzInputText.setRightIconClickListener {
            lzInputText.editText = ""
        }
    }

    /**
     * super is not called, so the system back key cannot leave this step.
     */
    override fun onBackPressed() {
        // 屏蔽返回键
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy; any request still in flight is cancelled and its onSuccess
        // or onError never runs.
        mMainScope.cancel()
    }
}
