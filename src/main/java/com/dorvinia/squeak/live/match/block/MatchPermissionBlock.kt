/*
 * Tracks the record permission and sets MatchMainViewModel's page status from it: 101 when granted
 * or when the keyword is not one-vs-one, and 100 otherwise. refreshPermissionStatus runs at
 * construction, and again on resume while the status is 100. On first entry it either posts a
 * scroll to the matching page or, at most once per arming, starts a permission request. Every
 * emission of mIsFirstEntryToMatching re-arms that request. getRecordPermissionSuccess handles a
 * grant: it resets the pager, sets status 101 and posts true to permissionRequestResultLiveData.
 */
package com.dorvinia.squeak.live.match.block

import android.content.Intent
import android.net.Uri
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.squeak.common.base.utils.PermissionUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.match.viewmodel.MatchMainViewModel
import com.dorvinia.squeak.live.match.widget.scrollviewpager.ScrollViewpager

import kotlinx.android.extensions.LayoutContainer

/**
 * MatchUp权限设置块
 */
class MatchPermissionBlock(val fragment: Fragment, override var containerView: View?) :
    BaseBlock(fragment), LayoutContainer {
    /**
     * Assigned in initViewModel, which must run before anything that reads it.
     */
    private lateinit var mViewModel: MatchMainViewModel
    private var mDialog: SafeDialog? = null
    val permissionRequestResultLiveData = MutableLiveData<Boolean>()

    //为true时才会自动弹出权限请求，自动请求一次后设置回false
    private var mIsFirstAutoRequestPermission = false

    init {
        initView()
        // Must precede refreshPermissionStatus, which reads the lateinit view model.
        initViewModel()
        refreshPermissionStatus()
        // The flag is still false during the refresh above, so construction never auto-requests;
        // arming it afterwards lets a later refresh from onResume do so.
        mIsFirstAutoRequestPermission = true
    }

    private fun hasRecordPermission(): Boolean {
        return PermissionUtil.checkPermissionInFragment(
            fragment,
            PERMISSION_REQUEST_RECORD,
            PermissionUtil.PermissionEnum.RECORD,
            false
        )
    }

    private fun initViewModel() {
        // Scoped to the activity so it is shared with other users of that activity; a fragment
        // with no activity throws here.
        mViewModel =
            ViewModelProvider(
                fragment.activity ?: throw NullPointerException(
                    "null cannot be cast to non-null type androidx.fragment.app.FragmentActivity"
                )
            ).get(MatchMainViewModel::class.java)
        //首次进入状态变化时，重新允许自动请求权限
        mViewModel.mIsFirstEntryToMatching.observe(fragment) {
            // Any emitted value re-arms the flag, whether true or false.
            mIsFirstAutoRequestPermission = true
        }
    }

    private fun refreshPermissionStatus() {
        // With permission denied and a one-vs-one keyword the status becomes 100; with any other
        // keyword it becomes 101 even without permission.
        if (hasRecordPermission() || !mViewModel.isOneVsOneKeyword()) {
            mViewModel.updatePageStatus(101)
            if (mViewModel.mIsFirstEntryToMatching.value == true) {
                //如果是第一次进入，那就显示假托管页
                mViewModel.mScrollTo.postValue(MatchMainViewModel.ScrollToType.ONLINE_TO_MATCHING)
            }
        } else {
            mViewModel.updatePageStatus(100)
            if (mViewModel.mIsFirstEntryToMatching.value == true) {
                if (mIsFirstAutoRequestPermission) {
                    //第一次自动触发权限请求，请求前就设置为false
                    mIsFirstAutoRequestPermission = false
                    checkAndRequestPermission()
                }
            }
        }
    }

    fun checkAndRequestPermission(): Boolean {
        return PermissionUtil.checkPermissionInFragment(
            fragment,
            PERMISSION_REQUEST_RECORD,
            PermissionUtil.PermissionEnum.RECORD
        )
    }

    fun getRecordPermissionSuccess() {
        ZYUmsAgentUtil.onEvent(
            "EVENT_PUBLIC_SETTING_MICPROMISSION_RESULT"
        )
        // Shows the pager's first page without animation; containerView must be non-null here or
        // this throws.
        containerView!!.findViewById<ScrollViewpager>(R.id.scrollBgView).setCurrentItem(0,false)
        mViewModel.updatePageStatus(101)
        if (mViewModel.mIsFirstEntryToMatching.value == true) {
            //如果是第一次进入，那就显示假托管页
            mViewModel.mScrollTo.postValue(MatchMainViewModel.ScrollToType.ONLINE_TO_MATCHING)
        }
        //通知权限请求成功
        permissionRequestResultLiveData.postValue(true)
    }

    fun isShowRequestPermission(): Boolean {
        return mDialog != null
    }

    /**
     * 无麦克风权限状态下，回到页面时重新检查权限
     */
    override fun onResume(source: LifecycleOwner) {
        super.onResume(source)
        // Status 101 skips the check, so a permission granted in settings is picked up on return
        // only while the status is 100.
        if (mViewModel.pageStatus == 100) {
            refreshPermissionStatus()
        }
    }

    /**
     * 系统设置页跳转
     */
    fun requestPermissionInSystem() {
        val intent = Intent()
        /* 开启Settings.ACTION_APPLICATION_DETAILS_SETTINGS界面 */
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        // The package URI points the settings screen at this app's own details page.
        val uri = Uri.fromParts(
            "package",
            ApplicationContext.getPackageName(), null
        )
        intent.data = uri
        // startActivityForResult throws on a fragment that is not attached, so the launch is
        // skipped then; the result returns with REQUEST_PERMISSION.
        if (fragment.isAdded) {
            fragment.startActivityForResult(intent, REQUEST_PERMISSION)
        }
    }

    private fun initView() {
    }

    fun showPermissionDialog() {
        checkAndRequestPermission()
    }

    companion object {
        /**
         * Same value as the constant in MatchEnterMyRoomBlock, so permission requests from both
         * blocks share one request code.
         */
        const val PERMISSION_REQUEST_RECORD = 101
        private const val REQUEST_PERMISSION = 100
    }
}
