package com.dorvinia.squeak.im.group.view.block

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.dorvinia.squeak.base.base.baseblock.BaseBlockWithLayout
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.router.NavActivityUtilsKt
import com.dorvinia.squeak.common.base.utils.kt.extention.asString
import com.dorvinia.squeak.common.base.utils.kt.extention.toast
import com.dorvinia.squeak.im.im.view.model.GroupInfoViewModel
import com.dorvinia.squeak.im.im.view.model.GroupNoticeBean
import com.dorvinia.squeak.im.im.view.model.GroupSettingViewModel
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf
import com.dorvinia.squeak.im.R

/**
 * Shows the group announcement in containerView and lets staff open its editor, reading group and
 * role from GroupInfoViewModel and notice text from GroupSettingViewModel, both obtained for the
 * activity.
 */
class GroupAnnouncementBlock(val activity: BaseActivity, override val containerView: View) :
    BaseBlockWithLayout(activity, containerView) {
    /**
     * Stays null until a successful groupInfoData emission, so a staff click before then does
     * nothing.
     */
    private var mGroup: ZYGroupModelPtlbuf.Group? = null
    /**
     * Starts at 0, which isStaff treats as non-staff, so early clicks show the toast.
     */
    private var mRole = 0
    private val groupInfoViewModel by lazy {
        ViewModelProviders.of(activity).get(GroupInfoViewModel::class.java)
    }
    private val groupSettingViewModel by lazy {
        ViewModelProviders.of(activity).get(GroupSettingViewModel::class.java)
    }

    init {
        initView()
        initViewModel()
        addListener()
    }

    private fun addListener() {
        containerView.findViewById<View>(R.id.announcementLayout).setOnClickListener {
            if (isStaff()) {
                mGroup?.let {
                    NavActivityUtilsKt.startGroupAnnouncementSettingActivity(activity, it.groupId, mRole)
                }
            } else {
                asString(R.string.仅群主_管理员可编辑).toast()
            }
        }
    }

    private fun initViewModel() {
        groupInfoViewModel.groupInfoData.observe(activity) {
            it.apply {
                // Failed requests are skipped, keeping the previous group and role.
                if (this.requestSuccess) {
                    mGroup = this.group
                    mRole = this.role
                }
            }
        }
        // Staff always see the layout so they can create a notice, while others see it only for a
        // non-blank notice; this runs only when a notice is emitted, using the role known at that
        // moment.
        groupSettingViewModel.groupNotice.observe(activity) { it: GroupNoticeBean? ->
            containerView.findViewById<View>(R.id.announcementLayout).visibility =
                if (isStaff() || (it != null && it.notice.isNotBlank())) View.VISIBLE else View.GONE
            // A null or blank notice shows a prompt string instead of empty text.
            containerView.findViewById<TextView>(R.id.tvAnnouncement).text =
                if (it == null || it.notice.isBlank()) asString(com.dorvinia.squeak.common.R.string.创建你的群公告) else it.notice
        }
    }

    /**
     * 是群主和管理员
     */
    private fun isStaff(): Boolean {
        // Any other value, including the default 0, returns false.
        return mRole == 1 || mRole == 2
    }

    private fun initView() {
    }
}
