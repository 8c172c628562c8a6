/*
 * Shows the group section of a user-center page. Construction wires the block to an
 * activity-scoped UserGroupViewModel. requestGroupList asks it for the groups of the user id
 * supplied by IProvider, and each groupsLiveData emission reveals the section title. refreshItem
 * fills one group item with its thumbnail, name and click-through, and shows an owner tag when the
 * signed-in user owns the group.
 */
package com.dorvinia.squeak.usermodule.usercenter.block

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.router.module.user.UserGroupData
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.usercenter.viewmodel.UserGroupViewModel
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf

import kotlinx.android.extensions.LayoutContainer

class UserGroupBlock(
    val fragment: Fragment,
    override val containerView: View?,
    val provider: IProvider
) : BaseBlock(fragment), LayoutContainer {

    init {
        initBlock()
    }

    private var userGroupViewModel: UserGroupViewModel? = null

    private fun initObserver() {
        // Any emission, whatever its value, only makes the title visible; it does not fill items.
        // It is tied to the fragment's lifecycle, so it stops when the fragment is destroyed.
        userGroupViewModel?.groupsLiveData?.observe(fragment, Observer {
            containerView!!.findViewById<TextView>(R.id.tvTrendTitle).visibility = View.VISIBLE
        })
    }

    private fun initViewModel() {
        // The ViewModel is scoped to the hosting activity, so other blocks and fragments of that
        // activity share the same instance and data. A host that is not a FragmentActivity makes
        // this cast throw.
        userGroupViewModel =
            ViewModelProviders.of(fragment.activity as FragmentActivity).get(UserGroupViewModel::class.java)
    }

    override fun initBlock() {
        super.initBlock()
        initViewModel()
        initObserver()
    }

    fun requestGroupList() {
        // With a null user id nothing happens, and the flag is not set either.
        provider.getUserId()?.let { userId ->
            UserGroupData.isFromUserCenter = true
            userGroupViewModel?.requestGroups(
                userId
            )
        }
    }

    fun resetViewsInvisibility(viewGroup: ViewGroup) {
        // INVISIBLE, not GONE, so the children keep their space in the layout.
        for (index in 0 until viewGroup.childCount) {
            viewGroup.getChildAt(index)?.visibility = View.INVISIBLE
        }
    }

    private fun refreshItem(view: View, group: ZYGroupModelPtlbuf.Group) {
        LZImageLoader.getInstance().displayImage(
            PictureUtil.getImageThumbUrl(group.portraitUrl, 600, 600),
            view.findViewById<ImageView>(R.id.ivImage),
            ImageOptionsModel.GroupOptions
        )
        view.findViewById<TextView>(R.id.tvGroupName).text = group.groupName
        view.setOnClickListener {
            NavActivityUtils.startGroupInfoActivity(fragment.context, group.groupId, "friendhome")
        }

        // isOwner stays false when there is no signed-in user or the group has no owner.
        var isOwner = false
        val mineUserInfo = UserManager.getMineUserInfo()
        if (mineUserInfo != null) {
            if (group.groupOwner != null) {
                isOwner = group.groupOwner.userId == mineUserInfo.id
            }
        }
        view.findViewById<TextView>(R.id.tvGroupTag).visibility = when (isOwner) {
            true -> View.VISIBLE
            false -> View.GONE
        }
        view.visibility = View.VISIBLE
    }

    interface IProvider {
        fun getUserId(): Long?
    }
}
