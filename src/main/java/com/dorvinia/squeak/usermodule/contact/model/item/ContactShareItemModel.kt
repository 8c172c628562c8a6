/*
 * Binds a row of share buttons in a contact list to an outer-site share flow. Each click first
 * reports the chosen target through ShareDialogTracker, then requestContentAndShare launches a
 * coroutine in ShareOuterSiteViewModel that fetches share content and hands it to that target. The
 * view model is obtained from the fragment, so every item built for the same fragment gets the
 * same instance and loading LiveData, which drives the fragment's progress dialog. WhatsApp and
 * Snapchat clicks check that the app is installed before requesting anything, and show a toast if
 * it is not.
 */
package com.dorvinia.squeak.usermodule.contact.model.item

import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.share.ShareDialogTracker
import com.dorvinia.squeak.common.base.utils.share.SharePackageSearchUtils
import com.dorvinia.squeak.share.tiya.share.viewmodel.ShareOuterSiteViewModel
import com.dorvinia.squeak.share.tiya.utils.ShareUtils
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.contact.bean.PotentialFriend
import com.dorvinia.squeak.usermodule.usercenter.views.widget.ShareIconTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ContactShareItemModel(
        parent: ViewGroup?, viewType: Int,
        val fragment: BaseFragment): BaseItemModel<PotentialFriend>(parent, viewType) {

    /**
     * Keys passed to reportShareAction; TYPE_MORE holds "other" but is reported as "more".
     */
    companion object {
        const val TYPE_COPY = "copy"
        const val TYPE_WHATSAPP = "whatsapp"
        const val TYPE_MESSAGE = "message"
        const val TYPE_SNAPCHAT = "snapchat"
        const val TYPE_MORE = "other"
    }
    /**
     * Scoped to the fragment rather than the row, so it outlives recycled items and is reused by
     * all of them.
     */
    val viewModel: ShareOuterSiteViewModel = ViewModelProvider(fragment).get(ShareOuterSiteViewModel::class.java)

    /**
     * Uses viewLifecycleOwner, so the item must be created while the fragment's view exists, and
     * the observer is dropped when that view is destroyed.
     */
    init {
        viewModel.showLoadingLiveData.observe(fragment.viewLifecycleOwner, Observer {
            if (it) {
                fragment.showProgressDialog()
            } else {
                fragment.dismissProgressDialog()
            }
        })
    }

    /**
     * 上报分享动作
     */
    private fun reportShareAction(type: String) {
        // Translates the key into the tracker value, for example TYPE_MORE ("other") becomes
        // "more"; any unknown key is reported as an empty string.
        val value = when (type) {
            TYPE_COPY -> "copy"
            TYPE_WHATSAPP -> "whatsapp"
            TYPE_MESSAGE -> "message"
            TYPE_SNAPCHAT -> "snapchat"
            TYPE_MORE -> "more"
            else -> ""
        }

        ShareDialogTracker.reportItemClick(7, null, value, false, null, null, null, 2)
    }

    /**
     * Runs on the main dispatcher in viewModelScope, so the request outlives this row but ends
     * when the view model is cleared. The progress dialog appears only when context is a
     * BaseActivity, and each exit path dismisses it.
     */
    private fun requestContentAndShare(@SharePackageSearchUtils.ShareItemPackageEnum openPackage: String, finishBlock: (() -> Unit)? = null) {
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            (context as? BaseActivity)?.showProgressDialog()
            val response = viewModel.requestShareUrlAndGenOneLink(context, 7, 0L, openPackage, null,null)
            // A null response leaves nothing to share, so the coroutine stops once the dialog is
            // closed.
            if (response == null) {
               (context as? BaseActivity)?.dismissProgressDialog()
                return@launch
            }
            // Checks again after the suspending request so that a cancelled scope never reaches
            // the share step.
            if (!isActive) {
                (context as? BaseActivity)?.dismissProgressDialog()
                return@launch
            }
            viewModel.share(context, openPackage, response, {
                ShareDialogTracker.getReportItemClickExtraData(7, null, "other", true, null, null, "", 2)
            })
            (context as? BaseActivity)?.dismissProgressDialog()
            // finishBlock runs only on the success path, not on the null or cancelled exits.
            finishBlock?.invoke()
        }
    }

    override fun setItemLayoutRes(): Int {
        return R.layout.item_share_to_tiya
    }

    /**
     * data is ignored; each bind replaces the five click listeners set by the previous bind.
     */
    override fun setData(data: PotentialFriend?) {
        val sitCopyView = getView(R.id.sit_copy) as ShareIconTextView
        val sitMessageView = getView(R.id.sit_message) as ShareIconTextView
        val sitWhatsappView = getView(R.id.sit_whatsapp) as ShareIconTextView
        val sitSnapchatView = getView(R.id.sit_snapchat) as ShareIconTextView
        val sitMoreView = getView(R.id.sit_more) as ShareIconTextView

        sitCopyView.setOnClickListener {
            // Drops the tap when ButtonUtils reports a fast repeat for this button's id, so both
            // the report and the request are skipped.
            if (ButtonUtils.isFastDoubleClick(R.id.sit_copy, 1000)) return@setOnClickListener
            reportShareAction(TYPE_COPY)
            requestContentAndShare("COPY_URL_PACKAGE")
        }
        sitMessageView.setOnClickListener {
            if (ButtonUtils.isFastDoubleClick(R.id.sit_message, 1000)) return@setOnClickListener
            reportShareAction(TYPE_MESSAGE)
            requestContentAndShare("MESSAGE")
        }
        sitWhatsappView.setOnClickListener {
            if (ButtonUtils.isFastDoubleClick(R.id.sit_whatsapp, 1000)) return@setOnClickListener
            reportShareAction(TYPE_WHATSAPP)
            // The click is reported before the install check, so a tap that only shows a toast is
            // still tracked; a null context stops here.
            if (context != null) {
                if (ShareUtils.isContainPackName(context, "com.whatsapp")) {
                    requestContentAndShare("com.whatsapp")
                } else {
                    ShowUtils.toast(ResUtil.getString(R.string.install_whatsapp_or_copy))
                }
            }
        }
        sitSnapchatView.setOnClickListener {
            if (ButtonUtils.isFastDoubleClick(R.id.sit_snapchat, 1000)) return@setOnClickListener
            reportShareAction(TYPE_SNAPCHAT)
            if (context != null) {
                if (ShareUtils.isContainPackName(context, "com.snapchat.android")) {
                    requestContentAndShare("com.snapchat.android")
                } else {
                    ShowUtils.toast(ResUtil.getString(R.string.install_snapchat_or_copy))
                }
            }
        }
        sitMoreView.setOnClickListener {
            if (ButtonUtils.isFastDoubleClick(R.id.sit_more, 1000)) return@setOnClickListener
            reportShareAction(TYPE_MORE)
            // Only the More target reports a dialog show, and only after a successful share.
            requestContentAndShare("MORE_PACKAGE") {
                ShareDialogTracker.reportDialogShow(7, null, true, null, 2, null)
            }
        }
    }
}
