/*
 * Runs a share flow for a host BaseActivity with the package "MORE_PACKAGE". It uses that
 * activity's ShareOuterSiteViewModel to fetch share data and pass it to the share call.
 * shareAction is the entry point: it passes a reporting callback that requestContentAndShare runs
 * only after sharing has started.
 */
package com.dorvinia.squeak.usermodule.fans.views.activity

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.share.ShareDialogTracker
import com.dorvinia.squeak.common.base.utils.share.SharePackageSearchUtils
import com.dorvinia.squeak.share.tiya.share.viewmodel.ShareOuterSiteViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class AddFriendShare(context: BaseActivity) {
    var context: BaseActivity
    var viewModel: ShareOuterSiteViewModel

    init {
        this.context = context
        // ViewModelProvider keyed on the activity returns the same instance that the activity
        // itself gets for this class, so both share one viewModelScope.
        this.viewModel = ViewModelProvider(context)[ShareOuterSiteViewModel::class.java]
    }

    /**
     * 获取当前请求的数据并分享
     */
    private fun requestContentAndShare(
        @SharePackageSearchUtils.ShareItemPackageEnum openPackage: String,
        finishBlock: (() -> Unit)? = null
    ) {
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            context.showProgressDialog()
            val shareData = viewModel.requestShareUrlAndGenOneLink(
                context, 7, 0L, openPackage, null, null
            )
            if (shareData == null) {
                context.dismissProgressDialog()
                return@launch
            }
            // viewModelScope is cancelled when the ViewModel is cleared. If that happened during
            // the request, the dialog is dismissed and nothing is shared.
            val isActive = isActive
            if (!isActive) {
                context.dismissProgressDialog()
                return@launch
            }
            viewModel.share(context, openPackage, shareData) {
                // 分享点击上报所需的额外数据
                ShareDialogTracker.getReportItemClickExtraData(7, null, "other", true, null, null, "", 1)
            }
            // finishBlock runs only on this path. Null share data or cancellation skips it, so no
            // dialog-show report is sent.
            context.dismissProgressDialog()
            finishBlock?.invoke()
        }
    }

    fun shareAction(position: Int) {
        requestContentAndShare("MORE_PACKAGE") {
            ShareDialogTracker.reportDialogShow(
                7,
                null,
                true,
                null,
                position,
                null
            )
        }
    }
}
