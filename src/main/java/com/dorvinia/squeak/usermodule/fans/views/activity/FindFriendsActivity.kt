/*
 * Hosts the find-friends screen. onCreate sets the status bar and layout, then sets up the share
 * ViewModel, the two toolbar buttons and a FindNewFriendFragment, which gets the optional
 * view-source extra. The share button starts a coroutine that requests share data, shares with
 * package "MORE_PACKAGE", then reports the dialog show with position 1. Page-view and click
 * analytics events add view_source only when the launching intent carries that extra.
 */
package com.dorvinia.squeak.usermodule.fans.views.activity

import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.router.module.user.friends.FindsFriendsActivityIntent
import com.dorvinia.squeak.common.base.share.ShareDialogTracker
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.share.SharePackageSearchUtils
import com.dorvinia.squeak.share.tiya.share.viewmodel.ShareOuterSiteViewModel
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.contact.view.fragment.FindNewFriendFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 发现好友页
 */
@RouteNode(path = "/findFriendsPage")
class FindFriendsActivity : BaseActivity() {

    // TAG
    val tag = "FindNewFriendFragment"

    // ViewModel
    lateinit var viewModel: ShareOuterSiteViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.activity_find_friends)

        // initViewModel must run before initView, because the share click handler reads the
        // lateinit viewModel.
        initViewModel()
        initView()
        initFragment()
    }

    override fun onResume() {
        super.onResume()

        // onResume runs on every return to the foreground, so a page-view event is sent each time,
        // not only on first open.
        if (intent.hasExtra(FindsFriendsActivityIntent.KEY_VIEW_SOURCE)) {
            ZYUmsAgentUtil.onEvent(
                "\$AppViewScreen",
                "\$title",
                "发现好友列表页",
                "page_type",
                "chat",
                "view_source",
                intent.getStringExtra(FindsFriendsActivityIntent.KEY_VIEW_SOURCE)
            )
        } else {
            ZYUmsAgentUtil.onEvent(
                "\$AppViewScreen",
                "\$title",
                "发现好友列表页",
                "page_type",
                "chat"
            )
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this)[ShareOuterSiteViewModel::class.java]
        // The observer is bound to this activity's lifecycle, so loading flags from the ViewModel
        // show or hide the progress dialog only while the activity is active.
        viewModel.showLoadingLiveData.observe(this) {
            if (it) {
                showProgressDialog()
            } else {
                dismissProgressDialog()
            }
        }
    }

    private fun initView() {

        StatusBarUtil.compatStatusBar(this, findViewById<ConstraintLayout>(R.id.clContent))

        findViewById<IconFontTextView>(R.id.iftvShare).setOnClickListener {
            // Returns early when ButtonUtils reports a fast double click within 500 ms, so rapid
            // taps do not start overlapping share requests.
            if (ButtonUtils.isFastDoubleClick(-1, 500L)) return@setOnClickListener

            // The click event below is reported right away, before the asynchronous share request
            // succeeds or fails.
            shareAction(1)

            if (intent.hasExtra(FindsFriendsActivityIntent.KEY_VIEW_SOURCE)) {
                ZYUmsAgentUtil.onEvent(
                    "\$AppClick",
                    "\$title",
                    "发现好友页",
                    "\$element_name",
                    "分享",
                    "page_type",
                    "chat",
                    "view_source",
                    intent.getStringExtra(FindsFriendsActivityIntent.KEY_VIEW_SOURCE)
                )
            } else {
                ZYUmsAgentUtil.onEvent(
                    "\$AppClick",
                    "\$title",
                    "发现好友页",
                    "\$element_name",
                    "分享",
                    "page_type",
                    "chat"
                )
            }
        }

        findViewById<IconFontTextView>(R.id.iftvExit).setOnClickListener {
            onBackPressed()
        }
    }

    private fun initFragment() {
        // After recreation the fragment manager restores the fragment under this tag. Adding it
        // only when it is missing avoids stacking a second copy in flContainer.
        if (supportFragmentManager.findFragmentByTag(tag) == null)
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.flContainer,
                    FindNewFriendFragment.newInstance(intent.getStringExtra(FindsFriendsActivityIntent.KEY_VIEW_SOURCE)),
                    tag
                )
                .commitAllowingStateLoss()
    }

    /**
     * 获取当前请求的数据并分享
     */
    private fun requestContentAndShare(
        @SharePackageSearchUtils.ShareItemPackageEnum openPackage: String,
        finishBlock: (() -> Unit)? = null
    ) {
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            showProgressDialog()
            val shareData = viewModel.requestShareUrlAndGenOneLink(
                this@FindFriendsActivity,
                7,
                0L,
                openPackage,
                null,
                null
            )
            if (shareData == null) {
                dismissProgressDialog()
                return@launch
            }
            // Reads the coroutine's isActive into a local. If viewModelScope was cancelled during
            // the request, the dialog is dismissed and sharing is skipped.
            val isActive = isActive
            if (!isActive) {
                dismissProgressDialog()
                return@launch
            }
            // The lambda supplies extra click-report data for this share; its arguments are the
            // same as in AddFriendShare.
            viewModel.share(this@FindFriendsActivity, openPackage, shareData) {
                // 分享点击上报所需的额外数据
                ShareDialogTracker.getReportItemClickExtraData(7, null, "other", true, null, null, "", 1)
            }
            dismissProgressDialog()
            // Reached only when share data was non-null and the scope was still active, so
            // shareAction's report is skipped on failure.
            finishBlock?.invoke()
        }
    }

    private fun shareAction(position: Int) {

        // position goes to the report callback, which fires after the share call; the share button
        // always passes 1.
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
