/*
 * Switches the page between loading, no-network and normal states. It does this by toggling the
 * activity's progress dialog, this block's default-page container and the activity's default view.
 * Loading and normal both hide the container and the activity's default view; they differ only in
 * whether the progress dialog is shown or dismissed. The no-network state shows the container with
 * a retry button that calls back into the provider.
 */
package com.dorvinia.squeak.usermodule.usercenter.block

import android.view.View

import com.dorvinia.squeak.base.base.baseblock.BaseBlockWithLayout
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.utils.kt.extention.asString
import com.dorvinia.squeak.common.base.utils.kt.extention.setGone
import com.dorvinia.squeak.common.base.utils.kt.extention.setVisible
import com.dorvinia.squeak.common.base.view.view.CommonDefaultViewContainer
import com.dorvinia.squeak.usermodule.R

/**
 * 功能描述: 新的好友状态展示 如 loading , 网络加载错误样式等
 */
class NewFriendCenterStatusBlock(
        val activity: BaseActivity,
        containerView: View?,
        val provider: IProvider) : BaseBlockWithLayout(activity, containerView) {

    /**
     * Only clears the activity's default view and does not call provider.retry. The provider is
     * reached through the no-network button instead.
     */
    fun retry() {
        activity.getDefaultView()?.hideAll()
    }

    /**
     * 显示loading
     */
    fun showLoading() {
        activity.showProgressDialog()
        containerView!!.findViewById<CommonDefaultViewContainer>(R.id.defaultPageViewContainer).setGone()
        activity.getDefaultView()?.hideAll()
    }

    /**
     * 显示完全无网
     */
    fun showNoNet() {
        activity.dismissProgressDialog()
        containerView!!.findViewById<CommonDefaultViewContainer>(R.id.defaultPageViewContainer).setVisible()
        containerView!!.findViewById<CommonDefaultViewContainer>(R.id.defaultPageViewContainer).defaultView.show(icon = 2, tips = R.string.no_net.asString(), buttonText = R.string.retry.asString()) {
            provider.retry()
        }
    }

    /**
     * 显示正常
     */
    fun showNormal() {
        activity.dismissProgressDialog()
        containerView!!.findViewById<CommonDefaultViewContainer>(R.id.defaultPageViewContainer).setGone()
        activity.getDefaultView()?.hideAll()
    }
}
