/*
 * Shows an optional extension image button on the user center page from data held in the host
 * activity's UserInfoViewModel. Construction runs initBlock, which fetches the activity-scoped
 * view model and then observes its button list. requestGetUserHomePageExtendButton asks the view
 * model to load data, and each result shows or hides the button. A click turns the first button's
 * jump config into either a web page or a router push.
 */
package com.dorvinia.squeak.usermodule.usercenter.block

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import cn.com.projectx.archDemo.base.BaseBlock
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.common.base.js.WebViewActivity
import com.dorvinia.squeak.common.base.manager.router.RouterManager
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.usercenter.viewmodel.UserInfoViewModel
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf
import kotlinx.android.extensions.LayoutContainer
import org.json.JSONException
import org.json.JSONObject

class UseExtendButtonBlock(val fragment: Fragment, override val containerView: View?) :
    BaseBlock(fragment), LayoutContainer {
    //使用宿主Activity的viewModel
    private lateinit var mUserInfoViewModel: UserInfoViewModel

    init {
        initBlock()
    }


    /**
     * 根据不同的跳转类型，进行不同的跳转
     */
    private fun handleJump(jumpModuleConfig: String?) {
        // A null or empty config does nothing.
        if (!TextUtils.isNullOrEmpty(jumpModuleConfig)) {
            try {
                val `object` = JSONObject()
                // The config is stored under "action" and read back as text, so it must itself be
                // JSON object text; anything else throws JSONException, caught below, and no jump
                // happens.
                `object`.put("action", jumpModuleConfig)
                val action = JSONObject(`object`.getString("action"))
                if ("common/webView" == action.optString("scheme")) {
                    if (action.has("extraData")) {
                        // extraData may be a nested object or JSON text, since getString returns
                        // text in both cases; a missing url throws and is caught.
                        val extraData = JSONObject(action.getString("extraData"))
                        val pageUrl =
                            extraData.getString("url")
                        if (!TextUtils.isNullOrEmpty(pageUrl)) {
                            fragment.context?.startActivity(
                                WebViewActivity.intentFor(
                                    fragment.context,
                                    pageUrl,
                                    "",
                                    false,
                                    true
                                )
                            )
                        }
                    }
                } else {
                    // If the router's team-limit check returns true the jump stops here; otherwise
                    // the wrapper, holding the config as an escaped string under "action", is
                    // passed on.
                    if (RouterManager.getInstance()
                            .checkTiyaTeamLimit(fragment.context, jumpModuleConfig)
                    ) {
                        return
                    }
                    RouterManager.getInstance().handlePushString(fragment.context, `object`.toString())
                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 处理个人中心的扩展按钮布局
     */
    private fun handleUserHomePageExtendButton(userHomePageExtendButton: List<ZYComuserModelPtlbuf.UserHomePageExtendButton>?) {
        // Hidden first, so a null or empty list leaves the button hidden and a later empty result
        // hides a button shown earlier.
        containerView!!.findViewById<ImageView>(R.id.ivExtendButton).visibility = View.GONE
        if (!userHomePageExtendButton.isNullOrEmpty()) {
            // Only the first entry supplies the icon and jump; the exposure event fires on every
            // non-empty emission, and the click listener is replaced each time.
            containerView!!.findViewById<ImageView>(R.id.ivExtendButton).visibility = View.VISIBLE
            ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_ACTIVITY_CHRISTMAS_ENTRANCE_EXPOSURE", "mPage", "me", "targetId", 0)
            containerView!!.findViewById<ImageView>(R.id.ivExtendButton).setOnClickListener {
                ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_ACTIVITY_CHRISTMAS_ENTRANCE_CLICK", "mPage", "me", "targetId", 0)
                handleJump(userHomePageExtendButton[0].jumpModuleConfig)
            }
            LZImageLoader.getInstance()
                .displayImageWithoutChangeUrl(
                    userHomePageExtendButton[0].icon,
                    containerView!!.findViewById<ImageView>(R.id.ivExtendButton)
                )
        }
    }

    /**
     * 初始化ViewModle的观察者
     */
    private fun initObserver() {
        // Observed with the fragment as owner, so delivery follows the fragment's lifecycle even
        // though the view model belongs to the activity.
        mUserInfoViewModel.mUserHomePageExtendButton.observe(fragment) {
            Logz.d("用户扩展信息 %s", it)
            handleUserHomePageExtendButton(it)
        }
    }

    /**
     * 初始化ViewModle
     */
    private fun initViewModel() {
        // Requires the fragment to be attached at construction, since a null activity fails the
        // cast; other fragments of the same activity receive the same instance.
        mUserInfoViewModel = ViewModelProviders.of(fragment.activity as FragmentActivity).get(UserInfoViewModel::class.java)
    }

    /**
     * Runs from init; initViewModel must come first because initObserver reads the view model it
     * sets.
     */
    override fun initBlock() {
        super.initBlock()
        initViewModel()
        initObserver()
        initViewClick()
    }

    /**
     * Nothing is returned here; the result arrives through the observed LiveData.
     */
    fun requestGetUserHomePageExtendButton() {
        mUserInfoViewModel.requestGetUserHomePageExtendButton()
    }

    /**
     * 初始化点击事件
     */
    private fun initViewClick() {

    }
}
