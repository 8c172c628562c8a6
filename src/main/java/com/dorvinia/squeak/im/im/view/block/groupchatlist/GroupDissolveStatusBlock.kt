/*
 * Checks on creation whether a group has been dissolved and, if so, shows a dialog whose only way
 * out leaves the screen. An activity-scoped view model fetches the status. A successful result is
 * cached under the group id, and a failed request falls back to that cached value. Both the dialog
 * button and the back key call onBackPressed.
 */
package com.dorvinia.squeak.im.im.view.block.groupchatlist

import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog
import com.dorvinia.squeak.im.R

import kotlinx.android.extensions.LayoutContainer

class GroupDissolveStatusBlock(val fragment: Fragment, containerView: View?, private var mProvider: IProvider) : BaseBlock(fragment), LayoutContainer {
    override var containerView: View? = containerView

    /**
     * The cast happens lazily, so the host activity must be a BaseActivity or the first dialog
     * throws ClassCastException.
     */
    private val baseActivity: BaseActivity by lazy {
        fragment.activity as BaseActivity
    }

    /**
     * Because it is scoped to the activity, other holders in the same activity share this view
     * model and its LiveData.
     */
    private var mViewModel: GroupDissolveStatusViewModel =
        ViewModelProvider(fragment.activity as FragmentActivity).get(GroupDissolveStatusViewModel::class.java)

    init {
        mViewModel.requestGroupDissolveStatusLiveData.observe(fragment, { groupDissolveStatusBean ->
            var isGroupDissolve = false
            if (groupDissolveStatusBean.isRequestSuccess) {
                //请求成功
                mViewModel.saveGroupDissolveStatusToSP(mProvider.groupId, groupDissolveStatusBean.groupDissolveStatus)
                isGroupDissolve = groupDissolveStatusBean.groupDissolveStatus
            } else {
                //请求失败
                isGroupDissolve = mViewModel.getGroupDissolveStatusFromSP(mProvider.groupId)
            }
            if (isGroupDissolve) {
                showGroupDissolveStatusDialog()
            }
        })
        mViewModel.requestGroupDissolveStatus(mProvider.groupId)
    }

    interface IProvider {
        val groupId: Long
    }

    private fun showGroupDissolveStatusDialog() {
        val baseAlartDialog: SafeDialog = baseActivity.showDialog("",
                baseActivity.resources.getString(R.string.该群聊存在违规信息_已被封禁),
                baseActivity.resources.getString(R.string.dialog_sure), {
            baseActivity.onBackPressed()
        }, false)
        baseAlartDialog.dialog.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                baseActivity.onBackPressed()
            }
            // Returning false leaves the key unconsumed, so the dialog's own key handling still
            // runs after onBackPressed.
            false
        }
    }
}
