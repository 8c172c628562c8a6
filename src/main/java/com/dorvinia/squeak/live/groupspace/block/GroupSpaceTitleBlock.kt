package com.dorvinia.squeak.live.groupspace.block

import android.view.View
import android.widget.Space
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.base.base.utils.initStatusBarHeight
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.groupspace.viewmodel.GroupSpaceInfoViewModel

/**
 * The group space's top bar on the chat page: back leaves the page as the back key does, the
 * group's name and member count come from the group info, and the name opens the group's page.
 */
class GroupSpaceTitleBlock(val groupId: Long, val activity: BaseActivity, override val containerView: View?) :
    GroupSpaceBaseBlock(activity, containerView, false) {

    private val groupSpaceInfoViewModel: GroupSpaceInfoViewModel by lazy {
        ViewModelProvider(activity)[GroupSpaceInfoViewModel::class.java]
    }

    init {
        initView()
        initObserver()
        attach()
    }

    private fun initView() {
        containerView!!.findViewById<Space>(R.id.spaceStatusBarInner)?.initStatusBarHeight()
        containerView!!.findViewById<IconFontTextView>(R.id.iftvBack).click {
            activity.onBackPressed()
        }
        containerView!!.findViewById<TextView>(R.id.tvGroupName).click {
            NavActivityUtils.startGroupInfoActivity(activity, groupId)
        }
    }

    private fun initObserver() {
        groupSpaceInfoViewModel.groupInfoData.observe(activity) {
            // Failed requests leave the previous name and count on screen.
            if (it.requestSuccess) {
                it.group?.let { group ->
                    containerView!!.findViewById<TextView>(R.id.tvGroupName).text = group.groupName
                    containerView!!.findViewById<TextView>(R.id.tvGroupMember).text = "(${group.number})"
                }
            }
        }
    }
}
