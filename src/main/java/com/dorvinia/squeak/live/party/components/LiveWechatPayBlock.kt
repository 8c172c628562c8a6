/*
 * Shows a lazily inflated web payment layout inside a fragment, driven by a view model scoped to
 * that fragment. openWechatWebView inflates the stub if needed, then asks the view model for pay
 * info. The observed result either dismisses the gift page through the provider and loads the
 * returned URL, or, when empty, opens the wallet screen. A second observed flag shows or hides the
 * fragment's progress dialog. isShowWebview marks the web layout as showing and is cleared on
 * close and destroy.
 */
package com.dorvinia.squeak.live.party.components

import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import androidx.lifecycle.ViewModelProvider
import cn.com.projectx.archDemo.base.BaseBlock
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.party.models.WechatPayViewModel
import com.dorvinia.squeak.live.party.views.LiveWetchatPayLayout
import kotlinx.android.extensions.LayoutContainer

class LiveWechatPayBlock(
    fragment: BaseFragment,
    override val containerView: View?,
    private var provider: IProvider
) : BaseBlock(fragment), LayoutContainer {

    var isShowWebview = false
    private var isInflate = false
    private var wechatLayout: LiveWetchatPayLayout? = null
    private var viewModel: WechatPayViewModel

    init {
        // wechatLayout is set only here, so loadUrl or closeWebView calls made before the first
        // inflate are skipped through the null-safe calls.
        containerView!!.findViewById<ViewStub>(R.id.viewStubWechatPay).setOnInflateListener { viewStub, view ->
            isInflate = true
            wechatLayout = view as LiveWetchatPayLayout
        }


        // ViewModelProvider(fragment) returns one shared instance per fragment and class.
        viewModel = ViewModelProvider(fragment).get(WechatPayViewModel::class.java)
        viewModel.wechatPayInfoliveData.observe(fragment) {
            // TextUtils.isEmpty treats null and "" alike, so both fall back to the wallet page.
            if (!TextUtils.isEmpty(it)) {
                provider.dismissGiftPage()
                wechatLayout?.loadUrl(it)
                isShowWebview = true
            } else {
                Logz.d("跳转到本地购买页面")
                NavActivityUtils.startMyWalletActivity(fragment.activity, 0, "party")
            }
        }

        viewModel.showLoadingLiveData.observe(fragment) {
            if (it) {
                fragment.showProgressDialog()
            } else {
                fragment.dismissProgressDialog()
            }
        }
    }

    fun closeWechatWebView() {
        isShowWebview = false
        wechatLayout?.closeWebView()
    }

    override fun onDestroy() {
        super.onDestroy()
        isShowWebview = false
    }

    fun openWechatWebView() {
        // Once inflated, a ViewStub leaves the view hierarchy, so it is looked up and inflated
        // only the first time.
        if (!isInflate) {
            containerView!!.findViewById<ViewStub>(R.id.viewStubWechatPay).inflate()
        }
        viewModel.getWechatPayInfo()
    }

    interface IProvider {
        fun dismissGiftPage()
    }
}
